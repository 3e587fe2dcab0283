/*
 * Binds ExquisiteDetails items to rows showing a header picture, how many people have grabbed the
 * offer, the number of portions and the end date. A single FinalBitmap made in the constructor
 * loads every picture.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.ExquisiteDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.TimeUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class Exquisiteadapter extends BaseAdapterTool<ExquisiteDetails> {
	private FinalBitmap finalBitmap;
	public Exquisiteadapter(Context mContext, List<ExquisiteDetails> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}
	@Override
	public int getContentView() {
		return R.layout.item_exquisite;
	}

	/**
	 * Sets the header image height to half the screen width before loading the picture, so every
	 * row's picture area has the same size whatever the bitmap's size; a 1080-pixel-wide screen
	 * gives 540 pixels.
	 */
	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,
			int position, ExquisiteDetails data) {
		((ImageView)holders.getView(R.id.iv_head)).getLayoutParams().height = ScreenUtils.getScreenWidth(mContext)/2;
		finalBitmap.display((ImageView)holders.getView(R.id.iv_head), Utils.getPicURL(data.getImgUrl()));
		((TextView)holders.getView(R.id.tv_ren)).setText("已有"+data.getTolalPeopleNum()+"人抢");
		((TextView)holders.getView(R.id.tv_number)).setText("份数："+data.getActivityNumber()+"份");
		((TextView)holders.getView(R.id.tv_time)).setText(TimeUtil.getDate(data.getEndTime())+"结束");
	}

}
