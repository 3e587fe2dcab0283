/*
 * Shows the current user's exchange orders in a pull-to-refresh list, fetched ten per page from
 * the order endpoint. Pulling down resets and reloads page one, and coming to rest near the end
 * requests the next page while pages remain. The isLoadData flag blocks overlapping requests, and
 * each success adopts the server's page index and total. Each row displays the first goods entry
 * of its order.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.elsavia.user.entity.MallJiluListData;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class MallJiluActivity extends BaseActivity {

	MallAdapter adapter;

	/** 刷新listview */
	private PullToRefreshListView listView;

	/** 是否正在请求网络 */
	private boolean isLoadData = false;

	/**
	 * Last page index the server returned; it is 0 before any load, so initNet asks for page 1.
	 */
	private int pageNo = 0;
	private int totalPage = 0;

	List<MallJiluListData> list = new ArrayList<MallJiluListData>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_jilu);

		showBackBtn();
		setHeadTitle("兑换记录");

		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new MallAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Skipped while a request is running; otherwise paging and rows are reset and the
				// emptied list is shown before reloading.
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					list.clear();
					adapter.notifyDataSetChanged();
					initNet();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Effectively true when the last visible row is within ten of the end, since
					// the second test covers the first.
					if ((view.getLastVisiblePosition() >= view.getCount() - 2 || view
							.getLastVisiblePosition() >= view.getCount() - 10)) {
						// The flag is set before sending, so later idle events cannot request the
						// same page twice.
						if (pageNo < totalPage && !isLoadData) {
							isLoadData = true;
							initNet();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// The flag is raised before the first request, so a pull or scroll during it does not
		// start a second one.
		isLoadData = true;
		initNet();
	}

	public void initNet() {
		RequestParams params = new RequestParams();
		params.put("mallUserId",
				new StringBuilder(String.valueOf(SoftApplication.userInfo
						.getID())).toString());
		// Asks for the page after the last loaded one, e.g. pageNo 2 sends 3.
		params.put("currentPageIndex", new StringBuilder(String.valueOf(pageNo + 1)).toString());
		params.put("pageSize", "10");
		LSSApp.postMethod(MallJiluActivity.this,
				"/API/Order/GetExchangeOrderList", "信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						// Reset on failure so the user can retry; pageNo is unchanged, so the same
						// page is asked for again.
						isLoadData = false;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						System.out.println(result);
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<Page<MallJiluListData>>> typeToken = new TypeToken<JsonResult<Page<MallJiluListData>>>() {
						};
						JsonResult<Page<MallJiluListData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								if (NullUtils.isNotNull(jsonResult.getData())) {
									// Paging follows the server's reported index and total rather
									// than a local counter.
									pageNo = jsonResult.getData().getCurrentPageIndex();
									totalPage = jsonResult.getData().getTotalPageCount();
									// Page one replaces the list, so a reload never stacks
									// duplicate rows.
									if (pageNo == 1) {
										list.clear();
									}
									if (NullUtils.isNotEmpty(jsonResult
											.getData().getData())) {
										list.addAll(jsonResult.getData().getData());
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
		private FinalBitmap finalBitmap;

		public MallAdapter(Context con) {
			context = con;
			inflater = LayoutInflater.from(con);
			finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return NullUtils.isNotEmpty(list) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(list) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mall_jilu_list_item,
						null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.details = (TextView) convertView
						.findViewById(R.id.details);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MallJiluListData mall = list.get(position);
			// Only the first goods entry of an order is shown; its picture, name, points rules and
			// time fill the row.
			Goods good = mall.getGoods().get(0);
			finalBitmap.display(holder.img,
					Utils.getPicURL(good.getGoodsPicture()));
			holder.name.setText(good.getGoodsName());
			holder.details.setText(good.getIntegralRulesStr());
			// The creation time is converted with Long.valueOf and formatted as year-month-day
			// hours:minutes:seconds.
			holder.time.setText(DateUtil.dateLongFormatString(Long.valueOf(good.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
			return convertView;
		}

		/**
		 * Keeps the row's four child views in the view's tag for reuse when the row is recycled.
		 */
		class ViewHolder {
			ImageView img;
			TextView name;
			TextView details;
			TextView time;
		}

	}
}
