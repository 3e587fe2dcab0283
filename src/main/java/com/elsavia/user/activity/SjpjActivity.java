/*
 * Fragment that shows a seller's rating summary and a list of that seller's evaluations. On
 * creation it builds the views, then requests the score totals and the evaluations with type id
 * "0". Each radio button reloads the list with its own type id, and each response replaces the
 * whole list. The seller id and the header views it scrolls against come from the static
 * SjxqActivity.activity, which must already be set when this fragment's view is created.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.adapter.SjpjAdapter;
import com.elsavia.user.data.SjpjData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.view.MyListView;
import com.elsavia.user.view.NbScrollView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家评价
 * */
public class SjpjActivity extends BaseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private View view;
	private RadioGroup radio;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private RadioButton r4;
	private RatingBar pjView;  // 总评价
	private MyListView listView;
	private NbScrollView scr;
	private List<SjpjData> list;
	private SjpjAdapter adapter;
	/**
	 * Kept from onAttach and used as the context for the adapter and both requests.
	 */
	private Activity activity;
	private TextView pzTv;      // 品质评分
	private TextView fwTv;      // 服务评分
	private TextView sdTv;      // 速度评分	
	private TextView zpjTv;     // 综合评分

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sjpj, null);
		initView();
		// Both requests run only after initView, because their callbacks write into views and the
		// list it creates.
		getScores();
		getEvaluations("0");
		return view;
	}

	private void initView() {
		list = new ArrayList<SjpjData>();
		// The adapter holds the same list object that getEvaluations clears and refills.
		adapter = new SjpjAdapter(activity, list);

		pjView = (RatingBar) view.findViewById(R.id.pj_view);  // 总评价
		// Disabled so the rating bar only displays the seller's score and cannot be changed by
		// touch.
		pjView.setEnabled(false);
		listView = (MyListView) view.findViewById(R.id.listview);
		scr = (NbScrollView) view.findViewById(R.id.scr);
		radio = (RadioGroup) view.findViewById(R.id.radiogroup);
		r1 = (RadioButton) view.findViewById(R.id.r1);
		r2 = (RadioButton) view.findViewById(R.id.r2);
		r3 = (RadioButton) view.findViewById(R.id.r3);
		r4 = (RadioButton) view.findViewById(R.id.r4);
		
		pzTv = (TextView) view.findViewById(R.id.tv_pz);
		fwTv = (TextView) view.findViewById(R.id.tv_fw);
		sdTv = (TextView) view.findViewById(R.id.tv_sd);
		zpjTv = (TextView) view.findViewById(R.id.tv_zpj);

		radio.setOnCheckedChangeListener(this);
		listView.setAdapter(adapter);

		// The bar's height is set to the height of the xing_okimg drawable.
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.xing_okimg);
		pjView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, b.getHeight()));

		// Posted so that it runs after the header's radio group is laid out; getTop() then holds
		// its real position, whose negative is passed to the scroll view as an offset.
		SjxqActivity.activity.radioGroup.post(new Runnable() {

			@Override
			public void run() {
				int paddingTop = SjxqActivity.activity.radioGroup.getTop();
				scr.setOnTouchView(SjxqActivity.activity.lin, -paddingTop);
				scr.setOnTouchView(SjxqActivity.activity.lin, -paddingTop);
			}
		});

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 网络请求
	 * */
	private void getEvaluations(String typeId) {
		RequestParams params = new RequestParams();
		// Every request uses the seller id held by the static SjxqActivity.activity.
		params.put("sellerId", SjxqActivity.activity.ID);
		params.put("typeId", typeId);
		LSSApp.postMethod(activity,
				"/API/Evaluate/NewGetOneSellerEvaluateList", "数据加载中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<Page<SjpjData>>> token = new TypeToken<JsonResult<Page<SjpjData>>>() {
						};
						JsonResult<Page<SjpjData>> jsonResult = JsonUtils
								.fromJson(result, token);
						// The list is emptied before the result is checked, so a failed or
						// unsuccessful response leaves it empty rather than showing the previous
						// filter's rows.
						list.clear();
						if (jsonResult != null && jsonResult.isSuccess()) {
							list.addAll(jsonResult.getData().getData());
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	private void getScores() {
		RequestParams params = new RequestParams();
		params.put("sellerId", SjxqActivity.activity.ID);
		LSSApp.postMethod(activity,
				"/API/Evaluate/NewGetOneSellerEvaluateAndCount", "", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<SjData>> typeToken = new TypeToken<JsonResult<SjData>>() {
						};
						JsonResult<SjData> jsonResult = JsonUtils.fromJson(
								result, typeToken);
						// Scores are shown only when the total seller score is present; otherwise
						// the views keep their layout text.
						if (jsonResult != null && jsonResult.getData() != null
								&& jsonResult.getData().totalSellerScore != null) {
							// The total score must be numeric text, since it is parsed as a float
							// for the rating bar.
							pjView.setRating(Float.parseFloat(jsonResult.getData().totalSellerScore));
							zpjTv.setText(jsonResult.getData().totalSellerScore);
							pzTv.setText("品质"+jsonResult.getData().totalQualityScore);
							fwTv.setText("服务"+jsonResult.getData().totalServiceScore);
							sdTv.setText("速度"+jsonResult.getData().totalSpeedScore);
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Buttons r1 to r4 request type ids "0" to "3"; r1's "0" matches the list loaded when the
		// view is created.
		switch (checkedId) {
		case R.id.r1:
			getEvaluations("0");
			break;
		case R.id.r2:
			getEvaluations("1");
			break;
		case R.id.r3:
			getEvaluations("2");
			break;
		case R.id.r4:
			getEvaluations("3");
			break;
		}

	}
	
	/**
	 * 实体类
	 * */
	public class SjData {
		/**
		 * Of these fields, only the four total scores are read, all in getScores.
		 */
		public String All;
		public String chaPing;
		public String haoPing;
		public String sellerId;
		public String totalQualityScore;   // 品质总评价
		public String totalSellerScore;    // 商户总评价
		public String totalServiceScore;   // 服务总评价
		public String totalSpeedScore;     // 速度总评价
		public String zhongPing;
	}
}
