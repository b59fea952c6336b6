package com.rd.motherbaby.activity;

import android.os.AsyncTask;

import java.io.InputStream;

/**
 * 保存成功后稍作延迟再关闭页面
 */
final class JiyijiDetailActivity$1$1 extends AsyncTask<Void, Void, Void> {
	final JiyijiDetailActivity$1 callback;
	InputStream is = null;

	JiyijiDetailActivity$1$1(JiyijiDetailActivity$1 callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		callback.activity.finish();
	}
}
