/*
 * fastjson TypeReference subclass that captures RspResult<DoctoryDetailInfo>, used to parse
 * DoctorDetailLoadTask's response.
 */
package com.rd.motherbaby.activity;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.entity.DoctoryDetailInfo;
import com.rd.motherbaby.http.util.RspResult;

final class DoctoryDetailTypeReference extends TypeReference<RspResult<DoctoryDetailInfo>> {
    final DoctorDetailLoadTask task;

    DoctoryDetailTypeReference(DoctorDetailLoadTask task) {
        this.task = task;
    }
}
