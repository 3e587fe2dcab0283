/*
 * Lists the order's cart items, each with a check button, price, count, and plus and minus
 * buttons, and keeps a total TextView up to date. notifyMoney computes the total from the shared
 * SjxqUtil.list; it runs once in the constructor and again after every check toggle. The plus and
 * minus buttons send the new count to SpxqActivity.activity when that exists, else to
 * SpxqFragment.fragment.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class TjddAdapter extends BaseAdapterTool<BottomGwcData>{
	
	private FinalBitmap finalBitmap;
	/**
	 * This view shows the checked items' total. It must be non-null when the constructor runs,
	 * because notifyMoney writes to it there.
	 */
	private TextView hjTv;
	public TjddAdapter(Context mContext, List<BottomGwcData> list,TextView hjTv) {
		super(mContext, list);
		
		this.finalBitmap = FinalBitmap.create(mContext);
		this.hjTv = hjTv;
		notifyMoney();

	}

	@Override
	public int getContentView() {
		return R.layout.tjdd_item;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, final BottomGwcData data) {
		finalBitmap.display(holders.getView(R.id.img), Utils.getPicURL(data.Picture));
		
		((TextView) holders.getView(R.id.tv_name)).setText(data.Name);
		if (data.isCheck) {
			((RadioButton) holders.getView(R.id.radio)).setChecked(true);
		}else {
			((RadioButton) holders.getView(R.id.radio)).setChecked(false);
		}
		holders.getView(R.id.radio).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A RadioButton does not uncheck itself when clicked, so a click on a checked one
				// is undone by hand. The flag is flipped in both cases.
				if (data.isCheck) {
					((RadioButton)v).setChecked(false);
					data.isCheck = false;
				}else{
					data.isCheck = true;
				}
				// The total changes only if this item is also an element of SjxqUtil.list, since
				// notifyMoney reads that list.
				notifyMoney();
			}
		});
		
		((TextView) holders.getView(R.id.tv_money)).setText("¥"+data.SellerRetailPrice);
		((TextView) holders.getView(R.id.tv_num)).setText(data.Number);
		
		holders.getView(R.id.img_jia).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// data.Number is not changed here. The new count is only sent to the open goods
				// detail, else to SpxqFragment.fragment, where a count of "0" means the item is
				// added, and anything else means it is updated.
				int n = Integer.parseInt(data.Number);
				n++;
				if (SpxqActivity.activity != null) {
					SpxqActivity.activity.UpdateHttp(data.GoodsId, n + "");
				} else if (data.Number.equals("0")) {
					SpxqFragment.fragment.addHttp(data.GoodsId, n + "");
				}else{
					SpxqFragment.fragment.UpdateHttp(data.GoodsId, n + "");
				}
			}
		});
		
		
		holders.getView(R.id.img_jian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int n = Integer.parseInt(data.Number);
				// At "0" a minus press sends nothing. From "1" it sends "0" as an update, never as
				// an add.
				if (n>0) {
					n--;
					if (SpxqActivity.activity != null) {
						SpxqActivity.activity.UpdateHttp(data.GoodsId, n + "");
					} else {
						SpxqFragment.fragment.UpdateHttp(data.GoodsId, n + "");
					}
				}
				
			}
		});
		
		
		
	}
	
	/**
	 * The total comes from SjxqUtil.list, not from this adapter's list, rounded to the cent. For
	 * example, checked items priced 3.5 ×2 and 10 ×1 show "¥17.0", and 2.35 ×3 shows "¥7.05".
	 */
	private void notifyMoney(){
		double hjNum = 0;
		// Unchecked items are skipped before their price and count are parsed.
		for (int x = 0; x < SjxqUtil.list.size(); x++) {
			if (SjxqUtil.list.get(x).isCheck) {
				double d = Double.parseDouble(SjxqUtil.list.get(x).SellerRetailPrice);
				int i = Integer.parseInt(SjxqUtil.list.get(x).Number);

				hjNum = hjNum + (d*i);
			}
		}
		hjTv.setText("¥"+Math.round(hjNum*100)/100.0);
	}

}
