/*
 * Exercises the scratch card opened from IntegralActivityNew. scratch() sweeps the card view with
 * touch events, the red packet then appears, and opening it credits 20 points and records the
 * draw. The tests reach the card screen through the static LuckActivity.activity and check the
 * server's users and luck_draws rows alongside the screens. A second LuckActivity built inside a
 * test checks the once-a-day rule.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.LuckActivity;
import com.elsavia.user.activity.OldLuckActivity;
import com.elsavia.user.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The scratch card: scratching draws today's prize, the red packet credits it, the records list it. */
public class ScratchCardTest extends PointsTestCase {

	/** Drags a finger over every row of the view, left to right. */
	private static void scratch(View card) {
		long t = SystemClock.uptimeMillis();
		int w = card.getWidth();
		int h = card.getHeight();
		// Strokes run through the middle of each tenth of the height: for h = 200 they fall at y =
		// 10, 30, …, 190, ten strokes in all; x steps across the width the same way.
		for (int y = h / 20; y < h; y += h / 10) {
			// Each stroke is a press at the left edge, moves across and a release at the right
			// edge, and all events share one timestamp.
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
			for (int x = w / 20; x < w; x += w / 10) {
				card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w - 1, y, 0));
		}
	}

	@Test
	public void scratchingDrawsAPrizeThatTheRedPacketCredits() {
		signIn("13800000001");
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		click(hub, R.id.btn_scratch);
		// LuckActivity.activity holds the card screen once the button has opened it.
		LuckActivity luck = LuckActivity.activity;
		View card = luck.findViewById(R.id.guaka);
		View packet = luck.findViewById(R.id.hongbao);
		// Touches need a measured card, and the width stays 0 until layout has run.
		waitFor(() -> card.getWidth() > 0);
		scratch(card);
		// The red packet only shows after the card has been scratched.
		waitFor(() -> packet.getVisibility() == View.VISIBLE);

		packet.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView prize = (TextView) dialog.findViewById(R.id.type);
		// The prize text fills in after the server answers.
		waitFor(() -> prize.getText().toString().equals("+20金币"));
		assertEquals(View.INVISIBLE, card.getVisibility());
		// The 500 points held before, plus the prize of 20.
		assertEquals(520, points("1"));
		// The hub's total follows the new balance.
		waitFor(() -> text(hub, R.id.integral_all).equals("520"));

		OldLuckActivity records = launch(OldLuckActivity.class);
		ListView rows = (ListView) records.findViewById(R.id.list_view);
		// The adapter may still be null while the records load.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		TextView amount = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.data);
		assertEquals("+20金币", amount.getText().toString());
	}

	@Test
	public void theCardDrawsOnceADayAndARedPacketOpensOnce() {
		signIn("13800000001");
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		click(hub, R.id.btn_scratch);
		View card = LuckActivity.activity.findViewById(R.id.guaka);
		waitFor(() -> card.getWidth() > 0);
		scratch(card);
		waitFor(() -> LuckActivity.activity.findViewById(R.id.hongbao).getVisibility() == View.VISIBLE);
		LuckActivity.activity.findViewById(R.id.hongbao).performClick();
		// Waiting for 520 makes sure the first opening is complete before the second tap.
		waitFor(() -> points("1") == 520);
		LuckActivity.activity.findViewById(R.id.hongbao).performClick();
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi);
		// A second opening finds no packet and shows a tip instead of crediting again.
		waitFor(() -> tip.getText().toString().equals("没有可以打开的红包"));

		// A fresh card screen on the same day; scratching it must be refused with a toast.
		ActivityController<LuckActivity> second = Robolectric.buildActivity(LuckActivity.class).setup();
		View again = second.get().findViewById(R.id.guaka);
		waitFor(() -> again.getWidth() > 0);
		scratch(again);
		waitFor(() -> "今天已经刮过了，明天再来吧".equals(lastToast()));
		assertEquals(520, points("1"));
		// Only one draw is stored and the points stay at 520.
		assertEquals(1, server.state.table("luck_draws").size());
		// Destroys the extra activity so it does not outlive the test.
		second.destroy();
	}

	@Test
	public void aSavedScratchCardChoiceOpensTheCardAlone() {
		signIn("13800000001");
		// Saving 1.0 under guajiang before launch makes the hub build its page from the card
		// screen alone.
		SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "guajiang", 1.0);
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		LinearLayout page = (LinearLayout) hub.findViewById(R.id.activity_view);
		assertEquals(1, page.getChildCount());
		// The hub's page holds LuckActivity's whole window as its only child.
		assertEquals(LuckActivity.activity.getWindow().getDecorView(), page.getChildAt(0));
	}
}
