/*
 * Carries the result of a recharge signing request: a signed order string and a nested
 * RechargeDetail that describes the recharge record. The outer class and the static nested class
 * are each Serializable with their own version id, so a whole instance serializes as one unit.
 * Serializing it would fail if RechargeDetail stopped being Serializable, because the outer object
 * holds a reference to it.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class ChargeSignInfo implements Serializable{


    private static final long serialVersionUID = 1L;

    /**
     * 签名信息：String	signOrder
     */
	private  String signOrder;
	
	/** 充值详情 */
	private  RechargeDetail rechargeDetail;
	
	public String getSignOrder() {
		return signOrder;
	}
	public RechargeDetail getRechargeDetail() {
		return rechargeDetail;
	}
	public void setSignOrder(String signOrder) {
		this.signOrder = signOrder;
	}
	public void setRechargeDetail(RechargeDetail rechargeDetail) {
		this.rechargeDetail = rechargeDetail;
	}

	/**
	 * Being static, the nested class keeps no reference to an enclosing ChargeSignInfo and can be
	 * created on its own. All ten fields are strings, including amount and createDate, so no
	 * number or date parsing happens here.
	 */
	public static class RechargeDetail implements Serializable{

		/**
		 * Serialization checks this version id separately from the outer class's.
		 */
		private static final long serialVersionUID = 1L;

		/** 服务充值编号：string	rechargeId*/
		private  String rechargeId;
		/** 支付渠道ID：string	payChannelId*/
		private  String payChannelId ;
		/** 用户ＩＤ：string	userId */ 
		private  String userId ;
		/** 兑换金币：string	exchangeId*/
		private  String exchangeId;
		/** 支付状态：string	expendSts */
		private  String expendSts;
		/** 备注信息：string	remarks*/
		private  String remarks;
		/** 创建时间：string	createDate */
		private  String createDate;
		/** 充值金额：string	amount*/
		private  String  amount;
		/** 产品编号：string	appCode*/
		private  String  appCode;
		/** 系统平台：string	os */
		private  String os;

		public String getRechargeId() {
			return rechargeId;
		}
		public String getPayChannelId() {
			return payChannelId;
		}
		public String getUserId() {
			return userId;
		}
		public String getExchangeId() {
			return exchangeId;
		}
		public String getExpendSts() {
			return expendSts;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getCreateDate() {
			return createDate;
		}
		/**
		 * Returns the amount exactly as received, as text, so any arithmetic needs the caller to
		 * parse it first.
		 */
		public String getAmount() {
			return amount;
		}
		public String getAppCode() {
			return appCode;
		}
		public String getOs() {
			return os;
		}
		public void setRechargeId(String rechargeId) {
			this.rechargeId = rechargeId;
		}
		public void setPayChannelId(String payChannelId) {
			this.payChannelId = payChannelId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setExchangeId(String exchangeId) {
			this.exchangeId = exchangeId;
		}
		public void setExpendSts(String expendSts) {
			this.expendSts = expendSts;
		}
		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public void setAppCode(String appCode) {
			this.appCode = appCode;
		}
		public void setOs(String os) {
			this.os = os;
		}
	}
	
}
