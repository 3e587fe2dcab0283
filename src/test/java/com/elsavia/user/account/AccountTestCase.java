/*
 * Shared helpers for the account tests: they read the loginInfo preferences the login screen
 * writes, save a login for auto-login, find a user row by phone in server.state, and wait for a
 * toast or for the SMS code the server stored.
 */
package com.elsavia.user.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.user.AppTestCase;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.Utils;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account screens' tests. */
public abstract class AccountTestCase extends AppTestCase {

	static void waitToast(final String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	static SharedPreferences loginInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}

	static UserInfo savedUser() {
		// Deserializes the UserInfo saved under userInfo, which includes the password typed at
		// login.
		return (UserInfo) Utils.string2Object(loginInfo().getString("userInfo", ""));
	}

	/** Signs a seeded user in and keeps it for auto-login, as a login does. */
	UserInfo signInSaved(String phone) {
		UserInfo user = signIn(phone);
		// Writes the same three keys a remembered login writes, using commit so a launch right
		// after reads them.
		loginInfo().edit().putString("userInfo", Utils.object2String(user)).putString("username", phone)
				.putBoolean("isAutoLogin", true).commit();
		return user;
	}

	Map<String, Object> user(String phone) {
		return server.state.find("users", "ShouJiHao", phone);
	}

	/** The SMS code the server made for a phone, once it is there. */
	String smsCode(final String phone) {
		waitFor(() -> server.state.find("smsCodes", "ShouJiHao", phone) != null);
		// settle after the code appears lets the app finish handling that request before the test
		// types the code.
		settle();
		return String.valueOf(server.state.find("smsCodes", "ShouJiHao", phone).get("Code"));
	}
}
