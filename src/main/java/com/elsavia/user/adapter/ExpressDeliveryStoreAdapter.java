/*
 * Lists BusinessListData entries as plain text rows by name, using the same city_list_item layout
 * and text view as the region list, so both lists look alike.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.BusinessListData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class ExpressDeliveryStoreAdapter extends BaseAdapterTool<BusinessListData> {

	public ExpressDeliveryStoreAdapter(Context mContext, List<BusinessListData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.city_list_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			int position, BusinessListData data) {
		((TextView)holders.getView(R.id.text)).setText(data.getName());
	}

}
