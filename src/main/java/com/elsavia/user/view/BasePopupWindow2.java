/*
 * Wraps a PopupWindow built from an inflated layout and shows it as a drop-down under an anchor
 * view, optionally dimming the host activity's window while it is open. Each constructor registers
 * the same dismiss listener, so the popup always ends in dismissPop, whether it closes by an
 * outside touch, back press or a direct call. isAlpha is set in showPop and tells dismissPop
 * whether the window alpha has to be restored.
 */
package com.elsavia.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elsavia.user.R;

public class BasePopupWindow2 {
	private boolean isAlpha;
	private PopupWindow popupWindow;
	public View popView;
	public Activity activity;
	public BasePopupWindow2(Activity context, int layoutId) {

		activity = context;
		popView = LayoutInflater.from(activity).inflate(layoutId, null);
		// The popup spans the full parent width and wraps its content height.
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_corners));

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(onDismissListener);

	}
	public BasePopupWindow2(Activity context, int layoutId,int widht) {

		activity = context;
		popView = LayoutInflater.from(activity).inflate(layoutId, null);
		// The caller gives the width in pixels; the height still wraps the content.
		popupWindow = new PopupWindow(popView, widht, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xian_bg_white));

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(onDismissListener);

	}
	public void showPop(View view, int x, int y,boolean isAlpha) {
		popupWindow.showAsDropDown(view, x, y);
		// Stored on every show, so a later plain show clears a dim flag left by an earlier one.
		this.isAlpha = isAlpha;
		if (isAlpha) {
			backgroundAlpha(0.5f);
		}
	}

	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			dismissPop();
		}
	};

	public void dismissPop() {
		if (isAlpha) {
			backgroundAlpha(1f);
		}
		dismiss();
	}
	
	public void dismiss() {
		// The isShowing guard lets dismissPop run again from the dismiss listener without
		// dismissing twice.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 背景变暗
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Window alpha 0.5 dims everything behind the popup; 1 restores full opacity.
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
	@SuppressLint("NewApi") 
	public void viewBackgroundAlpha(View v) {
		// Toggles between GONE and VISIBLE; an INVISIBLE view becomes GONE.
		if (v.getVisibility()==View.GONE) {
			v.setVisibility(View.VISIBLE);
		}else {
			v.setVisibility(View.GONE);
		}
	}

}
