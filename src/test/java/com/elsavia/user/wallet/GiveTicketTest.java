/*
 * Tests giving water tickets to another phone's user. giveScreen launches the give screen with the
 * extras the ticket list would pass. fill types phone and amount and submits. password answers the
 * confirmation dialog. The server then moves the tickets, and the give record lists the transfer.
 * Local checks stop before the dialog, while the server refuses the rest after the password.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.GiveRecordActivity;
import com.elsavia.user.activity.GiveWaterTicketActivity;
import com.elsavia.user.dialog.ConfirmPasswordDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GiveTicketTest extends WalletTestCase {

	/** The give screen for the seeded ticket kind, as the ticket list starts it, saying it holds that many. */
	private GiveWaterTicketActivity giveScreen(int held) {
		signIn("13800000001");
		// The held count comes only from the WaterVoteNum extra and can differ from the server's
		// 5, as one test relies on.
		return launch(GiveWaterTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiveWaterTicketActivity.class)
				.putExtra("WaterVoteId", "4").putExtra("WaterName", "桶装水水票10张").putExtra("Price", "18.00")
				.putExtra("SellerName", "速速水站(福田店)").putExtra("WaterVoteNum", held));
	}

	private static String fill(GiveWaterTicketActivity screen, String phone, String num) {
		type(screen, R.id.et_give_water_ticket_phone, phone);
		type(screen, R.id.et_give_water_ticket_num, num);
		click(screen, R.id.btn_give_water_ticket_confirm);
		// Returns the toast raised at once by the local checks.
		return lastToast();
	}

	/** Types the password into the open confirm dialog and confirms. */
	private static Dialog password(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails early unless the latest dialog is the showing password dialog.
		assertTrue(dialog instanceof ConfirmPasswordDialog && dialog.isShowing());
		((TextView) dialog.findViewById(R.id.et_dialog_confirm_password)).setText(password);
		dialog.findViewById(R.id.btn_dialog_confirm_password).performClick();
		return dialog;
	}

	@Test
	public void givingMovesTicketsToThePhonesUserAndIsRecorded() {
		GiveWaterTicketActivity screen = giveScreen(5);
		// The count and the price text come from the launch extras.
		assertEquals("5张", text(screen, R.id.tv_give_water_ticket_num));
		assertEquals("￥18.00/张", text(screen, R.id.tv_give_water_ticket_price));
		fill(screen, "13800000002", "2");
		password("abc123");
		waitFinished(screen);
		assertEquals("赠送成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// 5 held minus 2 given leaves 3 for the giver, and the receiver gets 2.
		assertEquals(3, tickets("13800000001"));
		assertEquals(2, tickets("13800000002"));
		// the given tickets pay for the same water, 怡宝桶装水18.9L
		assertEquals("1", server.state.find("waterVotes", "MallUserId", "2").get("GoodsId"));

		GiveRecordActivity records = fromMenu(R.id.give_record, GiveRecordActivity.class);
		ListView list = list(records, R.id.list_view);
		waitRows(list, 1);
		View row = row(list, 0);
		assertEquals("￥18.00/张", text(row, R.id.tv_item_give_record_price));
		assertEquals("2张", text(row, R.id.tv_item_give_record_num));
		assertEquals("13800000002", text(row, R.id.tv_item_give_record_phone));
		// The date format is a four-digit year and two-digit month and day with Chinese unit
		// characters.
		assertTrue(text(row, R.id.tv_item_give_record_date).matches("\\d{4}年\\d{2}月\\d{2}日"));
	}

	@Test
	public void theFormIsCheckedBeforeThePasswordIsAsked() {
		GiveWaterTicketActivity screen = giveScreen(5);
		assertEquals("赠送电话不能为空", fill(screen, "", "2"));
		assertEquals("赠送数量不能为空", fill(screen, "13800000002", ""));
		// 6 is more than the 5 the extras say are held.
		assertEquals("水票张数不足", fill(screen, "13800000002", "6"));
		// No dialog was ever shown, so every check ran before the password step.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aWrongPasswordGivesNothingAndCancelCloses() {
		GiveWaterTicketActivity screen = giveScreen(5);
		fill(screen, "13800000002", "2");
		final Dialog dialog = password("wrong1");
		waitToast("密码错误，请重新输入");
		assertTrue(dialog.isShowing());
		// The second button dismisses the dialog without giving.
		dialog.findViewById(R.id.btn_dialog_confirm_password2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(5, tickets("13800000001"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theServerRefusesMoreThanHeldAndUnknownPhones() {
		// 6 passes the local check against 9 but is refused by the server, which holds only 5.
		GiveWaterTicketActivity screen = giveScreen(9); // the list said 9, the server holds 5
		fill(screen, "13800000002", "6");
		password("abc123");
		waitToast("水票张数不足");
		fill(screen, "13900000000", "1");
		password("abc123");
		// An unregistered phone is refused by the server too, and the counts stay unchanged.
		waitToast("该手机号未注册");
		assertEquals(5, tickets("13800000001"));
		assertFalse(screen.isFinishing());
	}
}
