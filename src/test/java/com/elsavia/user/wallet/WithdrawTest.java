package com.elsavia.user.wallet;

import static org.junit.Assert.assertTrue;

import com.elsavia.user.R;
import com.elsavia.user.activity.WithdrawalsActivity;
import com.elsavia.user.dialog.ChooseBankCardDiaLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawTest extends WalletTestCase {

	@Test
	public void choosingTheCardShowsTheBankCardDialog() {
		signIn("13800000001");
		WithdrawalsActivity screen = fromMenu(R.id.tv_Reflect, WithdrawalsActivity.class);
		click(screen, R.id.tv_choose);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseBankCardDiaLog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
