/*
 * Process-wide Application base. In onCreate it records itself for getApp, picks an external or
 * internal cache folder and starts the analytics agent. It then lets subclasses register response
 * entities, registers the response parser with GSONParser, and reads server ip, port and path from
 * manifest meta-data. It also holds an in-memory key-value cache; saveInstanceState and
 * restoreInstaceState copy that cache, the server settings and the HTTP session id to and from a
 * Bundle. Entity registration maps each @BusinessEntity class's requestCode to its type in
 * ResponseParser, either one class at a time or by scanning the app's dex for a package prefix.
 */
package com.jaltatia.mobile.leviathan.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;
import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.net.HttpFactory;
import com.jaltatia.mobile.leviathan.parser.ResponseParser;
import com.jaltatia.mobile.leviathan.parser.json.GSONParser;
import com.jaltatia.mobile.leviathan.utils.SDcardUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseApplication extends Application {
    public static final String SYSTEM_PREFERENCES_NAME = "xhrd";

    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_PORT = "server_port";
    public static final String SERVER_PATH = "server_path";

    /**
     * Counter behind getLoaderId, starting at 0.
     */
    public static final AtomicInteger ID_GENERATOR = new AtomicInteger();

    /**
     * Replaced with the package name once initConn reads ApplicationInfo; any log line before that
     * uses this default.
     */
    public static String TAG = "com.jaltatia.core";

    private boolean mTestMode;

    private static BaseApplication mApp;

    /**
     * Created in onCreate, so the cache methods and both instance-state methods need onCreate to
     * have run first.
     */
    private Map<String, Object> mCacheMap;

    private File cacheFolder;

    /**
     * Server Ip
     */
    private String serverIp;
    /**
     * Server Port
     */
    private int serverPort;
    /**
     * Server Path
     */
    private String serverPath;


    protected void initTalkingData() {
        TCAgent.init(this, getString(R.string.talkingdata_app_id), Build.MODEL);
    }

    public void saveInstanceState(Bundle outState) {
        outState.putString(SERVER_IP, serverIp);
        outState.putInt(SERVER_PORT, serverPort);
        outState.putString(SERVER_PATH, serverPath);

        // Saved so that restoreInstaceState can hand the same session id back to HttpFactory.
        outState.putString("session_id", HttpFactory.getInstance().getSessionId());

        Bundle mCacheBundle = new Bundle();
        for (Map.Entry<String, Object> entry : mCacheMap.entrySet()) {
            // Serializable is tested first, so a value that is both is stored as Serializable;
            // values that are neither are left out of the saved state.
            if (entry.getValue() instanceof Serializable) {
                mCacheBundle.putSerializable(entry.getKey(), (Serializable)entry.getValue());
            } else if (entry.getValue() instanceof Parcelable) {
                mCacheBundle.putParcelable(entry.getKey(), (Parcelable)entry.getValue());
            }
        }

        outState.putBundle("mCacheMap", mCacheBundle);
    }

    public void restoreInstaceState(Bundle savedInstanceState) {
        serverIp = savedInstanceState.getString(SERVER_IP);
        serverPort = savedInstanceState.getInt(SERVER_PORT);
        serverPath = savedInstanceState.getString(SERVER_PATH);

        HttpFactory.getInstance().setSessionId(savedInstanceState.getString("session_id"));

        Bundle mCacheBundle = savedInstanceState.getBundle("mCacheMap");
        // Restored entries are merged into the current map, overwriting equal keys and keeping all
        // others.
        for (String key : mCacheBundle.keySet()) {
            mCacheMap.put(key, mCacheBundle.get(key));
        }
    }

    @Override
    public void onCreate() {
        // Record instance.
        mApp = this;
        // mApp is set first, so getApp already returns this instance during super.onCreate and in
        // every init step below.
        super.onCreate();

        mCacheMap = new HashMap<String, Object>();

        cacheFolder = SDcardUtil.isSDcardReady() ? getExternalCacheDir() : getCacheDir();

        // inti TalkingData
        initTalkingData();

        // Register entity.
        initEntity();

        // Register parser.
        initGSONParser();

        // Initiate connection.
        initConn();

        // 关闭非Debug模式TD的日志输出
        TCAgent.LOG_ON = false;

        // 异常拦截上报，如果项目中对Crash有自主进行处理，请将此项设置为false
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initImageManager(Context context) {
        // Lowered thread priority and LIFO order favour the images requested most recently. Only
        // one size of each image is held in memory, disc cache files are named by MD5, and the
        // memory cache is capped at 30 percent.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(30)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化GSONParser
     */
    protected void initGSONParser() {
        GSONParser.addDeserializer(ResponseEntity.class, new ResponseParser());

    }

    protected void initConn() {
        Bundle mBundle = null;
        // Load static message from Manifest's meta-data field.
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mBundle = appInfo.metaData;
            TAG = appInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "can not get meta data from AndroidManifest.xml", e);
        }

        if (null == mBundle) {
            Log.e(TAG, "meta-data is unavailable.");
        } else {

            // A missing key is logged but still read: getString then gives null, and getInt gives
            // 0.
            if (!mBundle.containsKey(SERVER_IP)) {
                Log.e(TAG, "server ip is unavailable.");
            }
            // Get server address info from ApplicationInfo
            serverIp = mBundle.getString(SERVER_IP);

            if (!mBundle.containsKey(SERVER_PORT)) {
                Log.e(TAG, "server port is unavailable.");
            }
            serverPort = mBundle.getInt(SERVER_PORT);

            if (!mBundle.containsKey(SERVER_PATH)) {
                Log.e(TAG, "server path is unavailable.");
            }
            serverPath = mBundle.getString(SERVER_PATH);

        }
    }

    /**
     * 根据包路径扫描class，初始化EntiteiMap
     *
     * @param packageName package Name
     */
    protected final void initEntityByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Opens the app's own package file and walks every class name in its dex.
                DexFile dexFile = new DexFile(getPackageResourcePath());
                Enumeration<String> lEnumeration = dexFile.entries();
                while (lEnumeration.hasMoreElements()) {
                    String className = lEnumeration.nextElement();
                    try {
                        // This is a plain prefix test, so com.a.b also matches com.a.bc.X. Each
                        // match is loaded and initialised by Class.forName, and a class that fails
                        // to load is logged and skipped while the scan goes on.
                        if (className.startsWith(packageName)) {
                            initEntityByClass(Class.forName(className));
                        }
                    } catch (NoClassDefFoundError e) {
                        Log.e(TAG, "load class failed. class: " + className);
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG, "init entity by package failed. entity: " + className);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "load dex file failed. path: " + getPackageResourcePath(), e);
            }
        }
    }

    /**
     * Empty hook that onCreate calls before the response parser is registered; subclasses override
     * it to call initEntityByPackage or initEntityByClass.
     */
    protected void initEntity() {

    }

    /**
     * 初始化注解了@BusinessEntity的class
     */
    protected final void initEntityByClass(Class<?> clazz) {
        if (clazz.isAnnotationPresent(BusinessEntity.class)) {
            BusinessEntity entity = clazz.getAnnotation(BusinessEntity.class);
            // Classes without the annotation are skipped; otherwise ResponseParser gets the
            // annotation's requestCode together with the class's TypeToken.
            ResponseParser.registerClass(entity.requestCode(), TypeToken.get(clazz));
        }
    }

    /**
     * 注册外部的rspCode解析
     */
    protected final void registerExternalRspCodeParser(Class<? extends Enum<?>> clazz, JsonDeserializer<? extends Enum<?>> deserializer) {
        // Binds the enum's deserializer under the fixed key rspCode.
        addEnumByClass("rspCode", clazz, deserializer);
    }

    /**
     * 注册Class，如果是枚举则执行addDeserializer操作，并注册到ResponseParser中
     *
     * @param key 枚举解析对应的key
     */
    private final void addEnumByClass(String key, Class<? extends Enum<?>> clazz, JsonDeserializer<? extends Enum<?>> deserializer) {
        // A non-enum class is only logged at debug level, and nothing is registered for it.
        if (!clazz.isEnum()) {
            Log.d(TAG, "class: " + clazz + " is not enum, just ignored.");
        } else {
            GSONParser.addDeserializer(clazz, deserializer);
            ResponseParser.registerEnumParser(key, TypeToken.get(clazz));
        }
    }

    /**
     * 获取缓存目录
     *
     * @return File 缓存目录
     */
    public File getCacheFolder() {
        return cacheFolder;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerIp(String ip) {
        serverIp = ip;
    }

    public String getServerPath() {
        return serverPath;
    }

    public boolean isTestMode() {
        return mTestMode;
    }

    public String getServerUrl() {
        String lServerUrl = "http://" + "%s:%s" + "/%s";

        lServerUrl = String.format(lServerUrl, serverIp, serverPort, serverPath);

        return lServerUrl;
    }

    public <T> T removeFromCacheMap(String key) {
        // The cast is unchecked, so a wrong expected type surfaces as a ClassCastException where
        // the caller uses the value.
        return (T)mCacheMap.remove(key);
    }

    /**
     * 将值保存到缓存， 并返回保存的值
     */
    public Object saveToCacheMap(String key, Object value) {
        mCacheMap.put(key, value);

        return value;
    }

    /**
     * 从缓存中取对应值
     */
    @SuppressWarnings("unchecked")
    public <T> T getFromCacheMap(String key) {
        return (T)mCacheMap.get(key);
    }

    public static BaseApplication getApp() {
        return mApp;
    }

    public static int getLoaderId() {
        // Normally returns the current value and then increments it. At Integer.MAX_VALUE it
        // returns that value and resets the counter to 0, so ids wrap instead of overflowing. For
        // example, a counter at 5 returns 5 and leaves 6.
        return ID_GENERATOR.get() == Integer.MAX_VALUE ? ID_GENERATOR.getAndSet(0) : ID_GENERATOR.getAndIncrement();
    }
}
