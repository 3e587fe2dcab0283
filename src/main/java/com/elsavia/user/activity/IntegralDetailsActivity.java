/*
 * Shows one advertising task and lets the user claim its coins. onCreate fetches the task named by
 * the "id" extra, fills the title, image and phone, and keeps its read flag, type, ID and URL in
 * fields. The button reads those fields: type 1 claims at once, type 2 opens WeChat, and type 3
 * opens the URL, each then calling getIntegral. getIntegral sends the stored ID and type back, and
 * a successful claim plays a coin sound. Until the fetch response arrives, type is 0 and a button
 * tap does nothing.
 */
package com.elsavia.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.util.Map;

import net.tsz.afinal.bitmap.FinalBitmap;

public class IntegralDetailsActivity extends BaseActivity {
	FinalBitmap bitmap;
	TextView title;
	ImageView content;
	TextView phone;
	Button btn;
	int isRead = 0; // 是否阅读 1：已阅读 0：未阅读
	int type = 0; // 类型 1：阅读 2：关注 3、下载
	/**
	 * Filled from the fetch response and sent back as advertisingId when claiming.
	 */
	int id = 0; // 广告ID
	String url = ""; // 下载地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		showBackBtn();
		setHeadTitle("积分详情");
		bitmap = FinalBitmap.create(this);
		title = (TextView) findViewById(R.id.title);
		content = (ImageView) findViewById(R.id.content_img);
		phone = (TextView) findViewById(R.id.phone);
		btn = (Button) findViewById(R.id.btn);
		RequestParams params = new RequestParams();
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		// Requires the starting Intent to carry extras with "id", as IntegralGZActivity supplies;
		// without extras getExtras returns null and this line throws.
		params.put("advertisingId", "" + getIntent().getExtras().get("id"));
		LSSApp.postMethod(this, "/API/Account/GetOneAdvertising", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String result) {
				super.onFailure(arg0, result);
				Utils.showMsg(IntegralDetailsActivity.this, "信息读取失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.v("广告详情", result);
				TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
				};
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result, typeToken);
				// The data map is used without a null check, and each of "IsRead", "Type" and "ID"
				// must hold integer text, because parseInt throws on null or non-numeric input.
				if (jsonResult != null && jsonResult.isSuccess()) {
					title.setText(jsonResult.getData().get("TTitle"));
					bitmap.display(content, Utils.getPicURL(jsonResult.getData().get("IntroductionUrl")));
					phone.setText(jsonResult.getData().get("TPhone"));
					isRead = Integer.parseInt(jsonResult.getData().get("IsRead"));
					type = Integer.parseInt(jsonResult.getData().get("Type"));
					id = Integer.parseInt(jsonResult.getData().get("ID"));
					url = jsonResult.getData().get("TUrl");
					// Any type other than 1–3 keeps the layout's button text and the "积分详情" title,
					// and the click handler ignores it.
					if (type == 1) {
						setHeadTitle("阅读详情");
						btn.setText("点击阅读");
					} else if (type == 2) {
						setHeadTitle("关注详情");
						btn.setText("点击关注");
					} else if (type == 3) {
						setHeadTitle("下载详情");
						btn.setText("点击下载");
					}
				}
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading needs no outside action, so the claim request goes out on the tap
				// itself.
				if (type == 1) { // 阅读
					getIntegral();
					Utils.showMsg(IntegralDetailsActivity.this, "已成功阅读");
				} else if (type == 2) { // 关注
					// Opens WeChat's launcher activity in a new task and sends the claim right
					// away, without waiting for the user to come back.
					if (isAppInstalled("com.tencent.mm")) {
						Intent intent = new Intent();
						ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(cmp);
						startActivityForResult(intent, 0);
						getIntegral();
					} else {
						Utils.showMsg(IntegralDetailsActivity.this, "请安装微信客户端");
					}
				} else if (type == 3) { // 下载
					// 浏览器方式下载
					if (url != null) {
						try {
							Uri uri = Uri.parse(url);
							Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(downloadIntent);
							getIntegral();
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showMsg(IntegralDetailsActivity.this, "下载地址异常，请联系客服");
						}
					} else {
						Utils.showMsg(IntegralDetailsActivity.this, "下载地址异常，请联系客服");
					}
				}
			}
		});
		// ACTION_CALL dials at once instead of showing the dialer, which on Android needs the
		// CALL_PHONE permission.
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL); // 设置动作为拨打电话
				intent.setData(Uri.parse("tel:" + phone.getText().toString().trim())); // 设置动作响应的数据 -- 即电话号码
				startActivity(intent);
			}
		});
	}

	/**
	 * 判断手机中是否存在指定包名
	 */
	private boolean isAppInstalled(String packagename) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, and
		// that path returns false.
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Both the success and the server-error branch show the server's message, but only success
	 * plays the sound; an unparsable response shows nothing.
	 */
	public void getIntegral() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		params.put("advertisingId", String.valueOf(id));
		params.put("typeId", String.valueOf(type));
		LSSApp.postMethod(this, "/API/Account/AdvertisingById", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String result) {
				super.onFailure(arg0, result);
				Utils.showMsg(IntegralDetailsActivity.this, "信息读取失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
				};
				JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					Utils.showMsg(IntegralDetailsActivity.this, jsonResult.getMsg());
					playCoinSound();
				} else if (jsonResult != null) {
					Utils.showMsg(IntegralDetailsActivity.this, jsonResult.getMsg());
				}
			}
		});
	}

	/**
	 * Both fields are shared by playCoinSound and onDestroy, so the last player created is
	 * released when the screen closes.
	 */
	private Thread coinSoundThread;
	private MediaPlayer mediaPlayer;

	private void playCoinSound() {
		// Stops and releases the player of an earlier claim before a new one starts, so two
		// sounds do not overlap.
		if (coinSoundThread != null && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// The player is created and started on the new thread, which is also where mediaPlayer
		// gets assigned.
		coinSoundThread = new Thread(new Runnable() {

			@Override
			public void run() {
				mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.jinbishengyin);
				mediaPlayer.start();
			}
		});
		coinSoundThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last claim's player goes with the screen.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
}
