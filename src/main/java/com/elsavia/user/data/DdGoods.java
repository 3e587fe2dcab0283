/*
 * Public fields for one goods line; price, total, count and ID are all kept as unparsed strings.
 */
package com.elsavia.user.data;

public class DdGoods {
	public String GoodsPicture;// 商品图片
	public String Norm;// 商品规格
	public String GoodsName;// 商品名字
	public String Price;// 商品金额
	public String TotalPrice;// 商品金额
	
	public String GoodsID;
	public String Number;
	public String IntegralRulesStr;
	
	
}
