/*
 * Shows one row per MyOweBucketData: the seller name, a bucket-type label, and the bucket count
 * with its first character in red. getContentView names the row layout, and buildView fills that
 * row's views from one item.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.MyOweBucketData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class MyOweBucketAdatper extends BaseAdapterTool<MyOweBucketData> {
	private Context mContext;

	public MyOweBucketAdatper(Context mContext, List<MyOweBucketData> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	@Override
	public int getContentView() {
		return R.layout.item_my_owe_bucket;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, MyOweBucketData data) {
		((TextView) holders.getView(R.id.tv_my_owe_bucket_name)).setText(new StringBuilder().append(data.getSellerName()).toString());
		
		// The type is numeric: 1 labels the row 押桶, 2 labels it 欠桶, and any other value sets no
		// label.
		if (data.getBucketType() == 1) {
			((TextView) holders.getView(R.id.tv_my_owe_bucket_type)).setText("押桶");
		} else if (data.getBucketType() == 2) {
			((TextView) holders.getView(R.id.tv_my_owe_bucket_type)).setText("欠桶");
		}
		
		((TextView) holders.getView(R.id.tv_my_owe_bucket_num)).setText(new StringBuilder().append(data.getBucketNum()).append("个").toString());
		
		// The count is read back from the view as plain text and rebuilt as a span. For 3 the text
		// is "3个", and the span from index 0 to 1 turns the "3" red.
		SpannableStringBuilder style = new SpannableStringBuilder(((TextView) holders.getView(R.id.tv_my_owe_bucket_num)).getText().toString());
		ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
		style.setSpan(red, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) holders.getView(R.id.tv_my_owe_bucket_num)).setText(style);
	}

}
