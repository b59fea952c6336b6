package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.PayInfo;

/**
 * Subclassing TypeReference keeps the generic argument at runtime, so fastjson builds
 * RspResult<PayInfo> instead of a raw structure.
 */
final class PayOrderTask$1 extends TypeReference<RspResult<PayInfo>> {
	final PayOrderTask owner;

	PayOrderTask$1(PayOrderTask task){
		owner=task;
	}
}
