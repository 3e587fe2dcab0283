/*
 * Serializable order record with only public fields: mostly text, plus int codes, double amounts
 * and a list of Goods lines.
 */
package com.elsavia.user.entity;

import java.io.Serializable;
import java.util.List;

public class LineOrder implements Serializable {

	private static final long serialVersionUID = 8144193990045460550L;
	public String ID, UserRemark, StateTime, ShutdownReason, UserArea, UserCity, UserName, UserBuilding, SellerCity,
			SellerName, SellerArea, PayDenomination, CreateTime, SellerAddress, goodsids, UserMobile, SellerID,
			SellerUserName, UserAddress, SellerBuilding, SellerMobile;
	public int MallUserID, State, PayType, evaluateScore;
	public double ServiceMoney, AllMoney;
	public List<Goods> list;
	/**
	 * Starts false, and payTitle starts empty, while the other reference fields begin null.
	 */
	public boolean isPopExtra=false;
	public boolean HasEval;
	public String payTitle="";
}
