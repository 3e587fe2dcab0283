/*
 * Splash screen that runs a version check and an optional auto-login side by side, then leaves for
 * the guide on first launch or for PagerActivity afterwards. CheckVersionTask callbacks decide
 * whether an update is handled; the no-update, cancel and error paths all send message 1 to a
 * handler, one second later. The handler runs on its own HandlerThread, and message 1 picks and
 * starts the next screen, then finishes. Auto-login replays credentials saved in the "loginInfo"
 * preferences and refreshes the stored user info on success.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.entity.Version;
import com.elsavia.user.util.CheckVersionTask;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

public class SplashActivity extends Activity {
	private CheckVersionTask checkVersionTask;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sharedPreferences = getSharedPreferences(
				"loginInfo", Activity.MODE_PRIVATE);
		// Anonymous subclass supplying the callbacks CheckVersionTask calls; doNormal and
		// doMandatoryUpdate do nothing here.
		checkVersionTask = new CheckVersionTask(this,
				findViewById(R.id.image)) {
			@Override
			public void doNormal() {
				
			}

			@Override
			public void doMandatoryUpdate() {
				
			}

			@Override
			public void doHandler(Version version) {
				// Example: a server versionSize of 12 against a local version code of 11 starts
				// handleUpdate; an equal value or a null version goes down the cancel path
				// instead.
				if(checkVersionTask.version!=null&&checkVersionTask.version.getVersionSize()>Utils.getVersionCode(SplashActivity.this)){
					checkVersionTask.handleUpdate();
				}else{
					doCancelUpate();
				}			
			}

			@Override
			public void doError() {
				// Message 1 after one second moves on to the next screen.
				handler.sendEmptyMessageDelayed(1, 1000);
			}

			@Override
			public void doCancelUpate() {
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		};
		checkVersionTask.checkVersion();
		// The handler's looper belongs to this background thread, so handleMessage runs off the
		// main thread.
		HandlerThread myThread = new HandlerThread("myHandlerThread");
		myThread.start();
		handler = new MyHandler(myThread.getLooper());
		// This runnable blocks the handler thread for 2000 ms before sending message 2; a message
		// 1 sent meanwhile waits until the sleep ends, and handleMessage acts only on what == 1.
		handler.post(new Runnable(){
			public void run() {
				try {
					Thread.sleep(2000);
					handler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}});
		// Runs alongside the version check and does not hold up the move to the next screen.
		autoLogin();
		
	}
	
	private void autoLogin(){
		if(sharedPreferences.getBoolean("isAutoLogin", false)){
			// The saved user is stored as a serialized string under "userInfo" and turned back
			// into an object here.
			final UserInfo info = (UserInfo) Utils.string2Object(sharedPreferences.getString("userInfo", ""));
			RequestParams params = new RequestParams();
			params.put("shouJiHao", info.getUserName());
			params.put("huiYuanPass", info.getPassword());
			params.put("appVersion", Utils.getVersionCode(SplashActivity.this)+"");
			params.put("phoneType", "0");
			params.put("phoneVersion", Build.VERSION.RELEASE);
			LSSApp.postMethod(SplashActivity.this, "/API/Account/NewHuiYuanLogin", null, params, new LSSJsonHttpResponseHandler(){
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					TypeToken<JsonResult<UserInfo>> typeToken = new TypeToken<JsonResult<UserInfo>>() {};
					JsonResult<UserInfo> jsonResult = JsonUtils.fromJson(result, typeToken);
					if(jsonResult != null && jsonResult.isSuccess()){
						SoftApplication.userInfo = jsonResult.getData();
						// Copy the saved credentials onto the returned user so the copy written
						// back to preferences still has them for the next auto-login.
						SoftApplication.userInfo.setUserName(info.getUserName());
						SoftApplication.userInfo.setPassword(info.getPassword());
						
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("userInfo", Utils.object2String(SoftApplication.userInfo));
						editor.putString("username", info.getUserName());
						editor.commit();
					}else{
						// An unsuccessful login clears the in-memory user.
						SoftApplication.userInfo = null;
					}
				}

				@Override
				public void onFailure(Throwable error, String result) {
					super.onFailure(error, result);
				}
			});
		}
	}

	class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// First-launch flag kept in its own preferences file: when it is absent, it is set
				// to true and the guide opens; later launches go to PagerActivity.
				SharedPreferences settings = getSharedPreferences("isfirst_1.1", MODE_PRIVATE);
				boolean isfirst = settings.getBoolean("isfirst_1.1", false);
				if (isfirst == false){
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isfirst_1.1", true);
					editor.commit();
					startActivity(new Intent(SplashActivity.this, New_ActivityGuide.class));
				}else{
					startActivity(new Intent(SplashActivity.this, PagerActivity.class));
				}
				// Finish so that Back does not return to the splash.
				finish();
			}
		}
	}

	private MyHandler handler;
}
