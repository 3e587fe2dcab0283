/*
 * Lets the user set the phone's ringer and vibration mode with two toggles, store a third on/off
 * preference, set the music volume with a seek bar, and log out. Each control writes its state to
 * SharedPreferencesUtil under "zhendong", "jinyin", "tuisong" or "yinliang", and the first two
 * toggles also drive AudioManager. onCreate sizes the seek bar to the music stream's range. It
 * then starts the bar at either the current system volume or the stored "yinliang" value. The
 * logout text view clears stored login data and opens LoginActivity.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;

public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {

	/**
	 * toggleButton1 and toggleButton2 together decide the ringer mode and vibrate settings, while
	 * toggleButton3 only stores the "tuisong" preference.
	 */
	private ToggleButton toggleButton1;
	private ToggleButton toggleButton2;
	private ToggleButton toggleButton3;
	private SeekBar progressBar;
	private TextView tv_zhuxiao;
	private int zhi;
	private AudioManager mAudioManager;

	private TextView tv_text1;
	private TextView tv_text2;
	private TextView tv_text3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		showBackBtn();
		setHeadTitle("设置");
		toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
		toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
		toggleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text3 = (TextView) findViewById(R.id.tv_text3);
		progressBar = (SeekBar) findViewById(R.id.progressBar1);
		tv_zhuxiao = (TextView) findViewById(R.id.tv_zhuxiao);
		tv_zhuxiao.setOnClickListener(this);
		toggleButton1.setOnCheckedChangeListener(this);
		toggleButton2.setOnCheckedChangeListener(this);
		toggleButton3.setOnCheckedChangeListener(this);
		// The bar runs from 0 to the device's maximum music volume, so its progress can be passed
		// straight to setStreamVolume as a volume index.
		progressBar.setMax(((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		progressBar.setOnSeekBarChangeListener(this);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		boolean zhendong = (Boolean) SharedPreferencesUtil.getValue(
				SettingActivity.this, "zhendong", false);
		// Use the system music volume until the user has changed a setting here
		if (!zhendong) {
			// The seek bar listener is already attached, so if this value differs from the bar's
			// starting 0, onProgressChanged runs at once. It applies the volume, saves it and sets
			// "zhendong" true.
			progressBar.setProgress(mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		} else {
			progressBar.setProgress((int) SharedPreferencesUtil.getValue(
					SettingActivity.this, "yinliang", 0.0));
		}

	}

	/**
	 * The audio result depends on both toggles. Toggle 1 on with toggle 2 on gives vibrate mode.
	 * Toggle 1 on with toggle 2 off gives normal mode with vibration on. Toggle 1 off with toggle
	 * 2 on gives silent mode with vibration off. Both off give normal mode with vibration off.
	 * Toggling toggle 2 on always gives silent with vibration off.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferencesUtil.putValue(SettingActivity.this, "zhendong", true);
		switch (buttonView.getId()) {
		case R.id.toggleButton1:
			// The button already holds isChecked when this listener runs, so this call changes
			// nothing and does not fire the listener again.
			toggleButton1.setChecked(isChecked);
			if (isChecked) {
				tv_text1.setText("开");
				if (toggleButton2.isChecked()) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_ON);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_ON);
				} else {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_ON);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_ON);
				}

			} else {
				tv_text1.setText("关");
				if (toggleButton2.isChecked()) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_OFF);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_OFF);
				} else {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_OFF);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_OFF);
				}
			}

			// This overwrites the true written at the top of the method, so after this toggle
			// "zhendong" holds the toggle's own state.
			SharedPreferencesUtil.putValue(SettingActivity.this, "zhendong",
					isChecked);
			break;
		case R.id.toggleButton2:
			toggleButton2.setChecked(isChecked);
			if (isChecked) {
				tv_text2.setText("开");
				// Turning toggleButton2 on forces silent mode with vibration off, whatever
				// toggleButton1 shows. Turning it off returns to normal mode with vibration
				// following toggleButton1.
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				mAudioManager.setVibrateSetting(
						AudioManager.VIBRATE_TYPE_RINGER,
						AudioManager.VIBRATE_SETTING_OFF);
				mAudioManager.setVibrateSetting(
						AudioManager.VIBRATE_TYPE_NOTIFICATION,
						AudioManager.VIBRATE_SETTING_OFF);
			} else {
				tv_text2.setText("关");
				if (toggleButton1.isChecked()) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_ON);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_ON);
				} else {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_OFF);
					mAudioManager.setVibrateSetting(
							AudioManager.VIBRATE_TYPE_NOTIFICATION,
							AudioManager.VIBRATE_SETTING_OFF);
				}

			}
			SharedPreferencesUtil.putValue(SettingActivity.this, "jinyin",
					isChecked);
			break;
		case R.id.toggleButton3:
			toggleButton3.setChecked(isChecked);
			// toggleButton3 has no audio effect; it only updates its label and the stored
			// "tuisong" value.
			if (isChecked) {
				tv_text3.setText("开");
			} else {
				tv_text3.setText("关");
			}
			SharedPreferencesUtil.putValue(SettingActivity.this, "tuisong",
					isChecked);
			break;
		}
	}

	/**
	 * Reads the system screen brightness, or returns -1 when the setting does not exist.
	 */
	private int getBrightness() {
		int brightness = -1;
		try {
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {

		}
		return brightness;
	}

	/**
	 * Runs for user drags and for setProgress calls alike. The flags value 0 sets the music volume
	 * without showing volume UI or playing a sound.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		SharedPreferencesUtil.putValue(SettingActivity.this, "zhendong", true);
		zhi = progress;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		SharedPreferencesUtil.putValue(SettingActivity.this, "yinliang",
				progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhuxiao:
			// The in-memory user and the two stored login keys are cleared before LoginActivity
			// starts. commit() writes synchronously, so the removal is on disk before the next
			// screen opens.
			SoftApplication.userInfo = null;
			SharedPreferences.Editor editor = getSharedPreferences("loginInfo", MODE_PRIVATE).edit();
			editor.remove("userInfo");
			editor.remove("isAutoLogin");
			editor.commit();
			Utils.finishActivity(SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
			intent.putExtra("flag", "logout");
			startActivity(intent);
			// Finishing here keeps the back button from returning to this screen after logout.
			finish();
			break;
		}
	}

}
