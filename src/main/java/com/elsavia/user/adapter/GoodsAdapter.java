/*
 * Lists Goods rows with picture, name, retail price and a quantity stepper, and keeps only one
 * item expanded for selection at a time. Click handlers find their data through view tags: number
 * holds the item, minus holds number, and plus holds minus. Plus on a collapsed row clears every
 * item, expands this one at quantity 1 and redraws. On an expanded row it counts up to 20, while
 * minus counts down to no less than 1.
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
import com.elsavia.user.util.Utils;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class GoodsAdapter extends BaseAdapter{

	private FinalBitmap finalBitmap;
	private Context context;
	private List<Goods> list;
	
	public GoodsAdapter(Context context, List<Goods> list) {
		finalBitmap = FinalBitmap.create(context);
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
 
	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is rebound in full below, including tags and listeners, so none of its
		// earlier item's bindings stay.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
		}
		
		Goods goods = list.get(position);
		
		ImageView img = (ImageView) convertView.findViewById(R.id.item_head_img);
		finalBitmap.display(img, Utils.getPicURL(goods.getPicture()));
		
		TextView title = (TextView) convertView.findViewById(R.id.item_googs_title);
		title.setText(goods.getGoodsName());
		
		TextView price = (TextView) convertView.findViewById(R.id.item_googs_price);
		price.setText(goods.getSellerRetailPrice()+"元");
		
		TextView number = (TextView) convertView.findViewById(R.id.item_googs_number);
		number.setTag(goods);
		number.setText(goods.getSelectNumber()+"");
		
		ImageView minus = (ImageView) convertView.findViewById(R.id.item_minus);
		minus.setTag(number);
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView number = (TextView) v.getTag();
				Goods good = (Goods) number.getTag();
				// Never goes below 1: 3 becomes 2 and 1 stays 1. The change is written into the
				// Goods item, so it outlives the row view.
				good.setSelectNumber(good.getSelectNumber()>1?good.getSelectNumber()-1:1);
				number.setText(good.getSelectNumber()+"");
			}
		});
		
		ImageView plus = (ImageView) convertView.findViewById(R.id.item_plus);
		plus.setTag(minus);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView minus = (ImageView) v.getTag();
				TextView number = (TextView) minus.getTag();
				Goods good = (Goods) number.getTag();
				// Minus is hidden only on a collapsed row, which separates the first tap (expand)
				// from later taps (count up).
				if(minus.getVisibility() == View.GONE){
					for (Goods g: list) {
						g.setExpand(false);
						g.setSelectNumber(0);
					}
					good.setExpand(true);
					good.setSelectNumber(1);
					notifyDataSetChanged();
				} else {
					good.setSelectNumber(good.getSelectNumber()<20?good.getSelectNumber()+1:20);
				}
				number.setText(good.getSelectNumber()+"");
			}
		});
		// Both branches set visibility because a reused row may still show another item's state.
		if(goods.isExpand()){
			number.setVisibility(View.VISIBLE);
			minus.setVisibility(View.VISIBLE);
		} else {
			number.setVisibility(View.GONE);
			minus.setVisibility(View.GONE);
		}
		return convertView;
	}

}
