/*
 * Binds recommended-business rows. Each row shows the picture through a shared FinalBitmap, the
 * name, phone and address, the distance rounded to one decimal with a km suffix, and the total
 * seller score.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.BusinessRecommendData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class BusinessRecAdapter extends BaseAdapterTool<BusinessRecommendData> {
	/**
	 * One loader is created per adapter and reused for every row's picture.
	 */
	FinalBitmap finalBitmap ;
	public BusinessRecAdapter(Context mContext,
			List<BusinessRecommendData> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.item_page_recommend;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position,
			BusinessRecommendData data) {
		finalBitmap.display((ImageView)holders.getView(R.id.img_page_rescommend),Utils.getPicURL(data.getImgUrl()));
		((TextView)holders.getView(R.id.text_item_page_recommend_name)).setText(data.getName());
		((TextView)holders.getView(R.id.text_item_page_recommend_phone)).setText(data.getShouJiHao());
		((TextView)holders.getView(R.id.text_item_page_recommend_address)).setText(data.getAddress());
		// The distance is divided by 1000 and rounded half-up to one decimal, for example 1234
		// gives 1.234 and shows 1.2km, and 1250 gives 1.25 and shows 1.3km.
		double km = data.getDistance()/1000.0;
		// valueOf goes through the double's decimal string, so 1.25 stays exact and rounds up
		// rather than down.
		BigDecimal exact = BigDecimal.valueOf(km);
		BigDecimal rounded = exact.setScale(1, BigDecimal.ROUND_HALF_UP);
		((TextView)holders.getView(R.id.text_item_page_recommend_distance)).setText(rounded+"km");
		((TextView)holders.getView(R.id.text_item_page_recommend_score)).setText(data.getTotalSellerScore());
	
	}

}
