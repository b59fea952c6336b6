/*
 * Base for the screens here: each instance adds itself to a shared static list on create and
 * leaves it on destroy, and the analytics agent is told of each resume and pause. finishAll closes
 * every screen still in the list.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity虚基类
 */
public abstract class AbstractActivity extends Activity {

	// 公用的activity list，统一管理
	public static CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		MobclickAgent.setDebugMode(false);
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 关闭所有的activity
	 */
	public static void finishAll() {
		// The copy-on-write list iterates over a snapshot, so removing entries inside the loop
		// does not disturb it.
		for (Activity act : activities) {
			act.finish();
			activities.remove(act);
		}
		activities.clear();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}
}
