/*
 * Grid adapter that fills each item_city_choice_gridview cell with the city's full name from its
 * ChoiceCityData entry.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.ChoiceCityData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class ChoiceCityGrid extends BaseAdapterTool<ChoiceCityData> {

	public ChoiceCityGrid(Context mContext,
			List<ChoiceCityData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_city_choice_gridview;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position,ChoiceCityData data) {
		((TextView)holders.getView(R.id.text_item_city_choice_location)).setText(data.getFullName());
	}

}
