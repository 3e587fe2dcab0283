/*
 * Fetches one page of offers from the server, shows them in a list, and opens
 * PreferentialDetailsActivity for a tapped row. The fragment and its adapter share the same list
 * object, so the request callback refills that list and then asks the adapter to redraw. Tapping a
 * row passes that row's object as a Serializable extra named "detail". Only the first page, of ten
 * items, is ever requested.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.PreferentialAdapter;
import com.elsavia.user.data.PreferentialDetails;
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
 * 附近：优惠: the free services that 免费抢 offers; a row opens 领取优惠券 for its offer.
 */
public class PreferentialFragment extends BaseFragment {

	/**
	 * The adapter built in onCreateView reads this same object, so it must be changed in place and
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private List<PreferentialDetails> list = new ArrayList<PreferentialDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_preferential, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_list);
		// The field outlives the view, so without clearing it a rebuilt view would show the
		// previous rows until the reply arrives.
		list.clear();
		final PreferentialAdapter adapter = new PreferentialAdapter(getContext(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", list.get(position));
				startActivity(new Intent(getContext(), PreferentialDetailsActivity.class).putExtras(bundle));
			}
		});
		RequestParams params = new RequestParams();
		// With no signed-in user the request still goes out, with user id "0".
		if (SoftApplication.userInfo == null) {
			params.put("mallUserId", "0");
		} else {
			params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		}
		params.put("currentPageIndex", "1");
		params.put("pageSize", "10");
		// The empty loading text shows no dialog, and failure is not handled here, so a failed
		// request leaves the list empty.
		LSSApp.postMethod(getContext(), "/API/User/NewGetDoorToDoorServiceList", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Page<PreferentialDetails>>> typeToken = new TypeToken<JsonResult<Page<PreferentialDetails>>>() {};
				JsonResult<Page<PreferentialDetails>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// An unparsable, non-ok or empty reply leaves the list untouched rather than
				// clearing it.
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())
						&& NullUtils.isNotEmpty(jsonResult.getData().getData())) {
					list.clear();
					list.addAll(jsonResult.getData().getData());
					adapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}
}
