/*
 * Shows the points rules as a striped list. onCreate attaches an empty list to the adapter and
 * posts one request for the rules. A successful reply appends the page's items to the shared list
 * and refreshes the adapter, which reads that same list for its counts and rows. A failed request
 * only shows a message, so the list stays empty.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.GuizeData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class IntegralGuiZeActivity extends BaseActivity {

	ListView listview;
	GuizeAdatper adapter;
	/**
	 * Shared between the request callback, which fills it, and the adapter, which reads it; it
	 * starts empty, so no rows show until the reply arrives.
	 */
	List<GuizeData> list = new ArrayList<GuizeData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_guize);
		setHeadTitle("积分规则");
		showBackBtn();
		listview = (ListView) findViewById(R.id.list_view);
		// The adapter is attached before the request is posted, so the reply only has to add data
		// and call notifyDataSetChanged.
		adapter = new GuizeAdatper(this);
		listview.setAdapter(adapter);
		RequestParams params = new RequestParams();
		LSSApp.postMethod(IntegralGuiZeActivity.this, "/API/Account/GetIntegralRules", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Utils.showMsg(IntegralGuiZeActivity.this, "信息读取失败,稍后重试");
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				TypeToken<JsonResult<Page<GuizeData>>> typeToken = new TypeToken<JsonResult<Page<GuizeData>>>(){
				};
				JsonResult<Page<GuizeData>> ret = JsonUtils.fromJson(arg0, typeToken);
				// Rows are added only when the reply parses, reports success and carries a page; a
				// page whose item list is null or empty still triggers a redraw but adds nothing.
				if(ret != null && ret.isSuccess() && NullUtils.isNotNull(ret.getData())) {
					if (NullUtils.isNotEmpty(ret.getData().getData())) 
						list.addAll(ret.getData().getData());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	class GuizeAdatper extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		
		public GuizeAdatper(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The three text views are inflated and looked up only for a new row; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.guize_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.renwu);
				holder.text2 = (TextView) convertView.findViewById(R.id.jifen);
				holder.text3 = (TextView) convertView.findViewById(R.id.shangxian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GuizeData data = list.get(position);
			holder.text1.setText(data.getTaskName());
			holder.text2.setText(data.getRuleName());
			holder.text3.setText(data.getInstructions());
			// Row colours alternate by parity: odd positions (1, 3, ...) get a white background
			// with btn_text_d text, and even positions (0, 2, ...) get the reverse. Both branches
			// set every colour because a recycled row keeps whatever colours its previous position
			// gave it.
			if (position%2==1) {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
				holder.text1.setTextColor(getResources().getColor(R.color.btn_text_d));
				holder.text2.setTextColor(getResources().getColor(R.color.btn_text_d));
				holder.text3.setTextColor(getResources().getColor(R.color.btn_text_d));
			}else {
				convertView.setBackgroundColor(getResources().getColor(R.color.btn_text_d));
				holder.text1.setTextColor(getResources().getColor(R.color.white));
				holder.text2.setTextColor(getResources().getColor(R.color.white));
				holder.text3.setTextColor(getResources().getColor(R.color.white));
			}
			return convertView;
		}
	}

}
