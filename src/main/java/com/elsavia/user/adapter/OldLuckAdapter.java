/*
 * Shows one old_luck_item row per OldLuckData: the creation time as yyyy-MM-dd HH:mm:ss and the
 * reward amount, with a unit chosen by type.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.OldLuckData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class OldLuckAdapter extends BaseAdapterTool<OldLuckData> {

	public OldLuckAdapter(Context mContext, List<OldLuckData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.old_luck_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, OldLuckData data) {
		((TextView) holders.getView(R.id.time)).setText(DateUtil.dateLongFormatString(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		// typeId is a string. "1" gives "+50金币" for an amount of 50 and "2" gives "+50元"; any
		// other value leaves the amount view as it was, and a null typeId throws.
		if(data.getTypeId().equals("1")){
			((TextView) holders.getView(R.id.data)).setText("+"+data.getIntegralNum()+"金币");
		}else if(data.getTypeId().equals("2")){
			((TextView) holders.getView(R.id.data)).setText("+"+data.getIntegralNum()+"元");
		}
	}

}
