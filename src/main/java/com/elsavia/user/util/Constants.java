/*
 * Keeps server paths shared by several screens, and the delivery time settings, as static
 * constants in nested classes.
 */
package com.elsavia.user.util;

public class Constants {

	/** Server paths that several screens share. */
	public static class URL {
		public static final String CONFIRM_PAW = "/API/User/NewConfirmPassWord";
		public static final String OWE_BUCKET = "/API/User/NewGetOweBucketList";
		public static final String GET_ORDER_LIST = "/API/Order/NewGetOrderList";
		public static final String GIVE_RECORD = "/API/User/NewGetGiveWaterVoteList";
		public static final String GIVE_WATER = "/API/User/NewGiveWaterVote";
		public static final String WATER_TICKET = "/API/Order/NewBuyWaterVote";
		public static final String ORDER_CREATE = "/API/Order/NewAddOrder";
		public static final String PAY_TYPE = "/API/Order/NewUpdateOrderPayType";
	}

	/**
	 * Both values are minutes, so with 30 and 30 the offered times start at now plus 30 and then
	 * step by 30: now plus 60, now plus 90.
	 */
	public static class CommonData {
		/** Minutes from now to the earliest delivery. */
		public static final int DELIVERY_TIME = 30;
		/** Minutes between two delivery times offered. */
		public static final int INTERVAL = 30;
	}
}
