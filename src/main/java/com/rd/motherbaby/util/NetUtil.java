/*
 * Builds request JSON, posts it to the server, parses the reply and caches successful replies as
 * files. genRequestSoap wraps a service code, a token and a data map into a reqHeader/data
 * envelope. post sends a RequestVo's requestSoap string through HttpManager, then hands the reply
 * text to that RequestVo's jsonParser. When the request is marked isOnce and the reply's rspCode
 * is "00000000", the raw reply is written under MyApplication.getHttpCacheDir(), and
 * getDataFromLocal later reads it back by the same file name with a parser. getUrlContext is a
 * separate plain GET that returns the body as text.
 */
package com.rd.motherbaby.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.engine.net.HttpManager;
import com.google.gson.Gson;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.parser.BaseParser;
import com.rd.motherbaby.vo.RequestVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//API上传和下载功能类，实现方式：Post方法去抓取数据
public class NetUtil {

	/**
	 * Fetches url with GET and returns the whole body decoded as UTF-8, or null when any step
	 * throws, such as a bad URL, a timeout, or an error status when the input stream is opened.
	 * The timeouts are in milliseconds: 15 s to connect and 10 s between reads.
	 */
	public String getUrlContext(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		String resultData = "";
		try {
			URL mURL = new URL(url);
			conn = (HttpURLConnection) mURL.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			conn.getResponseCode();
			is = conn.getInputStream();
			// 500 is only the chunk size and does not limit how long the body may be.
			resultData = readInputStream(is, 500);
			return resultData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the reader into a StringWriter until read returns -1, so len sets only the buffer
	 * size. For example, 1200 chars with len 500 take reads of 500, 500 and 200. The stream is not
	 * closed here; the caller closes it.
	 */
	private String readInputStream(InputStream is, int len) throws IOException,
			UnsupportedEncodingException {
		Reader reader = new InputStreamReader(is, "UTF-8");
		char[] buffer = new char[len];
		StringWriter writer = new StringWriter();
		int n = -1;
		while (-1 != (n = reader.read(buffer))) {
			writer.write(buffer, 0, n);
		}
		String dataStr = writer.toString();
		return dataStr;
	}

	/**
	 * json for post
	 * 
	 * @param service
	 * @param data
	 * @return 拼接后的json
	 */
	public static String genRequestSoap(Context mContext, String service,
			Map<String, Object> data) {
		// The result has the shape {"reqHeader":{"reqCode":service,"reqTime":millis as
		// text,"transactionId":random UUID,"tokenId":...},"data":...}. Each call gets a new
		// transactionId and time.
		String res = "";
		Gson gson=new Gson();
		// Head
		Map<String, Object> resMap = new HashMap<String, Object>();
		Map<String, Object> headMap = new HashMap<String, Object>();
		headMap.put("reqCode", service);
		headMap.put("reqTime", System.currentTimeMillis() + "");
		headMap.put("transactionId", UUID.randomUUID().toString());
		String tokenId=CommonUtil.getTokenId(mContext);
		// The stored token may be the literal text "null". That case, null and empty all send
		// tokenId "0".
		if(!"null".equals(tokenId) && !TextUtils.isEmpty(tokenId)){
			headMap.put("tokenId", tokenId);
		}else{
			headMap.put("tokenId", "0");
		}
		resMap.put("reqHeader", headMap);
		// Body
		if (data != null) {
			resMap.put("data", data);
		} else {
			// A null map is sent as an empty string rather than left out, so the envelope always
			// has a data key.
			resMap.put("data", "");
		}
		res=gson.toJson(resMap);
		return res;
	}

	/**
	 * 检测网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasNetwork(Context context) {
		// getActiveNetworkInfo gives null when no network is active, so that case returns false
		// instead of throwing.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	/**
	 * Returns the parser's result, or null when the transport returns null or anything throws.
	 * Every exception is caught and printed here.
	 */
	public static Object post(RequestVo v) {
		HttpPost request = new HttpPost(Constant.requsetUrl4Json);
		byte[] data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String json = v.requestSoap;
		LOG.LOG(3, NetUtil.class.getSimpleName(), " 请求报文"+json);
		// The whole envelope travels as one form field named "json".
		params.add((new BasicNameValuePair("json", json)));

		Object object = null;
		try {
			data = NetUtil.requestByHttpPost(request, params);
			if (data != null) {
				// new String(data) decodes with the platform default charset.
				String jsonStr=new String(data);
				LOG.LOG(3, NetUtil.class.getSimpleName(), "返回的json:"+jsonStr);
				// object is assigned before the cache step, so a failure in getResponseCode or in
				// saving still returns the parsed object.
				object = v.jsonParser.parseJSON(jsonStr);
				// 请求成功时把返回的json缓存到本地
				if (v.isOnce) {
					String code = NetUtil.getResponseCode(jsonStr);
					// Only replies with rspCode "00000000" and a non-empty cacheFileName are
					// cached. Other codes leave any earlier cache file in place.
					if(!TextUtils.isEmpty(v.cacheFileName) && ("00000000".equals(code))){
						NetUtil.saveData2Local(v.cacheFileName, jsonStr);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	public static byte[] requestByHttpPost(HttpPost request,
			List<NameValuePair> params)
			throws Exception {
		// Uses the HttpManager singleton. Exceptions propagate to the caller, and post catches
		// them.
		HttpManager manager = HttpManager.getInstance();
		return manager.post(request, params);
	}

	/**
	 * 获取返回码
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static String getResponseCode(String jsonStr)
			throws JSONException {
		// Null input returns null. Otherwise a reply without rspHeader or rspCode throws
		// JSONException.
		if(jsonStr==null){
			return null;
		}
		JSONObject jsonObject=new JSONObject(jsonStr);
		JSONObject headObj=jsonObject.getJSONObject("rspHeader");
		String code = headObj.getString("rspCode");
		return code;
	}
	
	/**
	 * 获取缓存本地的数据
	 * @param fileName
	 * @param parser
	 * @return
	 */
	public static Object getDataFromLocal(String fileName, BaseParser parser) {
		// Returns null when the file is missing or unreadable, or when the parser throws. It reads
		// UTF-8 in 1000-char chunks from the directory and file name that saveData2Local writes.
		Object object = null;
		InputStreamReader reader = null;
		StringWriter writer = new StringWriter();
		try {

			File file = new File(MyApplication.getHttpCacheDir(), fileName);
			if (!file.exists()) {
				return object;
			}
			reader = new InputStreamReader(new FileInputStream(file), "utf-8");
			char[] buffer = new char[1000];
			int len = -1;
			while (-1 != (len = reader.read(buffer))) {
				writer.write(buffer, 0, len);
			}
			object = parser.parseJSON(writer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	};

	/**
	 * 保存网络数据到本地
	 * 
	 * @param fileName
	 * @param json
	 */
	public static void saveData2Local(String fileName, String json) {
		// When external storage is not mounted, nothing is written and no error is reported.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				File file = new File(MyApplication.getHttpCacheDir(), fileName);
				file.createNewFile();
				// Opening FileOutputStream truncates an existing file, so each save replaces the
				// previous reply. createNewFile only adds an empty file when none exists.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(json.getBytes());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

}
