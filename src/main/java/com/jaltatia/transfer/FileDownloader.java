/*
 * Downloads one HTTP resource into a local file and reports the outcome as a map. When app key,
 * secret key and space name are all set, it builds a query from forwardUrl, e and an optional
 * imgStyleName, stores the keys in the static Config fields, and gets a signed URL from URLUtils
 * and GetPolicy. Otherwise it requests the given path directly, adding imgStyleName if present. A
 * 200 body is written to savePath plus fileName, and any other body is buffered and parsed as JSON
 * into the returned map.
 */
package com.jaltatia.transfer;

import com.jaltatia.api.auth.AuthException;
import com.jaltatia.api.auth.Mac;
import com.jaltatia.api.config.Config;
import com.jaltatia.api.util.GetPolicy;
import com.jaltatia.api.util.URLUtils;
import com.jaltatia.beans.DownFileBean;
import com.jaltatia.settings.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.EncoderException;

public final class FileDownloader {  
	
	public static Map<String, Object> downloadFile(DownFileBean down){   
		String result = null;
		Map<String, Object> mapresult = new HashMap<String, Object>();
		// A TreeMap, so keys are appended alphabetically: e, forwardUrl, imgStyleName. That is the
		// query order that gets signed.
		Map<String, Object> map = new TreeMap<String, Object>();
		String urlstr = "";
		String fileName = down.getFileName();
		// With keys and a space name the download URL is signed
		if(null != down.getApp_key() && !"".equals(down.getApp_key()) && null != down.getSecr_key() && !"".equals(down.getSecr_key()) && null != down.getSpaceName() && !"".equals(down.getSpaceName())){
			if(down.getPath() == null || "".equals(down.getPath())){
				mapresult.put("status", 404);
				mapresult.put("result", "resource is not exist");
				return mapresult;
			}else{
				String domain = down.getPath().replace("http://", "");
				String baseHost = domain.substring(0, domain.indexOf("/"));
				String baseUrl = "http://" + baseHost;
				String path = "";
				path = path + down.getPath().substring(baseUrl.length() + 1);
				if(fileName == null || "".equals(fileName)){
					String[] split = path.split("/");
					if(split.length > 0){
						// With no fileName given, the last path segment is used, for example
						// "b.jpg".
						fileName = segmentName(split[split.length-1]);
					}
				}
				if(null != down.getForwardUrl() && !"".equals(down.getForwardUrl())){
					map.put("forwardUrl", down.getForwardUrl());
				}else{
					map.put("forwardUrl", "false");
				}
				// Timestamp in seconds
				map.put("e", (int) (System.currentTimeMillis() / 1000));   
				if(null != down.getImgStyleName() && !"".equals(down.getImgStyleName())){
					map.put("imgStyleName", down.getImgStyleName());
				}
				if(map.size()>0){
					path = path + "?";
					for (String key:map.keySet()) {
						path = path + key;
						path = path + "=";
						path = path + map.get(key);
						path = path + "&";
					}
				}
				// Drops the trailing separator, so "a/b.jpg?e=T&forwardUrl=false&" becomes
				// "a/b.jpg?e=T&forwardUrl=false".
				path = path.substring(0, path.lastIndexOf("&"));
				// These are static fields, so the keys stay set for any later caller of Config.
				Config.ACCESS_KEY = down.getApp_key();
				Config.SECRET_KEY = down.getSecr_key();
				Mac mac = new Mac(Config.ACCESS_KEY, Config.SECRET_KEY);
				String baseget = "";
				try {
					// If signing steps fail, only a stack trace is printed and urlstr may stay "".
					// new URL("") then throws MalformedURLException, which the IOException handler
					// turns into status 400.
					baseget = URLUtils.makeImgBaseUrl(baseHost, path);
				} catch (EncoderException e) {
					e.printStackTrace();
				}
				GetPolicy getpolicy = new GetPolicy();
				try {
					urlstr = getpolicy.makeRequest(baseget, mac, path);
				} catch (AuthException e) {
					e.printStackTrace();
				}
			}
		}else{
			String domain = down.getPath().replace("http://", "");
			String baseHost = domain.substring(0, domain.indexOf("/"));
			String baseUrl = "http://" + baseHost + "/";
			if(down.getPath() == null || "".equals(down.getPath())){
				mapresult.put("status", 404);
				mapresult.put("result", "resource is not exist");
				return mapresult;
			}else{
				String path = "";
				path = down.getPath().substring(baseUrl.length());
				path = path + "";
				if(fileName == null || "".equals(fileName)){
					String[] split = path.split("/");
					if(split.length > 0){
						fileName = segmentName(split[split.length-1]);
					}
				}
				if(null != down.getImgStyleName() && !"".equals(down.getImgStyleName())){
					path = path + "?";
					path = path + "imgStyleName=";
					path = path + down.getImgStyleName();
				}
				urlstr = baseUrl + path;
			}
		}
		OutputStream out = null;
		try{
			HttpURLConnection url = (HttpURLConnection) new URL(urlstr).openConnection();  
            url.setDoOutput(false);   
            url.setDoInput(true);   
            url.setRequestProperty("Content-Type",   
                    "application/x-www-form-urlencoded;charset=utf-8");   
            // Both timeouts are in milliseconds.
            url.setConnectTimeout(500000);   
            url.setReadTimeout(1000000);  
            url.connect();   
            // Success goes to the file, anything else is buffered as an error body
            if(url.getResponseCode() == 200){
            	// savePath is concatenated directly, so it must end with a path separator.
            	File file = new File(down.getSavePath() + fileName);
    			out = new FileOutputStream(file);
            }else{
            	out = new ByteArrayOutputStream();
            }
			int len;
			byte[] buf = new byte[4096]; 
			// Reads the error stream for any status other than 200, matching the
			// ByteArrayOutputStream chosen above.
			BufferedInputStream bis = new BufferedInputStream(url.getResponseCode() == 200 ? url.getInputStream() : url.getErrorStream(), 8192);
			while ((len = bis.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
			if(url.getResponseCode() == 200){
				mapresult.put("result", "success");
            	mapresult.put("status", url.getResponseCode());
            }else{
				ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) out;
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				result = new String(byteArray);
				mapresult.put("status", url.getResponseCode());
				// The returned map is the one JsonParser builds from the error body.
				mapresult = JsonParser.parseJsonToMap(result);
            }
		}catch(IOException e){
			e.printStackTrace();
			mapresult.put("status", 400);
			mapresult.put("result", "faile");
		}finally{
			// Flushing and closing here also runs after an exception, so a partly written file is
			// closed.
			if(out != null) {
                try {
                	out.flush();
                	out.close();
                } catch(IOException ie) {
                    // ignore
                	ie.printStackTrace();
                }
            }
		}
		return mapresult;  
	}

	/**
	 * File.getName keeps only the last name part. "." and ".." become "", so they never become the
	 * saved name.
	 */
	private static String segmentName(String segment) {
		String name = new File(segment).getName();
		if (".".equals(name) || "..".equals(name)) {
			return "";
		}
		return name;
	}

}
