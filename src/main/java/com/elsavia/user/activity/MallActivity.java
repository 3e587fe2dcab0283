/*
 * Lists points-exchange goods in a pull-to-refresh list, fetched ten per page from the goods
 * endpoint for the current user. Pulling down resets the paging state and list, then reloads page
 * one; coming to rest near the end requests the next page while pages remain. The isLoadData flag
 * blocks overlapping requests and is cleared in both callbacks. Each success adopts the server's
 * page index and total, and each row's exchange button opens that item's details.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MallListData;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class MallActivity extends BaseActivity {

	/** 数据适配器 */
	MallAdapter adapter;
	/** 刷新listview */
	PullToRefreshListView listView;

	/** 是否正在请求网络 */
	private boolean isLoadData = false;

	/**
	 * Last page index reported by the server; 0 means nothing is loaded yet, so the next request
	 * asks for page 1.
	 */
	private int pageNo = 0;
	/**
	 * Total page count from the server; while pageNo is below it, scrolling may fetch more.
	 */
	private int totalPage = 0;

	List<MallListData> list = new ArrayList<MallListData>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		showBackBtn();
		showRightBtn("兑换记录");
		initView();
	}

	@Override
	public void doRightBtn(View view) {
		Intent intent = new Intent(this, MallJiluActivity.class);
		startActivity(intent);
	}

	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new MallAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignored while a request is in flight; otherwise clearing and notifying first
				// empties the screen before page one is requested.
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					list.clear();
					adapter.notifyDataSetChanged();
					getMallList();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Any position that passes the first test also passes the second, so this
					// fires when the last visible row is within ten of the end, e.g. with 20 rows
					// and row 10 visible, 10 >= 10 holds.
					if ((view.getLastVisiblePosition() >= view.getCount() - 2 || view
							.getLastVisiblePosition() >= view.getCount() - 10)) {
						// Setting the flag before the call keeps further idle events from sending
						// a duplicate request for the same page.
						if (pageNo < totalPage && !isLoadData) {
							isLoadData = true;
							getMallList();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		getMallList();
	}

	public void getMallList() {
		RequestParams params = new RequestParams();
		params.put("mallUserId",
				new StringBuilder(String.valueOf(SoftApplication.userInfo
						.getID())).toString());
		params.put("typeId", "1");
		// Requests the page after the last one loaded: pageNo 0 sends 1, and pageNo 3 sends 4.
		params.put("currentPageIndex", new StringBuilder(String.valueOf(pageNo + 1)).toString());
		params.put("pageSize", "10");
		LSSApp.postMethod(MallActivity.this, "/API/Goods/GetIntegralGoods",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						// Clearing the flag and stopping the refresh indicator lets a later pull
						// or scroll retry; pageNo stays unchanged, so the same page is asked for
						// again.
						isLoadData = false;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品列表", result);
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<Page<MallListData>>> typeToken = new TypeToken<JsonResult<Page<MallListData>>>() {
						};
						JsonResult<Page<MallListData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								if (NullUtils.isNotNull(jsonResult.getData())) {
									// The server's index, not pageNo + 1, becomes the new
									// position, so paging follows what was actually returned.
									pageNo = jsonResult.getData()
											.getCurrentPageIndex();
									totalPage = jsonResult.getData()
											.getTotalPageCount();
									// Page one replaces the list rather than appending, which
									// keeps a reload from duplicating rows.
									if (pageNo == 1) {
										list.clear();
									}
									if (NullUtils.isNotEmpty(jsonResult
											.getData().getData())) {
										list.addAll(jsonResult.getData()
												.getData());
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	class MallAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		FinalBitmap bitmap;

		public MallAdapter(Context con) {
			context = con;
			inflater = LayoutInflater.from(con);
			bitmap = FinalBitmap.create(con);
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return NullUtils.isNotEmpty(list) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(list) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mall_list_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.details = (TextView) convertView
						.findViewById(R.id.details);
				holder.duihuan = (Button) convertView
						.findViewById(R.id.duihuan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Final so the click listener created below can capture this row's item; the listener
			// is replaced each time the view is rebound.
			final MallListData data = list.get(position);
			bitmap.display(holder.img, Utils.getPicURL(data.getPicture()));
			holder.name.setText(data.getName());
			// A price string of exactly "0.00" shows points only, e.g. "100积分"; any other value
			// appends the price, e.g. "100积分9.90元".
			if("0.00".equals(data.getSellerRetailPrice())){
				holder.details.setText(new StringBuilder(data.getExchangeIntegral()+"")
				.append("积分").toString());
			}else {
				holder.details.setText(new StringBuilder(data.getExchangeIntegral()+"")
						.append("积分").append(data.getSellerRetailPrice()).append("元").toString());
			}
			
			holder.duihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MallActivity.this,
							MallDetailsActivity.class);
					// The details screen receives both the item itself and its ID as separate
					// extras.
					intent.putExtra("goods", data);
					intent.putExtra("goodsId", data.getID());
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views in the view's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView img;
			TextView name;
			TextView details;
			Button duihuan;
		}

	}

}
