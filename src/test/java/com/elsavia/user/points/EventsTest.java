/*
 * Walks the events flow. The test opens an event from the free-grab list, joins it, and checks
 * that a second join is refused. It opens the ranking three times, changing the server's rows in
 * between. Finally it shares the event's link. Each ranking screen is launched from the intent the
 * details screen started, so the details screen stays the driver throughout.
 */
package com.elsavia.user.points;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.ActivityRankingActivity;
import com.elsavia.user.activity.ExquisiteDetailsActivity;
import com.elsavia.user.activity.FreeGrabActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Events: the list, an event's page, joining it once, its ranking and sharing it. */
public class EventsTest extends PointsTestCase {

	@Test
	public void joinOnceThenSeeTheRankingAndShareTheLink() {
		signIn("13800000001");
		FreeGrabActivity grab = launch(FreeGrabActivity.class);
		// fragments is a private array read by reflection. Page 0 holds the events list.
		Fragment[] pages = ReflectionHelpers.getField(grab, "fragments");
		ListView events = list(pages[0].getView());
		waitFor(() -> rows(events) == 2);
		tapRow(events, 0);
		Intent intent = started(grab);
		ExquisiteDetailsActivity details = launch(ExquisiteDetailsActivity.class, intent);
		waitFor(() -> text(details, R.id.tv_titile).equals("一元抢饮水机"));
		// Before joining, the event shows one participant.
		assertEquals("1", text(details, R.id.tv_TolalPeopleNum));

		click(details, R.id.tv_lijiqiang);
		waitFor(() -> "提交成功".equals(lastToast()));
		// A second join by the same user is refused.
		click(details, R.id.tv_lijiqiang);
		waitFor(() -> "该会员已参与了".equals(lastToast()));
		// The event now has two participant rows: the existing one and user 1.
		assertEquals(2, server.state.all("activity_users", "ActivityId", 1L).size());

		click(details, R.id.tv_paiming);
		ActivityRankingActivity ranking = launch(ActivityRankingActivity.class, nextStarted(details));
		ListView rows = (ListView) ranking.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// With two participants, user 1 ranks second.
		assertEquals("2", text(ranking, R.id.tv_mingc));
		assertEquals("活动进行中", text(ranking, R.id.tv_state));
		assertEquals("分享给更多的朋友，提高中奖机会", text(ranking, R.id.tv_ts));
		// Three prizes: two more people ahead put the user fourth, outside them.
		server.state.insert("activity_users", Reply.row("ActivityId", 1L, "MallUserId", 3L, "ShouJiHao", "13800000003", "MyPeopleNum", 3));
		server.state.insert("activity_users", Reply.row("ActivityId", 1L, "MallUserId", 4L, "ShouJiHao", "13800000004", "MyPeopleNum", 2));
		click(details, R.id.tv_paiming);
		ActivityRankingActivity fourth = launch(ActivityRankingActivity.class, nextStarted(details));
		// With the 3 and 2 votes inserted ahead of them, user 1 drops to fourth.
		waitFor(() -> text(fourth, R.id.tv_mingc).equals("4"));
		// one vote behind the third place, the last prize
		assertEquals("你离中奖还差1票\n分享给更多的朋友，提高中奖机会", text(fourth, R.id.tv_ts));
		// someone not ranked, here signed out, has no votes: the third place's two
		SoftApplication.userInfo = null;
		click(details, R.id.tv_paiming);
		ActivityRankingActivity outside = launch(ActivityRankingActivity.class, nextStarted(details));
		waitFor(() -> text(outside, R.id.tv_ts).equals("你离中奖还差2票\n分享给更多的朋友，提高中奖机会"));

		// The head_right_txt button opens the share board dialog.
		click(details, R.id.head_right_txt);
		Dialog board = ShadowDialog.getLatestDialog();
		board.findViewById(R.id.wechat_circle).performClick();
		// The link shared to WeChat Moments is the event's page on the replacement server.
		assertEquals("http://127.0.0.1:8765/Upload/activity/a1.html", ShareAction.lastShared.targetUrl);
		assertEquals("WEIXIN_CIRCLE", ShareAction.lastShared.platform.name());
	}
}
