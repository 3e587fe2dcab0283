package com.elsavia.user.data;

/**
 * 附近：优惠: one of the free services that 免费抢 offers (NewGetDoorToDoorServiceList).
 */
public class PreferentialDetails extends FreeGrabCouponDetails {

}
