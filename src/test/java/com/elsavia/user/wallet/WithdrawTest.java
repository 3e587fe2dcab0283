/*
 * Robolectric tests of withdrawing from the wallet to a bank card. open seeds two cards for user
 * 1, signs in and waits for the balance to load. One test picks the second card and withdraws 50
 * of 200.00, checking the server balance, the new bill and the bill screen; the other tries bad
 * amounts and no card and checks that nothing changed.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elsavia.stub.Reply;
import com.elsavia.user.R;
import com.elsavia.user.activity.MyBillActivity;
import com.elsavia.user.activity.WithdrawalsActivity;
import com.elsavia.user.dialog.ChooseBankCardDiaLog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawTest extends WalletTestCase {

	/** Opens 选择银行卡 and taps the card at that position once the user's cards are listed. */
	private static void choose(WithdrawalsActivity screen, int position, int cards) {
		click(screen, R.id.tv_choose);
		ChooseBankCardDiaLog dialog = (ChooseBankCardDiaLog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = list(dialog.getWindow().getDecorView(), R.id.list_view);
		waitRows(list, cards);
		list.performItemClick(row(list, position), position, position);
		assertFalse(dialog.isShowing());
	}

	private WithdrawalsActivity open() {
		// Inserted in this order, so dialog position 1 is the card ending 3446.
		card(1, "张三", "4111111111111111");
		card(1, "张三", "6222020200112233446");
		signIn("13800000001");
		final WithdrawalsActivity screen = fromMenu(R.id.tv_Reflect, WithdrawalsActivity.class);
		// Later reads then see 200.00元 rather than an empty field.
		waitFor(() -> text(screen, R.id.tv_allmoney).length() > 0);
		return screen;
	}

	@Test
	public void fiftyIsWithdrawnToTheChosenCardAndShowsInTheBill() {
		WithdrawalsActivity screen = open();
		assertEquals("200.00元", text(screen, R.id.tv_allmoney));
		click(screen, R.id.tv_all);
		assertEquals("200.00", text(screen, R.id.ed_setmoney));
		type(screen, R.id.ed_setmoney, "50");
		choose(screen, 1, 2);
		assertEquals("张三 尾号3446", text(screen, R.id.tv_choose));
		click(screen, R.id.tv_next);
		waitFinished(screen);
		assertEquals("提现成功", lastToast());
		// 200 - 50 = 150, read from the server's user row.
		assertEquals(150.0, Reply.toDouble(user("13800000001").get("Balance")), 0);
		List<Map<String, Object>> bills = server.state.all("bills", "MallUserID", 1);
		assertEquals("提现", bills.get(bills.size() - 1).get("TempStr"));
		assertEquals(server.state.all("bankCards", "MallUserID", 1).get(1).get("ID"), bills.get(bills.size() - 1).get("BankCardId"));
		MyBillActivity bill = fromMenu(R.id.cb_water_client_bill, MyBillActivity.class);
		ListView list = list(bill, R.id.list_view);
		// Three rows: the two bills user 1 already has, as the refusal test counts, plus the
		// withdrawal, which is listed first.
		waitRows(list, 3);
		assertEquals("-50.00元", text(row(list, 0), R.id.tv_money));
	}

	@Test
	public void anAmountAboveTheBalanceOrNoneOrNoCardIsRefused() {
		WithdrawalsActivity screen = open();
		// Empty and 0 are refused as wrong, 200.01 is one cent over the balance, and 50 fails only
		// for want of a card.
		String[][] cases = { { "", "请输入正确的提现金额" }, { "0", "请输入正确的提现金额" }, { "200.01", "可提现金额不足" },
				{ "50", "请选择银行卡" } };
		for (String[] amount : cases) {
			type(screen, R.id.ed_setmoney, amount[0]);
			click(screen, R.id.tv_next);
			assertEquals(amount[1], lastToast());
		}
		settle();
		// Screen open, balance 200 and still two bills: no tap reached the server as a withdrawal.
		assertFalse(screen.isFinishing());
		assertEquals(200.0, Reply.toDouble(user("13800000001").get("Balance")), 0);
		assertEquals(2, server.state.all("bills", "MallUserID", 1).size());
	}
}
