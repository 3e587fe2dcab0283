/*
 * Shows AreaData entries as single text rows, writing each area's name into the text view of the
 * city_list_item layout; no click handling is set here.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.AreaData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class ExpressDeliveryRegionAdapter extends BaseAdapterTool<AreaData> {

	public ExpressDeliveryRegionAdapter(Context mContext, List<AreaData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.city_list_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			int position, AreaData data) {
		((TextView)holders.getView(R.id.text)).setText(data.getAreaName());
	}

}
