/*
 * Application subclass that prepares process-wide state at startup and exposes it through static
 * fields and getters. onCreate creates the HTTP and image cache folders, registers itself as the
 * shared instance, starts the chat manager and voice database, and prepares an image temp folder
 * on external storage. It then restores saved order flags, reads the screen size, configures the
 * image loader, registers the crash handler and loads extra classes from a bundled archive. The
 * two overridden init hooks add Gson deserializers and entity classes to the base application's
 * setup. Static getters return null until onCreate has run.
 */
package com.rd.motherbaby.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.enums.ConsumeType;
import com.rd.motherbaby.enums.RobType;
import com.rd.motherbaby.entity.FreeAskInfo;
import com.rd.motherbaby.entity.IssueHelpInfo;
import com.rd.motherbaby.entity.QuestionInfoList;
import com.rd.motherbaby.entity.RewardHelpDetail;
import com.rd.motherbaby.entity.RewardHelpList;
import com.rd.motherbaby.entity.SucRewardHelpList;
import com.rd.motherbaby.entity.TelQuestionInfoList;
import com.rd.motherbaby.entity.UserBalance;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.service.MusicService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.MyCrashHandler;
import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.parser.json.GSONParser;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends BaseApplication {

    /**
     * Both lists are created empty in onCreate, and only when still null; before that they are
     * null.
     */
    public static ArrayList<String> historyList = null;
    public static ArrayList<String> draftList = null;

    /**
     * Set in onCreate under the base cache folder; the static getters return null before that.
     */
    private static File imageCacheDir;
    private static File httpCacheDir;

    private static MyApplication instance;
    private boolean isLoadingLibs = false;
    private boolean isLibsReady = false;

    /**
     * Filled in onCreate from the colon-separated string CommonUtil.getOrderStatus returns, each
     * entry mapped to true; e.g. "12:34" gives {12=true, 34=true}.
     */
    public Map<String, Boolean> orderStatusMap = new HashMap<String, Boolean>();

    /**
     * Screen size is read once in onCreate through CommonUtil; both values are 0 until then.
     */
    int displayWidth;
    int displayHeight;
    public final int getDisplayWidth() {
        return displayWidth;
    }
    public final int getDisplayHeight() {
        return displayHeight;
    }

    private File imageTempDir;
    public static boolean isAppVisible = true;
    public static ArrayList<Dialog> openDialogs = new ArrayList<Dialog>();
    public static ArrayList<Dialog> pendingDialogs = new ArrayList<Dialog>();

    public static boolean isDebugMode = false;

    public static MotherIMChatActivity chatActivity = null;

    public static String currentSessionId = null;

    public static File getHttpCacheDir() {
        return httpCacheDir;
    }

    public static MusicInfoActivity musicInfoActivity;

    public static MusicService musicService;
    public static File getImageCacheDir() {
        return imageCacheDir;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The cache folders must exist before the image loader is configured below, since its disc
        // cache is rooted at imageCacheDir.
        httpCacheDir = new File(getCacheFolder(), "httpCache");
        if (!httpCacheDir.exists()) {
            httpCacheDir.mkdirs();
        }

        imageCacheDir = new File(getCacheFolder(), "imageCache");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        // Assigned before CommonUtil.getOrderStatus and the image-loader builder, which both
        // receive instance.
        instance = this;

        IMChatManager.getInstance().init(getApplicationContext());

        IMChatManager.setServerIp("chatserver.example");

        VoiceIMDBManager.getInstance();

        // 图像选择文件夹，创建图片选择文件夹，路径为：外部缓存目录/IMImagesTemp
        if (!isSdCardMounted()) {
            // Without mounted external storage only a toast is shown and imageTempDir stays null,
            // so callers of getImageTempDir must handle null.
            Toast.makeText(getApplicationContext(), "sd卡不存在", Toast.LENGTH_LONG).show();
        } else {
            File tempDir = new File(getExternalCacheDir(), "IMImagesTemp");
            // Create the storage directory if it does not exist
            if (!tempDir.exists() && !tempDir.mkdirs()) {
                Toast.makeText(getApplicationContext(), "Path to file could not be created", Toast.LENGTH_SHORT).show();
            } else {
                // Reached when the folder already exists or was just created; if mkdirs fails, the
                // field likewise stays null.
                imageTempDir = tempDir;
            }
        }

        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        if (draftList == null) {
            draftList = new ArrayList<String>();
        }

        String tmpIDStr = CommonUtil.getOrderStatus(instance);
        // A null or empty saved string leaves the map empty.
        if (!TextUtils.isEmpty(tmpIDStr)) {
            String[] tmpIDss = tmpIDStr.split(":");
            for (String string : tmpIDss) {
                orderStatusMap.put(string, true);
            }
        }

        displayWidth = CommonUtil.getDisplayWidth(getApplicationContext());
        displayHeight = CommonUtil.getDisplayHeight(getApplicationContext());

        // Three loader threads at priority NORM_PRIORITY - 2 take tasks in FIFO order. The
        // in-memory LRU cache holds 4 × 1024 × 1024 = 4,194,304 bytes. The disk cache names files
        // by hash code inside imageCacheDir, and the builder is given a 50 MiB size and a 100-file
        // count.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
                .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory() // 防止内存溢出
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))// 设置缓存大小为4M
                .memoryCacheSize(4 * 1024 * 1024).memoryCacheSizePercentage(13)
                .discCache(new UnlimitedDiskCache(imageCacheDir, null, new HashCodeFileNameGenerator())).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .build();

        // Initialize ImageLoader with created configuration
        ImageLoader.getInstance().init(config);
        MyCrashHandler crashHandler = MyCrashHandler.getInstance();

        // 注册crashHandler
        crashHandler.init(getApplicationContext());

        // Runs late in onCreate and throws RuntimeException on any copy or class-loader failure,
        // which ends startup.
        loadDexLibs();
        FrontiaApplication.initFrontiaApplication(this);	//初始化百度云

    }

    /**
     * Calls the base setup first, then registers a deserializer with GSONParser for each of four
     * types.
     */
    @Override
    protected void initGSONParser() {
        super.initGSONParser();
        GSONParser.addDeserializer(ConsumeType.class, new ConsumeType.Parser());
        GSONParser.addDeserializer(RobType.class, new RobType.Parser());
        GSONParser.addDeserializer(RewardHelpList.RewardHelp.HelpStatus.class,
                new RewardHelpList.RewardHelp.HelpStatus.Parser());
        GSONParser.addDeserializer(UserBalance.Status.class, new UserBalance.Status.Parser());

    }

    /**
     * Base registrations run first; then each listed entity class is passed to initEntityByClass.
     */
    @Override
    protected void initEntity() {
        super.initEntity();

        initEntityByClass(SucRewardHelpList.class);
        initEntityByClass(RewardHelpList.class);
        initEntityByClass(RewardHelpDetail.class);
        initEntityByClass(QuestionInfoList.class);
        initEntityByClass(TelQuestionInfoList.class);
        initEntityByClass(UserBalance.class);
        initEntityByClass(IssueHelpInfo.class);
        initEntityByClass(FreeAskInfo.class);
    }

    public final File getImageTempDir() {
        return imageTempDir;
    }

    public final void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    public static boolean isSdCardMounted() {
        // 判断SD卡是否存在，并且是否具有读写权限
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 将assets中的libs.apk复制到应用目录，并通过DexClassLoader挂到应用类加载器之上。
     */
    @SuppressLint("NewApi")
    private void loadDexLibs() {

        // Lib文件目录
        File appDir = new File(getFilesDir(), "dlibs");
        // Only one level is created, since getFilesDir already exists; a failure surfaces as an
        // exception from the FileOutputStream below.
        appDir.mkdir();
        File dexLibs = new File(appDir, "libs.apk");
        // dex缓存目录
        File dexPath = getCacheDir();
        try {
            // 将assets文件夹下的dex文件复制到app目录下,以便DexClassLoader加载
            AssetManager am = getAssets();
            InputStream is = am.open("libs.apk");
            // available() is taken as the asset's full size. The copy is skipped when the stored
            // file already has that many bytes, and a missing file reports length 0, so a
            // 120,000-byte asset is copied on first launch.
            int length = is.available();
            if (dexLibs.length() != length) {
                FileOutputStream fos = new FileOutputStream(dexLibs);
                byte[] buffer = new byte[4096];
                while (true) {
                    int r = is.read(buffer);
                    if (r == -1)
                        break;
                    fos.write(buffer, 0, r);
                }
                fos.close();
            }
            is.close();
        } catch (Exception e) {
            // Any asset or file error aborts startup with an unchecked exception.
            throw new RuntimeException(e);
        }

        // 获取应用程序的类加载器
        ClassLoader localClassLoader = getClassLoader();
        ApplicationInfo ai = getApplicationInfo();
        String nativeLibraryDir;
        // API levels above 8 report the native library folder directly; older ones get a path
        // built from the package name.
        if (Build.VERSION.SDK_INT > 8) {
            nativeLibraryDir = ai.nativeLibraryDir;
        } else {
            nativeLibraryDir = "/data/data/" + ai.packageName + "/lib/";
        }
        // Optimised output goes to getCacheDir. The new loader's parent is the app loader's
        // original parent, not the app loader itself: once the swap below points the app loader at
        // this one, using the app loader here would make each delegate to the other.
        DexClassLoader dexClassLoader = new DexClassLoader(dexLibs.getAbsolutePath(), dexPath.getAbsolutePath(),
                nativeLibraryDir, localClassLoader.getParent());
        // 将DexClassLoader设置为应用程序类加载器的父加载器,让程序具有加载dex文件的能力
        try {
            // Rewrites the private "parent" field so lookups go app loader, then dexClassLoader,
            // then the original parent; classes in libs.apk become visible to the app. Any other
            // failure aborts startup.
            Field fieldParent = ClassLoader.class.getDeclaredField("parent");
            fieldParent.setAccessible(true);
            fieldParent.set(localClassLoader, dexClassLoader);
        } catch (NoSuchFieldException e) {
            // Android's ClassLoader has the field; a JVM host (Java 12 and later) hides it from
            // reflection. There the loader keeps its parent: its class path holds every class.
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
