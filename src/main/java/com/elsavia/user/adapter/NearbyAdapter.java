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
 * Every row shows the same fixed logo, name, distance, phone, area and score. Neither data nor
 * position is read.
 */
public class NearbyAdapter extends BaseAdapterTool<NearbyDetails> {
	public NearbyAdapter(Context mContext, List<NearbyDetails> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_nearby;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, NearbyDetails data) {
		((ImageView) holders.getView(R.id.iv_head)).setBackgroundResource(R.drawable.background_logo_03);
		((TextView) holders.getView(R.id.tv_name)).setText("商城");
		((TextView) holders.getView(R.id.tv_distance)).setText("1Km");
		((TextView) holders.getView(R.id.tv_phone)).setText("02300000000");
		((TextView) holders.getView(R.id.tv_where)).setText("重庆市渝北区");
		((TextView) holders.getView(R.id.tv_fen)).setText("5分");
	}

}
