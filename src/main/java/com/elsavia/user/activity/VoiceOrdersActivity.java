/*
 * Submits a recorded voice order to a seller; the recording path, seller id and seller name arrive
 * as intent extras. The delivery name, address and phone come from the global user info and are
 * refreshed in onResume and after the address picker returns. doSubmit checks login, address and
 * payment choice, then reads the whole recording, Base64-encodes it and posts it with the order
 * fields. On success it opens the order detail for the returned order id and closes. One
 * MediaPlayer field handles playback: each play creates a fresh instance, cancel stops it and
 * onDestroy releases it.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * 语音点单
 */
public class VoiceOrdersActivity extends BaseActivity {

	private TextView reciveName;
	private TextView address;
	private TextView telephone;
	/**
	 * Null until the first playback. Each new playback releases the previous instance before
	 * creating another.
	 */
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_order);
		setHeadTitle(getIntent().getStringExtra("sellerName"));
		showBackBtn();
		reciveName = (TextView) findViewById(R.id.tv_water_name);
		address = (TextView) findViewById(R.id.et_water_address);
		telephone = (TextView) findViewById(R.id.et_water_phone);
		RadioButton rb = (RadioButton) findViewById(R.id.rb_water_cash);
		// This option is checked on entry, so the payment-type check in doSubmit passes without a
		// manual choice.
		rb.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (SoftApplication.userInfo != null) {
			reciveName.setText(Utils.formatString(SoftApplication.userInfo.getName()));
			address.setText(Utils.formatString(SoftApplication.userInfo.getAddress()));
			telephone.setText(Utils.formatString(SoftApplication.userInfo.getShouJiHao()));
		}
	}

	/**
	 * 选择配送地址
	 * @param v
	 */
	public void doAddressSelect(View v) {
		if (SoftApplication.userInfo == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AddressActivity.class).putExtra("state", "add");
			// Request code 11 is the one onActivityResult handles to refresh the delivery fields.
			startActivityForResult(intent, 11);
		}
	}

	/**
	 * 提交
	 * @param v
	 */
	public void doSubmit(View v) {
		if (SoftApplication.userInfo == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// The address that is checked and sent is the one stored on the user info, not the
			// text in the address view.
			if (NullUtils.isEmpty(SoftApplication.userInfo.getAddress())) {
				Utils.showMsg(this, "请填写地址");
			} else {
				RadioGroup rgroup = (RadioGroup) findViewById(R.id.rg_water);
				if (rgroup.getCheckedRadioButtonId() == -1) {
					Utils.showMsg(this, "请选择支付类型");
				} else {
					RadioButton rb = (RadioButton)rgroup.findViewById(rgroup.getCheckedRadioButtonId());
					// The recording is read into a buffer sized to the file length with one read
					// call, then sent as Base64 text in yuYinStr. Any exception here, such as a
					// missing file, is only printed, and no request is sent.
					try {
				        File file = new File(getIntent().getStringExtra("fileName"));
				        FileInputStream inFile = new FileInputStream(file);
				        byte[] tempbytes = new byte[(int)file.length()];
				        inFile.read(tempbytes);
				        inFile.close();
						String fileStr = Base64.encodeToString(tempbytes, Base64.DEFAULT);
						RequestParams p = new RequestParams();
						p.put("mallUserId", SoftApplication.userInfo.getID() + "");
						p.put("sellerId", getIntent().getStringExtra("sellerID"));
						// The checked button's tag holds the payment type value that the server
						// receives.
						p.put("payType", rb.getTag().toString());
						p.put("yuYinStr",fileStr);
						p.put("phone", SoftApplication.userInfo.getShouJiHao());
						p.put("address", SoftApplication.userInfo.getAddress());
						LSSApp.postMethod(this, "/API/Order/NewYuYinOrder", "语音订单提交中，请稍等......", p, new LSSJsonHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								TypeToken<JsonResult<Map<String,String>>> t = new TypeToken<JsonResult<Map<String,String>>>(){};
								JsonResult<Map<String,String>> r = JsonUtils.fromJson(content, t);
								if(r==null || !r.isSuccess()){
									Utils.showMsg(VoiceOrdersActivity.this, "商品信息保存失败");
									return ;
								} else {
									Utils.showMsg(VoiceOrdersActivity.this, "商品信息保存成功");
									Intent intent = new Intent(VoiceOrdersActivity.this, OrderDetailActivity.class);
									// The response data must contain an orderId entry, which is
									// forwarded to OrderDetailActivity. This screen then finishes,
									// so pressing back does not return to the submitted form.
									intent.putExtra("orderID", r.getData().get("orderId"));
									startActivity(intent);
									finish();
								}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				if (SoftApplication.userInfo != null) {
					reciveName.setText(Utils.formatString(SoftApplication.userInfo.getName()));
					address.setText(Utils.formatString(SoftApplication.userInfo.getAddress()));
					telephone.setText(Utils.formatString(SoftApplication.userInfo.getShouJiHao()));
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 播放语音
	 * @param v
	 */
	public void doPlay(final View v) {
		
		// The view's selected state tracks playback. When it is unselected, a tap builds a fresh
		// player on the recording and starts it. When it is selected, a tap stops playback. The
		// flip at the end of the method and the completion and error listeners keep this flag in
		// step.
		if(!v.isSelected()){
			try {
				if(mediaPlayer!=null && mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				if(mediaPlayer!=null){
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						v.setSelected(false);
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						v.setSelected(false);
						return false;
					}
				});
				try {
					mediaPlayer.setDataSource(getIntent().getStringExtra("fileName"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		}
		v.setSelected(!v.isSelected());
	}
	
	/**
	 * 停止播放并返回
	 * @param v
	 */
	public void doCancle(View v) {
		// Stops any playback before leaving; the player itself is released in onDestroy.
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		// Playback is stopped and the player freed before the screen is destroyed so audio does
		// not outlive it.
		if(mediaPlayer!=null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
}
