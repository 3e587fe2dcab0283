/*
 * Covers the points hub. It checks the balance and sign-in streak the hub shows. It checks the
 * daily sign-in dialog for a first and a repeated sign-in on one day. It also checks that the
 * rules screen opens and lists its rules, and that the hub keeps a single tab view. Signins rows
 * on the server drive the streak, and the balance starts at 500.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.IntegralGuiZeActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The points hub: today's totals, the daily sign-in and the rules. */
public class PointsHubTest extends PointsTestCase {

	@Test
	public void signInCreditsOnceADayAndShowsTheStreak() {
		signIn("13800000001");
		// Sign-ins yesterday and the day before make a two-day streak before today.
		for (int back = 1; back <= 2; back++) {
			server.state.insert("signins", Reply.row("MallUserId", 1L, "Day", LocalDate.now().minusDays(back).toString()));
		}
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		waitFor(() -> text(hub, R.id.integral_all).equals("500"));
		assertEquals("连续签到2天", text(hub, R.id.integral_day));

		click(hub, R.id.integral_sign);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView today = (TextView) dialog.findViewById(R.id.jintian);
		// Today's sign-in adds 10: the balance becomes 510, today's points 10, and the streak 3
		// days.
		waitFor(() -> today.getText().toString().equals("今日签到成功，+10金币"));
		waitFor(() -> text(hub, R.id.integral_all).equals("510"));
		assertEquals("10", text(hub, R.id.integral_now));
		assertEquals("连续签到3天", text(hub, R.id.integral_day));

		click(hub, R.id.integral_sign);
		TextView again = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jintian);
		// A second sign-in on the same day is refused.
		waitFor(() -> again.getText().toString().equals("今天已经签到过了，明天再来吧"));
		assertEquals(510, points("1"));
		// Three signins rows remain: the two inserted and today's.
		assertEquals(3, server.state.all("signins", "MallUserId", 1L).size());
	}

	@Test
	public void rulesOpenFromTheHubAndListEveryRule() {
		signIn("13800000001");
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		click(hub, R.id.integral_rule);
		assertEquals(IntegralGuiZeActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
		// The rules screen is launched directly once the started intent has been checked.
		IntegralGuiZeActivity rules = launch(IntegralGuiZeActivity.class);
		ListView list = (ListView) rules.findViewById(R.id.list_view);
		// Five rules are listed, and the first is the daily sign-in.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.renwu);
		assertEquals("每日签到", first.getText().toString());
	}

	@Test
	public void theHubShowsOnlyTheFirstTab() {
		signIn("13800000001");
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		LinearLayout tabs = (LinearLayout) hub.findViewById(R.id.activity_view);
		// activity_view holds one child, and tapping btn_mall adds none. That child is the view
		// containing jilu.
		assertEquals(1, tabs.getChildCount());
		click(hub, R.id.btn_mall);
		assertEquals(1, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).findViewById(R.id.jilu) != null);
	}
}
