/*
 * Fills each row of a mall coupon list from MallCouponData with its picture, name and points cost.
 * Tapping a row's exchange button opens ExchangeDetailsActivity for that coupon. One FinalBitmap,
 * made in the constructor, loads every row's picture.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.ExchangeDetailsActivity;
import com.elsavia.user.entity.MallCouponData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class ExchangeAdapter extends BaseAdapterTool<MallCouponData>{

	FinalBitmap bitmap;
	public ExchangeAdapter(Context mContext, List<MallCouponData> list) {
		super(mContext, list);
		bitmap=FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.mall_list_item2;
	}

	@Override
	public void buildView(final Context mContext, ViewHodlerTool holders,
			int position, MallCouponData data) {

		bitmap.display((ImageView)holders.getView(R.id.img), Utils.getPicURL(data.getImgUrl()));
		((TextView)holders.getView(R.id.name)).setText(data.getName());
		((TextView)holders.getView(R.id.details)).setText(data.getIntegral()+"积分");
		// Copied into a final local so the anonymous listener can capture this row's item. Each
		// bind sets a fresh listener, so a tap opens the item last bound to that row.
		final MallCouponData goods=data;
		holders.getView(R.id.duihuan).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i=new Intent(mContext,ExchangeDetailsActivity.class);

				i.putExtra("goods", goods);
				mContext.startActivity(i);
			}
		});

	}

}
