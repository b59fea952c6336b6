/*
 * Singleton facade that forwards GET and POST calls to the static helpers inherited from
 * HttpRequester. doHttpGet and doHttpPost run on a plain DefaultHttpClient, while shareGet and
 * sharedPost run on the pooled client built by createHttpClient; each returns the full response
 * body as bytes or throws.
 */
package com.engine.net;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * 
 * 对外的访问类
 *
 */
public final class HttpManager extends HttpRequester {

	/**
	 * Private so instances come only from getInstance.
	 */
	private HttpManager(){}
	
	 private static HttpManager soleInstance= null;
	
	private int mCommTaskCount;
	private Object mCountLock = new Object();
	private boolean mEnableLoadingMsg = true;	 
	public HttpCallback mCallBackListener = null;
	public Context context = null;
	
	 public static HttpManager getInstance()
	 {
		 // Created on the first call and reused by later calls.
		 if(null == soleInstance)
			 soleInstance = new HttpManager();
		 return soleInstance;
	 }
	
	
	
	/**
	 * 客户端发送Get请求
	 * @param httpget HttpGet
	 * @return 返回读到的数据的字节
	 * @throws Exception 
	 */
	
	public static byte [] doHttpGet(HttpGet httpget)
            throws Exception
    {       
         // Builds and shuts down its own DefaultHttpClient for this single request.
         return HttpRequester.get(httpget);
    }
    
	
	/**
	 * 客户端发送Post请求
	 * @param httppost HttpPost
	 * @param parames NameValuePair
	 * @return 返回读到的数据的字节
	 * @throws Exception
	 */
	
	public static byte [] doHttpPost(HttpPost httppost, List<NameValuePair> parames) 
	       throws Exception {
		
		return HttpRequester.post(httppost, parames);
	}    
    
	/**
	 * 使用HttpClient Get方式
	 * 使用统一个管理HttpClient管理器
	 */
	public static byte [] shareGet(HttpGet httpget) 
	      throws Exception {

		
		// Uses the pooled client configuration with the HTTPS scheme registered, though a new
		// client is still built per call.
		return HttpRequester.getShared(httpget);
	}

	
	/**
	 * 使用HttpClient Post方式
	 * @throws Exception 
	 */
	
	public static byte [] sharedPost(HttpPost httppost, List<NameValuePair> parames) 
	       throws Exception {
		
		return HttpRequester.postShared(httppost, parames);
	}
	
	
    
    
}
