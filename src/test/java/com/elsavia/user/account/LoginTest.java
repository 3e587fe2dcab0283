/*
 * Tests the login screen opened from the main screen's side menu: links to register and reset, the
 * input checks, a refused login, saving for auto-login, the remember checkbox, and menu entries
 * that need a login. PagerActivity.instance is the main screen that fromMenu opened; its
 * my_account entry is read before and after sign-in.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.MyMessageActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.RegisterActivity;
import com.elsavia.user.activity.ResetPasswordActivity;

import org.junit.Test;

public class LoginTest extends AccountTestCase {

	@Test
	public void menuLoginSignsInAndKeepsTheUserForAutoLogin() {
		LoginActivity login = open(LoginActivity.class, fromMenu(R.id.my_account));
		PagerActivity pager = PagerActivity.instance;
		// Before sign-in, the menu's first entry shows the login label.
		assertEquals("登录", text(pager, R.id.my_account));
		click(login, R.id.btn_zhuce);
		// nextStarted gives the intent without launching it, so the login screen stays current for
		// the next click.
		assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		click(login, R.id.btn_reset_pwd);
		assertEquals(ResetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());

		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.loginbtn);
		waitFor(login::isFinishing);
		assertEquals("1", SoftApplication.userInfo.getID());
		// The main screen hears the login: the menu's first entry shows the user's name.
		waitFor(() -> text(pager, R.id.my_account).equals("张三"));
		// Remember is checked by default, so a successful login sets isAutoLogin and saves the
		// user with the password that was typed.
		assertTrue(loginInfo().getBoolean("isAutoLogin", false));
		assertEquals("abc123", savedUser().getPassword());
		// The next login screen offers the phone that signed in last; a main screen opened with the
		// user signed in shows the name at once.
		assertEquals("13800000001", text(open(LoginActivity.class, fromMenu(R.id.my_account)), R.id.login_username));
		assertEquals("张三", text(PagerActivity.instance, R.id.my_account));
	}

	@Test
	public void inputChecksAndARefusedLogin() {
		LoginActivity login = launch(LoginActivity.class);
		// Ten digits fail the phone check before the password is looked at; a three-character
		// password then gets the message asking for a password.
		type(login, R.id.login_username, "1380000000");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.loginbtn);
		assertEquals("请输入正确的手机号", lastToast());
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "abc");
		click(login, R.id.loginbtn);
		assertEquals("请输入密码", lastToast());
		// wrong1 passes the format rules, so the request reaches the server, which refuses it;
		// userInfo stays null and the screen stays open.
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.loginbtn);
		waitToast("手机号或密码错误");
		assertNull(SoftApplication.userInfo);
		assertFalse(login.isFinishing());
	}

	@Test
	public void uncheckedRememberKeepsNoAutoLogin() {
		LoginActivity login = launch(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.cb_login_remember_user)).setChecked(false);
		type(login, R.id.login_username, "13800000002");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.loginbtn);
		waitFor(login::isFinishing);
		// Default true, so this passes only if the login wrote false, not if the key is missing.
		assertFalse(loginInfo().getBoolean("isAutoLogin", true));
	}

	@Test
	public void menuEntriesThatNeedLoginOpenLoginFirst() {
		// With no user signed in, both entries start LoginActivity instead of their own screens.
		assertEquals(LoginActivity.class.getName(), fromMenu(R.id.my_message).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), fromMenu(R.id.mima).getComponent().getClassName());
		signIn("13800000001");
		Intent messages = fromMenu(R.id.my_message);
		assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
	}
}
