/*
 * Runs a bottom cart bar that lists the shared cart SjxqUtil.list through BottomGwcAdapter, shows
 * the item count and total price, and offers checkout and clearing. Construction inflates the
 * layout and loads the cart from the server right away through notifyLin and getGwcHttp. It
 * publishes itself in the static instance field. Each reload rebuilds the shared list, recomputes
 * the totals and pushes updates into other screens reached through their static fields. Clearing
 * deletes every listed goods id on the server and then reloads. settypeid has to be called before
 * the checkout button is tapped, because its handler reads typeid.
 */
package com.elsavia.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.Datas;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.activity.TjddActivity;
import com.elsavia.user.adapter.BottomGwcAdapter;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BottomGwcView extends LinearLayout{

	private Context context;
	private ListView listView;
	private BottomGwcAdapter adapter;
	public static List<SjxqRightList> list;
	private TextView moneyTv;
	private TextView rightNum,rightNum2;
	private View view;
	public static BottomGwcView instance;

	public BottomGwcView(Context context) {
		this(context, null);
	}

	public BottomGwcView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public BottomGwcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initView();

		// Set after initView, so instance holds the most recently built bar.
		instance = this;
	}

	@SuppressLint("NewApi")
	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.sc_bottom_view, null);
		listView = (ListView) view.findViewById(R.id.listview);
		rightNum = (TextView) view.findViewById(R.id.num_tv);
		rightNum2 = (TextView) view.findViewById(R.id.num_tv_2);
		// The adapter reads the shared SjxqUtil.list, so list changes appear only after
		// notifyDataSetChanged.
		adapter = new BottomGwcAdapter(context, SjxqUtil.list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		moneyTv = (TextView) view.findViewById(R.id.tv_money);
		addView(view);

		view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// typeid "1" starts checkout and "5" opens TjddActivity; any other value does
				// nothing.
				if (typeid.equals("1")) {
					// TwoImg is disabled by waterChangeView with check false. In that state, with
					// a nonzero count, the static list goes to CreateOrderActivity as the extra
					// "key".
					if (!TwoImg.isEnabled() &&!rightNum.getText().toString().equals("0")) {
						Intent intent = new Intent(context, CreateOrderActivity.class);
						Datas.shuiPiao = 1;
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("key", (Serializable) list);
						intent.putExtras(bundle1);

						context.startActivity(intent);
						((Activity) context).setResult(Activity.RESULT_OK);
						((Activity) context).finish();
						// Returning here keeps the second checkout path from also running.
						return;
					}

					int size = SjxqUtil.list.size();
					// With an empty cart the button does nothing.
					if (size>=1) {
						BottomGwcData bottomGwcData = SjxqUtil.list.get(0);
						// When Datas.shuiPiao is not 1, the seller name comes from SjxqActivity if
						// it is open, otherwise from SpxqActivity.
						if (Datas.shuiPiao == 1) {

						}else {
							if (SjxqActivity.activity != null) {
								SharedPreferencesUtil.putValue(context, "shangjiaName",SjxqActivity.activity.name);

							}else {
								SharedPreferencesUtil.putValue(context, "shangjiaName",SpxqActivity.activity.name);

							}}
						SharedPreferencesUtil.putValue(context, "qqq",1.0);

						Intent intent = new Intent(context, CreateOrderActivity.class);
						context.startActivity(intent);
						((Activity) context).setResult(Activity.RESULT_OK);
						((Activity) context).finish();
					}
				}else if (typeid.equals("5")) {
					context.startActivity(new Intent(context, TjddActivity.class));
				}
			}

		});

		//类型打开方式收起
		TwoImg = (ImageView) view.findViewById(R.id.img_two);
		final LinearLayout lin =(LinearLayout) view.findViewById(R.id.lin);
		final View  vs =  view.findViewById(R.id.vs);
		//清空购物车
		View clear_tv = view.findViewById(R.id.clear_tv);
		clear_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder= new AlertDialog.Builder(context);		
				builder.setTitle("提示");		
				builder.setMessage("是否清空购物车！");	
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String Str = "";
						// Builds a comma-joined id list. For ids 12 and 7 this gives "12,7," and
						// then "12,7" after the trailing comma is cut. An empty cart sends no
						// request.
						for (int x = 0; x < SjxqUtil.list.size(); x++) {
							Str += SjxqUtil.list.get(x).GoodsId+",";
						}
						if (!Str.equals("")) {
							Str = Str.substring(0, Str.length()-1);
							DeleteHttp(Str);
						}
					}		
				});		
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});		
				builder.create().show();
			}
		});

		View lins =  view.findViewById(R.id.lins);
		lins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		View vx = view.findViewById(R.id.vx);
		// vx is drawn half transparent, and tapping it acts like tapping oneImg.
		vx.setAlpha(0.5f);
		final ImageView oneImg =(ImageView) view.findViewById(R.id.img_one);
		vx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneImg.performClick();

			}
		});
		TwoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TwoImg and oneImg switch between two states: the count layout with vs shown, or
				// lin shown instead.
				view.findViewById(R.id.rlayout_num).setVisibility(View.GONE);
				lin.setVisibility(View.VISIBLE);
				vs.setVisibility(View.GONE);
			}
		});
		oneImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.rlayout_num).setVisibility(View.VISIBLE);
				lin.setVisibility(View.GONE);
				vs.setVisibility(View.VISIBLE);
			}
		});


		// Initial server load of the cart.
		notifyLin();
	}
	public static ImageView TwoImg;
	public void notifyLin() {
		getGwcHttp();
	}
	public void setMaxHeight() {
		// Caps the list at three rows. Each row is measured unconstrained, and the heights are
		// summed with one divider per row. With 5 rows of 100 px and 2 px dividers, the total is
		// 510 and the cap is 306, so the height becomes 306. With 2 rows the total is 204, and the
		// layout params are left as they are.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int itemHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			itemHeight = listItem.getMeasuredHeight();
			totalHeight += itemHeight;
		}
		int dividerHeight = listView.getDividerHeight();
		int height = totalHeight+dividerHeight*listAdapter.getCount();
		// The cap uses the last measured row height as the height of every row.
		int maxHeight = (itemHeight + dividerHeight)*3;
		if (height > maxHeight) {
			height = maxHeight;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = height; 
			listView.setLayoutParams(params);
		}
	}

	public void waterChangeView(int count,String money,boolean check) {
		// check true only enables TwoImg. Otherwise the price shows as "￥" + money + "元", the
		// count badge is hidden at 0, and TwoImg is disabled.
		if (check) {
			TwoImg.setEnabled(true);
		}else {
			moneyTv.setVisibility(View.VISIBLE);
			moneyTv.setText("￥"+money+"元");

			rightNum.setVisibility(View.VISIBLE);
			rightNum.setText(count+"");
			if (count==0) {
				rightNum.setVisibility(View.GONE);
			}
			TwoImg.setEnabled(false);
		}
	}

	/**
	 * 获取购物车数据
	 * 
	 */
	public void getGwcHttp() {
		RequestParams params = new RequestParams();
		// The request carries the sellerId of SjxqActivity if that screen is open, or else that of
		// SpxqActivity. If neither is open, no sellerId is sent.
		params.put("userId", ""+SoftApplication.userInfo.getID());
		if (SjxqActivity.activity != null) {
			params.put("sellerId", SjxqActivity.activity.ID);
		}else if (SpxqActivity.activity != null) {
			params.put("sellerId", SpxqActivity.activity.data.getSellerId());
		}
		LSSApp.postMethod(context, "/API/Cart/GetCartGoods", "", params,
				new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				TypeToken<JsonResult<Page<BottomGwcData>>> token = new TypeToken<JsonResult<Page<BottomGwcData>>>(){};
				JsonResult<Page<BottomGwcData>> result = JsonUtils.fromJson(json, token);
				// The bar is reset before the result check, so a missing or non-"ok" reply (an
				// empty cart) leaves it at zero with an empty list.
				moneyTv.setText("¥0.0");
				rightNum.setVisibility(View.GONE);
				rightNum.setText("");
				rightNum2.setVisibility(View.GONE);
				rightNum2.setText("");

				if (result == null || !"ok".equals(result.getResult()))
					SjxqUtil.list.clear();
				// Other screens are notified of the reset before the early return, so a failed or
				// empty reply still shows zero there.
				if (SpxqFragment.fragment != null) {
					SpxqFragment.fragment.setNumber();
				}
				if (SpxqActivity.activity != null) {
					SpxqActivity.activity.notifyText(SpxqActivity.activity.data.ID, "0");
				}
				adapter.notifyDataSetChanged();
				if (result == null || !"ok".equals(result.getResult()))
					return;

				// The list is refilled from the page data inside the reply.
				SjxqUtil.refill(result.getData().getData());
				// Entries set to 0 stay in the server's cart until deleted; the cart drops them.
				for (int x = SjxqUtil.list.size() - 1; x >= 0; x--) {
					if (SjxqUtil.list.get(x).Number.equals("0")) {
						SjxqUtil.list.remove(x);
					}
				}
				if (SpxqFragment.fragment != null) {
					SpxqFragment.fragment.setNumber();
				}

				int size = 0;
				double num = 0;
				double num2 = 0;
				// num totals every entry, and num2 only the checked ones. For example, price "2.5"
				// × 2 plus a checked "10" × 1 gives num 15, num2 10 and size 3. A price or Number
				// value that is not numeric throws NumberFormatException.
				for (int x = 0; x < SjxqUtil.list.size(); x++) {
					double sellerRetailPrice = Double.parseDouble(SjxqUtil.list.get(x).SellerRetailPrice);
					double coun = Integer.parseInt(SjxqUtil.list.get(x).Number);
					num += sellerRetailPrice*coun;
					size += coun;
					if (SjxqUtil.list.get(x).isCheck) {
						num2 += sellerRetailPrice*coun;
					}
				}
				// At size 0 both badges stay hidden from the reset above.
				if (size > 0) {
					rightNum.setVisibility(View.VISIBLE);
					rightNum.setText(size+"");
					rightNum2.setVisibility(View.VISIBLE);
					rightNum2.setText(size+"");
				}


				// Limits num and num2 to at most two decimals, e.g. 3.14159 becomes 3.14, whatever
				// the device's decimal separator.
				DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));  
				num2 = Double.parseDouble(df.format(num2));
				num = Double.parseDouble(df.format(num));

				// Runs after the list is final, so the measured rows match the current cart.
				setMaxHeight();
				// The bar shows the total of all items, while TjddActivity's hjTv gets the total
				// of checked items only.
				moneyTv.setText("¥"+num);
				adapter.notifyDataSetChanged();
				if (TjddActivity.activity != null) {
					TjddActivity.activity.adapter.notifyDataSetChanged();
					TjddActivity.activity.hjTv.setText("¥"+num2);
				}

				if (SpxqActivity.activity != null) {
					// Pushes each entry's quantity to the product screen, keyed by goods id.
					for (int x = 0; x < SjxqUtil.list.size(); x++) {
						SpxqActivity.activity.notifyText(SjxqUtil.list.get(x).GoodsId,SjxqUtil.list.get(x).Number);
					}
				}
				adapter.notifyDataSetChanged();
				if (CreateOrderActivity.waterinadapter != null) {
					CreateOrderActivity.waterinadapter.notifyDataSetChanged();
				}
			}
		});

	}

	private String typeid;
	/**
	 * Picks the checkout behaviour applied by the ok_tv click handler.
	 */
	public void settypeid(String typeid) {
		this.typeid = typeid;
	}
	/**
	 * 清空购物车
	 */
	public void DeleteHttp(String goodsIdStr) {
		// goodsIdStr is the comma-joined id list built by the clear dialog.
		RequestParams params = new RequestParams();
		params.put("userId", ""+SoftApplication.userInfo.getID());
		params.put("goodsIdStr", goodsIdStr);
		LSSApp.postMethod(context, "/API/Cart/DeleteCartGoods", "", params,
				new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
			}

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);

				// Any successful HTTP reply clears the local cart and reloads it from the server
				// without reading the body.
				SjxqUtil.list.clear();
				notifyLin();
			}
		});
	}
}
