/*
 * Lists gift records for the signed-in user in a pull-to-refresh list. init wires the list and
 * adapter over one shared list and requests the records, and a pull clears the list and requests
 * them again. The request carries only the user id, and the reply is a plain list with no page
 * data, so within this class pageNo and totalPage are changed only by onRefresh.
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
import com.elsavia.user.adapter.GiveRecordAdapter;
import com.elsavia.user.entity.GiveRecordData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class GiveRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener{
	
	PullToRefreshListView list_view;
	
	GiveRecordAdapter adapter;
	
	GiveRecordData data;
	
	List<GiveRecordData> list = new ArrayList<GiveRecordData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_record);
		init();
	}

	private void init() {
		showBackBtn();
		setHeadTitle("赠送记录");
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new GiveRecordAdapter(this, list);
		list_view.setAdapter(adapter);
		list_view.setOnRefreshListener(this);
		list_view.setOnScrollListener(this);
		giveRecord();
		
	}
	
	private void giveRecord(){
		RequestParams params = new RequestParams();
		// Dereferences SoftApplication.userInfo, so a user must be signed in before this activity
		// opens.
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		LSSApp.postMethod(this, Constants.URL.GIVE_RECORD, "加載中，请稍后......", params,
				new LSSJsonHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable throwable, String result) {
				super.onFailure(throwable, result);
				isLoadData = false;
				list_view.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(String result) {
				isLoadData = false;
				list_view.onRefreshComplete();
				
				TypeToken<JsonResult<List<GiveRecordData>>> typeToken = new TypeToken<JsonResult<List<GiveRecordData>>>(){};
				JsonResult<List<GiveRecordData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// A reply that does not parse, reports failure or has no data leaves the list
				// unchanged.
				if(jsonResult == null || !jsonResult.isSuccess() || !NullUtils.isNotNull(jsonResult.getData())){
					return;
				}
				// Clears before adding only when pageNo is 1; with any other value the records are
				// appended to what is shown.
				if(pageNo == 1){
					list.clear();
				}
				if(NullUtils.isNotEmpty(jsonResult.getData())){
					list.addAll(jsonResult.getData());
				}
				adapter.notifyDataSetChanged();
					
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// After onRefresh both counters are 0, so this check fails and scrolling starts no
			// further request.
			if(pageNo < totalPage && !isLoadData){
				isLoadData = true;
				giveRecord();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// isLoadData blocks a second request while one is pending; both response callbacks clear
		// it.
		if(!isLoadData){
			isLoadData = true;
			pageNo = 0;
			totalPage = 0;
			list.clear();
			adapter.notifyDataSetChanged();
			giveRecord();
		}
	}

}
