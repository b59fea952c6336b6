package com.jaltatia.mobile.leviathan.business;

import android.content.Context;
import android.os.Bundle;

import com.jaltatia.mobile.leviathan.entity.UploadEntity;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil$ParamBuilder;

import java.util.List;

/**
 * Defaults are POST, cache on, and no result on cancellation.
 */
public class BusinessAsyncLoader$Builder {
	private Context mContext;
	private String mUrl;
	private String mMethod = "POST";
	private BusinessLogicUtil$ParamBuilder mParamBuilder;
	private BusinessLogicUtil$ParamBuilder mHeaderBuilder;
	private List<UploadEntity> mFiles;
	private BusinessHandler mHandler;
	private Object mTag;
	private Bundle mBundle;
	private boolean mCancellation;
	private boolean mUseCache = true;
	
	public BusinessAsyncLoader$Builder(Context context) {
		this.mContext = context;
	}
	public BusinessAsyncLoader$Builder setUrl(String url) {
		this.mUrl = url;
		return this;
	}
	public BusinessAsyncLoader$Builder setHeaderBuilder(BusinessLogicUtil$ParamBuilder headerBuilder) {
		this.mHeaderBuilder = headerBuilder;
		return this;
	}
	public BusinessAsyncLoader$Builder setParamBuilder(BusinessLogicUtil$ParamBuilder paramBuilder) {
		this.mParamBuilder = paramBuilder;
		return this;
	}
	public BusinessAsyncLoader$Builder setFiles(List<UploadEntity> files) {
		this.mFiles = files;
		return this;
	}
	public BusinessAsyncLoader$Builder setHandler(BusinessHandler handler) {
		this.mHandler = handler;
		return this;
	}
	public BusinessAsyncLoader$Builder setMethod(String method) {
		this.mMethod = method;
		return this;
	}
	@Deprecated
	public BusinessAsyncLoader$Builder setTag(Object tag) {
		this.mTag = tag;
		return this;
	}
	public BusinessAsyncLoader$Builder useCache(boolean useCache) {
		this.mUseCache = useCache;
		return this;
	}
	public BusinessAsyncLoader$Builder setSavedBundle(Bundle bundle) {
		this.mBundle = bundle;
		return this;
	}
	/**
	 * There is no setter to turn this back off once called.
	 */
	public BusinessAsyncLoader$Builder returnCancellation() {
		this.mCancellation = true;
		return this;
	}
	/**
	 * Headers and params are built here, once. A missing header builder leaves an empty map; a
	 * missing param builder leaves params null.
	 */
	public BusinessAsyncLoader build() {
		BusinessAsyncLoader loader = new BusinessAsyncLoader(mContext, mUrl, mMethod,
				mHeaderBuilder == null ? null : mHeaderBuilder.build(),
				mParamBuilder == null ? null : mParamBuilder.build(), 
				mFiles, mTag, mBundle, mCancellation, mUseCache);
		// A null handler is allowed; the loader then uses ResponseHandler.
		loader.handler = mHandler;
		return loader;
	}
}
