/*
 * A thin wrapper that builds an Apache HttpPost or HttpGet for a URL, hands it to the HttpManager
 * singleton and returns the raw response bytes. Any exception reaches the caller. The SSL variants
 * differ only in calling postShared and getShared.
 */
package com.rd.motherbaby.http.util;

import com.engine.net.HttpManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * 请求规范
 * <p/>
 * 例：NetManager netManager = new NetManager(); List<NameValuePair> parameters =
 * new ArrayList<NameValuePair>(); parameters.add(new
 * BasicNameValuePair("json", json)); try { netManager.postRequest(url, parameters);
 * }
 *
 */
public class NetManager {

	/**
	 * params become the POST form parameters. HttpApi passes a single "json" pair holding the
	 * whole request.
	 */
	public byte[] postRequest(String url, List<NameValuePair> params)
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
		return HttpManager.getInstance().post(httpPost, params);
	}

	public byte[] getRequest(String url) throws Exception {
		HttpGet httpGet = new HttpGet(url);
		return HttpManager.getInstance().get(httpGet);
	}
	
	public byte[] postSSLRequest(String url,List<NameValuePair> parameters)throws Exception{
		HttpPost httpPost = new HttpPost(url);
		return HttpManager.getInstance().postShared(httpPost, parameters);
	}
	
	public byte[] getSSLRequest(String url)throws Exception{
		HttpGet httpGet = new HttpGet(url);
		return HttpManager.getInstance().getShared(httpGet);
	}
}
