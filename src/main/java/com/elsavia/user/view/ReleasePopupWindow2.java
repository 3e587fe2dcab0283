/*
 * Shows the same kind of anchor-wide popup list as ReleasePopupWindow, but its server-backed rows
 * are businesses instead of areas. whereIndex 3 and 4 give fixed lists of two and five labels
 * tagged "1" upward; any other value requests one page of businesses for the pager's city, the
 * given areaName and the stored coordinates. Tapping a row reports its text, its tag and
 * whereIndex to OnReleaseNameAndId2, then dismisses the popup.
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
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.BusinessListData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ReleasePopupWindow2 extends BasePopupWindow2 {

	// Context
	private Activity activity;

	// View
	private View		view;
	private ListView 	listView;

	// List
	private List<BusinessListData>	lList;
	
	
	// Adapter
	private MyAdapter		lAdapter;

	//listener
	private OnReleaseNameAndId2 listener;
	
	//whereIndex
	private int whereIndex;
	private String areaName;
	public ReleasePopupWindow2(Activity activity, View view, int whereIndex,String areaName){
		super(activity, R.layout.popupwindow_release, view.getWidth());

		this.view = view;
		this.activity = activity;
		// Set before LeftHttp runs below, because the request sends it.
		this.areaName = areaName;
		this.listView = (ListView)popView.findViewById(R.id.listview);

		lList = new ArrayList<BusinessListData>();
		lAdapter = new MyAdapter();
		listView.setAdapter(lAdapter);
		
		this.whereIndex = whereIndex;
		
		// The fixed cases skip the request, so lList stays empty for them.
		if(whereIndex != 3 && whereIndex != 4){
			LeftHttp();
		}
		
	}

	public void showPop(){
		showPop(view, 0, view.getTop(), false);
	}

	private void LeftHttp() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("typeId", "4");
		// The city is read from PagerActivity's static activity field, so that instance must exist
		// when this popup is built.
		requestParams.put("cityName", PagerActivity.activity.pagecity);
		requestParams.put("areaName",areaName);
		// Coordinates go out as decimal strings made by String.valueOf.
		requestParams.put("lngStr", String.valueOf(MyData.longitude));
		requestParams.put("latStr",  String.valueOf(MyData.latitude));

		LSSApp.postMethod(activity, "/API/SchoolApi/NewGetAllSellerFour", "", requestParams, new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult<Page<BusinessListData>>> typeToken = new TypeToken<JsonResult<Page<BusinessListData>>>(){};
				JsonResult<Page<BusinessListData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// The businesses come from the page's getDate list and are appended without
				// clearing, so rows accumulate if the handler ever fires more than once.
				if(jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())){
					if(NullUtils.isNotEmpty(jsonResult.getData().getDate())){
						lList.addAll(jsonResult.getData().getDate());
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
			// business, which is 0 until the response arrives.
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
				textView.setText(lList.get(position).getName());
				// Business rows carry the ID as tag, so the listener receives name and ID; onClick
				// turns the tag into a string with toString.
				textView.setTag(lList.get(position).getID());
			}
			
			textView.setPadding(20, 20, 20, 20);
			textView.setTextColor(Color.BLACK);
		    textView.setBackgroundResource(R.drawable.item_selector);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener a tap only dismisses the popup.
					if(listener != null)
						listener.releaseNameAndId2(textView.getText().toString(),textView.getTag().toString(),whereIndex);
					dismiss();
				}
			});

			return textView;
		} 

	}


	public void setOnReleaseNameAndId(OnReleaseNameAndId2 listener){
		this.listener = listener;
	}

	public interface OnReleaseNameAndId2{
		public void releaseNameAndId2(String areaName, String areaId,int whereIndex);
	}

}
