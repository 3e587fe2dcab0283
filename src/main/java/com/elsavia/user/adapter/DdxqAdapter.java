/*
 * Binds order-detail rows. Each row repeats the order number and formatted creation time from the
 * shared DdxqData passed in at construction. The rest depends on TypeId: types "2" and "6" show
 * the seller's contact and appointment time, and a null TypeId shows the goods, the buyer's
 * contact and the payment method.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.DdGoods;
import com.elsavia.user.entity.DdxqData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class DdxqAdapter extends BaseAdapterTool<DdGoods> {
	/**
	 * Order-level data shared by every row; only the goods name and price come from each row's
	 * DdGoods.
	 */
	private DdxqData datas;
	public DdxqAdapter(Context mContext, List<DdGoods> list,DdxqData datas) {
		super(mContext, list);
		this.datas = datas;
	}

	@Override
	public int getContentView() {
		return R.layout.item_ddxq;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position,DdGoods data) {
		((TextView) holders.getView(R.id.tv_ddh)).setText("订单号："+datas.ID);
		((TextView) holders.getView(R.id.tv_ddt)).setText(DateUtil.dateLongFormatString(Long.valueOf(datas.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
		// A non-null TypeId other than "2" or "6" sets none of the fields below, so those rows
		// show only the header.
		if (datas.TypeId!=null) {
			if (datas.TypeId.equals("2")||datas.TypeId.equals("6")) {
				holders.getView(R.id.lin_ddsp).setVisibility(View.GONE);
				((TextView) holders.getView(R.id.tv_ddjx)).setText(datas.SellerUserName + "     " + datas.SellerMobile);
				((TextView) holders.getView(R.id.tv_dddz)).setText("　　　　　"+ datas.ShipperAddress);
				((TextView) holders.getView(R.id.tv_zfname)).setText("预约时间：");
				((TextView) holders.getView(R.id.tv_ddzf)).setText(datas.AcceptDeliveryTime);
			}
		}else {
			// The goods line is made visible again here because the other branch hides it.
			holders.getView(R.id.lin_ddsp).setVisibility(View.VISIBLE);
			((TextView) holders.getView(R.id.tv_ddsp)).setText(data.GoodsName);
			((TextView) holders.getView(R.id.tv_ddm)).setText(data.Price + "元");
			((TextView) holders.getView(R.id.tv_ddjx)).setText((TextUtils.isEmpty(datas.UserName)?"":datas.UserName) + "     " + datas.UserMobile);
			((TextView) holders.getView(R.id.tv_dddz)).setText("　　　　　"+ datas.Address);
			((TextView) holders.getView(R.id.tv_zfname)).setText("支付方式：");
			// PayType codes 1 to 5 map to fixed labels; any other code leaves tv_ddzf as it was.
			if (datas.PayType.equals("1")) {
				((TextView) holders.getView(R.id.tv_ddzf)).setText("线上支付");
			}else if (datas.PayType.equals("2")) {
				((TextView) holders.getView(R.id.tv_ddzf)).setText("货到付款");
			}else if (datas.PayType.equals("3")) {
				((TextView) holders.getView(R.id.tv_ddzf)).setText("余额支付");
			}else if (datas.PayType.equals("4")) {
				((TextView) holders.getView(R.id.tv_ddzf)).setText("水票支付");
			}else if (datas.PayType.equals("5")) {
				((TextView) holders.getView(R.id.tv_ddzf)).setText("支付方式");
			}
		}
	
	
	}
	
	
}
