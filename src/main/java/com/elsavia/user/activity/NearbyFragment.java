/*
 * Lists sellers near the stored position inside a fragment. Each new view clears the shared list,
 * binds a fresh adapter to it and posts one request for the first page of ten sellers of type 1,
 * using MyData's city and coordinates. A good reply replaces the list and refreshes the adapter.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.adapter.NearbyAdapter;
import com.elsavia.user.data.MyData;
import com.elsavia.user.data.NearbyDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近：商家
 */
public class NearbyFragment extends BaseFragment {

	/**
	 * Kept across view re-creation, so it is cleared before each new adapter wraps it.
	 */
	private List<NearbyDetails> list = new ArrayList<NearbyDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_list);
		list.clear();
		final NearbyAdapter adapter = new NearbyAdapter(getContext(), list);
		listView.setAdapter(adapter);
		// The sellers of the city nearest the position first, as the home page's recommended list.
		RequestParams params = new RequestParams();
		params.put("typeId", "1");
		// Reads the city and coordinates that PagerActivity's locate or its city picker wrote into
		// MyData.
		params.put("cityName", MyData.city);
		params.put("lngStr", MyData.longitude + "");
		params.put("latStr", MyData.latitude + "");
		params.put("currentPageIndex", "1");
		params.put("pageSize", "10");
		LSSApp.postMethod(getContext(), "/API/SchoolApi/NewGetAllSellerFour", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Page<NearbyDetails>>> typeToken = new TypeToken<JsonResult<Page<NearbyDetails>>>() {};
				JsonResult<Page<NearbyDetails>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// A failed, unsuccessful or empty reply changes nothing, so the list stays empty.
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())
						&& NullUtils.isNotEmpty(jsonResult.getData().getData())) {
					// Clearing before addAll makes the reply replace the list rather than extend
					// it.
					list.clear();
					list.addAll(jsonResult.getData().getData());
					adapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}
}
