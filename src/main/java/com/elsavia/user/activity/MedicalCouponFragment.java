/*
 * Lists the user's coupons of type 2 from /API/User/NewGetOneMallUserCouponsList, ten per page,
 * with pull-down refresh and load-more on scroll. The fragment is its own refresh and scroll
 * listener. It shares isLoadData, pageNo and totalPage between those listeners and the request
 * callbacks. A pull resets them and reloads page one, a scroll that stops near the end fetches the
 * next page while pages remain, and each reply sets the counters from the server. Each successful
 * reply also writes the total item count into the second radio button of
 * MyCouponActivity.activity.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.CouPonAdapter;
import com.elsavia.user.entity.CouponData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MedicalCouponFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
	private PullToRefreshListView list_view;
	private View view;
	private CouPonAdapter adapter;
	private List<CouponData> details;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_medicalcoupon,null);
		list_view =(PullToRefreshListView) view.findViewById(R.id.list_view);
		// details must exist before the adapter is built, because the adapter receives this list
		// and every later change goes through it.
		details =new ArrayList<CouponData>();
		adapter =new CouPonAdapter(getContext(),details,2);
		list_view.setAdapter(adapter);
		list_view.setOnRefreshListener(this);
		list_view.setOnScrollListener(this);
		getMessage();
		return view;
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
	
	void getMessage(){
		RequestParams params  =new RequestParams();
		params.put("mallUserId",""+SoftApplication.userInfo.getID());
		// Asks for the page after the last one received: page 1 on the first load or after a
		// refresh.
		params.put("currentPageIndex", (pageNo + 1)+"");
		params.put("pageSize", "10");
		params.put("typeId", "2");
		LSSApp.postMethod(getContext(), "/API/User/NewGetOneMallUserCouponsList", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler(){
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Clearing the flag on failure allows a later pull or scroll to retry the same
				// page.
				isLoadData = false;
				list_view.onRefreshComplete();
			};
			public void onSuccess(String result) {
				super.onSuccess(result);
				isLoadData = false;
				list_view.onRefreshComplete();
				TypeToken<JsonResult<Page<CouponData>>> typeToken = new TypeToken<JsonResult<Page<CouponData>>>() {};
				JsonResult<Page<CouponData>> data = JsonUtils.fromJson(result, typeToken);
				if (null != data) {
					if (data.isSuccess()) {
						if (NullUtils.isNotNull(data.getData())) {
							pageNo = data.getData().getCurrentPageIndex();
							totalPage = data.getData().getTotalPageCount();
							if (pageNo == 1) {
								details.clear();
							}
							if (NullUtils.isNotEmpty(data.getData().getData())) {
								details.addAll(data.getData().getData());
							}
							// Needs MyCouponActivity.activity to be set when the reply arrives.
							// The label shows the server's total item count, not the number of
							// rows loaded so far.
							MyCouponActivity.activity.radioButton2.setText("已使用"+data.getData().getTotalItemCount());
							adapter.notifyDataSetChanged();
						}
					}
				}
			};
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Load-more fires when the last visible row is within ten of the count, and only while
			// pageNo is below totalPage and no request is pending.
			if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
				if (pageNo < totalPage) {
					if (!isLoadData) {
						isLoadData = true;
						getMessage();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
