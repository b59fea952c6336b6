/*
 * Template for screens: onCreate calls initLayout, initViews and setListeners in that order, while
 * initData runs on every resume, so data is reloaded each time the screen returns. Clicks are
 * forwarded to handleClick and the back key to onBackClick. It also provides a shared loading
 * dialog, requests queued on a thread pool, a custom toast, navigation back to the main tabs or to
 * the loading screen, and checks on the running task.
 */
package com.rd.motherbaby.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.CommonUtil.NotifyHaveReadMsgCallBack;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.ThreadPoolManager;
import com.rd.motherbaby.vo.RequestVo;

import java.util.List;

/**
 * 虚活动基类
 */
public abstract class BaseActivity extends AbstractActivity implements
		View.OnClickListener {

	protected ProgressDialog progressDialog;

	/**
	 * 线程池管理类
	 */
	private ThreadPoolManager threadPool = ThreadPoolManager.getInstance();

	// 对于推送服务的返回信息设置
	CommonUtil.NotifyHaveReadMsgCallBack readMsgCallback = new NotifyHaveReadMsgCallBack() {

		@Override
		public void notifyMsgResult(boolean success) {
			// Only a successful report sets these shared flags; a failure leaves them as they
			// were.
			if (success) {
				Constant.haveReadPushMsg = true;
				Constant.isRestStage = true;
				Constant.isRestDocDetial = true;
			}

		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			// When the screen is launched with haveread set, the server is notified, readOneMsg
			// runs, and an "update push count" broadcast is sent.
			boolean isMsgData = intent.getBooleanExtra("haveread", false);
			if (isMsgData) {
				// 调用通知消息中心服务器方法
				CommonUtil.notifyHaveReadMsg(this, null, readMsgCallback);
				CommonUtil.readOneMsg();
				sendBroadcast(new Intent("update push count"));
			}
		}
		// Views must exist before listeners are attached, so these three calls keep this order.
		// initData is not called here.
		initLayout();

		initViews();

		setListeners();
	}

	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void setListeners();

	/**
	 * 向后台发送请求
	 * 
	 * @param request
	 *            请求对象
	 * @param callback
	 *            业务回调接口
	 */
	protected final void sendRequest(RequestVo request,
			ResultCallback callback) {

		// The business callback is wrapped in a NetResultHandler, and the request task is queued
		// on the shared thread pool.
		NetResultHandler netCallback = new NetResultHandler(this, this,
				callback, request);

		RequestTask task = new RequestTask(this, this, request, netCallback);
		threadPool.addTask(task);
	}

	/**
	 * 展示加载框
	 */
	protected void showProgress() {
		// Nothing is shown while the screen is finishing. One dialog is created lazily and reused
		// by later calls.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);

			}
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.LoadContent));
			progressDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	protected abstract void handleClick(View v);

	/**
	 * 关闭进度
	 */
	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	public void backToHome(View v) {
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        finish();
		// 到首页
	}

	public final void restartToLoading() {
		// 重启到欢迎页

		Intent intent = new Intent(this, LoadingActivity.class);
		// Clearing the task removes every screen below, so the loading screen starts as the only
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the window. The field is nulled, so a
		// later showProgress would build a fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 通用toast公用方法
	 * 
	 * @param msg
	 */
	public final void showToast(String msg) {

		View view = getLayoutInflater().inflate(R.layout.view_toast, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(msg);

		Toast toast = new Toast(this);
		// The toast is centered, then offset by 80 dp converted to pixels.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
				0, CommonUtil.dip2px(this, 80));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public boolean isAppStarted() {
		return Constant.isSatrtApp;
	}

	/**
	 * 查看某个Activity是否栈顶显示
	 * 
	 * @param ctx
	 * @param activityName
	 * @return
	 */
	public static boolean isTaskTop(Context ctx, String activityName) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is read. The name check is a substring test, so a short name
		// can match several classes.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list.size() <= 0) {
			return false;
		}
		ActivityManager.RunningTaskInfo info = list.get(0);
		String name = info.topActivity.getClassName();
		return name.contains(activityName);
	}

	/**
	 * 查看某个Activity是否栈底显示
	 * 
	 * @param ctx
	 * @param activityName
	 * @return
	 */
	public static boolean isTaskBase(Context ctx, String activityName) {
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list.size() > 0) {
			ActivityManager.RunningTaskInfo info = list.get(0);
			String name = info.baseActivity.getClassName();
			return name.contains(activityName);
		}
		return false;
	}

	/**
	 * 处理返回键的事件
	 */
	@Override
	public void onBackPressed() {
		// Subclasses change back key behavior by overriding onBackClick; null is passed because no
		// view was tapped.
		onBackClick(null);
	}
}
