/*
 * Abstract base fragment that adds layout and view injection, saved-state restoration and
 * analytics page tracking to the lifecycle. It also offers helpers for toasts, a single progress
 * dialog and tracked loaders. onCreateView inflates mResId when it is non-negative, and
 * onViewCreated then injects into that view tree. Subclasses supply onCreateLoader; onLoadFinished
 * toasts an ExceptionDetail's message. Loaders registered through addLoaderToCurList are stopped
 * together when the cancelable dialog is cancelled. The dialog and toast helpers post their work
 * to the UI thread and do nothing once getActivity() returns null.
 */
package com.jaltatia.mobile.leviathan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.inject.InjectUtil;
import com.jaltatia.mobile.leviathan.restoreinstance.RestorationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment规范类，对Fragment进行初始化规范
 * <p>
 * 1、规范了fragment所执行的一些操作（比如toast，progressdialog的显示）
 * <p>
 * 2、加入了对loader的管理，如果覆盖了onLoadFinished方法，请调用super.
 * onLoadFinished。提供了两个管理loader的方法，如有需要请自行取用
 * <p>
 * a、addLoaderToCurList：将正在加载的loader加入到当前的列表中，以便统一取消
 * <p>
 * b、cancelLoader：适合对某个或者所有loader进行取消的操作
 * <p>
 * 
 */
public abstract class InitFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Object>
{

	/**
	 * Reused across calls. A new Dialog is built only when none exists or the previous one is no
	 * longer showing.
	 */
	Dialog												progressDialog;

	private List<Loader<?>>												mCurLoaderList;

	/**
	 * Stays -1 when no layout resource is set, and onCreateView then falls back to the superclass
	 * view.
	 */
	private int														mResId				= -1;

	protected BaseApplication											mApp;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the hosting application is a BaseApplication.
		mApp = (BaseApplication) getActivity().getApplication();
		mCurLoaderList = Collections.synchronizedList(new ArrayList<Loader<?>>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// 注入Layout
		InjectUtil.injectLayout(getClass(), this);
		if (mResId >= 0)
		{
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			return inflater.inflate(mResId, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// 注入组件
		InjectUtil.inject(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// support-v4 r7 has no onViewStateRestored callback, so it is called from here.
		onViewStateRestored(savedInstanceState);
	}

	/**
	 * Called by onActivityCreated. On a fresh start the bundle is null and nothing is restored.
	 * Otherwise it reads back the fields that onSaveInstanceState wrote through
	 * RestorationManager.save2State.
	 */
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			RestorationManager.loadFromState(this, savedInstanceState, null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		RestorationManager.save2State(this, outState);
	}

	@Override
	public void onLoaderReset(Loader<Object> loader)
	{
		
	}

	/**
	 * 加载完毕之后，如果是错误信息则会提供toast提示用户
	 * 
	 */
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data)
	{
		// Any other result, including null, is ignored. A subclass that overrides this method must
		// call super to keep the error toast.
		if (data instanceof ExceptionDetail)
		{
			showToast(((ExceptionDetail) data).message);
		}
	}

	/**
	 * 显示默认转圈的ProgressDialog
	 * 
	 * @param msgId
	 *            主要提示语
	 */
	public final void showProgressDialog(int msgId)
	{
		showProgressDialog(msgId, false, -1);
	}

	/**
	 * 显示默认转圈的ProgressDialog
	 * 
	 * @param msgId
	 *            主要提示语
	 * @param cancelable
	 *            是否可取消
	 */
	public final void showProgressDialog(int msgId, boolean cancelable)
	{
		showProgressDialog(msgId, cancelable, -1);
	}

	/**
	 * 显示默认转圈的ProgressDialog
	 * 
	 * @param msgId
	 *            主要提示语
	 * @param cancelable
	 *            是否可取消
	 * @param theme
	 *            dialog的主题样式
	 */
	public final void showProgressDialog(final int msgId, final boolean cancelable, final int theme)
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				public void run()
				{
					// While a dialog is already showing, the call does nothing, so a second msgId
					// does not replace the visible text.
					if ((progressDialog == null) || (!progressDialog.isShowing()))
					{
						// A negative theme, such as the -1 passed by the two shorter overloads,
						// selects the default dialog theme.
						if (theme >= 0)
						{
							progressDialog = new Dialog(getActivity(), theme);
						} else
						{
							progressDialog = new Dialog(getActivity());
						}

						progressDialog.setContentView(R.layout.progress_dialog);

						((TextView) progressDialog.findViewById(R.id.content)).setText(msgId);

						progressDialog.setCancelable(cancelable);
						// Touching outside never closes the dialog. Only back, when cancelable, or
						// dismissProgressDialog closes it.
						progressDialog.setCanceledOnTouchOutside(false);
						if (cancelable)
						{
							progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog)
								{
									// Cancelling stops and forgets every tracked loader, then
									// toasts the platform cancel string.
									cancelLoader(null);
									showToast(android.R.string.cancel);
								}
							});
						}
						progressDialog.show();
					}
				}
			});
		}
	}

	/**
	 * 去掉ProgressDialog
	 */
	public final void dismissProgressDialog()
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if ((progressDialog != null) && (progressDialog.isShowing()))
					{
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Shows a {@link Toast} message.
	 * 
	 * @param resId
	 *            A string resource identifier.
	 */
	public final void showToast(int resId)
	{
		// The resource is resolved on the calling thread, before showToast checks for a null
		// activity.
		showToast(getString(resId));
	}

	/**
	 * Shows a {@link Toast} message.
	 * 
	 * @param message
	 *            The text to display in the toast.
	 */
	public final void showToast(final String message)
	{
		if (getActivity() != null)
		{
			// The application context is captured so that the queued toast does not hold the
			// activity.
			final Context appContext = getActivity().getApplicationContext();
			getActivity().runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(appContext, message,
							Toast.LENGTH_LONG).show();

				}
			});
		}
	}

	/**
	 * 将正在加载的Loader加入到当前的队列中去
	 * 
	 * @param loader
	 *            要管理的loader
	 */
	protected void addLoaderToCurList(Loader<?> loader)
	{
		mCurLoaderList.add(loader);
	}

	/**
	 * 取消某一条线程，如果loader为空的话则取消所有loader
	 * 
	 * @param loader
	 *            要取消的loader
	 */
	protected void cancelLoader(Loader<?> loader)
	{
		// Null means all: each tracked loader is stopped first, and then the list is emptied.
		if (loader == null)
		{
			for (Loader<?> curLoader : mCurLoaderList)
			{
				curLoader.stopLoading();
			}
			mCurLoaderList.clear();
		} else
		{
			loader.stopLoading();
			// A loader that was never added is still stopped; remove simply finds nothing to
			// delete.
			mCurLoaderList.remove(loader);
		}
	}

	/**
	 * 取消所有的线程
	 */
	protected void cancelAllLoaders()
	{
		cancelLoader(null);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The page name is the runtime subclass's simple name, matching the name used by onPageEnd
		// in onPause.
		TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
	}
}
