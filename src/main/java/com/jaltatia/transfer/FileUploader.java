/*
 * Uploads a local file as a multipart POST to a signed URL and returns the server's JSON reply as
 * a map with the HTTP status added. Both app and secret keys are required. The query of e,
 * forwardUrl and path is built in key order, the keys go into the static Config fields, and
 * URLUtils.makeBaseUrl with the configured uploadUrl host plus GetPolicy.makeRequest give the
 * target URL. The file is then sent under form field "file". Early exits report 401 for missing
 * keys, 612 for a missing path or file, and 400 for transport errors.
 */
package com.jaltatia.transfer;

import com.jaltatia.api.auth.AuthException;
import com.jaltatia.api.auth.Mac;
import com.jaltatia.api.config.Config;
import com.jaltatia.api.util.GetPolicy;
import com.jaltatia.api.util.URLUtils;
import com.jaltatia.beans.UploadFileBean;
import com.jaltatia.settings.ConnProperties;
import com.jaltatia.settings.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

public final class FileUploader {

	public static Map<String, Object> uploadFile(UploadFileBean up, String contentType) {
		Map<String, Object> map  = new HashMap<String, Object>();
		// A TreeMap, so the query is always ordered e, forwardUrl, path before signing.
		Map<String, Object> params = new TreeMap<String, Object>();
		if(null != up.getApp_key() && !"".equals(up.getApp_key()) && null != up.getSecr_key() && !"".equals(up.getSecr_key())){
			String upHost = ConnProperties.getConnProperty("uploadUrl");
			if(up.getPath() == null || "".equals(up.getPath())){
				map.put("status", 612);
				map.put("result", "source is not exist");
				return map;
			}
			params.put("path", up.getPath());
			if(null != up.getForwardUrl() && !"".equals(up.getForwardUrl())){
				params.put("forwardUrl", up.getForwardUrl());
			}else{
				params.put("forwardUrl", "false");
			}
			// Timestamp in seconds
			params.put("e", (int) (System.currentTimeMillis() / 1000));   
			String path = "";
			if(params.size()>0){
				for (String key:params.keySet()) {
					path = path + key;
					path = path + "=";
					path = path + params.get(key);
					path = path + "&";
				}
			}
			// params always holds at least three entries, so a trailing "&" exists. For example,
			// "e=T&forwardUrl=false&path=p&" becomes "e=T&forwardUrl=false&path=p".
			path = path.substring(0, path.lastIndexOf("&"));
			// These are static fields, so the keys stay set for later Config users, the downloader
			// included.
			Config.ACCESS_KEY = up.getApp_key();
			Config.SECRET_KEY = up.getSecr_key();
			Mac mac = new Mac(Config.ACCESS_KEY, Config.SECRET_KEY);
			String baseget = "";
			try {
				baseget = URLUtils.makeBaseUrl(upHost, path);
			} catch (EncoderException e) {
				e.printStackTrace();
			}
			// Signed upload URL
			GetPolicy getpolicy = new GetPolicy();
			String urlstr = "";
			try {
				// On AuthException urlstr stays "", and constructing or executing the POST then
				// fails into the 400 result.
				urlstr = getpolicy.makeRequest(baseget, mac, path);
			} catch (AuthException e) {
				e.printStackTrace();
			}
            // The file is checked only after signing, so signing errors are printed even when the
            // file is missing.
            if(up.getFile().exists()){
                File file = up.getFile();
                try{
                	HttpClient client = new HttpClient();  
                	PostMethod postMethod = new PostMethod(urlstr);                    
                	postMethod.addRequestHeader("enctype", "multipart/form-data");
                    FilePart fPart = new FilePart("file", file);
                    // Any non-null contentType, including "", is used as given. Only null falls to
                    // application/octet-stream.
                    if(contentType != null || "".equals(contentType)){
                    	fPart.setContentType(contentType);
                    }else{
                    	fPart.setContentType("application/octet-stream");
                    }
                    Part[] parts = { fPart };
                    // The multipart entity takes its settings from the method's params, so it must
                    // be built from this postMethod.
                    MultipartRequestEntity mre = new MultipartRequestEntity(parts, postMethod.getParams());
                    postMethod.setRequestEntity(mre);
                    // 设置连接超时
                    client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
                    // 发送请求,返回状态
                    int status = client.executeMethod(postMethod);
                   
                    // 返回服务器端的结果
           	        InputStream is = postMethod.getResponseBodyAsStream();
           	        // Each line gets "\n" appended, so the text ends with a newline. A read error
           	        // leaves whatever was read so far.
           	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
           	        StringBuilder sb = new StringBuilder();
           	        String line = null;
           	        try {
           	        	while ((line = reader.readLine()) != null) {
           	        		sb.append(line + "\n");
           	        	}
           	        } catch (IOException e) {
           	        	e.printStackTrace();
           	        } finally {
           	        	try {
           	        		is.close();
           	        	} catch (IOException e) {
           	        		e.printStackTrace();
           	        	}
           	        }
           	        // The parsed map replaces map, and the HTTP status then overwrites any
           	        // "status" key from the JSON. A 200 with {"result":"ok"} returns both keys.
           	        map = JsonParser.parseJsonToMap(sb.toString());
           	        map.put("status", status);
           	        return map;
                }catch (HttpException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after HttpException or IOException, because the success path
                // returns above.
                map.put("status", 400);
        		map.put("result", "faile");
             }else{
            	 map.put("status", 612);
            	 map.put("result", "source is not exist");
             }
		}else{
			// Neither the URL nor the request is built when a key is missing.
			map.put("status", 401);
			map.put("result", "upload token is not specified");
		}
		return map;
	}

}
