/*
 * Abstract base fragment that runs a fixed setup order and leaves the screen-specific steps to
 * subclasses. onCreateView calls createView and starts a ProgressBarManager bound to
 * R.id.progress_layout in that view, then calls initViews and then initData. loadData runs on
 * every onResume, not only the first one. executeRequest pairs a ResultHandler with a
 * CachedRequestRunnable and queues it on the shared ThreadPoolManager. Clicks are routed to
 * handleClick.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ThreadPoolManager;
import com.rd.motherbaby.vo.RequestVo;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 进度条管理器 （显示加载进度） */
	public ProgressBarManager progressBar;

	/** rootView，即onCreateView()的返回值 */
	private View rootView;

	private Activity activity;

	private ThreadPoolManager threadPool;

	protected ProgressDialog progressDialog;

	protected abstract void loadData();

	protected abstract void initViews(View v);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view returned by createView must contain R.id.progress_layout, which the progress
		// bar below is bound to.
		rootView = createView(inflater);

		threadPool = ThreadPoolManager.getInstance();

		// 初始化进度条
		progressBar = new ProgressBarManager(rootView.findViewById(R.id.progress_layout));

		progressBar.startLoading();
		
		initViews(rootView);

		initData();

		// The activity field is set only after initViews and initData return. executeRequest and
		// showAlert read this field, so call them from loadData or later.
		activity = getActivity();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载数据
		loadData();
	}

	/**
	 * 执行网络请求, 请求参数：
	 * 
	 * @param vo
	 * @param responseCallback
	 */
	protected final void executeRequest(RequestVo vo, ResponseCallback responseCallback) {

		// The handler and the runnable both get the same RequestVo and activity; the runnable
		// hands its result to the handler, which calls responseCallback.
		ResultHandler callbackHandler = new ResultHandler(this, activity, responseCallback, vo);
		CachedRequestRunnable request = new CachedRequestRunnable(this, activity, vo, callbackHandler);
		threadPool.addTask(request);
	}

	/**
	 * 显示加载进度
	 */
	protected final void showLoading() {
		progressBar.startLoading();
	}

	/**
	 * 创建rootView视图
	 * 
	 * @param inflater
	 * @return
	 */
	protected abstract View createView(LayoutInflater inflater);

	protected abstract void initData();

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	protected abstract void handleClick(View v);

	@Override
	public void onDestroyView() {

		if (null != progressDialog) {
			progressDialog.dismiss();
			// The field is cleared so a later destroy does not dismiss the same dialog again.
			progressDialog = null;
		}

		super.onDestroyView();
	}

	/**
	 * 显示提醒框,带确定按钮，无取消按钮
	 * 
	 * @param msg
	 *            必填，内容信息
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		AlertDialog dialog = builder.create();
		// TYPE_SYSTEM_ALERT makes this a system-level window, which Android allows only when the
		// app holds the system alert window permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

}
