/*
 * Tests adding and listing bank cards against the stub server. The flow runs from the card list to
 * the details form, then the SMS verification screen, then the success screen, and back to a new
 * card list. add drives that whole chain and returns the list the success screen restarts with
 * CLEAR_TOP, which callers must use from then on. The last test covers the form's validation order
 * without reaching verification.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.AddSuccessActivity;
import com.elsavia.user.activity.MyBankcardActivity;
import com.elsavia.user.activity.MyBankcardDetailsActivity;
import com.elsavia.user.activity.PhoneVerificationActivity;

import java.util.Map;

import org.junit.Test;

public class BankCardTest extends WalletTestCase {

	/**
	 * All three fields are typed before the click. The returned toast is the form's immediate
	 * validation message, if any.
	 */
	private static String submit(MyBankcardDetailsActivity form, String name, String card, String phone) {
		type(form, R.id.tv_name, name);
		type(form, R.id.tv_number, card);
		type(form, R.id.tv_phone, phone);
		click(form, R.id.tv_Next);
		return lastToast();
	}

	/** The code the server sent to the phone, once it is there. */
	private String smsCode(final String phone) {
		// The server records the code only after the request reaches it, so this polls first. It
		// then reads the row again because the lambda returns only a boolean.
		waitFor(() -> server.state.find("smsCodes", "ShouJiHao", phone) != null);
		return String.valueOf(server.state.find("smsCodes", "ShouJiHao", phone).get("Code"));
	}

	/** Adds a card from the list through the form and the code screen; a wrong code is tried first if given. */
	private MyBankcardActivity add(MyBankcardActivity cards, String name, String card, String phone, String wrongCode) {
		ListView list = list(cards, R.id.list_view);
		// Clicks the position equal to the adapter's row count, which is how this flow reaches the
		// add-card row kept last in the list.
		list.performItemClick(null, rows(list).getCount(), rows(list).getCount());
		MyBankcardDetailsActivity form = open(MyBankcardDetailsActivity.class, nextStarted(cards));
		submit(form, name, card, phone);
		PhoneVerificationActivity verify = open(PhoneVerificationActivity.class, nextStarted(form));
		// The verification screen shows the phone number typed into the form.
		assertEquals(phone, text(verify, R.id.tv_tis));
		String code = smsCode(phone);
		waitToast("验证码已发送，请注意查收短信");
		// A wrong code must raise its toast and start no next screen, so the same screen is still
		// open for the real code.
		if (wrongCode != null) {
			type(verify, R.id.et_content, wrongCode);
			click(verify, R.id.tv_yes);
			assertEquals("您输入正确的验证码！", lastToast());
			// settle lets pending work run, so the null check below also rules out a delayed
			// start.
			settle();
			assertNull(nextStarted(verify));
		}
		type(verify, R.id.et_content, code);
		click(verify, R.id.tv_yes);
		// Verification must finish before the success screen it started is opened.
		waitFinished(verify);
		AddSuccessActivity success = open(AddSuccessActivity.class, nextStarted(verify));
		click(success, R.id.tv_fan);
		assertTrue(success.isFinishing());
		Intent back = nextStarted(success);
		// The return intent must carry CLEAR_TOP, and the test then builds a new list activity
		// from it.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return open(MyBankcardActivity.class, back);
	}

	@Test
	public void twoCardsAreAddedAfterTheirSmsCodesAndListed() {
		signIn("13800000001");
		MyBankcardActivity cards = fromMenu(R.id.tv_bankcard, MyBankcardActivity.class);
		ListView list = list(cards, R.id.list_view);
		settle();
		// With no cards yet, the only row is the add-card row.
		assertEquals(1, rows(list).getCount());
		assertEquals("添加银行卡", text(row(list, 0), R.id.tv_ts));
		// The first card tries the wrong code first. The second card registers a different phone
		// than the account's, with no wrong code.
		cards = add(cards, "张三", "4111111111111111", "13800000001", "000000");
		cards = add(cards, "张三", "6222020200112233446", "13900000009", null);
		list = list(cards, R.id.list_view);
		// There are three rows: two cards, then the add row. Numbers are shown by their last four
		// digits, so "4111111111111111" becomes 尾号1111.
		waitRows(list, 3);
		assertEquals("张三", text(row(list, 0), R.id.tv_name));
		assertEquals("尾号1111", text(row(list, 0), R.id.tv_number));
		assertEquals("尾号3446", text(row(list, 1), R.id.tv_number));
		assertEquals("添加银行卡", text(row(list, 2), R.id.tv_ts));
		// User 1's second stored card keeps the full number and the phone typed in the form, not
		// the account phone.
		Map<String, Object> second = server.state.all("bankCards", "MallUserID", 1).get(1);
		assertEquals("6222020200112233446", second.get("BankNumber"));
		assertEquals("13900000009", second.get("Phone"));
	}

	@Test
	public void resendingAsksForANewCode() {
		signIn("13800000001");
		MyBankcardDetailsActivity form = launch(MyBankcardDetailsActivity.class);
		submit(form, "张三", "4111111111111111", "13800000001");
		PhoneVerificationActivity verify = open(PhoneVerificationActivity.class, nextStarted(form));
		smsCode("13800000001");
		// Emptying the table means the smsCode wait below can only pass once the resend has
		// created a new code.
		server.state.table("smsCodes").clear();
		click(verify, R.id.tv_res);
		type(verify, R.id.et_content, smsCode("13800000001"));
		settle();
		click(verify, R.id.tv_yes);
		waitFinished(verify);
		// Exactly one card is stored after verifying with the resent code.
		assertEquals(1, server.state.all("bankCards", "MallUserID", 1).size());
	}

	@Test
	public void theListShowsTheUsersCardsAndAPullReloadsThem() {
		signIn("13800000002");
		MyBankcardActivity cards = fromMenu(R.id.tv_bankcard, MyBankcardActivity.class);
		ListView list = list(cards, R.id.list_view);
		// User 2 starts with one seeded card plus the add row.
		waitRows(list, 2);
		assertEquals("李四", text(row(list, 0), R.id.tv_name));
		assertEquals("尾号3446", text(row(list, 0), R.id.tv_number));
		// The card is inserted only on the server, so it appears only after the pull reloads the
		// list.
		card(2, "李四", "6217000010001234567");
		pull(cards, R.id.list_view);
		waitRows(list, 3);
		assertEquals("尾号4567", text(row(list, 1), R.id.tv_number));
	}

	@Test
	public void theFormChecksNameThenCardThenPhone() {
		// Runs without signing in. Every submission must fail on a local check, which the null
		// check at the end confirms.
		MyBankcardDetailsActivity form = launch(MyBankcardDetailsActivity.class);
		// The blank name is reported before the bad card and short phone, which shows the checks
		// run in order.
		assertEquals("姓名不能为空", submit(form, " ", "4111111111111112", "1"));
		// "…112" is refused while "…111", one digit different, passes below. The 12-digit number
		// on the next line fails as well.
		assertEquals("银行卡号不合法", submit(form, "张三", "4111111111111112", "1"));
		assertEquals("银行卡号不合法", submit(form, "张三", "411111111111", "13800000001"));
		// A 10-digit phone and an 11-digit phone starting with 2 are both refused.
		assertEquals("电话号码不合法", submit(form, "张三", "4111111111111111", "1380000000"));
		assertEquals("电话号码不合法", submit(form, "张三", "4111111111111111", "23800000001"));
		assertNull(nextStarted(form));
	}
}
