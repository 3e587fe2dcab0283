/*
 * Binds one NearbyDetails into each item_nearby row; apart from the logo and the distance, each
 * field is written into its view straight from the item.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.NearbyDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

/**
 * A nearby seller's row: the logo, then its name, distance (km, one decimal), phone, address and score.
 */
public class NearbyAdapter extends BaseAdapterTool<NearbyDetails> {
	public NearbyAdapter(Context mContext, List<NearbyDetails> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_nearby;
	}

	/**
	 * Every row gets the same local logo drawable. The distance is divided by 1000 and printed
	 * with one decimal, so 1530 shows as "1.5Km" and 1560 as "1.6Km". The format uses the default
	 * locale, so the decimal separator may be a comma.
	 */
	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, NearbyDetails data) {
		((ImageView) holders.getView(R.id.iv_head)).setBackgroundResource(R.drawable.background_logo_03);
		((TextView) holders.getView(R.id.tv_name)).setText(data.getName());
		((TextView) holders.getView(R.id.tv_distance)).setText(String.format("%.1fKm", data.getDistance() / 1000));
		((TextView) holders.getView(R.id.tv_phone)).setText(data.getShouJiHao());
		((TextView) holders.getView(R.id.tv_where)).setText(data.getAddress());
		((TextView) holders.getView(R.id.tv_fen)).setText(data.getTotalSellerScore() + "分");
	}

}
