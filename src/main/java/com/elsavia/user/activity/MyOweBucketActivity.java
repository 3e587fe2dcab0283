/*
 * Shows the user's owed buckets in a pull-to-refresh list, fetched from Constants.URL.OWE_BUCKET
 * with typeId "2" and no page parameters, so each reply carries the whole list. It uses the
 * inherited isLoadData, pageNo and totalPage fields. Refresh and scroll start a request only while
 * isLoadData is false, and both reply callbacks clear it.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.MyOweBucketAdatper;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MyOweBucketData;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的欠桶
 * 
 */
public class MyOweBucketActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

	private PullToRefreshListView	list_view;
	private MyOweBucketAdatper		adapter;
	private List<MyOweBucketData>	details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_owe_bucket);
		init();
	}

	private void init() {
		showBackBtn();
		setHeadTitle("我的欠桶");
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		details = new ArrayList<MyOweBucketData>();
		adapter = new MyOweBucketAdatper(MyOweBucketActivity.this, details);
		list_view.setAdapter(adapter);
		list_view.setOnRefreshListener(this);
		// Both the scroll and refresh listeners lead back to getBuckets().
		list_view.setOnScrollListener(this);
		// Unlike onRefresh, this first call does not set isLoadData beforehand.
		getBuckets();
	}

	private void getBuckets() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		params.put("typeId", "2");// 欠桶
		LSSApp.postMethod(MyOweBucketActivity.this, Constants.URL.OWE_BUCKET, "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				isLoadData = false;
				list_view.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				isLoadData = false;
				list_view.onRefreshComplete();
				TypeToken<JsonResult<List<MyOweBucketData>>> typeToken = new TypeToken<JsonResult<List<MyOweBucketData>>>() {
				};
				JsonResult<List<MyOweBucketData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					// This class sets pageNo only to 0, so whether this clear runs depends on the
					// inherited value. A pull has already emptied details in onRefresh, so after a
					// pull the reply becomes the whole list.
					if (pageNo == 1) {
						details.clear();
					}
					// Rows are appended after whatever details already holds.
					if (NullUtils.isNotEmpty(jsonResult.getData())) {
						details.addAll(jsonResult.getData());
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// onRefresh sets both pageNo and totalPage to 0, which keeps this test false until the
			// inherited values change.
			if (pageNo < totalPage && !isLoadData) {
				isLoadData = true;
				getBuckets();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoadData) {
			isLoadData = true;
			// Resetting and emptying the list before the request means the list shows blank while
			// the reload runs.
			pageNo = 0;
			totalPage = 0;
			details.clear();
			adapter.notifyDataSetChanged();
			getBuckets();
		}
	}
}
