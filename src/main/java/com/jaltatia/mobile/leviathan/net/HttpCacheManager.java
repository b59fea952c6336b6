/*
 * Wraps the session-aware request path with an on-disk response cache. Each request picks timeouts
 * by network type and goes through the parent, which adds the session cookie. On success it writes
 * the parcelled result to a file named from a hash of the request. When the network is down or the
 * socket fails, the same name is rebuilt to read the saved copy back, unless a 2G connection is
 * set to fail fast. The generator can be swapped at any time but must give the same name on write
 * and read.
 */
package com.jaltatia.mobile.leviathan.net;

import android.util.Log;

import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.entity.UploadEntity;
import com.jaltatia.mobile.leviathan.exception.NetworkUnavailableException;
import com.jaltatia.mobile.leviathan.exception.TwoGSlowConnectionException;
import com.jaltatia.mobile.leviathan.utils.ConnectionUtil;
import com.jaltatia.mobile.leviathan.utils.EncryptedUtils;
import com.jaltatia.mobile.leviathan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.Map;

public class HttpCacheManager extends HttpSessionUCManager {
	//------------------------------Static--------------------------------------------//
	private static HttpSessionUCManager mInstance;
	
	/**
	 * 默认的缓存名称生成器
	 */
	private static CacheNameGenerator mDefCacheGen = new CacheNameGenerator() {

		/**
		 * @return url_charset_params_headers_files的MD5
		 */
		@Override
		public String generate(String apiUrl,String charset, Map<String, String> params,
				Map<String, String> headers, List<UploadEntity> files) {
			String fileName = String.valueOf(apiUrl)+"_" +
					charset+"_"+ String.valueOf(params) +
					"_"+String.valueOf(headers) +"_" + String.valueOf(files);
			return EncryptedUtils.getMD5Str(fileName);
		}

	};
	
	/**
	 * Hides the parent's static getInstance with its own field, so this returns a cache-backed
	 * instance separate from HttpSessionUCManager.getInstance(), with its own session id.
	 */
	public static synchronized HttpSessionUCManager getInstance() {
		if (mInstance == null) {
			mInstance = new HttpCacheManager();
		}
		return mInstance;
	}
	//--------------------------------------------------------------------------------//
	
	//---------------------------Fields---------------------------------//
	private boolean mCacheEnabled;
	private File mCacheFolder;
	
	private int mConnTimeoutFor2G;
	private int mReadTimeoutFor2G;
	private boolean mStillLoadingFor2G;
	
	private CacheNameGenerator mCacheGen;
	//------------------------------------------------------------------//
	
	//-----------------------Constructor----------------------------------------------------//
	HttpCacheManager() {
		mCacheFolder = new File(BaseApplication.getApp().getCacheFolder(), "business-entity");
		// Caching is on only if the folder exists or mkdirs succeeds; when off, responses are
		// neither saved nor read back.
		mCacheEnabled = mCacheFolder.exists();
		if (!mCacheEnabled) {
			mCacheEnabled = mCacheFolder.mkdirs();
			if (!mCacheEnabled) {
				Log.e(BaseApplication.TAG, "can not create cache folder.");
			}
		}
		mCacheGen = mDefCacheGen;
		
		// If a lookup throws, any timeout not yet read keeps the field default of 0.
		try {
			mConnTimeoutFor2G = BaseApplication.getApp().getResources().getInteger(R.integer.twoG_connection_timeout);
			mReadTimeoutFor2G = BaseApplication.getApp().getResources().getInteger(R.integer.twoG_read_timeout);
		} catch (Exception e) {}
	}
	
	/**
	 * 设置默认的缓存名称生成器
	 * @param generator	缓存名称生成器
	 */
	public static void setCacheNameGenAsDefault(CacheNameGenerator generator) {
		// The constructor copies this field, so a change affects only instances built afterwards,
		// not a singleton already created.
		mDefCacheGen = generator;
	}
	
	/**
	 * 设置缓存名称生成器
	 * @param generator	缓存名称生成器
	 */
	public void setCacheNameGen(CacheNameGenerator generator) {
		mCacheGen = generator;
	}

	/**
	 * 设置2G连接连接超时时间
	 * @param mConnTimeoutFor2G 2G连接连接超时时间
	 */
	public void setConnTimeoutFor2G(int mConnTimeoutFor2G) {
		this.mConnTimeoutFor2G = mConnTimeoutFor2G;
	}

	/**
	 * 设置2G连接读取超时时间
	 * @param mReadTimeoutFor2G 2G连接读取超时时间
	 */
	public void setReadTimeoutFor2G(int mReadTimeoutFor2G) {
		this.mReadTimeoutFor2G = mReadTimeoutFor2G;
	}
	
	/**
	 * 是否继续在2G网络时加载数据
	 * @param mStillLoadingFor2G 是否继续加载
	 */
	public void setmStillLoadingFor2G(boolean mStillLoadingFor2G) {
		this.mStillLoadingFor2G = mStillLoadingFor2G;
	}
	
	/**
	 * 向服务器请求数据. 带有本地缓存，如果网络不畅时，直接读取本地缓存
	 */
	@Override
	public HttpResult sendRequest(String apiUrl,
			Map<String, String> params, Map<String, String> headers,
			List<UploadEntity> files, String charset) throws IOException {
		HttpResult result = null;
		IOException ex = null;
		boolean twoGNet = false;
		// Only NetworkUnavailableException and SocketException are caught below; any other
		// IOException, including one from writing the cache file, propagates with no cache
		// fallback.
		try {
			if (!ConnectionUtil.isNetworkAvailable()) {
				throw new NetworkUnavailableException("network is unavailable.");
			}
			// Reached only when the network is available, so an offline request keeps twoGNet
			// false and can still use the cache.
			twoGNet = ConnectionUtil.is2GNetwork();
			if (twoGNet) {
				setConnectionTimeout(mConnTimeoutFor2G);
				setReadTimeout(mReadTimeoutFor2G);
			} else {
				setConnectionTimeout(20000);
				setReadTimeout(30000);
			}
			result = super.sendRequest(apiUrl, params, headers, files, charset);
			if (mCacheEnabled && mCacheGen != null) {
				// 只有成功的时候才进行缓存
				String fileName = mCacheGen.generate(apiUrl, charset, params, headers, files);
				// The generator's output is hashed again to form the file name; the read path
				// below builds it the same way.
				File file = new File(mCacheFolder, EncryptedUtils.getMD5Str(fileName));
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				// 强制加载body
				result.getContent();
				FileUtil.saveParcelableToFile(result,file);
			}
		} catch (NetworkUnavailableException e) {
			ex = e;
		} catch (SocketException e) {
			ex = e;
		}
		if (ex != null) { // 网络不可用或连接异常
			// Checked before the cache, so on 2G the saved copy is used only when
			// mStillLoadingFor2G is true, which is not the default.
			if (twoGNet && !mStillLoadingFor2G) {
				throw new TwoGSlowConnectionException(ex);
			}
			// Example: offline, after an earlier successful call with the same URL, params,
			// headers, files and charset, the name is rebuilt and the saved parcel is returned
			// marked fromCache.
			if (mCacheEnabled && mCacheGen != null) {
				String fileName = mCacheGen.generate(apiUrl, charset, params, headers, files);
				File file = new File(mCacheFolder, EncryptedUtils.getMD5Str(fileName));
				if (!file.exists()) {
					throw ex;
				}
				result = FileUtil.readParcelableFromFile(file, HttpResult.CREATOR);
				result.fromCache = true;
			}
			// Still null when caching is off or no generator is set, so the original failure is
			// rethrown.
			if (result == null) {
				throw ex;
			}
		}
		return result;
	}

	public interface CacheNameGenerator {
		/**
		 * 生成文件名称
		 */
		public String generate(String apiUrl, String charset,
				Map<String, String> params, Map<String, String> headers,
				List<UploadEntity> files);
	}

}
