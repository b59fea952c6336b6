/*
 * Abstract base for question-record lists that have pull-to-refresh and load-more. In
 * onActivityCreated it registers a refresh broadcast receiver, sets up the injected list with the
 * adapter from createAdapter, and starts loader 1 for rows 1 to 20. The broadcast triggers
 * onRefresh from IXListViewListener, and the subclass supplies that method. One network-error
 * dialog is shared by all instances. Its retry button calls onRetry and then dismisses the dialog.
 * onDestroy clears that dialog and unregisters the receiver.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.Progress_Dialog;
import com.rd.motherbaby.util.CommonUtil;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.fragment.InitFragment;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;
import com.jaltatia.mobile.leviathan.widget.SingleColumnListView;
import com.jaltatia.mobile.leviathan.widget.SingleColumnListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提问记录的fragment基类
 *
 */
@InjectLayout(id = R.layout.frament_myconsultation_base)
public abstract class BaseQuestionRecordListFragment extends InitFragment implements IXListViewListener {

	/**
	 * Static, so every instance reuses one dialog. It is bound to the activity that first created
	 * it, until some instance's onDestroy sets it back to null.
	 */
	protected static Dialog sharedDialog;//显示对话框是使用的对话框
	@InjectView(id = R.id.listView)
	protected SingleColumnListView listView;
	@InjectView(id = R.id.empty_pb)
	private View emptyView;
	private Progress_Dialog progressDialog;

	protected boolean hasMore = true;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy. Those two calls must stay
	 * paired, or unregisterReceiver will be called on a receiver that was never registered.
	 */
	protected BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	/**
	 * SimpleDateFormat is not thread-safe. Each instance keeps its own and uses it only from
	 * lifecycle callbacks.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//时间日期格式


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter refresh = new IntentFilter("com.rd.motherbaby.BaseQuestionRecordListFragment.receiver.evaluate.refresh");
		getActivity().registerReceiver(refreshReceiver, refresh);

		listView.setEmptyView(emptyView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(dateFormat.format(new Date()));
		listView.setAdapter(createAdapter());
		Bundle args = new Bundle();
		args.putInt("start_index", 1);
		// The first page covers rows 1 to 20. Subclasses that page further must carry on from
		// index 21.
		args.putInt("end_index", 20);
		BusinessLogicUtil.startLoader(getLoaderManager(), 1, args, this);
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		super.onLoadFinished(loader, data);
		// Any result other than a ResponseEntity, including null, hides the empty-state view. A
		// ResponseEntity leaves it as it was.
		if (!(data instanceof ResponseEntity)) {
			emptyView.setVisibility(View.GONE);
		}
	}

	protected abstract BaseItemAdapter<?> createAdapter();

	/**
	 * 取消进度框
	 */
	protected final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示网络错误提示
	 */
	protected final void showNetErrorDialog() {
		// No dialog is shown for an activity that is already finishing.
		if (getActivity().isFinishing()) {
			return;
		}
		// The dialog is created lazily, so the first error after a destroy builds a new one for
		// the current activity.
		if (sharedDialog == null) {
			sharedDialog = new Dialog(getActivity(), R.style.shareDialog);
		}
		CommonUtil.showConfirmDialog(getActivity(), sharedDialog, getString(R.string.plase_reset_net),
				"网络错误", "重试", new RetryClickListener(this), null);
	}

	/**
	 * 重试
	 */
	protected void onRetry() {
	}

	/**
	 * 释放静态变量
	 */
	@Override
	public void onDestroy() {
		// Cleared when any instance is destroyed, even though other instances may still share it.
		sharedDialog = null;
		getActivity().unregisterReceiver(refreshReceiver);//取消注册广播接收器
		super.onDestroy();
	}

	static final class RefreshReceiver extends BroadcastReceiver {
		final BaseQuestionRecordListFragment owner;

		RefreshReceiver(BaseQuestionRecordListFragment fragment) {
			owner = fragment;
		}

		@Override
		public final void onReceive(Context context, Intent intent)
	    {
	    	// A refresh broadcast runs the same path as a pull-down refresh.
	    	owner.onRefresh();
	    }
	}

	static final class RetryClickListener implements View.OnClickListener {
		final BaseQuestionRecordListFragment owner;

		RetryClickListener(BaseQuestionRecordListFragment fragment) {
			owner = fragment;
		}

		@Override
		public final void onClick(View view) {
			owner.onRetry();
			// Null-checked because onDestroy may have cleared the shared dialog while it was still
			// showing.
			if (BaseQuestionRecordListFragment.sharedDialog != null) {
				BaseQuestionRecordListFragment.sharedDialog.dismiss();
			}
		}
	}
}
