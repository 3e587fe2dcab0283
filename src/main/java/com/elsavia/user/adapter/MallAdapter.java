/*
 * Fills mall goods rows from MallListData with picture, name and price. Tapping a row's exchange
 * button opens MallDetailsActivity with both the item and its ID.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.MallDetailsActivity;
import com.elsavia.user.entity.MallListData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class MallAdapter extends BaseAdapterTool<MallListData>{
	FinalBitmap bitmap;
	public MallAdapter(Context mContext, List<MallListData> list) {
		super(mContext, list);
		bitmap=FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.mall_list_item2;
	}

	@Override
	public void buildView(final Context mContext, ViewHodlerTool holders,
			int position, MallListData data) {

		bitmap.display((ImageView)holders.getView(R.id.img), Utils.getPicURL(data.getPicture()));
		((TextView)holders.getView(R.id.name)).setText(data.getName());
		// Compares the price as the exact string "0.00", which shows points only, e.g. "100积分".
		// Any other string, including "0" or null, adds the yuan price, e.g. "100积分12.50元".
		if("0.00".equals(data.getSellerRetailPrice())){
			((TextView)holders.getView(R.id.details)).setText(data.getExchangeIntegral()+"积分");
		}else{
			((TextView)holders.getView(R.id.details)).setText(data.getExchangeIntegral()+"积分"+data.getSellerRetailPrice()+"元");
		}

		// Final so the click listener can read this row's item when tapped.
		final MallListData goods=data;
		holders.getView(R.id.duihuan).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i=new Intent(mContext,MallDetailsActivity.class);

				i.putExtra("goods", goods);
				i.putExtra("goodsId", goods.getID());
				mContext.startActivity(i);
			}
		});
	}

}
