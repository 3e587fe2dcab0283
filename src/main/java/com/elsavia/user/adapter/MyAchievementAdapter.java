/*
 * Drives an expandable list of performance records. Each AchievementDetails is a group headed by
 * its formatted time string, and its getDetails list supplies the child rows with phone number,
 * order state and time. Group and child views use the holder pattern: the TextViews are found once
 * and kept as the view's tag, so a reused view skips findViewById. IDs are plain positions and
 * hasStableIds reports false, so the list cannot match rows by ID across data changes.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.AchievementDetails;
import com.elsavia.user.util.TimeUtil;

import java.util.List;

/**
 * 我的业绩adapter
 */
public class MyAchievementAdapter extends BaseExpandableListAdapter{

	private List<AchievementDetails> achievementDetails;

	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;

	public MyAchievementAdapter(Context context,List<AchievementDetails> achievementDetails){
		this.achievementDetails = achievementDetails;
		childInflater = LayoutInflater.from(context);
		groupInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are reached by group position, then by index within that group's getDetails
		// list; getDetails must not return null here or in getChildrenCount.
		return achievementDetails.get(groupPosition).getDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return achievementDetails.get(groupPosition).getDetails().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildView childView;
		// The holder is made only when a new view is inflated and is stored as its tag; later
		// binds read it back from the tag.
		if(convertView == null){
			childView = new ChildView();
			convertView = childInflater.inflate(R.layout.item_achievement_chiled, null);
			childView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			childView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			childView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(childView);
		} else{
			childView = (ChildView) convertView.getTag();
		}

		childView.tv_phone.setText(achievementDetails.get(groupPosition).getDetails().get(childPosition).getShouJiHao()+"");
		// Only the values "1" (not ordered) and "2" (ordered) set the state text; the string
		// comparison needs a non-null value.
		if(achievementDetails.get(groupPosition).getDetails().get(childPosition).getIsPlaceOrder().equals("1")){
			childView.tv_state.setText("未下单");
		}else if(achievementDetails.get(groupPosition).getDetails().get(childPosition).getIsPlaceOrder().equals("2")){
			childView.tv_state.setText("已下单");
		}
		childView.tv_time.setText(TimeUtil.getTime(achievementDetails.get(groupPosition).getDetails().get(childPosition).getCreateTime()));
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return achievementDetails.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return achievementDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupView groupView;
		if(convertView == null){
			groupView = new GroupView();
			convertView = groupInflater.inflate(R.layout.item_achievement_group, null);
			groupView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(groupView);
		} else {
			groupView = (GroupView) convertView.getTag();
		}

		// The group header shows the group's time string passed through TimeUtil.getTime.
		groupView.tv_time.setText(TimeUtil.getTime(achievementDetails.get(groupPosition).getTimeStr()));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report themselves selectable, so the list delivers child clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * Holder kept as the tag of each inflated child view.
	 */
	class ChildView{
		/**
		 * 电话、下单状态及时间
		 */
		TextView tv_phone,tv_time,tv_state;
	}

	/**
	 * Holder kept as the tag of each inflated group view.
	 */
	class GroupView{
		/**
		 * 日期
		 */
		TextView tv_time;
	}
}
