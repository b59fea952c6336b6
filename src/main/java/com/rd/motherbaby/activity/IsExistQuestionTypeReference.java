/*
 * fastjson TypeReference subclass that captures RspResult<IsExistQuestionInfo>, used to parse
 * AskCheckTask's reply.
 */
package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.IsExistQuestionInfo;

final class IsExistQuestionTypeReference extends TypeReference<RspResult<IsExistQuestionInfo>> {
    final AskCheckTask task;

    IsExistQuestionTypeReference(AskCheckTask task) {
        this.task = task;
    }
}
