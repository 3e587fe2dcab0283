/*
 * Lists the user's bank cards from /API/User/NewGetBankCardList with one extra entry, marked end,
 * at the bottom, and opens MyBankcardDetailsActivity when that entry is tapped. Each successful
 * load replaces the whole list: it clears the cards, adds the reply's cards and appends a new end
 * entry. Because of that, repeated loads from the first call, a pull or a scroll never duplicate
 * rows. A failed or unsuccessful reply only ends the pull indicator and keeps the current rows.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.MyBankcardAdapter;
import com.elsavia.user.data.MyBankcardDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyBankcardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private MyBankcardAdapter adapter;
	private List<MyBankcardDetails> details;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);
		showBackBtn();
		setHeadTitle("我的银行卡");
		// The list holds the user's cards followed by one entry with end set.
		details =new ArrayList<MyBankcardDetails>();
		// Adding the end entry before the first reply lets it show while the cards load.
		details.add(addRow());
		adapter =new MyBankcardAdapter(this,details);
		listView =(PullToRefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refreshing and scrolling both reload the cards.
				getMessage();
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Reloads when a scroll stops with the last visible row within ten of the
					// count; the list is not paged, so this fetches all cards again.
					if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
						getMessage();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		getMessage();
	}
	/**
	 * Builds the trailing entry; only its end flag is set, and its other fields keep their
	 * defaults.
	 */
	MyBankcardDetails addRow(){
		MyBankcardDetails data =new MyBankcardDetails();
		data.end =true;
		return data;
	}
	void getMessage(){
		RequestParams params = new RequestParams();
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		LSSApp.postMethod(this, "/API/User/NewGetBankCardList", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				// Ending the refresh on failure stops the pull indicator, and the rows shown stay
				// as they were.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				listView.onRefreshComplete();
				JsonResult<List<MyBankcardDetails>> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<List<MyBankcardDetails>>>() {});
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					// The end entry is appended again after the cards on each success, because
					// clear() removes the earlier one.
					details.clear();
					details.addAll(jsonResult.getData());
					details.add(addRow());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 位置减一以跳过下拉刷新的头部
		MyBankcardDetails data =details.get(arg2-1);
		// Only the end entry reacts to a tap; taps on card rows do nothing.
		if (data.end) {
			startActivity(new Intent(this,MyBankcardDetailsActivity.class));
		}
	}
	
}
