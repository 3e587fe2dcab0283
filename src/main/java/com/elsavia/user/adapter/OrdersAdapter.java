/*
 * Builds order rows by hand on BaseAdapter: each row shows the creation time, a state label,
 * either the note or a voice button, and the first goods item's name, price and picture. getView
 * reuses the passed-in row when there is one and looks its views up again on each call. It then
 * sets each view's content and visibility, so a recycled row carries nothing over from its
 * previous order.
 */
package com.elsavia.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.Order;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class OrdersAdapter extends BaseAdapter {
	
	private Context context;
	private List<Order> list;
	private LayoutInflater inflater;
	
	private FinalBitmap finalBitmap;
	
	public OrdersAdapter(Context context, List<Order> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		
		finalBitmap = FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		// When NullUtils reports the list as null or empty, the adapter reports no rows, so the
		// list never asks getView for a position.
		return NullUtils.isNotEmpty(list) ? list.size() : 0;
	}

	@Override
	public Order getItem(int position) {
		return NullUtils.isNotEmpty(list) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			// The row is inflated without a parent, which is what the InflateParams suppression
			// above covers.
			v = inflater.inflate(R.layout.item_order, null);
		}
		
		TextView tv_time = (TextView) v.findViewById(R.id.item_order_time);
		TextView tv_state = (TextView) v.findViewById(R.id.item_order_state);
		TextView tv_product = (TextView) v.findViewById(R.id.item_order_name);
		TextView tv_price = (TextView) v.findViewById(R.id.item_order_price);	
		ImageView img = (ImageView) v.findViewById(R.id.item_order_image);
		TextView remarek = (TextView) v.findViewById(R.id.item_order_remark);
		ImageView btnVoice = (ImageView) v.findViewById(R.id.item_voice);
		
		Order order = list.get(position);
		String stateStr = "";
		// States 1 to 5 map to fixed labels; any other state leaves the label empty.
		switch (order.getState()) {
			case	1:
				stateStr = "待付款";
				break;
			case	2:
				stateStr = "已提交";
				break;
			case	3:
				stateStr = "在路上";
				break;
			case	4:
				stateStr = "已完成";
				break;
			case	5:
				stateStr = "已关闭";
				break;
		}
		String time = DateUtil.dateLongFormatString(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
		
		tv_time.setText(time);
		tv_state.setText(stateStr);
		remarek.setText(order.getNote());
		// The voice button carries its row position as a tag, so a click handler can look the
		// order up by index.
		btnVoice.setTag(position);
		if(order.getIsYuYin()==1){//是否是语音订单 
			remarek.setVisibility(View.GONE);
			btnVoice.setVisibility(View.VISIBLE);
		}else{
			remarek.setVisibility(View.VISIBLE);
			btnVoice.setVisibility(View.GONE);
		}
		// Only the first goods item is shown. An order with no goods is shown as a courier service
		// with a local picture.
		if (NullUtils.isNotEmpty(order.getGoods())) {
			Goods good = order.getGoods().get(0);
			tv_product.setText(good.getGoodsName());
			tv_price.setText(Utils.priceFormat(good.getPrice()));

			finalBitmap.display(img, Utils.getPicURL(good.getGoodsPicture()));
		} else {
			tv_product.setText("快递");
			tv_price.setText("上门服务");

			img.setImageResource(R.drawable.kuditupian);
		}
		
		return v;
	}

}
