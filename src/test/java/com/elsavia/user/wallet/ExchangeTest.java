/*
 * Tests turning an exchange code into water tickets. chooseSeller opens the seller dialog and
 * picks a row. exchange types a code and submits, returning only the immediate local toast, while
 * server replies are awaited with waitToast. Ticket totals are read back from the server.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.WaterExchangeActivity;
import com.elsavia.user.dialog.ChooseSellerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExchangeTest extends WalletTestCase {

	private static void chooseSeller(WaterExchangeActivity screen, int position) {
		click(screen, R.id.tv_seller);
		// The seller dialog is found as the latest dialog Robolectric saw shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChooseSellerDialog);
		ListView sellers = (ListView) dialog.findViewById(R.id.list_view);
		// Waits for more than one seller, because the refusal test picks position 1.
		waitFor(() -> rows(sellers).getCount() > 1);
		sellers.performItemClick(null, position, position);
	}

	private static String exchange(WaterExchangeActivity screen, String code) {
		type(screen, R.id.et_exchange_code, code);
		click(screen, R.id.next_btn);
		return lastToast();
	}

	@Test
	public void aCodeBecomesTicketsAndTheExchangeIsListedFirst() {
		signIn("13800000001");
		WaterExchangeActivity screen = fromMenu(R.id.water_exchange, WaterExchangeActivity.class);
		ListView list = list(screen, R.id.list_view);
		waitRows(list, 1);
		chooseSeller(screen, 0);
		assertEquals("速速水站(福田店)", text(screen, R.id.tv_seller));
		exchange(screen, "SP10001");
		waitToast("兑换成功");
		// User 1 holds 5 tickets, and this code adds 3, giving 8. The refusal test shows the 5
		// unchanged.
		assertEquals(8, tickets("13800000001"));
		waitRows(list, 2);
		assertEquals("13800000001", text(row(list, 0), R.id.phone_number));
		assertEquals("兑换了桶装水水票10张 3张", text(row(list, 0), R.id.desc));
		// The code field is cleared after a successful exchange.
		assertEquals("", text(screen, R.id.et_exchange_code));
	}

	@Test
	public void emptyUsedUnknownAndOtherSellersCodesAreRefused() {
		signIn("13800000001");
		WaterExchangeActivity screen = launch(WaterExchangeActivity.class);
		// A blank code is refused before the missing seller is reported.
		assertEquals("请输入兑换码", exchange(screen, " "));
		assertEquals("请选择商家", exchange(screen, "SP10001"));
		chooseSeller(screen, 1);
		exchange(screen, "SP10001");
		waitToast("该兑换码不属于所选商家");
		chooseSeller(screen, 0);
		exchange(screen, "SP10002");
		waitToast("兑换码已使用");
		exchange(screen, "SP99999");
		waitToast("兑换码不存在");
		// None of the refusals changed the ticket count.
		assertEquals(5, tickets("13800000001"));
	}
}
