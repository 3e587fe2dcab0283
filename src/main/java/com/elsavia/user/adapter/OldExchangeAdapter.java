/*
 * Fills an exchange_user_item row with each ExchangeData's phone number and description, read from
 * its public fields ShouJiHao and NumStr and written to the views unchanged.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.ExchangeData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class OldExchangeAdapter extends BaseAdapterTool<ExchangeData>{

	public OldExchangeAdapter(Context mContext, List<ExchangeData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.exchange_user_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, ExchangeData data) {
		((TextView) holders.getView(R.id.phone_number)).setText(data.ShouJiHao);
		((TextView) holders.getView(R.id.desc)).setText(data.NumStr);
	}

}
