/*
 * Puts HTML into the server's about text, opens the about screen from the menu, and waits until
 * its web view shows that text without the tags.
 */
package com.elsavia.user.account;

import com.elsavia.user.R;
import com.elsavia.user.activity.SuSuJianJieActivity;

import org.junit.Test;

public class AboutTest extends AccountTestCase {

	@Test
	public void aboutShowsTheServersText() {
		server.state.table("about").get(0).put("Content", "<p>桶装水<b>当日送达</b></p>");
		final SuSuJianJieActivity about = open(SuSuJianJieActivity.class, fromMenu(R.id.about_us));
		waitFor(() -> text(about, R.id.webview).trim().equals("桶装水当日送达"));
	}
}
