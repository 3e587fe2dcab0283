/*
 * Shows a drop-down popup list as wide as an anchor view; its rows depend on whereIndex. Values 3
 * and 4 give fixed lists of two and five labels, tagged "1" upward; any other value fills the list
 * from an area request for the current city. Each row is a new TextView, and tapping one passes
 * its text, its tag and whereIndex to the registered listener, then dismisses the popup.
 */
package com.elsavia.user.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.AreaData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ReleasePopupWindow extends BasePopupWindow2 {

	// Context
	private Activity activity;

	// View
	private View		view;
	private ListView 	listView;

	// List
	private List<AreaData>	lList;

	// Adapter
	private MyAdapter		lAdapter;

	//listener
	private OnReleaseNameAndId listener;
	
	//whereIndex
	private int whereIndex;

	public ReleasePopupWindow(Activity activity, View view, int whereIndex){
		super(activity, R.layout.popupwindow_release, view.getWidth());

		this.view = view;
		this.activity = activity;
		this.listView = (ListView)popView.findViewById(R.id.listview);

		lList = new ArrayList<AreaData>();
		lAdapter = new MyAdapter();
		listView.setAdapter(lAdapter);
		
		this.whereIndex = whereIndex;
		
		// Only the server-backed case sends a request; the fixed cases never read lList.
		if(whereIndex != 3 && whereIndex != 4){
			LeftHttp();
		}
		
	}

	public void showPop(){
		// Passes the anchor and its top coordinate to the base class's showPop.
		showPop(view, 0, view.getTop(), false);
	}

	private void LeftHttp() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("typeId", "1");
		requestParams.put("cityName", MyData.city);

		LSSApp.postMethod(activity, "/API/SchoolApi/GetAllAreaByCityNameTwo", null, requestParams, new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult<List<AreaData>>> typeToken = new TypeToken<JsonResult<List<AreaData>>>(){};
				JsonResult<List<AreaData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// Only a parsed, successful result with non-null data changes the list; clearing
				// first makes a repeated response replace rather than append, and
				// notifyDataSetChanged makes getCount read the new size.
				if(jsonResult != null && jsonResult.isSuccess()){
					if(NullUtils.isNotNull(jsonResult.getData())){
						lList.clear();
						lList.addAll(jsonResult.getData());
						lAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Must agree with getView: 3 gives 2 rows, 4 gives 5, anything else one row per loaded
			// area, which is 0 until the response arrives.
			return whereIndex == 3 ? 2 : (whereIndex == 4 ? 5 : lList.size());
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			
			// convertView is ignored, so every call builds a new row and click listener.
			final TextView textView = new TextView(activity);
			
			if(whereIndex == 3){
				if(position == 0){
					textView.setText("电询");
					textView.setTag("1");
					
				}else{
					textView.setText("面询");
					textView.setTag("2");
					
					
				}
			}else if(whereIndex == 4){
				if(position == 0){
					textView.setText("1天");
					textView.setTag("1");
				}else if(position == 1){
					textView.setText("3天");
					textView.setTag("2");
				}else if(position == 2){
					textView.setText("一周");
					textView.setTag("3");
				}else if(position == 3){
					textView.setText("一个月");
					textView.setTag("4");
				}else if(position == 4){
					textView.setText("长期");
					textView.setTag("5");
				}
			}else{
				// Area rows use the name as both text and tag, so the listener's areaId argument
				// receives the area name.
				textView.setText(lList.get(position).getAreaName());
				textView.setTag(lList.get(position).getAreaName());
			}
			
			textView.setPadding(20, 20, 20, 20);
			textView.setBackgroundResource(R.drawable.item_selector);
			textView.setTextColor(Color.BLACK);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener a tap only dismisses the popup.
					if(listener != null)
						listener.releaseNameAndId(textView.getText().toString(),textView.getTag().toString(),whereIndex);
					dismiss();
				}
			});

			return textView;
		} 

	}


	public void setOnReleaseNameAndId(OnReleaseNameAndId listener){
		this.listener = listener;
	}

	public interface OnReleaseNameAndId{
		public void releaseNameAndId(String areaName, String areaId,int whereIndex);
	}

}
