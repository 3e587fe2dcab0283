/*
 * Binds goods to the right-hand list in one of two modes set through isWaterTicket. In
 * water-ticket mode each item's count is kept locally; every bind sums counts and prices over the
 * whole list and pushes them to the shared cart view, and the buttons change the count and
 * refresh. For ordinary goods the quantity is the num string, and the buttons send add or update
 * requests through SpxqFragment.fragment. Tapping a row opens SpxqActivity. SjxqActivity.activity
 * and SpxqFragment.fragment must be set before binding.
 */
package com.elsavia.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;
import com.elsavia.user.view.BottomGwcView;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 分类右侧适配器
 * 
 */
public class XqRightAdapter extends BaseAdapterTool<SjxqRightList> {

	/**效果图加载*/
	private FinalBitmap finalBitmap;

	private List<SjxqRightList> list;

	public XqRightAdapter(final Context mContext, List<SjxqRightList> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
		this.list =  list;
	}

	@Override
	public int getContentView() {
		return R.layout.xq_right_item;
	}

	@Override
	public void buildView(final Context mContext, final ViewHodlerTool holders,
			final int position, final SjxqRightList data) {
		// temp is the list element at this position; the click handlers change its count and pass
		// it to the detail screen.
		final SjxqRightList temp = list.get(position);
		if(isWaterTicket)
			((ImageView)holders.getView(R.id.img)).setImageResource(R.drawable.payonline_water);
		else
			finalBitmap.display(holders.getView(R.id.img), Utils.getPicURL(data.Picture));

		((TextView)holders.getView(R.id.tv_name)).setText(data.goodsName);

		// A null monthlySalesCount falls back to a fixed count of 10 after the same prefix.
		if(data.monthlySalesCount != null)
			((TextView)holders.getView(R.id.tv_ys)).setText("\u6708\u552e\uff1a" + data.monthlySalesCount);
		else
			((TextView)holders.getView(R.id.tv_ys)).setText("\u6708\u552e\uff1a10");

		((TextView)holders.getView(R.id.tv_money)).setText("\u00a5" + data.SellerRetailPrice);

		// Totals are recomputed over the whole list on every row bind, so each refresh after a
		// count change updates the cart figures. For example, counts 2 and 1 at prices 3.5 and 4
		// give a count of 3 and a price of 11.0, passed on as the string 11.0.
		if(isWaterTicket){//水票
			int mCount = 0;
			float mCountprice = 0;
			for(SjxqRightList tmp : list){
				mCount += tmp.count;
				mCountprice += Float.parseFloat(tmp.SellerRetailPrice) * tmp.count;
			}
			SjxqActivity.activity.gwcView.waterChangeView(mCount, mCountprice + "", false);
			// A nonzero count shows the number with the quantity block; a zero count shows the
			// purchase button.
			if(temp.count != 0){
				((TextView)holders.getView(R.id.tv_num)).setText(temp.count + "");
				holders.getView(R.id.layout_xq_right_item_shuliang).setVisibility(View.VISIBLE);
				holders.getView(R.id.btn_xq_right_item_purchase).setVisibility(View.GONE);
			}else{
				holders.getView(R.id.layout_xq_right_item_shuliang).setVisibility(View.GONE);
				holders.getView(R.id.btn_xq_right_item_purchase).setVisibility(View.VISIBLE);
			}
			// Hands this same list object to BottomGwcView, so the cart reads the counts edited
			// here.
			BottomGwcView.list = list;
		}else{//普通商品
			((TextView)holders.getView(R.id.tv_num)).setText(data.num);
			// In ordinary mode all local counts are zeroed and the cart view is switched back with
			// an empty price, so water-ticket selections do not carry over.
			for(SjxqRightList tmp : list)
				tmp.count = 0;
			SjxqActivity.activity.gwcView.waterChangeView(0, "", true);
			// num is compared as text, so only the exact string 0 shows the purchase button.
			if(data.num.equals("0")){
				holders.getView(R.id.layout_xq_right_item_shuliang).setVisibility(View.GONE);
				holders.getView(R.id.btn_xq_right_item_purchase).setVisibility(View.VISIBLE);
			}else{
				holders.getView(R.id.layout_xq_right_item_shuliang).setVisibility(View.VISIBLE);
				holders.getView(R.id.btn_xq_right_item_purchase).setVisibility(View.GONE);
			}
		}

		holders.getmConvertView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only ordinary goods open the detail screen. The result returns to the hosting
				// Activity with request code 0, which requires an Activity context.
				if(!isWaterTicket){//非水票跳转详情
					
					Bundle bundle = new Bundle();// 创建Bundle对象 
					bundle.putSerializable("data", temp);
					
					((Activity)mContext).startActivityForResult(
							new Intent(mContext, SpxqActivity.class).putExtras(bundle).putExtra("position", position), 0);
				}
			}
		});

		holders.getView(R.id.btn_xq_right_item_purchase).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				if(isWaterTicket){
					temp.count = 1;
					notifyDataSetChanged();
					holders.getView(R.id.layout_xq_right_item_shuliang).setVisibility(View.VISIBLE);
					holders.getView(R.id.btn_xq_right_item_purchase).setVisibility(View.GONE);
				}else{
					// The purchase and plus buttons share this logic. A num of 0 means the goods
					// are not yet in the server cart, so addHttp creates them with 1; otherwise
					// UpdateHttp sends num plus one.
					int n = Integer.parseInt(data.num);
					n = n + 1;

					if (data.num.equals("0")) {
						// 服务器也计算
						SpxqFragment.fragment.addHttp(data.ID, n + "");
					} else {
						// 服务器也计算
						SpxqFragment.fragment.UpdateHttp(data.ID, n + "");
					}
				}
			}
			
		});
		
		holders.getView(R.id.img_jia).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if(isWaterTicket){
					temp.count ++;
					notifyDataSetChanged();
				}else{
					int n = Integer.parseInt(data.num);
					n = n + 1;

					if (data.num.equals("0")) {
						// 服务器也计算
						SpxqFragment.fragment.addHttp(data.ID, n + "");
					} else {
						// 服务器也计算
						SpxqFragment.fragment.UpdateHttp(data.ID, n + "");
					}
				}
			}
			
		});
		
		holders.getView(R.id.img_jian).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if(isWaterTicket){
					temp.count --;
					notifyDataSetChanged();
				}else{
					// 服务器取消
					int n = Integer.parseInt(data.num);
					// Ordinary goods only go down from 1 or more; the new count is sent to the
					// server, and num itself is not changed here.
					if (n >= 1) {
						n = n - 1;
						SpxqFragment.fragment.UpdateHttp(data.ID, n + "");

						// When the last unit goes and SjxqUtil.list holds exactly one entry, its
						// GoodsId is written with a trailing comma, which is then cut off. For
						// example, 12, becomes 12, and that id is passed to the cart view's
						// DeleteHttp.
						if (n == 0 && SjxqUtil.list.size() == 1) {
							String Str = "";
							for (int x = 0; x < SjxqUtil.list.size(); x++) {
								Str = Str + SjxqUtil.list.get(x).GoodsId + ",";
							}
							if (!Str.equals("")) {
								Str = Str.substring(0, Str.length() - 1);
								SjxqActivity.activity.gwcView.DeleteHttp(Str);

							}
						}
					}
				}
			}
			
		});
	}

	/**是否为水票*/
	public boolean isWaterTicket = false;
}
