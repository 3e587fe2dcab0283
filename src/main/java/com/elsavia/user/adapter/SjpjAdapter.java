/*
 * Shows one review row per SjpjData: the masked customer phone, the time, the review text, a star
 * rating in a PingJiaView, and the seller's reply when there is one.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.SjpjData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.ViewHodlerTool;
import com.elsavia.user.view.PingJiaView;

import java.util.List;

public class SjpjAdapter extends BaseAdapterTool<SjpjData>{

	
	public SjpjAdapter(Context mContext, List<SjpjData> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.sjpj_item;
	}

	/**
	 * The phone keeps its first three characters and everything from index 7 on, with "****"
	 * between: "12345678901" becomes "123****8901". A value shorter than seven characters throws.
	 */
	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position,final SjpjData data) {
		PingJiaView pjView = (PingJiaView) holders.getView(R.id.pj_view);
		// The view's children are cleared before initView runs again on a reused row.
		pjView.removeAllViews();
		pjView.initView(5, false, 20);
		((TextView) holders.getView(R.id.tv_name)).setText(new StringBuilder().append(data.keHuShouJi.substring(0, 3)).append("****").append(data.keHuShouJi.substring(7,data.keHuShouJi.length())).toString());
		((TextView) holders.getView(R.id.tv_time)).setText(DateUtil.dateLongFormatString(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		((TextView) holders.getView(R.id.tv_content)).setText(data.PingJia);
		// Value is parsed and lowered by one before setIndex, so a rating of "5" passes 4; a
		// non-numeric Value throws.
		pjView.setIndex(Integer.parseInt(data.Value)-1);
		
		// TextUtils.isEmpty treats null and "" alike, so either one hides the reply block.
		if (TextUtils.isEmpty(data.SellerHuiStr)) {
			holders.getView(R.id.llayout_sjhf).setVisibility(View.GONE);
		} else {
			holders.getView(R.id.llayout_sjhf).setVisibility(View.VISIBLE);
			((TextView)holders.getView(R.id.tv_sjhf)).setText(data.SellerHuiStr);
		}
		
	}

}
