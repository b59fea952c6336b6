/*
 * Subclass of the fastjson TypeReference whose role is to capture the generic type
 * RspResult<AmountInfo>, used to parse AmountQueryTask's response.
 */
package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.AmountInfo;

final class AmountTypeReference extends TypeReference<RspResult<AmountInfo>> {
    final AmountQueryTask task;

    AmountTypeReference(AmountQueryTask task) {
        this.task = task;
    }
}
