package com.elsavia.user.dialog;

import android.content.Context;

import com.elsavia.user.R;

/**
 * 选择银行卡dialog
 */
public class ChooseBankCardDiaLog extends BaseDiaLog{

	/**
	 * Shows only its layout. This class adds no listeners of its own.
	 */
	public ChooseBankCardDiaLog(Context context) {
		super(context, R.layout.dialog_choose_bankcard);
	}

}
