/*
 * fastjson TypeReference subclass that captures RspResult<ChargeSignInfo>, used to parse
 * ChargeSignTask's reply.
 */
package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.ChargeSignInfo;

final class ChargeSignTypeReference extends TypeReference<RspResult<ChargeSignInfo>> {
    final ChargeSignTask task;

    ChargeSignTypeReference(ChargeSignTask task) {
        this.task = task;
    }
}
