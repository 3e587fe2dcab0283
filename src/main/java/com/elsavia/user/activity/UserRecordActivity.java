/*
 * Shows the signed-in user's recharge records in a list and lets the user start a new recharge or
 * reopen an unpaid one. onCreate gives the adapter the shared chargeRecords list and calls
 * getRecord. getRecord posts the user id, adds the server's records to that list and shows or
 * hides an empty-state view. The top-right button and a tap on a record in state 3 both open
 * ChargeActivity for a result, and an OK result clears the list and fetches it again.
 */
package com.elsavia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.RechargeRecord;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UserRecordActivity extends BaseActivity {
	private ListView recordListView;
	private View nodataView;
	/**
	 * The activity owns this list and shares it by reference with RecordAdapter. It is only
	 * cleared and refilled, never replaced, so after a change notifyDataSetChanged is all the
	 * adapter needs.
	 */
	private List<RechargeRecord> chargeRecords = new ArrayList<RechargeRecord>();
	private RecordAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_record);
		setHeadTitle("充值记录");
		showBackBtn();
		showRightBtn("充值");
		adapter=new RecordAdapter(this, chargeRecords);
		recordListView=(ListView) findViewById(R.id.record_listview);
		nodataView=findViewById(R.id.no_data_layout);

		recordListView.setOnItemClickListener(itemClick);

		recordListView.setAdapter(adapter);
		getRecord();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void doRightBtn(View v) {
		Intent i=new Intent(UserRecordActivity.this, ChargeActivity.class);
		// Request code 12345 marks a fresh recharge, and onActivityResult checks it to decide
		// whether to reload.
		startActivityForResult(i, 12345);

	}

	/**
	 * Loads the records for the current user. Records are appended rather than replacing the list,
	 * so a caller that wants a fresh list must clear chargeRecords first, as onActivityResult
	 * does. A null or unsuccessful parsed result only shows an error message and leaves the list
	 * and the empty-state view as they were. A successful result with an empty data list shows the
	 * empty-state view.
	 */
	private void getRecord(){
		RequestParams p=new RequestParams();
		p.put("userId",SoftApplication.userInfo.getID()+"");
		LSSApp.postMethod(this,"/API/User/pay","获取充值记录中，请稍等.....",p,new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Utils.showMsg(UserRecordActivity.this, "数据获取失败,稍后重试");
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				TypeToken<JsonResult<List<RechargeRecord>>> token=new TypeToken<JsonResult<List<RechargeRecord>>>() { };
				JsonResult<List<RechargeRecord>> rs=JsonUtils.fromJson(content, token);
				if(rs==null||!rs.isSuccess()){
					Utils.showMsg(UserRecordActivity.this, "数据获取失败,稍后重试");	
					return;
				}
				if(NullUtils.isNotEmpty(rs.getData())){
					chargeRecords.addAll(rs.getData());
					adapter.notifyDataSetChanged();
					nodataView.setVisibility(View.GONE);
				}else{
					nodataView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Only records in state 3 react to a tap; the adapter labels these unpaid. The record is
	 * passed as the "data" extra and ChargeActivity is opened under request code 12346.
	 */
	AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> view, View v, int position, long id) {
			RechargeRecord r=chargeRecords.get(position);
			if(r.getState()!=3){
				return;
			}
			Intent i=new Intent(UserRecordActivity.this, ChargeActivity.class);
			i.putExtra("data", r);
			startActivityForResult(i, 12346);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a new recharge (12345) or a retried unpaid record (12346) reloads the list.
		if((requestCode==12345||requestCode==12346)&&resultCode==RESULT_OK){
			chargeRecords.clear();
			adapter.notifyDataSetChanged();
			getRecord();
		}
	}

	/**
	 * Adapter over the list given to its constructor. Each row is inflated anew on every getView
	 * call, so a row never shows text left over from another record.
	 */
	class RecordAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<RechargeRecord> chargeRecords;

		public RecordAdapter(Context context,List<RechargeRecord> chargeRecords) {
			this.chargeRecords = chargeRecords;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return chargeRecords!=null?chargeRecords.size():0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder") @Override
		public View getView(int position, View view, ViewGroup parent) {
			view=inflater.inflate(R.layout.user_record_item_layout, null);
			TextView dateView=(TextView) view.findViewById(R.id.charge_date);
			TextView amountView=(TextView) view.findViewById(R.id.charge_value);
			TextView accessView=(TextView) view.findViewById(R.id.charge_access);
			RechargeRecord r=chargeRecords.get(position);

			// When the serial number is missing, the date cell is shown blank.
			String date="";
			if(NullUtils.isNotEmpty(r.getSerialNumber())){
				// first 12 digits of the serial number, shown as yyyy-MM-dd HH:mm
				date=r.getSerialNumber().substring(0, 12);
				// The serial number needs at least twelve characters for substring to succeed.
				// Separators are inserted from the right so the earlier indices stay valid: twelve
				// characters abcdefghijkl become abcd-ef-gh ij:kl, sixteen characters in all.
				StringBuilder b=new StringBuilder(date);
				b.insert(10, ':');
				b.insert(8, ' ');
				b.insert(6, '-');
				b.insert(4, '-');
				date=b.toString();
			}
			dateView.setText(date);
			amountView.setText(r.getMoney()+"");
			// Only state 3 sets the status text. For any other state the status view keeps what it
			// was inflated with.
			if(r.getState()==3){
				accessView.setText("未付款");
			}
			return view;
		}

		class RHolder{
			TextView dateView;
			TextView amountView;
			TextView accessView;
		}
	}

}
