package com.rd.motherbaby.activity.fragment;

import com.rd.motherbaby.adapter.TelQuestionListAdapter;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.entity.TelQuestionInfoList;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's phone consultations, paged like the questions.
 */
public class QuestionRecordListFragment_tel extends QuestionRecordListFragment_unfinish {

	@Override
	protected BaseItemAdapter<?> createAdapter() {
		adapter = new TelQuestionListAdapter(new ArrayList<TelQuestionInfoList.TelQuestionInfo>());
		return adapter;
	}

	@Override
	String requestCode() {
		return RequestCode.QUESTION_LIST_TEL;
	}

	@Override
	List<?> rows(ResponseEntity response) {
		return response.getData(TelQuestionInfoList.class).orderList;
	}
}
