/*
 * Records a voice order while the record button is held. When recording finishes with a file, it
 * opens VoiceOrdersActivity with that file and a seller, then closes the dialog. The touch
 * listener starts and stops recordManager. The listener on recordManager counts the time down from
 * 60 seconds and stops recording after one minute.
 */
package com.elsavia.user.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.VoiceOrdersActivity;
import com.elsavia.user.util.RecordMp3Manager;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;

import java.text.DecimalFormat;

/**
 * 语音下单：按住录音，松开后带着录音进入VoiceOrdersActivity（会员的商家，或最近选择的商家）
 */
public class VoiceOrderDiaLog extends BaseDiaLog {
	private RecordMp3Manager recordManager = new RecordMp3Manager();

	public VoiceOrderDiaLog(final Activity activity) {
		super(activity, R.layout.dialog_voice_record);
		final TextView timeTv = (TextView) findViewById(R.id.time);
		recordManager.setVoiceVolumeListener(new RecordMp3Manager.RecordStateListener() {
			public void onTooShoot() {
				Utils.showMsg(activity, "录音时间太短!");
			}

			public void onTimeChange(int time) {
				// time is in milliseconds, so at 12000 ms the label shows 60 - 12 = "48.0". Once
				// 60 s have passed the label is no longer updated.
				if (60 - (double) time / 1000 >= 0) {
					timeTv.setText(new DecimalFormat("0.0").format(60 - (double) time / 1000));
				}
				// Stops once past 60000 ms, even while the button is still held.
				if (time > 1000 * 60) {
					recordManager.stopRecord();
				}
			}

			public void onRecordFinish(String fileName) {
				// A null name means there is no file to send, so the dialog stays open.
				if (fileName == null) {
					return;
				}
				boolean member = SoftApplication.userInfo.isMember();
				Intent intent = new Intent(activity, VoiceOrdersActivity.class);
				intent.putExtra("fileName", fileName);
				// Members always go to their own seller. Other users go to the seller id and name
				// stored under shangjiaID and shangjiaName, or to "" and "语音下单" when nothing is
				// stored.
				intent.putExtra("sellerID", member ? SoftApplication.userInfo.getSellerId() : SharedPreferencesUtil.getValue(activity, "shangjiaID", ""));
				intent.putExtra("sellerName", member ? "语音下单" : SharedPreferencesUtil.getValue(activity, "shangjiaName", "语音下单"));
				activity.startActivity(intent);
				dismiss();
			}

			public void onRecordVoiceChange(int amplitude) {
			}

			public void onRecordStartLoading() {
			}

			public void onRecordStart() {
			}

			public void onRecordError() {
			}

			public void onRecordCancel() {
			}
		});
		findViewById(R.id.luyin).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Each press resets the label to 60 and starts a new recording; lifting the finger
				// or a cancelled gesture stops it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					timeTv.setText("60");
					recordManager.startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					recordManager.stopRecord();
				}
				// Returning true keeps the gesture, so the UP or CANCEL event reaches this
				// listener.
				return true;
			}
		});
	}
}
