/*
 * Binds address rows that have one checkbox each, and allows a single selection tracked in where.
 * Each row also has a remove link that calls AddressListActivity.activity.setAddress, and an isEnd
 * flag that swaps the layout block a row shows.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.AddressListActivity;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class AddressListAdapter extends BaseAdapterTool<AddressListActivity.Addresss> {

	public AddressListAdapter(Context mContext,List<AddressListActivity.Addresss> list) {
		super(mContext, list);
	}

	/**
	 * Position of the checked row; -1 matches no position, so at first no row is checked.
	 */
	public int where = -1 ;
	@Override
	public int getContentView() {
		return R.layout.item_addresslist;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,final int position,final AddressListActivity.Addresss data) {
		// A row is checked only when its position equals where, so at most one checkbox is ever
		// checked.
		if (where==position) {
			((CheckBox)holders.getView(R.id.check)).setChecked(true);
		}else {
			((CheckBox)holders.getView(R.id.check)).setChecked(false);
		}
		((CheckBox)holders.getView(R.id.check)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				where = position;
				// Every row is rebound, so the row that was checked before sees the new where and
				// unchecks itself.
				notifyDataSetChanged();
			}
		});
		((TextView)holders.getView(R.id.tv_remove)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the bound position back to the activity, which must be held in
				// AddressListActivity.activity when this runs.
				AddressListActivity.activity.setAddress(position);
			}
		});
		// End rows show the ti_address block only. Other rows show ll_state with a label numbered
		// from 1, so position 0 reads as address 1.
		if (data.isEnd()) {
			((LinearLayout)holders.getView(R.id.ti_address)).setVisibility(View.VISIBLE);
			((LinearLayout)holders.getView(R.id.ll_state)).setVisibility(View.GONE);
		}else {
			((TextView)holders.getView(R.id.tv_number)).setText("收货地址："+(position+1));
			((LinearLayout)holders.getView(R.id.ti_address)).setVisibility(View.GONE);
			((LinearLayout)holders.getView(R.id.ll_state)).setVisibility(View.VISIBLE);
			((TextView)holders.getView(R.id.tv_content)).setText(data.getAddress());
		}
	}
	
}
