/*
 * Shows FreeGrabCouponDetails items as rows holding only a header picture, loaded by one
 * FinalBitmap made in the constructor.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.elsavia.user.R;
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class FreeGrabCouponAdapter extends BaseAdapterTool<FreeGrabCouponDetails> {
	private FinalBitmap finalBitmap;
	public FreeGrabCouponAdapter(Context mContext, List<FreeGrabCouponDetails> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}
	@Override
	public int getContentView() {
		return R.layout.item_freegrab_coupon;
	}

	/**
	 * The image view's height is set to half the screen width before the picture loads, giving
	 * each row the same picture height. Integer division rounds down, so 1081 pixels gives 540.
	 */
	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			int position, FreeGrabCouponDetails data) {
		((ImageView)holders.getView(R.id.iv_head)).getLayoutParams().height = ScreenUtils.getScreenWidth(mContext)/2;
		finalBitmap.display((ImageView)holders.getView(R.id.iv_head), Utils.getPicURL(data.getImgUrl()));

	}

}
