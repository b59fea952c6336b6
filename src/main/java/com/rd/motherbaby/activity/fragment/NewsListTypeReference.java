/*
 * Gives the JSON parser the generic type RspResult of NewInfoList, captured by TypeReference, for
 * news responses.
 */
package com.rd.motherbaby.activity.fragment;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.entity.NewInfoList;
import com.rd.motherbaby.http.util.RspResult;

 final class NewsListTypeReference extends
		TypeReference<RspResult<NewInfoList>> {

	NewsListTypeReference(JianjieLoadTask fragment) {
		this.fragment = fragment;
	}

	final JianjieLoadTask fragment;
}
