package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.ActivityRankingAdapter;
import com.elsavia.user.data.ActivityRankingDetails;
import com.elsavia.user.data.ExquisiteDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.ListViewUtility;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityRankingActivity extends BaseActivity{
	private ListView listView;
	private ActivityRankingAdapter adapter;
	private List<ActivityRankingDetails.ActivityRankingChiledsDetails> list;
	private ExquisiteDetails details;
	private TextView tv_mingc,tv_mingc2,tv_state,tv_ts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_ranking);
		showBackBtn();
		setHeadTitle("活动排名");
		// getMessage reads details.getID(), so the "details" extra must be present.
		details = (ExquisiteDetails) getIntent().getSerializableExtra("details");
		listView = (ListView) findViewById(R.id.listView);
		tv_mingc = (TextView) findViewById(R.id.tv_mingc);
		tv_mingc2 = (TextView) findViewById(R.id.tv_mingc2);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_ts = (TextView) findViewById(R.id.tv_ts);
		list = new ArrayList<ActivityRankingDetails.ActivityRankingChiledsDetails>();
		adapter = new ActivityRankingAdapter(this, list);
		listView.setAdapter(adapter);
		ListViewUtility.setListViewHeightBasedOnChildren(listView);
		
		getMessage();
	}
	
	private void getMessage() {
		RequestParams params = new RequestParams();
		params.put("activityId", details.getID());
		// Without a logged-in user the ranking is still requested, with "0" as the user id.
		if (SoftApplication.userInfo == null){
			params.put("mallUserId", "0");
		} else {
			params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		}
		
		LSSApp.postMethod(ActivityRankingActivity.this,
                "/API/User/NewGetMallUserRanking", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String result) {
                super.onFailure(arg0, result);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                TypeToken<JsonResult<ActivityRankingDetails>> typeToken = new TypeToken<JsonResult<ActivityRankingDetails>>() {
                };
                JsonResult<ActivityRankingDetails> jsonResult = JsonUtils.fromJson(result, typeToken);
                if (jsonResult != null && jsonResult.isSuccess()){
                	ActivityRankingDetails rankingDetails = jsonResult.getData();
                	// A state id of 1 is shown as ended, and any other value as in progress.
                	if(rankingDetails.getActivityStateTypeId() == 1){
                		tv_state.setText("活动已结束");
                		tv_state.setBackgroundResource(R.drawable.huise);
                	} else {
                		tv_state.setText("活动进行中");
                		tv_state.setBackgroundResource(R.drawable.lanse);
                	}
                	// Rows are appended without clearing, so each call adds to what is already
                	// listed.
                	list.addAll(rankingDetails.getData());
                	adapter.notifyDataSetChanged();
                	ListViewUtility.setListViewHeightBasedOnChildren(listView);
                	//-----------------判断自己的排名
                	for (int i = 0; i < list.size(); i++) {
                		String rowUserId = list.get(i).getMallUserId();
                		if(SoftApplication.userInfo != null && rowUserId.equals(SoftApplication.userInfo.getID())){
                			tv_mingc.setText(i+1+"");
                			tv_mingc2.setText(i+1+"");
                			// The row index plus one is shown as the rank, so rows 0 to ActivityNumber-1
                			// win a prize and row ActivityNumber-1 is the last prize place.
                			if(i>=Integer.valueOf(details.getActivityNumber())){
                				// The gap is the last prize place's count minus this user's. For
                				// example, 50 for that place and 32 for the user gives 18 votes.
                				int number = list.get(Integer.valueOf(details.getActivityNumber()) - 1).getMyPeopleNum() - list.get(i).getMyPeopleNum();
                				tv_ts.setText("你离中奖还差"+number+"票\n分享给更多的朋友，提高中奖机会");
                			} else {
                				tv_ts.setText("分享给更多的朋友，提高中奖机会");
                			}
                			// Returning here keeps the hint from being replaced by the text set
                			// after the loop, which is for a user not in the ranking.
                			return;
                		}
					}
                	// A user not in the ranking has no votes yet: the gap is the last prize place's
                	// count, and while fewer rank than there are prizes any place wins.
                	if(list.size() >= Integer.valueOf(details.getActivityNumber())) {
                		tv_ts.setText("你离中奖还差"+list.get(Integer.valueOf(details.getActivityNumber()) - 1).getMyPeopleNum()+"票\n分享给更多的朋友，提高中奖机会");
                	} else {
                		tv_ts.setText("分享给更多的朋友，提高中奖机会");
                	}
                } else {
                	// A null result or empty message falls back to a fixed text.
                	Utils.showMsg(ActivityRankingActivity.this, jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()) ? jsonResult.getMsg() : "登录失败，请稍候重试.....");
                }
            }
        });
	}

}
