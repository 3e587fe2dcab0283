/*
 * Shows the signed-in mall user's prize records as a list. initView binds an empty list to an
 * OldLuckAdapter and then calls getOld once. getOld posts the user ID to the prize-list endpoint
 * and, on success, adds the returned records to that same list before notifying the adapter.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.OldLuckAdapter;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.OldLuckData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OldLuckActivity extends BaseActivity{

	OldLuckAdapter adapter;
	List<OldLuckData> list;
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_luck);
		showBackBtn();
		setHeadTitle("刮奖记录");
		initView();
	}
	
	void initView(){
		// The list exists before any data arrives, and the adapter is built on it. onSuccess later
		// adds to this same list object and then notifies the adapter.
		list = new ArrayList<OldLuckData>();
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new OldLuckAdapter(this, list);
		listView.setAdapter(adapter);
		getOld();
	}
	
	void getOld(){
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		LSSApp.postMethod(OldLuckActivity.this, "/API/Account/GetMallUserPrizesList", "信息读取中，请稍等.....", 
				params, new LSSJsonHttpResponseHandler(){

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<List<OldLuckData>>> typeToken = new TypeToken<JsonResult<List<OldLuckData>>>() {
						};
						JsonResult<List<OldLuckData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						
						// If the reply is not a success, or its data is null, the list stays as it
						// was. The adapter is notified in both cases.
						if(jsonResult.isSuccess()){
							if(jsonResult.getData()!=null){
								// New records are appended rather than replacing old ones. Because
								// getOld runs only from initView, the list is empty when the first
								// reply arrives.
								list.addAll(jsonResult.getData());
							}
						}
						adapter.notifyDataSetChanged();
					}
			
		});
	}
}
