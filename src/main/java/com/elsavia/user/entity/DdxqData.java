/*
 * Order detail with public fields: address, amounts, state, times, seller and user contact,
 * delivery and voice flags, payment type and the ordered goods. Every field is text except the
 * goods list. Only getCreateTime does work: it strips the "/Date(" and ")/" wrapper, stores the
 * result back and returns it, or returns "" when empty.
 */
package com.elsavia.user.entity;

import com.elsavia.user.data.DdGoods;
import com.elsavia.user.util.NullUtils;

import java.util.List;

public class DdxqData {
	/**
	 * ID
	 */
	public String ID;
	public String TypeId;
	/**
	 * 送货地址
	 */
	public String Address;
	public String SellerUserName;
	/**
	 * 备注
	 */
	public String Note;
	/**
	 * 金额
	 */
	public String Money;
	/**
	 * 订单状态
	 */
	public String State;
	/**
	 * 下单时间
	 */
	public String CreateTime;
	/**
	 * 关闭原因
	 */
	public String ShutdownReason;
	public String UserName;
	public String UserMobile;
	public String ShipperAddress;
	/**
	 * 预计到达时间
	 */
	public String AcceptDeliveryTime;
	/**
	 * 预订时间
	 */
	public String YuDingTime;
	/**
	 * 催单时间
	 */
	public String CuiDanTime;
	/**
	 * 配送员ID
	 */
	public String PeiSongId;
	/**
	 * 是否评论
	 */
	public String IsPingLun;
	/**
	 * 是否催单
	 */
	public String IsCuiDan;
	/**
	 * 是否语音
	 */
	public String IsYuYin;
	/**
	 * 语音路径
	 */
	public String YuYin;
	/**
	 * 坐标
	 */
	public String ZuoBiao;
	/**
	 * 是否配送中
	 */
	public String IsPeiSong;
	/**
	 * 商家地址
	 */
	public String SellerAddress;
	/**
	 * 回复
	 */
	public String SellerHuiFu;
	/**
	 * 商家id
	 */
	public String SellerID;
	/**
	 * 商家电话
	 */
	public String SellerMobile;
	/**
	 * 商家名称
	 */
	public String SellerName;
	/**
	 * 用户ID
	 */
	public String MallUserID;
	/**
	 * 支付方式
	 */
	public String PayType;
	
	/**
	 * Not initialised here, so it stays null until it is assigned.
	 */
	public List<DdGoods> Goods;

	public String ServiceMoney;

	public String getCreateTime() {
		if (NullUtils.isEmpty(CreateTime)) {
			return "";
		}
		// For example, "/Date(77)/" becomes "77". The public field changes too, so code reading
		// CreateTime directly afterwards sees the stripped form.
		CreateTime = CreateTime.replace("/Date(", "").replace(")/", "");
		return CreateTime;
	}
	
}
