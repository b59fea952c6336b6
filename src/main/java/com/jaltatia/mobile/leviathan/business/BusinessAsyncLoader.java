/*
 * Runs one HTTP request on a loader worker thread and gives the caller either the handler's parsed
 * result or an ExceptionDetail that describes the failure. The Builder gathers the URL, method,
 * header and parameter maps, files, handler and flags, then builds the loader and sets its handler
 * directly. A start forces a load, and loadInBackground sends the request through the caching or
 * the session manager with up to three attempts. It then passes the HttpResult to the handler and
 * turns each kind of exception into an error code and a string resource. Results reach the caller
 * only while the loader is started, and a cancelled load can deliver a Cancelled detail instead.
 */
package com.jaltatia.mobile.leviathan.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail.CodeError;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil.ParamBuilder;
import com.jaltatia.mobile.leviathan.entity.UploadEntity;
import com.jaltatia.mobile.leviathan.exception.DataErrorException;
import com.jaltatia.mobile.leviathan.exception.HttpNotFoundException;
import com.jaltatia.mobile.leviathan.exception.InternalServerErrorException;
import com.jaltatia.mobile.leviathan.exception.NetworkUnavailableException;
import com.jaltatia.mobile.leviathan.exception.TwoGSlowConnectionException;
import com.jaltatia.mobile.leviathan.net.HttpCacheManager;
import com.jaltatia.mobile.leviathan.net.HttpResult;
import com.jaltatia.mobile.leviathan.net.HttpSessionUCManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BusinessAsyncLoader extends AsyncTaskLoader<Object> {

	private static final String TAG = "Business_Packet";
	/**
	 * Counts every send attempt in loadData, the first one included, so three allows at most two
	 * retries after I/O failures.
	 */
	private static final int RETRY_COUNT = 3;
	
	/**
	 * Every attempt reuses this same request, with its url, method, headers, params and files.
	 */
	private BusinessRequest request = new BusinessRequest();
	/**
	 * Package-private so Builder.build can set it; if it is still null when parsing starts,
	 * loadData uses a ResponseHandler.
	 */
	BusinessHandler handler;
	
	private Object mTag;
	private Bundle mBundle;
	/**
	 * When true, onCanceled delivers an ExceptionDetail with CodeError.Cancelled instead of
	 * dropping the cancelled load quietly.
	 */
	private boolean mCancellation;
	/**
	 * Picks HttpCacheManager when true and HttpSessionUCManager when false in runInRequest.
	 */
	private boolean mUseCache;

	BusinessAsyncLoader(Context context, String url, String method,
			Map<String, String> headers, Map<String, String> params,
			List<UploadEntity> files, Object tag, Bundle bundle,
			boolean cancellation, boolean useCache) {
		super(context);
		request.url = url;
		request.method = method;
		// A null header map becomes an empty one, while params and files may stay null.
		request.headers = headers == null ? new HashMap<String, String>()
				: headers;
		request.params = params;
		request.files = files;
		
		mTag = tag;
		mBundle = bundle;
		mCancellation = cancellation;
		mUseCache = useCache;
	}

	public Object getTag() {
		return mTag;
	}

	public Bundle getSavedBundle() {
		return mBundle;
	}

	/**
	 * Resetting also cancels any running load by going through the same path as a stop.
	 */
	@Override
	protected void onReset() {
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();
	}

	@Override
	protected void onStopLoading() {//方法会在主线程中调用
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Calls super.deliverResult directly, so the Cancelled detail skips the isStarted check in
	 * this class's deliverResult; the message resource is formatted with the loader id.
	 */
	@Override
	public void onCanceled(Object data) {
		super.onCanceled(data);

		if (mCancellation) {
			ExceptionDetail ed = new ExceptionDetail();
			ed.codeError = CodeError.Cancelled;
			ed.message = getContext().getString(R.string.loader_canceled, getId());
			super.deliverResult(ed);
		}
	}

	@Override
	public void deliverResult(Object data) {//方法会在主线程中调用
		// Results that arrive after the loader has stopped are dropped here, so listeners see data
		// only while the loader is started.
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		
		// Each start runs a fresh network load, because the loader keeps no earlier result to hand
		// back.
		forceLoad();
	}
	
	@Override
	public Object loadInBackground() {//该方法会在工作线程中调用
		// A load that begins after a stop returns null without touching the network.
		return isStarted() ? loadData() : null;
	} 

	private final Object loadData() {
		Object data = null;
		if (isContinuing()) {
			ExceptionDetail ed = null;
			HttpResult result = null;
			try {
				System.currentTimeMillis();
				IOException error = null;
				// Up to RETRY_COUNT (3) attempts, but only an IOException is retried; a
				// SocketTimeoutException on a POST is not, as the server may have acted on it. A
				// JSONException or RuntimeException leaves the loop at once.
				for (int retries = 0; retries < RETRY_COUNT; retries++) {
					try {
						result = runInRequest(request);
					} catch (IOException e) {
						// keep the last I/O error and try again
						error = e;
						if (e instanceof SocketTimeoutException
								&& "POST".equalsIgnoreCase(request.method)) {
							break;
						}
						continue;
					}
					// A stop during the request throws the response away, and the finally block
					// still closes it.
					if (!isContinuing()) {
						return null;
					}
					// Clearing error here matters when an earlier attempt failed; for example, a
					// GET that fails twice and then succeeds still holds the second attempt's
					// IOException until this line.
					error = null;
					break;
				}
				if (error != null) {
					// every attempt failed, report the last error
					throw error;
				}
				if (handler == null)
					handler = new ResponseHandler();
				data  = handler.handleResult(result);
				if (!isContinuing()) {
					return null;
				}
			} catch (NetworkUnavailableException e) {
				String message = getContext().getString(R.string.network_unavailable);
				// If the localized string is empty, the default resource is used instead.
				if (TextUtils.isEmpty(message)) {
					message = getContext().getString(R.string.network_unavailable_def);
				}
				ed = createExceptionDetail(CodeError.ConnectFailed, message);
				Log.e(TAG, "", e);
			} catch (TwoGSlowConnectionException e) {
				String message = getContext().getString(R.string.slow_connection);
				if (TextUtils.isEmpty(message)) {
					message = getContext().getString(R.string.slow_connection_def);
				}
				ed = createExceptionDetail(CodeError.SlowConnection, message);
				Log.e(TAG, "", e);
			} catch (DataErrorException e) {
				ed = createExceptionDetail(CodeError.ServerInternalError, R.string.server_data_error);
				Log.e(TAG, "", e);
			} catch (InternalServerErrorException e) {
				ed = createExceptionDetail(CodeError.ServerInternalError, R.string.server_internal_error);
				Log.e(TAG, "", e);
			} catch (HttpNotFoundException e) {
				ed = createExceptionDetail(CodeError.ConnectFailed, R.string.http_not_found);
				Log.e(TAG, "", e);
			} catch (SocketTimeoutException e) {
				ed = createExceptionDetail(CodeError.ConnectFailed, R.string.network_unavailable_def);
				Log.e(TAG, "", e);
			} catch (IOException e) {
				ed = createExceptionDetail(CodeError.ConnectFailed, R.string.network_unavailable_def);
				Log.e(TAG, "", e);
			} catch (JSONException e) {
				ed = createExceptionDetail(CodeError.ServerInternalError, R.string.server_data_error);
				Log.e(TAG, "", e);
			} catch (RuntimeException e) {
				// A RuntimeException that wraps an IOException counts as a connection failure;
				// otherwise the message comes from the cause, or from the exception itself when
				// there is no cause.
				Throwable cause = e.getCause();
				if (cause instanceof IOException) {
					ed = createExceptionDetail(CodeError.ConnectFailed, R.string.network_unavailable_def);
				} else {
					ed = createExceptionDetail(CodeError.Unknown, cause == null ? e.getMessage() : cause.getMessage());
				}
				Log.e(TAG, "", cause != null ? cause : e);
			} catch (Exception e) {
				ed = createExceptionDetail(CodeError.Unknown, e.getMessage());
				Log.e(TAG, "", e);
			} finally {
				// This runs on every exit, the early null returns included, so the HttpResult is
				// always closed once it exists.
				if (result != null) {
					result.close();
				}
			}

			// A null from the handler or any caught failure becomes an ExceptionDetail, so only a
			// stopped load returns null.
			if (data == null) {
				if (ed == null) {
					ed = createExceptionDetail(CodeError.Unknown, R.string.server_data_error);
				}
				data = ed;
			}
		}
		return data;
	}
	
	private final HttpResult runInRequest(BusinessRequest request)
			throws IOException, JSONException {
		if (request.headers == null) {
			request.headers = new HashMap<String, String>();
		}
		// The session id is logged only as null or masked, and params and headers only by their
		// keys.
		Log.d(TAG, "sessionId----------> " + (request.sessionId == null ? "null" : "***"));
		Log.d(TAG, "request url--------> " + request.url);
		Log.d(TAG, "request method-----> " + request.method);
		Log.d(TAG, "request params-----> " + (request.params == null ? ""
				: request.params.keySet().toString()));
		Log.d(TAG, "request headers----> " + (request.headers == null ? ""
				: request.headers.keySet().toString()));
		Log.d(TAG, "request files------> " + request.files);
		
		// The same arguments go to either manager; only mUseCache decides which one sends the
		// request.
		return (mUseCache ? HttpCacheManager.getInstance() : HttpSessionUCManager.getInstance())
				.sendRequest(request.url, request.params,
				request.headers, request.files, request.method);
	}
	
	/**
	 * Resolves the resource id to its string through the loader's context.
	 */
	private ExceptionDetail createExceptionDetail(CodeError codeError, int message) {
		return createExceptionDetail(codeError, getContext().getString(message)); 
	}
	
	private ExceptionDetail createExceptionDetail(CodeError codeError, String message) {
		ExceptionDetail error = new ExceptionDetail();
		error.codeError = codeError;
		error.message = message;
		return error;
	}

	/**
	 * "Continuing" means the loader is still started; loadData checks it before the request, after
	 * it and after parsing.
	 */
	private boolean isContinuing() {
		return isStarted();
	}
	
	/**
	 * Sets the handler for the request.
	 */
	private final void setHandler(BusinessHandler handler) {
		this.handler = handler;
	}

	public static class Builder {
		private Context mContext;
		private String mUrl;
		/**
		 * POST is the default, and under POST a SocketTimeoutException ends the retry loop at
		 * once.
		 */
		private String mMethod = "POST";
		private ParamBuilder mParamBuilder;
		private ParamBuilder mHeaderBuilder;
		private List<UploadEntity> mFiles;
		private BusinessHandler mHandler;
		private Object mTag;
		private Bundle mBundle;
		private boolean mCancellation;
		/**
		 * The loader goes through HttpCacheManager unless useCache(false) is called.
		 */
		private boolean mUseCache = true;
	
		public Builder(Context context) {
			this.mContext = context;
		}
		public Builder setUrl(String url) {
			this.mUrl = url;
			return this;
		}
		public Builder setHeaderBuilder(ParamBuilder headerBuilder) {
			this.mHeaderBuilder = headerBuilder;
			return this;
		}
		public Builder setParamBuilder(ParamBuilder paramBuilder) {
			this.mParamBuilder = paramBuilder;
			return this;
		}
		public Builder setFiles(List<UploadEntity> files) {
			this.mFiles = files;
			return this;
		}
		public Builder setHandler(BusinessHandler handler) {
			this.mHandler = handler;
			return this;
		}
		public Builder setMethod(String method) {
			this.mMethod = method;
			return this;
		}
		@Deprecated
		public Builder setTag(Object tag) {
			this.mTag = tag;
			return this;
		}
		public Builder useCache(boolean useCache) {
			this.mUseCache = useCache;
			return this;
		}
		public Builder setSavedBundle(Bundle bundle) {
			this.mBundle = bundle;
			return this;
		}
		/**
		 * Turns on delivery of a Cancelled detail when the load is cancelled; the Builder has no
		 * way to turn it back off.
		 */
		public Builder returnCancellation() {
			this.mCancellation = true;
			return this;
		}
		/**
		 * The header and param builders run only here, and a builder left unset gives a null map.
		 */
		public BusinessAsyncLoader build() {
			BusinessAsyncLoader loader = new BusinessAsyncLoader(mContext, mUrl, mMethod,
					mHeaderBuilder == null ? null : mHeaderBuilder.build(),
					mParamBuilder == null ? null : mParamBuilder.build(), 
					mFiles, mTag, mBundle, mCancellation, mUseCache);
			loader.handler = mHandler;
			return loader;
		}
	}
}
