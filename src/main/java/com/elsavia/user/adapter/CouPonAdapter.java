/*
 * Binds coupon rows. The type given to the constructor picks the styling for the whole list: 1
 * shows hours left and the expiry date in a blue frame with coloured text, and 2 shows an expired
 * label in grey. Every row then gets its instructions, name and code, and the amount is shown
 * according to the coupon's discount type.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.CouponData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.TimeUtil;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class CouPonAdapter extends BaseAdapterTool<CouponData> {
	/**
	 * Set once per adapter. A value other than 1 or 2 leaves the time text, frame and colours as
	 * the layout defines them.
	 */
	private int type;
	public CouPonAdapter(Context mContext, List<CouponData> list, int type) {
		super(mContext, list);
		this.type = type;
	}

	@Override
	public int getContentView() {
		return R.layout.mycoupon_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position,CouponData data) {
		// Each branch sets the same text, frame and colour fields, so a row never keeps the
		// styling of the other type.
		if (type==1) {
			((TextView) holders.getView(R.id.tv_time)).setText("还有"+data.getFromTheEndOfTime()+"小时过期");
			((TextView) holders.getView(R.id.tv_createtime)).setText("有效期至："+TimeUtil.getTime(data.getEndTime()));
			((LinearLayout) holders.getView(R.id.ll_lin)).setBackgroundResource(R.drawable.lansekuang);
			((TextView) holders.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.black));
			((TextView) holders.getView(R.id.tv_code)).setTextColor(mContext.getResources().getColor(R.color.btn_text_p));
			((TextView) holders.getView(R.id.tv_red1)).setTextColor(mContext.getResources().getColor(R.color.red));
			((TextView) holders.getView(R.id.tv_red2)).setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(type==2) {
			((TextView) holders.getView(R.id.tv_time)).setText("");
			((TextView) holders.getView(R.id.tv_createtime)).setText("已过期");
			((LinearLayout) holders.getView(R.id.ll_lin)).setBackgroundResource(R.drawable.huisekuang);
			((TextView) holders.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.huise));
			((TextView) holders.getView(R.id.tv_code)).setTextColor(mContext.getResources().getColor(R.color.huise));
			((TextView) holders.getView(R.id.tv_red1)).setTextColor(mContext.getResources().getColor(R.color.huise));
			((TextView) holders.getView(R.id.tv_red2)).setTextColor(mContext.getResources().getColor(R.color.huise));
		}
		((TextView) holders.getView(R.id.tv_ts)).setText(data.getInstructions());
		((TextView) holders.getView(R.id.tv_name)).setText(data.getName());
		((TextView) holders.getView(R.id.tv_code)).setText(data.getUid());
		// Discount type 1 shows "￥" plus the amount and hides tv_red3. Type 2 shows the
		// coefficient with "折" and hides tv_red1. Type 3 shows "￥" and the amount as type 1 does.
		// Any other type leaves the amount fields untouched.
		if (data.getDiscountTypeId()==1) {
			((TextView) holders.getView(R.id.tv_red3)).setVisibility(View.GONE);
			((TextView) holders.getView(R.id.tv_red1)).setVisibility(View.VISIBLE);
			((TextView) holders.getView(R.id.tv_red1)).setText("￥");
			((TextView) holders.getView(R.id.tv_red2)).setText(data.getPreferentialMoney()+"");
		}else if(data.getDiscountTypeId()==2){
			((TextView) holders.getView(R.id.tv_red1)).setVisibility(View.GONE);
			((TextView) holders.getView(R.id.tv_red3)).setVisibility(View.VISIBLE);
			((TextView) holders.getView(R.id.tv_red3)).setText("折");
			((TextView) holders.getView(R.id.tv_red2)).setText(data.getPercentageCoefficient());
		}else if(data.getDiscountTypeId()==3){
			((TextView) holders.getView(R.id.tv_red3)).setVisibility(View.GONE);
			((TextView) holders.getView(R.id.tv_red1)).setVisibility(View.VISIBLE);
			((TextView) holders.getView(R.id.tv_red1)).setText("￥");
			((TextView) holders.getView(R.id.tv_red2)).setText(data.getPreferentialMoney()+"");
		}
	}
	
	
	
}
