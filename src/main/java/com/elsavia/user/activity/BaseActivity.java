/*
 * Base for plain activities. It registers each instance with SoftApplication in onCreate and
 * removes it in onDestroy, and it opens the default shared preferences. Helpers show optional
 * header views and route their clicks to overridable do* hooks. Subclasses use pageNo, totalPage
 * and isLoadData for paged loading.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.util.NullUtils;

public class BaseActivity extends Activity {

	public SharedPreferences sharedPreferences;
	protected int pageNo = 0;
	protected int totalPage = 0;
	protected boolean isLoadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Paired with removeActivity in onDestroy. A subclass overriding either must call super to
		// keep the application's list in step.
		getSoftApplication().addActivity(this);
	}

	public SoftApplication getSoftApplication() {
		// The cast throws ClassCastException if the application object is not a SoftApplication.
		return (SoftApplication) super.getApplication();
	}

	@Override
	protected void onDestroy() {
		getSoftApplication().removeActivity(this);
		super.onDestroy();
	}

	public void setHeadTitle(String headTitle) {
		TextView headTitleTv = (TextView) findViewById(R.id.head_title);
		// Each header helper does nothing when the layout lacks the view. A null or empty title
		// leaves the current text unchanged.
		if (headTitleTv != null && NullUtils.isNotEmpty(headTitle))
			headTitleTv.setText(headTitle);
	}

	public void showBackBtn() {
		ImageView headBackIv = (ImageView) findViewById(R.id.head_back);
		if (headBackIv != null) {
			headBackIv.setVisibility(View.VISIBLE);
			headBackIv.setClickable(true);
			headBackIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order screen's back button skips normal back navigation and goes to
					// PagerActivity. With CLEAR_TOP, any activities above an existing
					// PagerActivity in the task are finished.
					if (BaseActivity.this instanceof CreateOrderActivity) {
						Intent intent = new Intent(getApplicationContext(), PagerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						doBackBtn(v);
					}
				}
			});
		}
	}

	public void doBackBtn(View view) {
		onBackPressed();
	}

	public void showUserBtn() {
		ImageView headUserIv = (ImageView) findViewById(R.id.head_user);
		if (headUserIv != null) {
			headUserIv.setVisibility(View.VISIBLE);
			headUserIv.setClickable(true);
			headUserIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doUserBtn(v);
				}
			});
		}
	}

	/**
	 * Empty by default; subclasses that call showUserBtn override this.
	 */
	public void doUserBtn(View view) {
	}

	public void showRightBtn(int icon) {
		ImageView headRightIv = (ImageView) findViewById(R.id.head_right);
		if (headRightIv != null) {
			headRightIv.setImageResource(icon);
			headRightIv.setVisibility(View.VISIBLE);
			headRightIv.setClickable(true);
			headRightIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRightBtn(v);
				}
			});
		}
	}

	/**
	 * Both showRightBtn variants call this hook, so the icon button and the text button share one
	 * handler.
	 */
	public void doRightBtn(View view) {
	}

	public void showRightBtn(String str) {
		TextView headRightTxtv = (TextView) findViewById(R.id.head_right_txt);
		if (headRightTxtv != null) {
			headRightTxtv.setText(str);
			headRightTxtv.setVisibility(View.VISIBLE);
			headRightTxtv.setClickable(true);
			headRightTxtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRightBtn(v);
				}
			});
		}
	}
}
