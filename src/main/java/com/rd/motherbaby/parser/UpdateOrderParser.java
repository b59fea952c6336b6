/*
 * Fills a CommunicationInfo from eight string fields of a reply body, among them the order id and
 * the account and voip credentials, reading each field on its own.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.CommunicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName UpdateOrderParser.java
 * 订单通信
 */
public class UpdateOrderParser extends BaseParser {
	@Override
	public Object parserData(JSONObject jsonObject) {
		CommunicationInfo communication = new CommunicationInfo();
		try {
			// A missing createResult is passed over without logging; the other fields log their
			// stack trace.
			if (jsonObject.getString("createResult"+"") != null) {
				communication.setCreateResult(jsonObject
						.getString("createResult"));
			}
		} catch (JSONException e) {
		}
		try {
			if (jsonObject.getString("orderId") != null) {
				communication.setOrderId(jsonObject.getString("orderId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("subAccountSid") != null) {
				communication.setSubAccountSid(jsonObject
						.getString("subAccountSid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("subToken") != null) {
				communication.setSubToken(jsonObject.getString("subToken"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("voipAccount") != null) {
				communication.setVoipAccount(jsonObject.getString("voipAccount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("voipPwd") != null) {
				communication.setVoipPwd(jsonObject.getString("voipPwd"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("to") != null) {
				communication.setTo(jsonObject.getString("to"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.getString("updateResult") != null) {
				communication.setUpdateResult(jsonObject
						.getString("updateResult"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object is returned even when no field was found, with every field left unset.
		return communication;
	}

}
