/*
 * Tests the feedback screen. A filled form is stored on the server with the signed-in user's ID
 * and the screen closes. Blank content or an empty phone is refused with a toast and nothing is
 * sent.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsavia.user.R;
import com.elsavia.user.activity.FeedbackActivity;

import java.util.Map;

import org.junit.Test;

public class FeedbackTest extends AccountTestCase {

	@Test
	public void feedbackIsKeptByTheServer() {
		signIn("13800000002");
		FeedbackActivity feedback = open(FeedbackActivity.class, fromMenu(R.id.feedback));
		type(feedback, R.id.content, "送水很快");
		type(feedback, R.id.phone, "13800000002");
		click(feedback, R.id.submit);
		// The screen is finishing right after submit; the thank-you toast comes later, once the
		// reply arrives.
		assertTrue(feedback.isFinishing());
		waitToast("提交成功，感谢您的反馈");
		Map<String, Object> row = server.state.table("feedback").get(0);
		assertEquals("2", row.get("UserId"));
		assertEquals("送水很快", row.get("Content"));
		assertEquals("13800000002", row.get("Phone"));
	}

	@Test
	public void emptyContentOrPhoneIsRefused() {
		signIn("13800000002");
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		type(feedback, R.id.phone, "13800000002");
		// Content of spaces only counts as empty.
		type(feedback, R.id.content, "  ");
		click(feedback, R.id.submit);
		assertEquals("请填写内容", lastToast());
		type(feedback, R.id.content, "送水很快");
		type(feedback, R.id.phone, "");
		click(feedback, R.id.submit);
		assertEquals("请填写手机号", lastToast());
		assertFalse(feedback.isFinishing());
		// settle runs any pending request first, so an empty table shows that nothing was posted.
		settle();
		assertTrue(server.state.table("feedback").isEmpty());
	}
}
