/*
 * Fills a grid cell per RecommendCommodityData with a picture loaded from its URL, the name, a
 * price and the norm after a slash.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.RecommendCommodityData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class PageselectedAdapter extends BaseAdapterTool<RecommendCommodityData> {

	FinalBitmap finalBitmap;
	public PageselectedAdapter(Context mContext, List<RecommendCommodityData> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.item_pageselectedgrid;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, RecommendCommodityData data) {
		finalBitmap.display((ImageView)holders.getView(R.id.img_page_selected), Utils.getPicURL(data.getPicture()));
		((TextView)holders.getView(R.id.text_page_selected_name)).setText(data.getName());
		// This is an exact string match. Only "0.00" shows the exchange cost in 金币, so "0" or
		// "0.0" goes to the 元 branch, and a null price throws.
		if(data.getSellerRetailPrice().equals("0.00")){
			((TextView)holders.getView(R.id.text_page_selected_price)).setText(data.getExchangeIntegral()+"金币");
		}else{
			((TextView)holders.getView(R.id.text_page_selected_price)).setText(data.getSellerRetailPrice()+"元");
		}
		((TextView)holders.getView(R.id.text_page_selected_norm)).setText("/"+data.getNorm());
	}
}
