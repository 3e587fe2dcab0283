/*
 * Shows the user's income and expense records in a pull-to-refresh list, fetched ten at a time
 * from /API/User/NewPrepaidList2. The inherited isLoadData, pageNo and totalPage fields hold the
 * paging state. Each request sets isLoadData first and both reply callbacks clear it, and the
 * refresh and scroll listeners start a request only while it is false. Pulling down resets paging
 * and empties the list, and coming to rest near the end asks for the next page.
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
import com.elsavia.user.adapter.MyBillAdapter;
import com.elsavia.user.data.MyBillDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

	private MyBillAdapter adapter;
	private PullToRefreshListView listView;
	private List<MyBillDetails> details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybill);
		showBackBtn();
		setHeadTitle("收支记录");
		details = new ArrayList<MyBillDetails>();
		adapter = new MyBillAdapter(this, details);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		// Marked busy before the first request, so an early pull or scroll does not start a second
		// one.
		isLoadData = true;
		getMessage();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoadData) {
			isLoadData = true;
			pageNo = 0;
			totalPage = 0;
			details.clear();
			adapter.notifyDataSetChanged();
			getMessage();
		}
	}

	void getMessage() {
		final RequestParams params = new RequestParams();
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		// pageNo counts pages already loaded, so the server is asked for the next one: 0 gives
		// page 1.
		params.put("currentPageIndex", "" + (pageNo + 1));
		params.put("pageSize", "10");
		LSSApp.postMethod(MyBillActivity.this, "/API/User/NewPrepaidList2", "信息读取中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
						isLoadData = false;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<List<MyBillDetails>>> typeToken = new TypeToken<JsonResult<List<MyBillDetails>>>() {
						};
						JsonResult<List<MyBillDetails>> jsonResult = JsonUtils.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
							pageNo++;
							// A short page means there are no more pages. Example: ten rows make
							// pageNo 1 and totalPage 2, so scrolling may fetch page 2; four rows
							// then make both 2, which stops further loads. An empty reply also
							// counts as short.
							totalPage = jsonResult.getData().size() < 10 ? pageNo : pageNo + 1;
							if (pageNo == 1) {
								details.clear();
							}
							if (NullUtils.isNotEmpty(jsonResult.getData())) {
								details.addAll(jsonResult.getData());
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 当不滚动时
			// The second test includes the first, so this fires once the last visible row is
			// within ten of the count.
			if ((view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10)
					&& pageNo < totalPage && !isLoadData) {
				isLoadData = true;
				getMessage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
