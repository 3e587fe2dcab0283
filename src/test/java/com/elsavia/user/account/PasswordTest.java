/*
 * Tests resetting a forgotten password with an SMS code and changing the password from the menu.
 * Reset tests read the code the server stored through smsCode. change fills UpdatePasswordActivity
 * and returns the intent it starts. That intent's "states" extra makes ModifySuccessPwdActivity
 * show success or failure.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.ModifySuccessPwdActivity;
import com.elsavia.user.activity.ResetPasswordActivity;
import com.elsavia.user.activity.SplashActivity;
import com.elsavia.user.activity.UpdatePasswordActivity;

import org.junit.Test;

public class PasswordTest extends AccountTestCase {

	@Test
	public void resetWithTheSmsCodeSetsTheNewPassword() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.btn_reset_pwd);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, nextStarted(login));
		type(reset, R.id.reg_uname, "13800000001");
		click(reset, R.id.get_verification);
		String code = smsCode("13800000001");
		type(reset, R.id.reg_passw, "reset_1");
		type(reset, R.id.confirm_pass, "reset_1");
		// A code sure to differ from the real one: 654321 if the real code is 123456, otherwise
		// 123456.
		type(reset, R.id.reg_verification, code.equals("123456") ? "654321" : "123456");
		click(reset, R.id.resetbtn);
		// The wrong code is refused at once, with no wait for a reply.
		assertEquals("您输入正确的验证码！", lastToast());
		type(reset, R.id.reg_verification, code);
		click(reset, R.id.resetbtn);
		waitFor(reset::isFinishing);
		assertEquals("密码重置成功", lastToast());

		// Back on the login screen the old password is now refused and the new one is accepted.
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.loginbtn);
		waitToast("手机号或密码错误");
		type(login, R.id.login_password, "reset_1");
		click(login, R.id.loginbtn);
		waitFor(login::isFinishing);
	}

	@Test
	public void resetOfAnUnknownPhoneIsRefused() {
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
		type(reset, R.id.reg_uname, "13900000009");
		click(reset, R.id.get_verification);
		// The server stores a code even for an unknown phone; the refusal only comes when the
		// reset is sent.
		type(reset, R.id.reg_verification, smsCode("13900000009"));
		type(reset, R.id.reg_passw, "reset_1");
		type(reset, R.id.confirm_pass, "reset_1");
		click(reset, R.id.resetbtn);
		waitToast("该手机号未注册");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void theCodeSentBeforeThePhoneWasCorrectedDoesNotReset() {
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
		// The code is requested for one phone and the phone is then corrected, so the code no
		// longer matches; the reset is refused and the stored password is unchanged.
		type(reset, R.id.reg_uname, "13800000009");
		click(reset, R.id.get_verification);
		String code = smsCode("13800000009");
		type(reset, R.id.reg_uname, "13800000001");
		type(reset, R.id.reg_verification, code);
		type(reset, R.id.reg_passw, "reset_1");
		type(reset, R.id.confirm_pass, "reset_1");
		click(reset, R.id.resetbtn);
		waitToast("验证码不正确");
		assertFalse(reset.isFinishing());
		assertEquals("abc123", user("13800000001").get("Password"));
	}

	private Intent change(String old, String pass, String confirm) {
		UpdatePasswordActivity update = open(UpdatePasswordActivity.class, fromMenu(R.id.mima));
		type(update, R.id.login_password, old);
		type(update, R.id.new_passw, pass);
		type(update, R.id.confirm_pass, confirm);
		click(update, R.id.btn_tijiao);
		// The result screen starts only after the server replies, so this waits for the started
		// intent.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(update)) != null);
		return next[0];
	}

	@Test
	public void changeFromTheMenuKeepsAutoLoginWorking() {
		signInSaved("13800000001");
		Intent result = change("abc123", "changed_1", "changed_1");
		// states true means success, and on success the tv_new retry entry is gone.
		assertEquals(true, result.getBooleanExtra("states", false));
		ModifySuccessPwdActivity done = open(ModifySuccessPwdActivity.class, result);
		assertEquals("修改密码成功", text(done, R.id.tv_states));
		assertEquals(View.GONE, done.findViewById(R.id.tv_new).getVisibility());
		assertEquals("changed_1", user("13800000001").get("Password"));
		// The saved login holds the new password, so auto-login still works after the change, as
		// the splash launch below shows.
		assertEquals("changed_1", savedUser().getPassword());

		SoftApplication.userInfo = null;
		launch(SplashActivity.class);
		waitFor(() -> SoftApplication.userInfo != null);
	}

	@Test
	public void aWrongOldPasswordShowsTheFailureAndRetryOpensTheForm() {
		signInSaved("13800000001");
		UpdatePasswordActivity update = open(UpdatePasswordActivity.class, fromMenu(R.id.mima));
		type(update, R.id.new_passw, "changed_1");
		type(update, R.id.confirm_pass, "changed_2");
		click(update, R.id.btn_tijiao);
		// The form checks in order: a missing old password first, then a confirmation that does
		// not match.
		assertEquals("请输入原密码", lastToast());
		type(update, R.id.login_password, "abc123");
		click(update, R.id.btn_tijiao);
		assertEquals("两次输入不一致", lastToast());

		// A wrong old password still opens the result screen, with states false, and its retry
		// entry opens the form again.
		Intent result = change("wrong_1", "changed_1", "changed_1");
		assertEquals("原密码错误", lastToast());
		ModifySuccessPwdActivity failed = open(ModifySuccessPwdActivity.class, result);
		assertEquals("修改密码失败", text(failed, R.id.tv_states));
		click(failed, R.id.tv_new);
		assertEquals(UpdatePasswordActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
		assertEquals("abc123", user("13800000001").get("Password"));
	}
}
