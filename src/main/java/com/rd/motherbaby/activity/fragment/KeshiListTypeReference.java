/*
 * Carries the generic type RspResult of KeshiInfoList, captured by TypeReference, so that the JSON
 * parser can build the department response.
 */
package com.rd.motherbaby.activity.fragment;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.entity.KeshiInfoList;
import com.rd.motherbaby.http.util.RspResult;

final class KeshiListTypeReference extends TypeReference<RspResult<KeshiInfoList>> {

	KeshiListTypeReference(DepartmentLoadTask fragment) {
		this.fragment = fragment;
	}

	final DepartmentLoadTask fragment;
}
