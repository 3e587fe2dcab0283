/*
 * Binds IntegralData notices to rows: a logo picture loaded by one shared FinalBitmap, the notice
 * text and an unread marker.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.IntegralData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class IntegralAdapter extends BaseAdapterTool<IntegralData> {

	FinalBitmap finalBitmap;
	public IntegralAdapter(Context mContext, List<IntegralData> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.adapter_integral_list_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			int position, IntegralData data) {

		finalBitmap.display((ImageView)holders.getView(R.id.list_img), Utils.getPicURL(data.getLogoUrl()));
		((TextView)holders.getView(R.id.list_text)).setText(data.getTContent());
		// An isRead value of 0 shows the marker and any other value hides it. Both branches set
		// visibility, so the marker never depends on what the row view showed before.
		if(data.getIsRead()==0){
			((ImageView)holders.getView(R.id.weizuan)).setVisibility(View.VISIBLE);
		}else{
			((ImageView)holders.getView(R.id.weizuan)).setVisibility(View.GONE);
		}
	}

}
