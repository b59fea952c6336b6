package com.rd.motherbaby.activity.fragment;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.entity.EvaluateInfoList;
import com.rd.motherbaby.http.util.RspResult;

/**
 * Fixes the generic type so fastjson can parse RspResult<EvaluateInfoList>.
 */
final class EvaluateListTypeReference extends
		TypeReference<RspResult<EvaluateInfoList>> {

	EvaluateListTypeReference(ReviewLoadTask fragment) {
		this.fragment = fragment;
	}

	final ReviewLoadTask fragment;
}
