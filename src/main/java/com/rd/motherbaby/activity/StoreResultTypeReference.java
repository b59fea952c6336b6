/*
 * fastjson TypeReference subclass that captures RspResult<StoreResult>, used to parse
 * CollectTask2's reply.
 */
package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.StoreResult;

final class StoreResultTypeReference extends TypeReference<RspResult<StoreResult>> {
    final CollectTask2 task;

    StoreResultTypeReference(CollectTask2 task) {
        this.task = task;
    }
}
