/*
 * Drives the register screen end to end against the test server. Each test types the phone, SMS
 * code and password fields, presses register, and then checks both the toast the screen shows and
 * the user row the server holds. The helper fill launches the screen and types the four main
 * fields in order, leaving the code empty so a test can request a code first and type it
 * afterwards. The success path goes on to log in with the new account and read the points hub, so
 * it relies on the server keeping the new user between those steps.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.RegisterActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RegisterTest extends AccountTestCase {

	/**
	 * Launches a fresh register screen and types phone, code, password and confirmation in that
	 * order; the address and inviter fields are left untouched, so tests that use it register
	 * without either.
	 */
	private RegisterActivity fill(String phone, String code, String pass, String confirm) {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.reg_uname, phone);
		type(register, R.id.reg_verification, code);
		type(register, R.id.reg_passw, pass);
		type(register, R.id.confirm_pass, confirm);
		return register;
	}

	@Test
	public void registerWithTheSmsCodeGivesPointsAndTheUserCanLogIn() {
		// The coin sound the screen plays, known to the media player stand-in.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elsavia.user/" + R.raw.jinbishengyin),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		LoginActivity login = open(LoginActivity.class, fromMenu(R.id.my_account));
		click(login, R.id.btn_zhuce);
		RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
		// The get-code button stays disabled until a phone number is typed, which this assertion
		// and the next one pin down.
		assertFalse(register.findViewById(R.id.get_verification).isEnabled());
		type(register, R.id.reg_uname, "13900000009");
		assertTrue(register.findViewById(R.id.get_verification).isEnabled());
		click(register, R.id.get_verification);
		waitToast("验证码已发送，请注意查收短信");
		// The code is read from what the server sent to this phone, so the test never depends on a
		// fixed code.
		type(register, R.id.reg_verification, smsCode("13900000009"));
		type(register, R.id.reg_passw, "new_pw1");
		type(register, R.id.confirm_pass, "new_pw1");
		type(register, R.id.address, "深圳市福田区1号");
		// The inviter is entered as a phone number, and the InviterId check below expects it to
		// resolve to the user with ID 1.
		type(register, R.id.reg_invate, "13800000001");
		click(register, R.id.registerbtn);
		// Registration answers asynchronously; the screen finishing marks that the server replied,
		// and only then is the toast read.
		waitFor(register::isFinishing);
		assertEquals("注册成功，恭喜您获得300积分。", lastToast());

		Map<String, Object> user = user("13900000009");
		assertEquals(300L, user.get("Integral"));
		assertEquals("深圳市福田区1号", user.get("Address"));
		// Exactly one message row is expected for the new user, found by its ID.
		assertEquals(1, server.state.all("messages", "MallUserId", user.get("ID")).size());
		assertEquals(1L, user.get("InviterId"));

		type(login, R.id.login_username, "13900000009");
		type(login, R.id.login_password, "new_pw1");
		click(login, R.id.loginbtn);
		waitFor(login::isFinishing);
		// A successful login stores the session in SoftApplication.userInfo, whose ID must match
		// the server row.
		assertEquals(String.valueOf(user.get("ID")), SoftApplication.userInfo.getID());
		IntegralActivityNew hub = launch(IntegralActivityNew.class);
		// The hub loads its totals asynchronously, so the test waits for the total before it
		// compares the current points.
		waitFor(() -> text(hub, R.id.integral_all).equals("300"));
		assertEquals("300", text(hub, R.id.integral_now));
	}

	@Test
	public void aWrongCodeOrPasswordIsRefusedByTheScreen() {
		RegisterActivity register = fill("13900000009", "", "new_pw1", "new_pw1");
		click(register, R.id.get_verification);
		String code = smsCode("13900000009");
		// Chooses a code that is sure to differ from the real one: if the sent code happens to be
		// 123456, it types 654321 instead.
		type(register, R.id.reg_verification, code.equals("123456") ? "654321" : "123456");
		click(register, R.id.registerbtn);
		// All three refusals are read right after the click, with no waiting, so they come from
		// checks the screen makes before any request.
		assertEquals("您输入正确的验证码！", lastToast());
		type(register, R.id.reg_verification, code);
		type(register, R.id.reg_passw, "short");
		click(register, R.id.registerbtn);
		assertEquals("请输入6到20位密码，由字母、数字、下划线组成", lastToast());
		type(register, R.id.reg_passw, "new_pw1");
		type(register, R.id.confirm_pass, "new_pw2");
		click(register, R.id.registerbtn);
		assertEquals("两次输入不一致", lastToast());
		// Once pending work has settled, no user row may exist, which proves that none of the
		// three attempts registered.
		settle();
		assertNull(user("13900000009"));
	}

	@Test
	public void theCodeSentBeforeThePhoneWasCorrectedDoesNotRegister() {
		RegisterActivity register = fill("13900000008", "", "new_pw1", "new_pw1");
		click(register, R.id.get_verification);
		String code = smsCode("13900000008");
		// The phone is changed after the code was sent, so the code belongs to 13900000008 and
		// must be refused for 13900000009.
		type(register, R.id.reg_uname, "13900000009");
		type(register, R.id.reg_verification, code);
		click(register, R.id.registerbtn);
		waitToast("验证码不正确");
		assertFalse(register.isFinishing());
		assertNull(user("13900000009"));
	}

	@Test
	public void aTakenPhoneIsRefused() {
		RegisterActivity register = fill("13800000002", "", "new_pw1", "new_pw1");
		click(register, R.id.get_verification);
		type(register, R.id.reg_verification, smsCode("13800000002"));
		click(register, R.id.registerbtn);
		waitToast("该手机号已注册");
		assertFalse(register.isFinishing());
		// The existing account keeps its seeded password, so the refused registration did not
		// overwrite it.
		assertEquals("abc123", user("13800000002").get("Password"));
	}
}
