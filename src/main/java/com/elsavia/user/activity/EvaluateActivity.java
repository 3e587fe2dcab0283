/*
 * Collects an order evaluation and posts it to the server. Three rating bars feed the quality,
 * service and speed scores, and a five-button radio group sets the overall value. The submit
 * button calls setMessage, which reads those fields at that moment and sends them with the order
 * id from the launching intent. The typed text is sent as it is unless fileName is set, in which
 * case that file is sent Base64-encoded instead. On a successful reply the order detail screen is
 * marked as evaluated, the seller id is saved and the seller page opens before this screen closes.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.RecommendCommodityData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * 订单评价
 *
 */
public class EvaluateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		RatingBar.OnRatingBarChangeListener, View.OnClickListener {
	private EditText et_content;
	private RadioGroup radioGroup;
	private RatingBar ratingBar1, ratingBar2, ratingBar3;
	private String lineOrderId;
	private String pingJia;
	/**
	 * Each score stays 0 until the user touches its rating bar or radio button, so an untouched
	 * control is submitted as "0".
	 */
	private int totalQualityScore, totalServiceScore, totalSpeedScore, value;
	private String typeId;
	String sellerID;
	int state = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		showBackBtn();
		setHeadTitle("订单评价");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		et_content = (EditText) findViewById(R.id.edit_bz);

		findViewById(R.id.tv_tj).setOnClickListener(this);

		ratingBar1.setOnRatingBarChangeListener(this);
		ratingBar2.setOnRatingBarChangeListener(this);
		ratingBar3.setOnRatingBarChangeListener(this);

		radioGroup.setOnCheckedChangeListener(this);
		// lineOrderId names the order being evaluated. sellerID is used only after a successful
		// submit, when it is stored for the seller page.
		lineOrderId = getIntent().getStringExtra("id");
		
		sellerID = getIntent().getStringExtra("shangjiaID");

	}

	public void setMessage() {
		pingJia = et_content.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("totalQualityScore",
				String.valueOf(totalQualityScore));
		params.put("totalServiceScore",
				String.valueOf(totalServiceScore));
		params.put("totalSpeedScore",
				String.valueOf(totalSpeedScore));
		params.put("lineOrderId",
				String.valueOf(lineOrderId));
		params.put("value",
				String.valueOf(value));
        // typeId tells the server which form pingJia takes: "2" for a Base64-encoded file body and
        // "1" for the raw text. If reading the file throws, the exception is only printed and the
        // request goes out with neither pingJia nor typeId.
        if(!NullUtils.isEmpty(fileName)){
            try {
                File file = new File(fileName);
                FileInputStream inputFile = new FileInputStream(file);
                // The buffer is sized from file.length() cast to int and filled by one read call,
                // so the whole file is held in memory before encoding.
                byte[] buffer = new byte[(int)file.length()];
                inputFile.read(buffer);
                inputFile.close();
                String fileStr = Base64.encodeToString(buffer, Base64.DEFAULT);
                params.put("pingJia", fileStr);
                params.put("typeId", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            params.put("pingJia", et_content.getText().toString());
            params.put("typeId","1");
        }
		LSSApp.postMethod(this, "/API/Evaluate/NewAddPingJiaTwo",
				"加载中，请稍后...", params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String result) {
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// The reply is parsed as a list of RecommendCommodityData, but only its
						// success flag is used. A null parse or a failed result leaves the screen
						// open with no message.
						TypeToken<JsonResult<List<RecommendCommodityData>>> typeToken = new TypeToken<JsonResult<List<RecommendCommodityData>>>() {
						};
						JsonResult<List<RecommendCommodityData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								// OrderDetailActivity.activity is a static reference that can be
								// null when no order detail screen is held, so the view is updated
								// only when one exists.
								if(OrderDetailActivity.activity != null){
									OrderDetailActivity.activity.tv_state.setText("已评价");// 设置状态
								}

								Intent intent = new Intent();
								intent.setClass(EvaluateActivity.this, SjxqActivity.class);
								intent.putExtra("typeId", "1");
								intent.putExtra("flag", "home");
								// The seller id travels through shared preferences under
								// "shangjiaID", not as an intent extra. Only typeId and flag are
								// put in the intent.
								SharedPreferencesUtil.putValue(EvaluateActivity.this, "shangjiaID", sellerID);
								startActivityForResult(intent, 10);
								
								ToastUtil.showToast(EvaluateActivity.this, "评价成功");
								EvaluateActivity.this.finish();
							}

						}
					}
				});

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Each of the five button ids maps to a score from 1 to 5 and re-checks the child at the
		// same index. Any other id leaves value unchanged.
		switch (arg1) {
		case R.id.tv_fen1:
			((RadioButton) arg0.getChildAt(0)).setChecked(true);
			value = 1;
			break;
		case R.id.tv_fen2:
			((RadioButton) arg0.getChildAt(1)).setChecked(true);
			value = 2;
			break;
		case R.id.tv_fen3:
			((RadioButton) arg0.getChildAt(2)).setChecked(true);
			value = 3;
			break;
		case R.id.tv_fen4:
			((RadioButton) arg0.getChildAt(3)).setChecked(true);
			value = 4;
			break;
		case R.id.tv_fen5:
			((RadioButton) arg0.getChildAt(4)).setChecked(true);
			value = 5;
			break;

		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float ratingValue,
                                boolean b) {
		switch (ratingBar.getId()) {
		case R.id.ratingBar1:
			// The cast truncates, so a rating of 3.5 is stored as 3.
			totalQualityScore = (int) ratingValue;
			break;
		case R.id.ratingBar2:
			totalServiceScore = (int) ratingValue;
			break;
		case R.id.ratingBar3:
			totalSpeedScore = (int) ratingValue;
			break;
		default:
			break;
		}

	}

	/**
	 * While this stays empty, setMessage sends the typed text. Any non-empty path switches the
	 * upload to that file's contents.
	 */
	public String fileName = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tj:
			setMessage();

			break;

		default:
			break;
		}
	}
}
