/*
 * Hosts a scratch-card view over a red-envelope image. When the card reports through show(), a
 * zero-delay message to the handler makes the image visible, and tapping the image opens a
 * HongBaoDialog. The static field holds the running instance from onCreate until onDestroy, and
 * hongbao() hides the scratch card.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elsavia.user.R;
import com.elsavia.user.view.GuaGuaKa2;
import com.elsavia.user.view.HongBaoDialog;

/**
 * 用户 抢红包动画封装
 */
public class LuckActivity extends BaseActivity implements View.OnClickListener, GuaGuaKa2.showRedBag{

	public static LuckActivity activity = null;

	private ImageView hongbao;
	private Animation animation;
	private GuaGuaKa2 guaka;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Only a GONE image is switched, so repeated show() calls do nothing once it is
			// visible, and an INVISIBLE image is left as it is.
			if (msg.what == 0 && hongbao.getVisibility() == View.GONE) {
				hongbao.setVisibility(View.VISIBLE);
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luck);
		activity = this;
		initView();
	}

	void initView() {
		hongbao = (ImageView) findViewById(R.id.hongbao);
		hongbao.setOnClickListener(this);
		animation = AnimationUtils.loadAnimation(this, R.anim.choujiang_anim);
		guaka = (GuaGuaKa2) findViewById(R.id.guaka);
		guaka.setOnShowRed(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hongbao:
			HongBaoDialog dialog = new HongBaoDialog(this);
			dialog.show();
			break;

		default:
			break;
		}
	}

	public void hongbao() {
		guaka.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}

	@Override
	public void show() {

		mHandler.sendEmptyMessageDelayed(0, 0);
	}

}
