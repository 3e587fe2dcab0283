/*
 * Shows a seller's goods in a pull-to-refresh list and lets the user pick one. Members load their
 * goods once through getDingzhi, while other users page through searchGoods with pull-down refresh
 * and load-more on scroll. Both requests append into the shared list that the inner adapter draws.
 * A tap stores the chosen goods' fields in shared preferences and then, depending on state, opens
 * CreateOrderActivity or returns the goods as the activity result.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class ShangpinListActivity extends BaseActivity {
	/**
	 * Set while a paged request is running so that refresh and scroll do not start a second one;
	 * both searchGoods callbacks clear it again.
	 */
	private boolean isLoadData = false;
	/**
	 * Last page index the server reported; 0 means no page has loaded yet, so the next request
	 * asks for page 1.
	 */
	private int pageNo = 0;
	private int totalPage = 0;
	PullToRefreshListView listView;
	ShangpinAdaapter adapter;
	/**
	 * Shared by the adapter and the network callbacks; every change is followed by
	 * adapter.notifyDataSetChanged().
	 */
	List<Goods> list = new ArrayList<Goods>();
	int state = 0;// 0 下单 1 返回所选商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpin_list);
		showBackBtn();
		setHeadTitle("商品列表");
		// Read from the "spList" extra, so the starting intent must carry extras or getExtras()
		// returns null here.
		state = getIntent().getExtras().getInt("spList");
		initView();
		// initView must run first because both loaders write into listView and adapter from their
		// callbacks.
		if (SoftApplication.userInfo.isMember()) {
			getDingzhi();
		} else {
			searchGoods();
		}
	}

	public void initView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
		adapter = new ShangpinAdaapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClick);
		// Members get neither refresh nor load-more listeners, so their list is only what
		// getDingzhi loads once.
		if (!SoftApplication.userInfo.isMember()) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (!isLoadData) {
						isLoadData = true;
						// Pull-down starts over: with pageNo back at 0 the request asks for page
						// 1, and the list is emptied before it is sent.
						pageNo = 0;
						totalPage = 0;
						list.clear();
						adapter.notifyDataSetChanged();
						searchGoods();
					}
				}
			});

			listView.getRefreshableView().setOnScrollListener(
					new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Loads the next page once scrolling stops near the end, only while
							// pages remain and no request is in flight; for example, with 25 rows
							// the first test passes when the last visible position is 23 or more.
							if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
									&& (view.getLastVisiblePosition() >= view
											.getCount() - 2 || view
											.getLastVisiblePosition() >= view
											.getCount() - 10)
									&& pageNo < totalPage && !isLoadData) {
								isLoadData = true;
								searchGoods();
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
		}
	}

	private void searchGoods() {
		Log.v("ssssssssssssssssssssssss",
				SharedPreferencesUtil.getValue(this, "shangjiaID", ""));
		RequestParams params = new RequestParams();
		if (SoftApplication.userInfo.isMember()) {
			params.put("sellerId", SoftApplication.userInfo.getSellerId());
		} else {
			// Non-members use the seller id saved under "shangjiaID", or an empty string if none
			// was saved.
			params.put("sellerId", SharedPreferencesUtil.getValue(this,
					"shangjiaID", ""));
		}
		// Asks for the page after the last one loaded, e.g. pageNo 2 requests "3", ten goods per
		// page.
		params.put("currentPageIndex", (pageNo + 1) + "");
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Store/NewGetAllGoodsBySellerId",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						// Without this reset a failed request would block every later refresh and
						// load-more.
						isLoadData = false;
						listView.onRefreshComplete();
					}

					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品列表", result);
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<Page<Goods>>> type = new TypeToken<JsonResult<Page<Goods>>>() {
						};
						JsonResult<Page<Goods>> data = JsonUtils.fromJson(
								result, type);
						if (data != null && data.isSuccess()
								&& NullUtils.isNotNull(data.getData())) {
							// The server's page index replaces the local one, so the next scroll
							// asks for the page after the one actually returned.
							pageNo = data.getData().getCurrentPageIndex();
							totalPage = data.getData().getTotalPageCount();
							// A first page replaces any earlier rows; later pages are appended.
							if (pageNo == 1) {
								list.clear();
							}
							if (NullUtils.isNotEmpty(data.getData().getData())) {
								list.addAll(data.getData().getData());
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	public void getDingzhi() {
		RequestParams params = new RequestParams();
		params.put("sellerId", SoftApplication.userInfo.getSellerId());
		params.put("keHuId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(this, "/API/User/NewGetDinZhiKeHuGoodsList",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品列表", result);
						TypeToken<JsonResult<List<Goods>>> type = new TypeToken<JsonResult<List<Goods>>>() {
						};
						JsonResult<List<Goods>> data = JsonUtils.fromJson(
								result, type);
						// Appends without clearing, which is enough because members load this list
						// only once, from onCreate.
						if (data != null && data.isSuccess()) {
							if (NullUtils.isNotEmpty(data.getData())) {
								list.addAll(data.getData());
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 maps to list index 0, so the third goods row tapped arrives as position 3
			// and reads list index 2.
			Goods data = list.get(position - 1);
			Intent intent = new Intent();
			// Both branches save the same goods fields to shared preferences and finish this
			// activity; they differ only in where the goods go next.
			if (state == 0) {
				intent.setClass(ShangpinListActivity.this,
						CreateOrderActivity.class);
				intent.putExtra("goods", data);
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsID", data.getID());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsName", data.getGoodsName());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsPicture", data.getPicture());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsNorm", data.getNorm());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsPrice", data.getSellerRetailPrice() + "");
				// Quantity starts at 1, stored as a double.
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"numbers", 1D);
				startActivity(intent);
				finish();
			} else if (state == 1) {
				intent.putExtra("goods", data);
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsID", data.getID());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsName", data.getGoodsName());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsPicture", data.getPicture());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsNorm", data.getNorm());
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"goodsPrice", data.getSellerRetailPrice() + "");
				SharedPreferencesUtil.putValue(ShangpinListActivity.this,
						"numbers", 1D);
				// Hands the goods back to the caller with result code 20002 instead of opening an
				// order screen.
				setResult(20002,intent);
				finish();
			}
		}
	};

	class ShangpinAdaapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;

		public ShangpinAdaapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// Reports 0 rows when the list is empty.
			return NullUtils.isNotEmpty(list) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(list) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already holds its ViewHolder in the tag, so the inflate and
			// findViewById calls run only for new rows.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.shangpin_list_item, null);
				viewHolder.img = (ImageView) view.findViewById(R.id.img);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.danwei = (TextView) view.findViewById(R.id.danwei);
				viewHolder.danjia = (TextView) view.findViewById(R.id.danjia);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			Goods data = list.get(position);
			// The picture field is turned into a full URL by Utils.getPicURL and loaded into the
			// row by FinalBitmap.
			finalBitmap.display(viewHolder.img,
					Utils.getPicURL(data.getPicture()));
			viewHolder.name.setText(data.getGoodsName());
			viewHolder.danwei.setText(data.getNorm() + "");
			viewHolder.danjia.setText(data.getSellerRetailPrice() + "");
			return view;
		}

		class ViewHolder {
			ImageView img;
			TextView name;
			TextView danwei;
			TextView danjia;
		}
	}
}
