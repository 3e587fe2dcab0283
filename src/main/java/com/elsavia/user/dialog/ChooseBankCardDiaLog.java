/*
 * Lists the user's bank cards and hands the tapped one to the caller's ComeBack before closing.
 * The list starts empty and is shown at once. The constructor then posts the user ID to the bank
 * card endpoint. On a successful, non-empty reply, the cards are appended to that same list and
 * the adapter is refreshed. Until then there are no rows to tap.
 */
package com.elsavia.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.MyBankcardAdapter;
import com.elsavia.user.data.MyBankcardDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡dialog
 */
public class ChooseBankCardDiaLog extends BaseDiaLog{

	public interface ComeBack {
		void back(MyBankcardDetails data);
	}

	private List<MyBankcardDetails> list;
	private MyBankcardAdapter adapter;

	/**
	 * Lists the user's cards; tapping one passes it to ComeBack and closes the dialog.
	 */
	public ChooseBankCardDiaLog(Context context, final ComeBack comeBack) {
		super(context, R.layout.dialog_choose_bankcard);
		// The adapter is given this same list object, so cards added later appear after
		// notifyDataSetChanged.
		list = new ArrayList<MyBankcardDetails>();
		adapter = new MyBankcardAdapter(context, list);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				comeBack.back(list.get(position));
				dismiss();
			}
		});
		RequestParams params = new RequestParams();
		// The ID of the logged-in user comes from application-wide state; concatenating with ""
		// sends it as a string.
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		LSSApp.postMethod(context, "/API/User/NewGetBankCardList", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JsonResult<List<MyBankcardDetails>> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<List<MyBankcardDetails>>>() {});
				// A reply that fails to parse, reports no success or carries no data leaves the
				// list as it was.
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					list.addAll(jsonResult.getData());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

}
