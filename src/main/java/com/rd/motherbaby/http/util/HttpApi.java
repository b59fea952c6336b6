/*
 * Sends JSON POST requests to the single endpoint Constant.requsetUrl4Json and parses replies into
 * RspResult. Each request wraps the request code, a timestamp, a random transaction id and the
 * token in reqHeader, alongside the caller's data. For request codes listed in cacheMap, a
 * successful reply is serialized to a file in the HTTP cache directory by a thread-pool task. A
 * later identical request within that code's lifetime is then answered from the file without going
 * to the network. getHashCode names the file, so the same url, code, data and method always reach
 * the same file. Only the list variant falls back to an older cache when the request throws.
 */
package com.rd.motherbaby.http.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpApi {
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes. TEN_MIN is the same unit: 600000 ms, ten minutes.
     */
    private static final long FIVE_MIN = 1000 * 60 * 5;// 缓存的时间
    private static final long TEN_MIN =600000;
    // 线程池管理器
    private static ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
    /**
     * Cache lifetime in milliseconds, keyed by request code. Codes not in this map are never read
     * from or written to the cache.
     */
    private static Map<String, Long> cacheMap;
    static {
        cacheMap = new HashMap<>();
        cacheMap.put("INTER00011",FIVE_MIN);
        cacheMap.put("INTER00040",FIVE_MIN);
        cacheMap.put("INTER00041",FIVE_MIN);
        cacheMap.put("INTER00019",FIVE_MIN);
        cacheMap.put("INTER00014", FIVE_MIN);
        cacheMap.put("INTER31003",FIVE_MIN);
        cacheMap.put("INTER31001",TEN_MIN);

    }

    /**
     * Only POST is used here. Its name becomes part of the cache file name.
     */
    public enum RequestType{
        POST,
        GET;
    }

    /**
     * Same as the five-argument form with canCache true.
     */
    public static <T> RspResult<List<T>> getPostListResult(String reqCode, String dataKey, Map data, Class<T> classObj) {
        return getPostListResult(reqCode, dataKey, data, classObj, true);
    }

    /**
     * Parses data[dataKey] from the reply as an array of classObj. canCache only controls reading
     * the cache. A successful reply for a listed code is still written, because the save below
     * checks only cacheMap. Returns null when the body is null, or when the request throws and no
     * fallback cache is usable.
     */
    public static <T> RspResult<List<T>> getPostListResult(String reqCode, String dataKey, Map data, Class<T> classObj, boolean canCache) {

        RspResult<List<T>> rspResult = null;

        // 判断缓存是否存在
        if (canCache && cacheMap.containsKey(reqCode)) {
            String saveFileName = getHashCode(Constant.requsetUrl4Json, reqCode, data, RequestType.POST);
            File file = new File(MyApplication.getHttpCacheDir(), saveFileName);
            if(file.exists()){
                // 缓存文件存在，判断时间是否过期
                long lastSave = file.lastModified();
                long now = System.currentTimeMillis();
                // Example: for a FIVE_MIN code, a file saved 240000 ms ago (240000 < 300000) is
                // served. At 360000 ms the request goes to the network.
                if (now - lastSave < cacheMap.get(reqCode)){// 缓存文件没有过期，所以返回该列表
                    // If reading fails, getCacheObject returns null and the code falls through to
                    // a network request.
                    rspResult = getCacheObject(file, RspResult.class);
                    if (rspResult != null) {
                        return rspResult;
                    }
                }
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Map reqHeaderMap = new HashMap();// 请求头
        reqHeaderMap.put("reqCode", reqCode);// field
        reqHeaderMap.put("reqTime",
                System.currentTimeMillis() + "");
        reqHeaderMap.put("transactionId", UUID.randomUUID()
                .toString());
        String tokenId = CommonUtil.getTokenId(MyApplication
                .getAppInstance());
        // A missing token, or the literal string "null", is sent as "0".
        if ("null".equals(tokenId) || TextUtils.isEmpty(tokenId)) {
            reqHeaderMap.put("tokenId", "0");
        } else {
            reqHeaderMap.put("tokenId", tokenId);
        }
        Map headerMap = new HashMap();
        headerMap.put("reqHeader", reqHeaderMap);
        if (data != null) {
            headerMap.put("data", data);
        } else {
            // With no data the body carries "data":"" instead of omitting the key.
            headerMap.put("data", "");
        }
        String json = JSON.toJSONString(headerMap);

        params.add(new BasicNameValuePair("json", json));
        NetManager netManager = new NetManager();
        try {
            byte[] b = netManager.postRequest(Constant.requsetUrl4Json,
                    params);
            if (b != null) {
                // Decodes the bytes with the platform default charset.
                String result = new String(b);
                LOG.LOG(3, reqCode, result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject rspHeaderObject = jsonObject.getJSONObject("rspHeader");
                ResponseHeader responseHeader = JSON.toJavaObject(rspHeaderObject, ResponseHeader.class);

                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                List<T> dataList = null;
                if (dataJsonObject != null) {
                    // If the data object or its dataKey entry is missing or empty, dataList stays
                    // null. The result is still returned with its header.
                    String dataJson = dataJsonObject.getString(dataKey);
                    if (!StringUtils.isNullOrEmpty(dataJson)) {
                        dataList = JSON.parseArray(dataJson, classObj);
                    }
                }

                rspResult = new RspResult<>();
                rspResult.setData(dataList);
                rspResult.setRspHeader(responseHeader);

                if (cacheMap.containsKey(reqCode)) {
                    // Only success replies are cached. The write runs on the thread pool, so a
                    // request made right after this one may not find the file yet.
                    if ("00000000".equals(rspResult.getRspHeader().getRspCode())) {
                        // 存储缓存
                        String saveFileName = getHashCode(Constant.requsetUrl4Json, reqCode, data, RequestType.POST);
                        File file = new File(MyApplication.getHttpCacheDir(), saveFileName);
                        WriterObjectTask writerObjectTask = new WriterObjectTask(file, rspResult);
                        threadPoolManager.addTask(writerObjectTask);
                    }
                }

                return rspResult;
            }
        } catch (Exception e) {
            // Any exception from the request or from parsing ends up here.
            e.printStackTrace();

            // 判断缓存是否存在
            if (canCache && cacheMap.containsKey(reqCode)) {
                String saveFileName = getHashCode(Constant.requsetUrl4Json, reqCode, data, RequestType.POST);
                File file = new File(MyApplication.getHttpCacheDir(), saveFileName);
                if(file.exists()){
                    // 缓存文件存在，判断时间是否过期
                    long lastSave = file.lastModified();
                    long now = System.currentTimeMillis();
                    // 60 * FIVE_MIN = 18000000 ms, five hours. After a failure the cache may be
                    // far older than the normal lifetime. A null body (b == null) never reaches
                    // this fallback.
                    if (now - lastSave < 60 * FIVE_MIN){// 缓存文件没有过期，所以返回该列表
                        rspResult = getCacheObject(file, RspResult.class);
                        if (rspResult != null) {
                            return rspResult;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as the four-argument form with canCache true.
     */
    public static <T> RspResult<T> getPostResult(String reqCode, Map data, TypeReference<RspResult<T>> typeReference) {
        return getPostResult(reqCode, data, typeReference, true);
    }

    /**
     * Parses the whole reply body through typeReference. Unlike the list variant, it has no cache
     * fallback when the request throws.
     */
    public static <T> RspResult<T> getPostResult(String reqCode, Map data, TypeReference<RspResult<T>> typeReference, boolean canCache) {

        // 判断缓存是否存在
        RspResult<T> rspResult = null;
        if (canCache && cacheMap.containsKey(reqCode)) {
            String saveFileName = getHashCode(Constant.requsetUrl4Json, reqCode, data, RequestType.POST);
            File file = new File(MyApplication.getHttpCacheDir(), saveFileName);
            if(file.exists()){
                // 缓存文件存在，判断时间是否过期
                long lastSave = file.lastModified();
                long now = System.currentTimeMillis();
                if (now - lastSave < cacheMap.get(reqCode)){// 缓存文件没有过期，所以返回该列表
                    // The file is read as a raw RspResult. Its data is whatever object was written
                    // for this file name.
                    rspResult = getCacheObject(file, RspResult.class);
                    if (rspResult != null) {
                        return rspResult;
                    }
                }
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Map reqHeaderMap = new HashMap();// 请求头
        reqHeaderMap.put("reqCode", reqCode);// field
        reqHeaderMap.put("reqTime",
                System.currentTimeMillis() + "");
        reqHeaderMap.put("transactionId", UUID.randomUUID()
                .toString());
        String tokenId = CommonUtil.getTokenId(MyApplication
                .getAppInstance());
        if ("null".equals(tokenId) || TextUtils.isEmpty(tokenId)) {
            reqHeaderMap.put("tokenId", "0");
        } else {
            reqHeaderMap.put("tokenId", tokenId);
        }
        Map headerMap = new HashMap();
        headerMap.put("reqHeader", reqHeaderMap);
        if (data != null) {
            headerMap.put("data", data);
        } else {
            headerMap.put("data", "");
        }
        String json = JSON.toJSONString(headerMap);

        params.add(new BasicNameValuePair("json", json));
        NetManager netManager = new NetManager();
        try {
            byte[] b = netManager.postRequest(Constant.requsetUrl4Json,
                    params);
            if (b != null) {
                String result = new String(b);
                LOG.LOG(3, reqCode, result);

                rspResult = JSONObject.parseObject(result, typeReference);

                // Same rule as the list variant: only a listed code with the success code is
                // written, whatever canCache is.
                if (cacheMap.containsKey(reqCode)&&"00000000".equals(rspResult.getRspHeader().getRspCode())) {
                        // 存储缓存
                        String saveFileName = getHashCode(Constant.requsetUrl4Json, reqCode, data, RequestType.POST);
                        File file = new File(MyApplication.getHttpCacheDir(), saveFileName);
                        WriterObjectTask writerObjectTask = new WriterObjectTask(file, rspResult);
                        threadPoolManager.addTask(writerObjectTask);
                }

                return rspResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 由请求地址、请求码、请求数据和请求方式求出HashCode，作为缓存文件名
     * @param url
     * @param reqCode
     * @param data
     * @param type
     * @return
     */
    private static String getHashCode(String url, String reqCode, Map data, RequestType type){
        // The string contains reqCode twice, and null data becomes "null" through toJSONString.
        // String.hashCode can be negative, so a name such as "-12345cache" is possible.
        return (url+reqCode+ JSON.toJSONString(data)+reqCode+type.name()).hashCode()+"cache";
    }

    @SuppressWarnings("unchecked")
    private static <T> T getCacheObject(File file, Class<T> classOfT){
        ObjectInputStream nObjectInputStream = null;
        T tobj = null;
        try {
            nObjectInputStream = new ObjectInputStream(new FileInputStream(file));
            tobj = (T)nObjectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (nObjectInputStream != null){
                try {
                    nObjectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tobj;
    }

    /**
     * Writes one object to one file with Java serialization, on a thread-pool thread. A
     * NotSerializableException is an IOException, so it is printed and swallowed like any other
     * write failure.
     */
    static class WriterObjectTask implements Runnable{
        private Object object;
        private File cacheFile;
        public WriterObjectTask(File cacheFile, Object object) {
            this.object = object;
            this.cacheFile = cacheFile;
        }
        @Override
        public void run() {
            ObjectOutputStream nObjectOutputStream = null;
            try {
                // FileOutputStream truncates an existing file. Rewriting it also updates the
                // file's modification time, which restarts the lifetime check in HttpApi.
                nObjectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                nObjectOutputStream.writeObject(object);
                nObjectOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (nObjectOutputStream != null){
                    try {
                        nObjectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
