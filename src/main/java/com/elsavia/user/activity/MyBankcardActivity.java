package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.adapter.MyBankcardAdapter;
import com.elsavia.user.data.MyBankcardDetails;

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
		// The list holds four plain entries followed by one entry with end set.
		details =new ArrayList<MyBankcardDetails>();
		MyBankcardDetails data =new MyBankcardDetails();
		data.end =true;
		details.add(new MyBankcardDetails());
		details.add(new MyBankcardDetails());
		details.add(new MyBankcardDetails());
		details.add(new MyBankcardDetails());
		// The entry with end set is added last, so it stays the final row.
		details.add(data);
		adapter =new MyBankcardAdapter(this,details);
		listView =(PullToRefreshListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refreshing and scrolling both call getMessage, which currently has an empty
				// body.
				getMessage();
				listView.onRefreshComplete();
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// There is no page or in-flight check here, so this runs every time scrolling
					// stops within 10 rows of the end.
					if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
						getMessage();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	void getMessage(){
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 位置减一以跳过下拉刷新的头部
		MyBankcardDetails data =details.get(arg2-1);
		// Only the entry with end set opens the details screen, and other rows do nothing.
		if (data.end) {
			startActivity(new Intent(this,MyBankcardDetailsActivity.class));
		}
	}
	
}
