/*
 * Input checks for a card number and a mobile number; the mobile check only delegates to
 * Utils.isMobile.
 */
package com.elsavia.user.util;

public class Phone {

	/** A bank card number: 16 to 19 digits that pass the Luhn check. */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("^\\d{16,19}$")) {
			return false;
		}
		int sum = 0;
		// Walks from the rightmost digit; every second digit is doubled and a two-digit result
		// reduced by 9, e.g. 7 gives 14, then 5.
		for (int i = 0; i < cardNo.length(); i++) {
			int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	public static boolean isMobileNO(String mobiles) {
		return Utils.isMobile(mobiles);
	}
}
