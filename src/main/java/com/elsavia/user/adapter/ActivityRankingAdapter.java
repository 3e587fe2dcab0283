/*
 * Binds one leaderboard row per entry: the rank, which is the list position plus one, the phone
 * number and the people count. The first five rows get the btn_text_p colour and every later row
 * gets huise.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.ActivityRankingDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class ActivityRankingAdapter extends BaseAdapterTool<ActivityRankingDetails.ActivityRankingChiledsDetails> {

	public ActivityRankingAdapter(Context mContext,List<ActivityRankingDetails.ActivityRankingChiledsDetails> list) {
		super(mContext, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_activity_ranking_adapter;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders,final int position,ActivityRankingDetails.ActivityRankingChiledsDetails data) {
		((TextView)holders.getView(R.id.tv_MallUserId)).setText(position+1+"");
		((TextView)holders.getView(R.id.tv_ShouJiHao)).setText(data.getShouJiHao());
		((TextView)holders.getView(R.id.tv_MyPeopleNum)).setText(data.getMyPeopleNum()+"");
		// Positions 0 to 4 are ranks 1 to 5 and are highlighted; position 5, rank 6, turns grey.
		// Both branches set all three colours, so a row's colours never depend on what the view
		// showed before.
		if (position<5) {
			((TextView)holders.getView(R.id.tv_MallUserId)).setTextColor(mContext.getResources().getColor(R.color.btn_text_p));
			((TextView)holders.getView(R.id.tv_ShouJiHao)).setTextColor(mContext.getResources().getColor(R.color.btn_text_p));
			((TextView)holders.getView(R.id.tv_MyPeopleNum)).setTextColor(mContext.getResources().getColor(R.color.btn_text_p));
		}else {
			((TextView)holders.getView(R.id.tv_MallUserId)).setTextColor(mContext.getResources().getColor(R.color.huise));
			((TextView)holders.getView(R.id.tv_ShouJiHao)).setTextColor(mContext.getResources().getColor(R.color.huise));
			((TextView)holders.getView(R.id.tv_MyPeopleNum)).setTextColor(mContext.getResources().getColor(R.color.huise));
		}
	}
	
}
