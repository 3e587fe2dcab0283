/*
 * Tests evaluating a delivered order and editing the saved address list. The evaluation test moves
 * an order through dispatch and receipt on the server before it opens the evaluate screen. It then
 * checks the stored evaluation, that the seller's list shows it, and that a second evaluation is
 * refused. The address tests open the list through book, drive its rows, feed results back as the
 * editor or picker would, and read the comma-joined Address field the server stores.
 */
package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.elsavia.stub.OrderApi;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.AddressActivity;
import com.elsavia.user.activity.AddressListActivity;
import com.elsavia.user.activity.EvaluateActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Evaluating a received order, and the address book. */
public class EvaluateAndAddressTest extends OrderTestCase {

	@Test
	public void evaluationJoinsTheSellersEvaluations() throws Exception {
		// Dispatch and then state 4 bring the order to received, the state in which the evaluate
		// screen is opened.
		String id = cashOrder(0);
		OrderApi.dispatch(server.state, id);
		post("/API/Order/NewUpdateOrderState", "userId", "1", "orderId", id, "state", "4", "shutdownReason", "用户收货");
		EvaluateActivity screen = launch(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
				.putExtra("id", id).putExtra("shangjiaID", "1"));
		((RatingBar) screen.findViewById(R.id.ratingBar1)).setRating(5);
		((RatingBar) screen.findViewById(R.id.ratingBar2)).setRating(4);
		((RatingBar) screen.findViewById(R.id.ratingBar3)).setRating(3);
		// tv_fen4 gives the stored Value of 4, while the first rating bar becomes QualityScore 5.
		click(screen, R.id.tv_fen4);
		type(screen, R.id.edit_bz, "送得很快");
		click(screen, R.id.tv_tj);
		waitFor(() -> screen.isFinishing());
		assertEquals(SjxqActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		Map<String, Object> evaluation = server.state.find("evaluations", "LineOrderId", id);
		assertEquals("1", String.valueOf(evaluation.get("SellerId")));
		assertEquals(4, num(evaluation.get("Value")));
		assertEquals(5, num(evaluation.get("QualityScore")));
		assertEquals("送得很快", evaluation.get("PingJia"));
		Map<String, Object> list = post("/API/Evaluate/NewGetOneSellerEvaluateList", "sellerId", "1", "typeId", "1");
		assertEquals(true, String.valueOf(list.get("Data")).contains("送得很快"));
		// A second evaluation of the same order is refused.
		assertEquals("no", post("/API/Evaluate/NewAddPingJiaTwo", "lineOrderId", id, "value", "1").get("Result"));
	}

	private AddressListActivity book(String flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
		// Without a flag the list opens for editing; the select flag makes it return a picked
		// address instead.
		final AddressListActivity screen = launch(AddressListActivity.class, flag == null ? intent : intent.putExtra("flag", flag));
		settle();
		return screen;
	}

	private static ListView rows(Activity screen) {
		// The rows live in the inner list of the pull-to-refresh view, so the positions used below
		// count its extra rows.
		return ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
	}

	@Test
	public void addressesAreAddedEditedRemovedAndSaved() {
		addresses("科技园1号");
		AddressListActivity screen = book(null);
		ListView rows = rows(screen);
		// one saved address and the "add" row
		assertEquals(2, rows.getAdapter().getCount() - 2);
		rows.performItemClick(null, 1, 1);
		Intent edit = nextStarted(screen);
		AddressActivity editor = launch(AddressActivity.class, edit);
		assertEquals("科技园1号", text(editor, R.id.neighbor_area));
		// The trailing space is typed on purpose; the stored result has no space, so the editor
		// trims it.
		type(editor, R.id.neighbor_area, "科技园2号 ");
		click(editor, R.id.button_address);
		// The editor's result is handed back to the list by hand, because the list takes the
		// edited address only from that result.
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		rows.performItemClick(null, 2, 2);
		Intent add = nextStarted(screen);
		assertEquals("add", add.getStringExtra("state"));
		shadowOf(screen).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("newAddr", "福田3号"));
		click(screen, R.id.tv_caozuo);
		waitFor(() -> screen.isFinishing());
		// Addresses are stored as one string, with a comma after each entry.
		assertEquals("科技园2号,福田3号,", user().get("Address"));

		AddressListActivity again = book(null);
		// The remove button is pressed on a row view built on demand, so the removal has to act on
		// the screen's own data, not only on that view.
		rows(again).getAdapter().getView(1, null, rows(again)).findViewById(R.id.tv_remove).performClick();
		click(again, R.id.tv_caozuo);
		waitFor(() -> again.isFinishing());
		assertEquals("福田3号,", user().get("Address"));
	}

	@Test
	public void selectModeReturnsThePickedAddress() {
		addresses("科技园1号,福田3号,");
		AddressListActivity screen = book("select");
		click(screen, R.id.tv_caozuo);
		// Confirming with no address checked is refused.
		assertEquals("请选择收货地址", lastToast());
		rows(screen).getAdapter().getView(2, null, rows(screen)).findViewById(R.id.check).performClick();
		click(screen, R.id.tv_caozuo);
		assertEquals("福田3号", shadowOf(screen).getResultIntent().getStringExtra("addr"));
		// Picking an address leaves the saved list in userInfo unchanged.
		assertEquals("科技园1号,福田3号,", SoftApplication.userInfo.getAddress());
	}
}
