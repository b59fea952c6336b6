/*
 * Abstract FragmentActivity base that runs annotation injection on creation and acts as the loader
 * callback for all of its loaders.
 */
package com.jaltatia.mobile.leviathan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.inject.InjectUtil;

/**
 * Activity base: onCreate sets the @InjectLayout layout and fills the @InjectView fields; a
 * loader's ExceptionDetail is shown as a toast.
 */
public abstract class InitActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is set up before layout and views are
		// injected; subclass code placed after super.onCreate sees the fields filled.
		InjectUtil.inject(this);
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		if (data instanceof ExceptionDetail) {
			Toast.makeText(getApplicationContext(), ((ExceptionDetail) data).message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}
}
