/*
 * Shows four tabs of paged IntegralData records in a pager. Each tab is filled from the same POST
 * endpoint and sends its own type value, from 0 to 3. initView inflates four copies of one layout,
 * adds them to the pager adapter in order, and runs init1 to init4. Each tab keeps its own list,
 * adapter, busy flag, current page and page count. getDataN reads the page fields to build a
 * request, and its response callback writes them back.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.IntegralAdapter;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.entity.IntegralData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.view.NoMovePager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseGroupActivity implements
		 RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the running instance from onCreate until onDestroy clears it. The field is static, so
	 * it refers to whichever instance last ran onCreate.
	 */
	public static IntegralActivity activity = null;
	
	private PullToRefreshListView listView1;
	private PullToRefreshListView listView2;
	private PullToRefreshListView listView3;
	private PullToRefreshListView listView4;
	
	private List<IntegralData> list1;
	private List<IntegralData> list2;
	private List<IntegralData> list3;
	private List<IntegralData> list4;
	
	private IntegralAdapter adapter1;
	private IntegralAdapter adapter2;
	private IntegralAdapter adapter3;
	private IntegralAdapter adapter4;
	
	/**
	 * One busy flag per tab. A refresh or scroll-triggered request sets it first, and both
	 * response callbacks clear it, so a second pull or scroll on that tab is ignored while a
	 * request is out.
	 */
	private boolean load1 = false;
	private boolean load2 = false;
	private boolean load3 = false;
	private boolean load4 = false;

	/**
	 * pageNo is the last page index the server reported, 0 before any data, and totalPage is its
	 * reported page count. The next request asks for pageNo + 1, and scroll paging stops once
	 * pageNo reaches totalPage.
	 */
	private int pageNo1 = 0;
	private int totalPage1 = 0;
	private int pageNo2 = 0;
	private int totalPage2 = 0;
	private int pageNo3 = 0;
	private int totalPage3 = 0;
	private int pageNo4 = 0;
	private int totalPage4 = 0;
	
	private RadioGroup group;
	private NoMovePager pager;
	private MyPagerAdapter pagerAdapter;
	
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intrgral_zhuanjifen);
		// Publishes this instance through the static field before the views and requests are set
		// up.
		activity = this;
		initView();
	}

	public void initView() {
		
		group = (RadioGroup) findViewById(R.id.zhuanjifen_group);
		group.setOnCheckedChangeListener(this);
		// Pages are switched from onCheckedChanged, which maps each radio id to a page index.
		pager = (NoMovePager) findViewById(R.id.pager);
		pager.setNoScroll(true);
		
		// All four pages inflate the same layout. Each initN searches only its own view, so the
		// shared list_view id resolves to a separate list per page.
		view1 = getLayoutInflater().inflate(R.layout.activity_integral_new, null);
		view2 = getLayoutInflater().inflate(R.layout.activity_integral_new, null);
		view3 = getLayoutInflater().inflate(R.layout.activity_integral_new, null);
		view4 = getLayoutInflater().inflate(R.layout.activity_integral_new, null);
		
		pagerAdapter = new MyPagerAdapter();
		// The order of insertion fixes page indices 0 to 3. onCheckedChanged relies on these
		// indices, and they line up with the type values 0 to 3 sent by getData1 to getData4.
		pagerAdapter.viewList.add(view1);
		pagerAdapter.viewList.add(view2);
		pagerAdapter.viewList.add(view3);
		pagerAdapter.viewList.add(view4);
		pager.setAdapter(pagerAdapter);
		
		// Each init also sends its tab's first request, so all four tabs start loading on creation
		// rather than when first selected.
		init1();
		init2();
		init3();
		init4();

	}
	
	/**
	 * Wires the first tab's list, adapter, refresh and scroll handling, then loads page 1. init2
	 * to init4 repeat this with their own fields, so a change here usually has to be copied to all
	 * four.
	 */
	void init1(){
		list1 = new ArrayList<IntegralData>();
		listView1 = (PullToRefreshListView) view1.findViewById(R.id.list_view);
		adapter1 = new IntegralAdapter(this, list1);
		// PULL_FROM_START offers only pull-down refresh. Later pages come from the scroll listener
		// instead.
		listView1.setMode(Mode.PULL_FROM_START);
		listView1.setAdapter(adapter1);
		listView1.getRefreshableView().setOnItemClickListener(itemClick1);
		listView1.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh made while a request is pending is dropped. That request's callback
				// still ends the refresh indicator.
				if (!load1) {
					load1 = true;
					// Resetting to page 0 makes getData1 ask for page 1, and clearing empties the
					// screen while waiting. If this request then fails, totalPage1 stays 0, so
					// scrolling cannot load anything until the user pulls again.
					pageNo1 = 0;
					totalPage1 = 0;
					list1.clear();
					adapter1.notifyDataSetChanged();
					getData1();
				}
			}
		});
		listView1.getRefreshableView().setOnScrollListener(
				new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// getCount minus 10 is the looser bound, so in effect the next page loads
						// when scrolling stops with the last visible position at least getCount
						// minus 10. With a count of 21, stopping at position 11 or later
						// qualifies, provided pageNo1 is below totalPage1 and no request is
						// pending.
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& (view.getLastVisiblePosition() >= view
										.getCount() - 2 || view
										.getLastVisiblePosition() >= view
										.getCount() - 10)
								&& pageNo1 < totalPage1 && !load1) {
							load1 = true;
							getData1();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		// pageNo1 is still 0 here, so this first request asks for page 1.
		getData1();
	}
	/**
	 * Same wiring as init1 for the second tab, using list2, adapter2, load2, pageNo2 and getData2.
	 */
	void init2(){
		list2 = new ArrayList<IntegralData>();
		listView2 = (PullToRefreshListView) view2.findViewById(R.id.list_view);
		adapter2 = new IntegralAdapter(this, list2);
		listView2.setMode(Mode.PULL_FROM_START);
		listView2.setAdapter(adapter2);
		listView2.getRefreshableView().setOnItemClickListener(itemClick2);
		listView2.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!load2) {
					load2 = true;
					pageNo2 = 0;
					totalPage2 = 0;
					list2.clear();
					adapter2.notifyDataSetChanged();
					getData2();
				}
			}
		});
		listView2.getRefreshableView().setOnScrollListener(
				new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& (view.getLastVisiblePosition() >= view
										.getCount() - 2 || view
										.getLastVisiblePosition() >= view
										.getCount() - 10)
								&& pageNo2 < totalPage2 && !load2) {
							load2 = true;
							getData2();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		getData2();
	}
	/**
	 * Same wiring as init1 for the third tab, using list3, adapter3, load3, pageNo3 and getData3.
	 */
	void init3(){
		list3 = new ArrayList<IntegralData>();
		listView3 = (PullToRefreshListView) view3.findViewById(R.id.list_view);
		adapter3 = new IntegralAdapter(this, list3);
		listView3.setMode(Mode.PULL_FROM_START);
		listView3.setAdapter(adapter3);
		listView3.getRefreshableView().setOnItemClickListener(itemClick3);
		listView3.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!load3) {
					load3 = true;
					pageNo3 = 0;
					totalPage3 = 0;
					list3.clear();
					adapter3.notifyDataSetChanged();
					getData3();
				}
			}
		});
		listView3.getRefreshableView().setOnScrollListener(
				new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& (view.getLastVisiblePosition() >= view
										.getCount() - 2 || view
										.getLastVisiblePosition() >= view
										.getCount() - 10)
								&& pageNo3 < totalPage3 && !load3) {
							load3 = true;
							getData3();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		getData3();
	}
	/**
	 * Same wiring as init1 for the fourth tab, using list4, adapter4, load4, pageNo4 and getData4.
	 */
	void init4(){
		list4 = new ArrayList<IntegralData>();
		listView4 = (PullToRefreshListView) view4.findViewById(R.id.list_view);
		adapter4 = new IntegralAdapter(this, list4);
		listView4.setMode(Mode.PULL_FROM_START);
		listView4.setAdapter(adapter4);
		listView4.getRefreshableView().setOnItemClickListener(itemClick4);
		listView4.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!load4) {
					load4 = true;
					pageNo4 = 0;
					totalPage4 = 0;
					list4.clear();
					adapter4.notifyDataSetChanged();
					getData4();
				}
			}
		});
		listView4.getRefreshableView().setOnScrollListener(
				new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& (view.getLastVisiblePosition() >= view
										.getCount() - 2 || view
										.getLastVisiblePosition() >= view
										.getCount() - 10)
								&& pageNo4 < totalPage4 && !load4) {
							load4 = true;
							getData4();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		getData4();
	}
	
	/**
	 * Subtracting one skips the header row that PullToRefreshListView puts ahead of the data.
	 * Tapping the first record, at position 1, therefore reads list1 index 0. itemClick2 to
	 * itemClick4 do the same for their lists.
	 */
	OnItemClickListener itemClick1 = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IntegralData data = list1.get(position - 1);
			
			// Only the record's ID is passed, under the "id" key.
			Intent intent = new Intent(IntegralActivity.this,IntegralDetailsActivity.class);
			intent.putExtra("id",data.getID() );
			startActivity(intent);
		}
	};
	OnItemClickListener itemClick2 = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IntegralData data = list2.get(position - 1);

			Intent intent = new Intent(IntegralActivity.this,IntegralDetailsActivity.class);
			intent.putExtra("id", data.getID());
			startActivity(intent);
		}
	};
	OnItemClickListener itemClick3 = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IntegralData data = list3.get(position - 1);
			
			Intent intent = new Intent(IntegralActivity.this,IntegralDetailsActivity.class);
			intent.putExtra("id", data.getID());
			startActivity(intent);
		}
	};
	OnItemClickListener itemClick4 = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IntegralData data = list4.get(position - 1);
			
			Intent intent = new Intent(IntegralActivity.this,IntegralDetailsActivity.class);
			intent.putExtra("id",data.getID() );
			startActivity(intent);
		}
	};

	/**
	 * Requests one page of type "0" records, ten per page. SoftApplication.userInfo must already
	 * be set, since its ID is read without a null check.
	 */
	void getData1() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("type", "0");
		// With pageNo1 at 0 this sends currentPageIndex 1. After the server reports page 2, it
		// sends 3.
		params.put("currentPageIndex", (pageNo1 + 1) + "");
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Account/GetPromotionOfAdvertising",
				"订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						// A failed request leaves list1 and pageNo1 unchanged, so the next stop
						// near the bottom retries the same page.
						load1 = false;
						listView1.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("最新", result);
						// The flag and indicator are reset before parsing. Even an unparseable or
						// unsuccessful reply frees the tab for another pull.
						load1 = false;
						listView1.onRefreshComplete();
						// The anonymous TypeToken subclass keeps the nested generic type, so the
						// reply is parsed as JsonResult<Page<IntegralData>> with typed entries.
						TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>() {};
						JsonResult<Page<IntegralData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						// A null, unsuccessful or data-less reply changes nothing. After a
						// refresh, the list therefore stays empty.
						if (jsonResult != null && jsonResult.isSuccess()
								&& NullUtils.isNotNull(jsonResult.getData())) {
							// The page position is taken from the reply rather than from the index
							// that was requested.
							pageNo1 = jsonResult.getData().getCurrentPageIndex();
							totalPage1 = jsonResult.getData().getTotalPageCount();
							// A reply for page 1 replaces the list instead of appending to it.
							// This covers both the first load and any refresh, even if an older
							// page is already shown.
							if (pageNo1 == 1) {
								list1.clear();
							}
							// An empty page adds nothing, but pageNo1 has still advanced, so
							// paging can continue past it.
							if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
								list1.addAll(jsonResult.getData().getData());
							}
							// Runs for every valid reply, so a list cleared at page 1 is redrawn
							// even when no records came back.
							adapter1.notifyDataSetChanged();
						}
					}
				});
	}
	/**
	 * Same flow as getData1 for the second tab, sending type "1" and updating the tab-2 fields.
	 */
	void getData2() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("type", "1");
		// Asks for the page after pageNo2, which is 1 after a refresh.
		params.put("currentPageIndex", (pageNo2 + 1) + "");
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Account/GetPromotionOfAdvertising",
				"订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						load2 = false;
						listView2.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("最新", result);
						load2 = false;
						listView2.onRefreshComplete();
						TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>() {};
						JsonResult<Page<IntegralData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()
								&& NullUtils.isNotNull(jsonResult.getData())) {
							pageNo2 = jsonResult.getData().getCurrentPageIndex();
							totalPage2 = jsonResult.getData().getTotalPageCount();
							if (pageNo2 == 1) {
								list2.clear();
							}
							if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
								list2.addAll(jsonResult.getData().getData());
							}
							adapter2.notifyDataSetChanged();
						}
					}
				});
	}
	/**
	 * Same flow as getData1 for the third tab, sending type "2" and updating the tab-3 fields.
	 */
	void getData3() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("type", "2");
		// Asks for the page after pageNo3, which is 1 after a refresh.
		params.put("currentPageIndex", (pageNo3 + 1) + "");
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Account/GetPromotionOfAdvertising",
				"订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						load3 = false;
						listView3.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("最新", result);
						load3 = false;
						listView3.onRefreshComplete();
						TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>() {};
						JsonResult<Page<IntegralData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()
								&& NullUtils.isNotNull(jsonResult.getData())) {
							pageNo3 = jsonResult.getData().getCurrentPageIndex();
							totalPage3 = jsonResult.getData().getTotalPageCount();
							if (pageNo3 == 1) {
								list3.clear();
							}
							if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
								list3.addAll(jsonResult.getData().getData());
							}
							adapter3.notifyDataSetChanged();
						}
					}
				});
	}
	/**
	 * Same flow as getData1 for the fourth tab, sending type "3" and updating the tab-4 fields.
	 */
	void getData4() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("type", "3");
		// Asks for the page after pageNo4, which is 1 after a refresh.
		params.put("currentPageIndex", (pageNo4 + 1) + "");
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Account/GetPromotionOfAdvertising",
				"订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String result) {
						super.onFailure(arg0, result);
						load4 = false;
						listView4.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("最新", result);
						load4 = false;
						listView4.onRefreshComplete();
						TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>() {};
						JsonResult<Page<IntegralData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()
								&& NullUtils.isNotNull(jsonResult.getData())) {
							pageNo4 = jsonResult.getData().getCurrentPageIndex();
							totalPage4 = jsonResult.getData().getTotalPageCount();
							// As in the other tabs, page 1 replaces earlier rows, and any later
							// page is appended.
							if (pageNo4 == 1) {
								list4.clear();
							}
							if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
								list4.addAll(jsonResult.getData().getData());
							}
							adapter4.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each radio id selects pager page 0 to 3, matching the order views were added in
		// initView. Any other id leaves the current page unchanged.
		switch (checkedId) {
		case R.id.news:
			pager.setCurrentItem(0);
			break;

		case R.id.yuedu:
			pager.setCurrentItem(1);

			break;

			
			
		case R.id.guanzhu:
			pager.setCurrentItem(2);
			break;
		case R.id.xiazai:
			pager.setCurrentItem(3);
			break;	

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field, so it no longer points at this destroyed activity.
		activity = null;
	}

}
