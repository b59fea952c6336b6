/*
 * Gives subclasses a context field pointing at the activity and a hook that runs after every
 * resume.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragment pages: a FragmentActivity that keeps itself as the
 * context its pages and helpers use.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate, so it is null before that.
		context = this;
	}

	/**
	 * Called each time the fragments have been resumed. Later support libraries call it from
	 * onPostResume; the support library served here (r7) does not, so this class does.
	 */
	protected void onResumeFragments() {
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The hook runs after super.onPostResume has finished.
		onResumeFragments();
	}
}
