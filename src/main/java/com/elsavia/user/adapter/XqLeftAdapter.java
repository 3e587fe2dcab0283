/*
 * Binds goods category names to the left-hand list and gives the first row the highlighted colors
 * the first time it is bound.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.entity.SjxqLeftList;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

/**
 * 分类左侧适配器
 * 
 */
public class XqLeftAdapter extends BaseAdapterTool<SjxqLeftList> {

	private Resources res;

	public XqLeftAdapter(Context mContext, List<SjxqLeftList> list) {
		super(mContext, list);
		res = mContext.getResources();
	}

	@Override
	public int getContentView() {
		return R.layout.xq_left_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			final int position, final SjxqLeftList data) {
		
		((TextView)holders.getView(R.id.name)).setText(data.GoodsTypeName);
        // The highlighted TextView is stored in the fragment's lastTv, so this runs only while
        // lastTv is null; once it is set, rebinding row 0 does not recolor it.
        // SpxqFragment.fragment must already exist before any row is bound.
        if(position == 0 && SpxqFragment.fragment.lastTv == null){
        	SpxqFragment.fragment.lastTv = ((TextView)holders.getView(R.id.name));
        	SpxqFragment.fragment.lastTv.setTextColor(res.getColor(R.color.shuiqing));
        	SpxqFragment.fragment.lastTv.setBackgroundColor(res.getColor(R.color.white));
        }
		
	}

	
}
