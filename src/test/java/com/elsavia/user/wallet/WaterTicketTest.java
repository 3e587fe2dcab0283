/*
 * Robolectric tests of the water ticket screen's two tabs. The NotUsedFragment tab lists held
 * tickets, including one inserted as bought in an order, and a row's give button starts
 * GiveWaterTicketActivity for a result. A result delivered to a screen recreated from saved state
 * must still reload the shown list. The AlreadyFragment tab shows give records with their date and
 * no give button. tab finds each list inside the fragment of the wanted class, so the two tabs'
 * lists, which share R.id.list_view, are not confused.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.AlreadyFragment;
import com.elsavia.user.activity.GiveRecordActivity;
import com.elsavia.user.activity.GiveWaterTicketActivity;
import com.elsavia.user.activity.MyWaterTicketActivity;
import com.elsavia.user.activity.NotUsedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class WaterTicketTest extends WalletTestCase {

	/**
	 * Takes the first attached fragment of that class; a missing one fails with AssertionError
	 * rather than returning null.
	 */
	private static ListView tab(MyWaterTicketActivity screen, Class<?> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return list(fragment.getView(), R.id.list_view);
			}
		}
		throw new AssertionError("no " + type);
	}

	@Test
	public void heldTicketsIncludingBoughtOnesAreListedAndCanBeGiven() {
		// a ticket bought in an order, as the orders area stores it
		server.state.insert("waterVotes", Reply.row("MallUserId", "1", "WaterVoteId", "12", "WaterName", "山泉水水票",
				"Price", "null", "SellerName", "山泉水站", "WaterVoteNum", 2, "CreateTime", Reply.date(1481011200000L)));
		signIn("13800000001");
		MyWaterTicketActivity screen = fromMenu(R.id.tv_water_client_tickets, MyWaterTicketActivity.class);
		ListView list = tab(screen, NotUsedFragment.class);
		// Row 0 is the ticket with WaterVoteId 4 and five held, row 1 the one inserted above.
		waitRows(list, 2);
		View row = row(list, 0);
		assertEquals("桶装水水票10张", text(row, R.id.tv_item_used_fragment_adapter_ticket_name));
		assertEquals("￥18.00/张", text(row, R.id.tv_item_used_fragment_adapter_money));
		assertEquals("5张", text(row, R.id.tv_item_used_fragment_adapter_num));
		// The inserted Price is the text "null", which the row shows as ￥0/张.
		assertEquals("￥0/张", text(row(list, 1), R.id.tv_item_used_fragment_adapter_money));
		row.findViewById(R.id.btn_item_used_fragment_adapter_give).performClick();
		// The started-for-result intent is read back from the shadow; request code 1 and the
		// extras carry the row's id and count.
		ShadowActivity.IntentForResult give = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GiveWaterTicketActivity.class.getName(), give.intent.getComponent().getClassName());
		assertEquals(1, give.requestCode);
		assertEquals("4", give.intent.getStringExtra("WaterVoteId"));
		// getIntExtra gives the default 0 if the count was put with another type, so this also
		// checks the extra's type.
		assertEquals(5, give.intent.getIntExtra("WaterVoteNum", 0));

		click(screen, R.id.radio2);
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		click(screen, R.id.head_right_txt);
		assertEquals(GiveRecordActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void aGiftAfterTheScreenIsRecreatedReloadsTheShownList() {
		signIn("13800000001");
		// Built directly so it can be saved, destroyed and recreated by hand.
		ActivityController<MyWaterTicketActivity> first = Robolectric.buildActivity(MyWaterTicketActivity.class).setup();
		ListView shown = tab(first.get(), NotUsedFragment.class);
		waitRows(shown, 1);
		row(shown, 0).findViewById(R.id.btn_item_used_fragment_adapter_give).performClick();
		ShadowActivity.IntentForResult give = shadowOf(first.get()).getNextStartedActivityForResult();
		Bundle state = new Bundle();
		first.pause().saveInstanceState(state).stop().destroy();
		// the screen comes back to the front recreated, and the result arrives before it resumes
		ActivityController<MyWaterTicketActivity> controller = Robolectric.buildActivity(MyWaterTicketActivity.class)
				.create(state).start().restoreInstanceState(state).postCreate(state);
		MyWaterTicketActivity screen = controller.get();
		ListView list = tab(screen, NotUsedFragment.class);
		// the gift of two tickets, as the server keeps it
		server.state.find("waterVotes", "WaterVoteId", "4").put("WaterVoteNum", 3);
		shadowOf(screen).receiveResult(give.intent, Activity.RESULT_OK, null);
		controller.resume().visible();
		// row is rebuilt on each check; a row built earlier would keep its old text.
		waitFor(() -> "3张".equals(text(row(list, 0), R.id.tv_item_used_fragment_adapter_num)));
		controller.pause().stop().destroy();
	}

	@Test
	public void givenTicketsShowWithTheirDate() {
		server.state.insert("giveRecords", Reply.row("MallUserId", 1, "WaterVoteId", "4", "WaterVoteName", "桶装水水票10张",
				"SellerName", "速速水站(福田店)", "Price", "18.00", "Num", 2, "ShouJiHao", "13800000002", "CreateTime", Reply.date(1481011200000L)));
		signIn("13800000001");
		MyWaterTicketActivity screen = fromMenu(R.id.tv_water_client_tickets, MyWaterTicketActivity.class);
		ListView list = tab(screen, AlreadyFragment.class);
		waitRows(list, 1);
		View row = row(list, 0);
		assertEquals("2张", text(row, R.id.tv_item_used_fragment_adapter_num));
		assertEquals("2016年12月06日", text(row, R.id.tv_item_used_fragment_adapter_date));
		// Given rows still hold the give button, hidden as GONE.
		assertEquals(View.GONE, row.findViewById(R.id.btn_item_used_fragment_adapter_give).getVisibility());
	}
}
