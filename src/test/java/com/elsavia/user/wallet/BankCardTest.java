package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.AddSuccessActivity;
import com.elsavia.user.activity.MyBankcardActivity;
import com.elsavia.user.activity.MyBankcardDetailsActivity;
import com.elsavia.user.activity.PhoneVerificationActivity;

import org.junit.Test;

public class BankCardTest extends WalletTestCase {

	private static String submit(MyBankcardDetailsActivity form, String name, String card, String phone) {
		type(form, R.id.tv_name, name);
		type(form, R.id.tv_number, card);
		type(form, R.id.tv_phone, phone);
		click(form, R.id.tv_Next);
		return lastToast();
	}

	@Test
	public void aCardIsAddedThroughTheFormAndTheSmsCodeScreen() {
		signIn("13800000001");
		MyBankcardActivity cards = fromMenu(R.id.tv_bankcard, MyBankcardActivity.class);
		ListView list = list(cards, R.id.list_view);
		assertEquals(5, rows(list).getCount());
		assertEquals("添加银行卡", text(row(list, 4), R.id.tv_ts));
		list.performItemClick(null, 5, 5);
		MyBankcardDetailsActivity form = open(MyBankcardDetailsActivity.class, nextStarted(cards));
		submit(form, "张三", "4111111111111111", "13800000001");
		Intent next = nextStarted(form);
		assertEquals("13800000001", next.getStringExtra("phone"));
		PhoneVerificationActivity verify = open(PhoneVerificationActivity.class, next);
		assertEquals("13800000001", text(verify, R.id.tv_tis));
		click(verify, R.id.tv_yes);
		assertEquals(AddSuccessActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
	}

	@Test
	public void theFormChecksNameThenCardThenPhone() {
		MyBankcardDetailsActivity form = launch(MyBankcardDetailsActivity.class);
		assertEquals("姓名不能为空", submit(form, " ", "4111111111111112", "1"));
		assertEquals("银行卡号不合法", submit(form, "张三", "4111111111111112", "1"));
		assertEquals("银行卡号不合法", submit(form, "张三", "411111111111", "13800000001"));
		assertEquals("电话号码不合法", submit(form, "张三", "4111111111111111", "1380000000"));
		assertEquals("电话号码不合法", submit(form, "张三", "4111111111111111", "23800000001"));
		assertNull(nextStarted(form));
	}
}
