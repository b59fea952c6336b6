package com.rd.motherbaby.activity.fragment;

import com.rd.motherbaby.adapter.QuestionListAdapter;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.entity.QuestionInfoList;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.util.ArrayList;

/**
 * The user's finished questions, paged like the unfinished ones.
 */
public class QuestionRecordListFragment_finished extends QuestionRecordListFragment_unfinish {

	@Override
	protected BaseItemAdapter<?> createAdapter() {
		adapter = new QuestionListAdapter(new ArrayList<QuestionInfoList.QuestionInfo>());
		return adapter;
	}

	@Override
	String requestCode() {
		return RequestCode.QUESTION_LIST_FINISHED;
	}
}
