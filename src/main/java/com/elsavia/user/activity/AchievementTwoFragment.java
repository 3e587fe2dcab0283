/*
 * Shows a paged list of achievement entries in an expandable list, loaded by posting the user's
 * id, type fields and a page index to the server. onCreateView builds an empty list, hands it to
 * the adapter and sends the first request. Each successful response sets pageNo and totalPage from
 * the server, clears the list when page 1 arrives, appends the rows and refreshes the adapter.
 * When scrolling stops near the end, the next page is requested while pageNo is below totalPage.
 * isLoadData, declared outside this class like pageNo and totalPage, keeps a scroll from starting
 * a second request while one is pending.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.MyAchievementAdapter;
import com.elsavia.user.data.AchievementDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AchievementTwoFragment extends BaseFragment implements
		AbsListView.OnScrollListener {
	private View view;
	private MyAchievementAdapter achievementAdapter;
	private List<AchievementDetails> achievementDetails;
	private ExpandableListView expandableListView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_achievement_two, null);
		
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		// Passing null removes the default expand and collapse arrow from each group row.
		expandableListView.setGroupIndicator(null);
		
		// The list is kept as a field so each response can clear or extend it and then notify the
		// adapter.
		achievementDetails = new ArrayList<AchievementDetails>();
		achievementAdapter = new MyAchievementAdapter(getContext(), achievementDetails);
		expandableListView.setAdapter(achievementAdapter);
		expandableListView.setOnScrollListener(this);
		
		getMessage();
		
		return view;
	}
	
	void getMessage() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		// The requested page is one past the last page received; after page 2 arrives pageNo is 2,
		// so the next call asks for page 3.
		params.put("currentPageIndex", (pageNo + 1) + "");
		params.put("pageSize", "1000");
		params.put("typeId",2+"");
		params.put("mallUserTypeId",SoftApplication.userInfo.getIsFieldwork()+"");
		LSSApp.postMethod(getContext(), "/API/User/NewGetAllPromotersTeamTime",
				"信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						// Clearing the flag on failure lets a later scroll try the same page
						// again.
						isLoadData = false;
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						isLoadData = false;

						TypeToken<JsonResult<Page<AchievementDetails>>> typeToken = new TypeToken<JsonResult<Page<AchievementDetails>>>() {
						};
						JsonResult<Page<AchievementDetails>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()
								&& NullUtils.isNotNull(jsonResult.getData())) {
							// The server's page index replaces pageNo, so the next request follows
							// on from the page the server actually returned.
							pageNo = jsonResult.getData().getCurrentPageIndex();
		                    totalPage = jsonResult.getData().getTotalPageCount();
		                    
		                    // Page 1 means a fresh load, so the earlier rows are dropped before
		                    // the new ones are added.
		                    if(pageNo == 1) {
		                    	achievementDetails.clear();
		                    }
		                    
		                    if(NullUtils.isNotEmpty(jsonResult.getData().getData())) {
		                    	achievementDetails.addAll(jsonResult.getData().getData());
		                    }
		                    
		                    // The refresh happens only inside the success branch; a failed or
		                    // unsuccessful result leaves the shown rows unchanged.
		                    achievementAdapter.notifyDataSetChanged();
						}

					}
				});
	}

	/**
	 * With 30 rows, stopping with row 20 or any later row visible satisfies the position test,
	 * since 20 is 30 minus 10.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once scrolling stops near the end of the list
		if (scrollState == SCROLL_STATE_IDLE
				&& (view.getLastVisiblePosition() >= view.getCount() - 2 ||
						view.getLastVisiblePosition() >= view.getCount() - 10)
				&& pageNo < totalPage && !isLoadData) {
			// The flag is set before the request, so another idle event that arrives before the
			// response cannot start a duplicate request.
			isLoadData = true;
			getMessage();
		}
	}

	/**
	 * Left empty because the interface requires it; all loading decisions are made when scrolling
	 * stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
