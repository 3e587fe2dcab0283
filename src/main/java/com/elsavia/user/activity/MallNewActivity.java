/*
 * Shows two paged lists in a pager that a radio group switches between: goods from
 * /API/Goods/GetGoodsList2 on the first page and coupons from /API/User/NewGetCouponsList on the
 * second. Each list keeps its own copy of the same state: a loading flag, the last page received
 * and the total page count. Both lists drive that state the same way. Pulling down resets it and
 * reloads page one, and a scroll that stops near the end asks for the next page while more pages
 * remain. Each response callback clears the loading flag and ends the pull indicator, and on
 * success it adds the items and takes the page counters from the server.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.ExchangeAdapter;
import com.elsavia.user.adapter.MallAdapter;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MallCouponData;
import com.elsavia.user.entity.MallListData;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.view.NoMovePager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MallNewActivity extends BaseGroupActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup group;
	private NoMovePager pager;
	private MyPagerAdapter pagerAdapter;

	private View view1;
	private View view2;

	PullToRefreshListView listView1;
	PullToRefreshListView listView2;

	MallAdapter adapter;
	ExchangeAdapter adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_new);
		initView();
	}

	/**
	 * Both pages inflate the same layout, so each list is found through its own page view rather
	 * than the activity, since both pages hold a view with the list_view id.
	 */
	void initView() {
		group = (RadioGroup) findViewById(R.id.zhuanjifen_group);
		group.setOnCheckedChangeListener(this);
		pager = (NoMovePager) findViewById(R.id.pager);
		pager.setNoScroll(true);

		view1 = getLayoutInflater().inflate(R.layout.activity_integral_new,
				null);
		view2 = getLayoutInflater().inflate(R.layout.activity_integral_new,
				null);

		// The order in viewList sets the pager index: view1 is item 0 (goods) and view2 is item 1
		// (coupons), which is what onCheckedChanged relies on.
		pagerAdapter = new MyPagerAdapter();
		pagerAdapter.viewList.add(view1);
		pagerAdapter.viewList.add(view2);
		
		pager.setAdapter(pagerAdapter);
		
		findViewById(R.id.jilu).setOnClickListener(this);
		
		// initMall and initExchange need view1 and view2 to be inflated already, and each sends
		// its first request at once.
		initMall();
		initExchange();
	}

	/*
	 * 更多数据加载状态
	 */
	private boolean isLoadData1 = false;
	/*
	 * 当前页码与总页数
	 */
	private int pageNo1 = 0;
	private int totalPage1 = 0;

	void initMall() {

		listView1 = (PullToRefreshListView) view1.findViewById(R.id.list_view);
		adapter = new MallAdapter(this, list1);
		listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView1.setAdapter(adapter);
		listView1
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The guard drops a pull while a request is pending. Otherwise the
						// counters and list are reset, so the next request asks for page 1
						// (pageNo1 + 1) and the emptied list shows at once.
						if (!isLoadData1) {
							isLoadData1 = true;
							pageNo1 = 0;
							totalPage1 = 0;
							list1.clear();
							adapter.notifyDataSetChanged();
							getMallList();
						}
					}
				});
		listView1
				.getRefreshableView()
				.setOnScrollListener(
						new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								if (scrollState == SCROLL_STATE_IDLE) {
									// Fires once scrolling stops with the last visible row within
									// ten of the row count. For example, with 20 rows, a last
									// visible position of 10 or more qualifies.
									if (view.getLastVisiblePosition() >= view
											.getCount() - 2
											|| view.getLastVisiblePosition() >= view
													.getCount() - 10) {
										// More is fetched only while the last page received is
										// below the total and no request is pending, so one scroll
										// stop adds at most one page.
										if (pageNo1 < totalPage1) {
											if (!isLoadData1) {
												isLoadData1 = true;
												getMallList();
											}
										}
									}
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

							}
						});
		getMallList();
	}

	/**
	 * Backing list given to MallAdapter; each change to it here is followed by
	 * notifyDataSetChanged so the list view matches.
	 */
	List<MallListData> list1 = new ArrayList<MallListData>();

	void getMallList() {

		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("typeId", "1");
		// Requests the page after the last one received: 0 before any load gives page 1, and after
		// page 2 arrives the next call asks for page 3.
		params.put("currentPageIndex", new StringBuilder(String.valueOf(pageNo1 + 1))
				.toString());
		params.put("pageSize", "10");

		LSSApp.postMethod(MallNewActivity.this, "/API/Goods/GetGoodsList2",
				"信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						// Clearing the flag on failure lets a later pull or scroll retry, and
						// since pageNo1 is unchanged the retry asks for the same page.
						isLoadData1 = false;
						listView1.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品列表", result);
						isLoadData1 = false;
						listView1.onRefreshComplete();

						TypeToken<JsonResult<Page<MallListData>>> typeToken = new TypeToken<JsonResult<Page<MallListData>>>() {
						};
						JsonResult<Page<MallListData>> data = JsonUtils
								.fromJson(result, typeToken);
						if (null != data) {
							if (data.isSuccess()) {
								// When the reply carries no page object, the counters and list
								// stay as they were.
								if (NullUtils.isNotNull(data.getData())) {
									// The page counters come from the reply rather than being
									// counted locally. For example, a reply of page 1 of 3 sets
									// pageNo1 = 1 and totalPage1 = 3; scrolling then loads page 2,
									// then page 3, and after that 3 < 3 fails and loading stops.
									pageNo1 = data.getData().getCurrentPageIndex();
									totalPage1 = data.getData()
											.getTotalPageCount();
									// A reply for page 1 replaces the list, so the first load and
									// a refresh never keep earlier rows.
									if (pageNo1 == 1) {
										list1.clear();
									}
									if (NullUtils.isNotEmpty(data.getData()
											.getData())) {
										list1.addAll(data.getData().getData());
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	/*
	 * 更多数据加载状态
	 */
	private boolean isLoadData2 = false;
	/*
	 * 当前页码与总页数
	 */
	private int pageNo2 = 0;
	private int totalPage2 = 0;

	void initExchange() {

		listView2 = (PullToRefreshListView) view2.findViewById(R.id.list_view);
		adapter2 = new ExchangeAdapter(this, list2);
		listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView2.setAdapter(adapter2);
		listView2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isLoadData2) {
							isLoadData2 = true;
							pageNo2 = 0;
							totalPage2 = 0;
							list2.clear();
							adapter2.notifyDataSetChanged();
							getExchangeList();
						}
					}
				});
		listView2
				.getRefreshableView()
				.setOnScrollListener(
						new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								if (scrollState == SCROLL_STATE_IDLE) {
									if (view.getLastVisiblePosition() >= view
											.getCount() - 2
											|| view.getLastVisiblePosition() >= view
													.getCount() - 10) {
										if (pageNo2 < totalPage2) {
											if (!isLoadData2) {
												isLoadData2 = true;
												getExchangeList();
											}
										}
									}
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

							}
						});
		getExchangeList();
	}

	List<MallCouponData> list2 = new ArrayList<MallCouponData>();

	/**
	 * Pages the coupon tab the same way getMallList pages goods, but the request carries only the
	 * page index and size, with no mallUserId or typeId.
	 */
	void getExchangeList() {

		RequestParams params = new RequestParams();
		params.put("currentPageIndex", new StringBuilder(String.valueOf(pageNo2 + 1))
				.toString());
		params.put("pageSize", "10");

		LSSApp.postMethod(MallNewActivity.this, "/API/User/NewGetCouponsList",
				"信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						isLoadData2 = false;
						listView2.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("兑换劵列表", result);
						isLoadData2 = false;
						listView2.onRefreshComplete();

						TypeToken<JsonResult<Page<MallCouponData>>> typeToken = new TypeToken<JsonResult<Page<MallCouponData>>>() {
						};
						JsonResult<Page<MallCouponData>> data = JsonUtils
								.fromJson(result, typeToken);
						if (null != data) {
							if (data.isSuccess()) {
								if (NullUtils.isNotNull(data.getData())) {
									// Same counter rules as the goods list: the values come from
									// the reply, and a page-1 reply replaces list2.
									pageNo2 = data.getData().getCurrentPageIndex();
									totalPage2 = data.getData()
											.getTotalPageCount();
									if (pageNo2 == 1) {
										list2.clear();
									}
									if (NullUtils.isNotEmpty(data.getData()
											.getData())) {
										list2.addAll(data.getData().getData());
									}
									adapter2.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio button to a pager index; any other id leaves the page unchanged.
		switch (checkedId) {
		case R.id.mall:
			pager.setCurrentItem(0);
			break;
		case R.id.discount:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is checked, so any view given this listener opens MallJiluActivity; here only
		// the jilu view is registered.
		Intent intent = new Intent(this, MallJiluActivity.class);
		startActivity(intent);
	}
}
