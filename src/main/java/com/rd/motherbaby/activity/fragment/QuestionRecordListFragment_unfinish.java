package com.rd.motherbaby.activity.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.rd.motherbaby.adapter.EmptyItemAdapter;
import com.rd.motherbaby.adapter.QuestionListAdapter;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.entity.QuestionInfoList;
import com.rd.motherbaby.im.db.QuestionListUnread;
import com.rd.motherbaby.util.Constant;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader;
import com.jaltatia.mobile.leviathan.database.DBFactory;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's questions still waiting for or in conversation, with their unread counts. Loader 1
 * loads the first page (and reloads it on refresh), loader 2 appends the next; a page shorter
 * than PAGE_SIZE means there is no more.
 */
public class QuestionRecordListFragment_unfinish extends BaseQuestionRecordListFragment {

	static final int PAGE_SIZE = 20;

	EmptyItemAdapter adapter;

	@Override
	protected BaseItemAdapter<?> createAdapter() {
		adapter = new QuestionListAdapter(new ArrayList<QuestionInfoList.QuestionInfo>(),
				DBFactory.newDAO(new QuestionListUnread.ImageConsultationUnreadHelper(getActivity())));
		return adapter;
	}

	String requestCode() {
		return RequestCode.QUESTION_LIST_UNFINISH;
	}

	List<?> rows(ResponseEntity response) {
		return response.getData(QuestionInfoList.class).askList;
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		BusinessLogicUtil.addPageInfo(data, args.getInt("start_index"), args.getInt("end_index"));
		return new BusinessAsyncLoader.Builder(getActivity()).setUrl(Constant.requsetUrl4Json)
				.setParamBuilder(BusinessLogicUtil.createRequestParamBuilder(requestCode(), data)).build();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		super.onLoadFinished(loader, data);
		listView.stopRefresh();
		listView.stopLoadMore();
		if (data instanceof ResponseEntity) {
			ResponseEntity response = (ResponseEntity) data;
			if (response.header.rspCode == ProtocolCode.SUCCESS) {
				List<?> page = rows(response);
				if (loader.getId() == 1) {
					adapter.getItems().clear();
				}
				adapter.addAll(page);
				hasMore = page.size() >= PAGE_SIZE;
				listView.setPullLoadEnable(hasMore);
			} else {
				showToast(response.header.rspDesc);
			}
		} else {
			showNetErrorDialog();
		}
	}

	@Override
	public void onRefresh() {
		load(1, 1);
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			load(2, adapter.getRealCount() + 1);
		}
	}

	@Override
	protected void onRetry() {
		onRefresh();
	}

	private void load(int loaderId, int startIndex) {
		Bundle args = new Bundle();
		args.putInt("start_index", startIndex);
		args.putInt("end_index", startIndex + PAGE_SIZE - 1);
		BusinessLogicUtil.startLoader(getLoaderManager(), loaderId, args, this);
	}
}
