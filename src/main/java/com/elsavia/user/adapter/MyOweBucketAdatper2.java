/*
 * Fills an item_yatong row for each MyOweBucketData with the seller name, the creation time as
 * yyyy-MM-dd HH:mm:ss, the bucket count and a unit price.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.MyOweBucketData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class MyOweBucketAdatper2 extends BaseAdapterTool<MyOweBucketData> {
	private Context mContext;

	public MyOweBucketAdatper2(Context mContext, List<MyOweBucketData> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	@Override
	public int getContentView() {
		return R.layout.item_yatong;
	}

	/**
	 * The price string is parsed as a double and cast to int, which drops the fraction: "25.80"
	 * shows as "￥25/个". A null or non-numeric price throws here instead.
	 */
	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, MyOweBucketData data) {
		((TextView) holders.getView(R.id.tv_name)).setText(new StringBuilder().append(data.getSellerName()).toString());
		((TextView) holders.getView(R.id.tv_time)).setText(DateUtil.dateLongFormatString(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		((TextView) holders.getView(R.id.tv_qiantong)).setText(new StringBuilder().append(data.getBucketNum()).append("个").toString());
		((TextView) holders.getView(R.id.tv_jiage)).setText("￥"+ (int)Double.parseDouble(data.getBucketPrice()) +"/个");
	}

}
