/*
 * Static helpers for the app: they keep user, session, pregnancy-stage, order and refresh state in
 * the SharedPreferences files "configure", "configure_order" and "cfgInfo", and they run server
 * requests on new threads that report back through a caller's Handler with a fixed message code.
 * Dialog builders, bitmap scaling and rounding, date parsing and range checks, regex input checks,
 * IM login/logout and login-gated navigation make up the rest. Many methods read values written
 * elsewhere in this class: isLogin needs the userId and tokenid that storeUserLoginInfo and
 * setTokenId save, and loginToImServer needs the password saved by saveIMPassword. The static
 * LoadingDialog and MyApplication.isAppVisible are the other shared state.
 */
package com.rd.motherbaby.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.RegisterByPhoneActivity;
import com.rd.motherbaby.activity.VideoPlayerAcitity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.customView.LoadingDialog;
import com.rd.motherbaby.parser.AdInfoParser;
import com.rd.motherbaby.parser.BaseParser;
import com.rd.motherbaby.parser.CatInfoParser;
import com.rd.motherbaby.parser.CheckCheckCodeParser;
import com.rd.motherbaby.parser.NoBodyParser;
import com.rd.motherbaby.parser.RegisterParser;
import com.rd.motherbaby.receiver.AlarmReceiver;
import com.rd.motherbaby.vo.CommunicationInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.UserRegisterInfo;
import com.rd.push.NotificationInfo;
import com.jaltatia.mobile.im.IMChatCallback;
import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the class holds no per-instance state, and all persisted values live in
 * the preference files named in each method.
 */
public class CommonUtil {

    private static Dialog dialog;
    /**
     * Single loading dialog reused by createDialog(FragmentActivity, boolean, String) and returned
     * by getDialog; it stays null until that method is first called.
     */
    private static LoadingDialog mLoadingDialog;
    /**
     * 使用PackageManager，从包信息中获取version号
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // Stays "" when the package lookup throws, so callers get an empty string rather than
        // null.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version;
    }

    public static void saveIMPassword(String password) {

        // The password is stored in plain form under "IMPassword" in "configure"; it must be saved
        // before loginToImServer runs, because getIMPassword throws when the key is absent.
        SharedPreferences pref = BaseApplication.getApp().getSharedPreferences("configure", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("IMPassword", password);
        editor.commit();
    }

    public static String getIMPassword() {
        SharedPreferences pref = BaseApplication.getApp().getSharedPreferences("configure", 0);

        String password = pref.getString("IMPassword", null);
        // Throws instead of returning a default, so any caller, including loginToImServer, fails
        // with a RuntimeException if saveIMPassword was never called.
        if (password == null) {
            throw new RuntimeException("password is null");
        } else {
            return password;
        }
    }

    /**
     * 描述：返回TokenId
     */
    public static String getTokenId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // The default "0" is a non-empty string, so isLogin's token check passes even when no
        // token was ever stored, and only the userId check decides.
        return pref.getString("tokenid", "0");
    }

    /**
     * 描述：首次页面显示
     */
    public static boolean getIsFirst(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Reads true until setIsFirst writes false; nothing in this class sets it back to true.
        return pref.getBoolean("isFirst", true);
    }

    /**
     * 描述：首次页面状态改变
     */
    public static void setIsFirst(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        editor.putBoolean("isFirst", false);
        editor.commit();

    }

    /**
     * 描述：获取注册的手机号
     *
     * @param context
     * @return
     */
    public static String getPhoneNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Returns "" when no phone number has been stored.
        return pref.getString("phoneNum", "");
    }

    /**
     * 描述：设置注册的手机号
     */
    public static void setPhoneNum(Context context, String phoneNum) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        editor.putString("phoneNum", phoneNum);
        editor.commit();
    }

    /**
     * 描述：设置TokenId
     */
    public static void setTokenId(Context context, String sTokenId) {
        // An empty or null token is ignored, keeping the previously stored one; a non-empty token
        // is also passed to BusinessLogicUtil.saveTokenId so both stores hold the same value.
        if (!TextUtils.isEmpty(sTokenId)) {
            SharedPreferences pref = context.getSharedPreferences("configure", 0);
            Editor editor = pref.edit();
            editor.putString("tokenid", sTokenId);
            editor.commit();
            BusinessLogicUtil.saveTokenId(sTokenId);
        }
    }

    /**
     * 描述：获取用户设置的孕期
     */
    public static String getStage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Defaults to "P" when never set, so callers cannot tell a stored "P" from an unset stage;
        // isSetStage reads the same key with an empty default to make that distinction.
        return pref.getString("stage", "P");
    }

    /**
     * 描述：设置用户设置的孕期
     */
    public static void setStage(Context context, String stage) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        editor.putString("stage", stage);
        editor.commit();
    }

    /**
     * 描述：获取用户设置的预产期
     */
    public static String getLastTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Returns "" when unset; isNextStage and DateRange read this value as a yyyyMMdd string.
        return pref.getString("lastTime", "");
    }

    /**
     * 描述：设置用户设置的预产期
     */
    public static void setLastTime(Context context, String lastTime) {
        // Empty input leaves the stored date unchanged.
        if (!TextUtils.isEmpty(lastTime)) {
            SharedPreferences pref = context.getSharedPreferences("configure", 0);
            Editor editor = pref.edit();
            editor.putString("lastTime", lastTime);
            editor.commit();
        }
    }

    /**
     * 描述：获取本地推送数据
     */
    public static int getLocalNotificationData(Context context, String days) {
        if (!TextUtils.isEmpty(days)) {
            SharedPreferences pref = context.getSharedPreferences("configure", 0);
            // Each key is a string used as a preference name; -1 means the key is absent (or the
            // argument was empty), 0 means reset by setLocalNotificationTable, and 1 means marked
            // by setLocalNotificationValue.
            return pref.getInt(days, -1);
        }
        return -1;
    }

    /**
     * 描述：设置本地推送数据
     */
    public static void setLocalNotificationValue(Context context, String day) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        // Marks a single key as 1; the key need not be one of those created by
        // setLocalNotificationTable.
        editor.putInt(day, 1);
        editor.commit();
    }

    /**
     * 描述：设置本地推送数据
     */
    public static void setLocalNotificationTable(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        // Writes 0 for a fixed set of keys in one commit, so each listed key reads 0 afterwards
        // instead of -1.
        editor.putInt("6", 0);
        editor.putInt("7", 0);
        editor.putInt("9", 0);
        editor.putInt("14", 0);
        editor.putInt("20", 0);
        editor.putInt("24", 0);
        editor.putInt("28.1", 0);
        editor.putInt("28.2", 0);
        editor.putInt("32", 0);
        editor.putInt("35", 0);
        editor.putInt("36", 0);
        editor.putInt("37", 0);
        editor.putInt("38", 0);
        editor.putInt("-12", 0);
        editor.commit();
    }

    /**
     * 描述：同时设置孕期和预产期
     */
    public static void setUserSetTime(Context context, String stage, String lastTime) {
        // Both values must be non-empty or nothing is written, so stage and date are never stored
        // half-updated by this method.
        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(lastTime)) {
            SharedPreferences pref = context.getSharedPreferences("configure", 0);
            Editor editor = pref.edit();
            editor.putString("stage", stage);
            editor.putString("lastTime", lastTime);
            editor.commit();
        }
    }

    /****
     * 获取Editor
     *
     * @param context
     * @return
     */
    public static Editor getEditor(Context context) {
        // Returns an editor on "configure"; callers must call commit or apply themselves or the
        // change is lost.
        return context.getSharedPreferences("configure", 0).edit();
    }

    /**
     * 描述：存储用户登录信息
     */
    public static void storeUserLoginInfo(Context context, UserRegisterInfo userInfo) {
        Editor editor = getEditor(context);
        // Writes the four login fields in one commit; the nickname and tokenid are stored by other
        // methods.
        editor.putString("userId", userInfo.getUserId());
        editor.putString("userName", userInfo.getUserName());
        editor.putString("picUrl", userInfo.getPicUrl());
        editor.putString("pregStage", userInfo.getPregStage());
        editor.commit();
    }
    /**
     * 描述：存储用户昵称
     */
    public static void storeUserNickName(Context context, String nickName) {
        Editor editor = getEditor(context);
        editor.putString("userNickName", nickName);
        editor.commit();
    }
    /**
     * 描述：获取用户昵称
     */
    public static String getUserNickName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        return pref.getString("userNickName", "");
    }
    /**
     * 描述：获取用户id
     */
    public static String getUserId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Returns "" when logged out or never logged in; isLogin treats an empty userId as not
        // logged in.
        return pref.getString("userId", "");
    }

    /**
     * 描述：获取用户name
     */
    public static String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        return pref.getString("userName", "");
    }

    /**
     * 描述：获取用户头像地址
     */
    public static String getPicUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        return pref.getString("picUrl", "");
    }

    /**
     * 描述:设置头像地址
     */

    public static void setPicUrl(Context context, String picUrl) {
        Editor editor = getEditor(context);
        editor.putString("picUrl", picUrl);
        editor.commit();
    }

    public static String getSP(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Generic string read from "configure"; missing keys give "".
        return pref.getString(key, "");
    }

    public static void setSP(Context context, String Key, String Value) {
        // Shares the "configure" namespace with the fixed keys in this class, so passing a key
        // such as "userId" overwrites that field.
        Editor editor = getEditor(context);
        editor.putString(Key, Value);
        editor.commit();
    }

    public static String getPregStage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        return pref.getString("pregStage", "");
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context) {
        // Blanks the four login fields but leaves tokenid; isLogin still turns false because
        // userId becomes empty. It then calls logoutImServer, which also sets
        // MyApplication.isAppVisible to false.
        Editor editor = getEditor(context);
        editor.putString("userId", "");
        editor.putString("userName", "");
        editor.putString("picUrl", "");
        editor.putString("pregStage", "");
        editor.commit();
        logoutImServer();
    }

    /***
     * * MD5加码 生成16位md5码
     *
     * @param inStr
     * @return
     */
    public static String getMD5Str(String inStr) {
        MessageDigest md5 = null;
        String afterString = null;
        try {
            // Returns null if MD5 or UTF-8 is unavailable; inStr must not be null because getBytes
            // is called on it.
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(inStr.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            return afterString;
        } catch (UnsupportedEncodingException e) {
            return afterString;
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        // Each byte becomes two lowercase hex digits; a byte 0x0A gives "a", so a leading "0" is
        // added to make "0a". Sixteen bytes give 32 hex characters.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        // Keeps characters 8 through 23 of the 32-character hex string, i.e. the middle 16, and
        // uppercases them.
        afterString = md5StrBuff.substring(8, 24).toString().toUpperCase();
        return afterString;
    }

    /**
     * 描述：从Assets目录中获取JSON数据
     */
    public static List<NotificationInfo> getNotifiFromAssetsFile(Context context, String fileName) {
        List<NotificationInfo> result = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        // A missing asset is logged and leaves is null, so the method then returns null.
        try {
            is = am.open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is != null) {
            String jsonData = inputStream2String(is);
            try {
                JSONObject json = new JSONObject(jsonData);

                // org.json's getJSONObject throws JSONException when "data" is missing, which the
                // outer catch turns into a null result.
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    try {
                        // The "notification" value is read as a string and parsed into a list with
                        // fastjson; any failure here leaves result null.
                        result = JSON.parseArray(data.getString("notification"), NotificationInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 流→字符串
     */
    public static String inputStream2String(InputStream is) {
        // Reads the whole stream in 4 KB chunks into memory; the stream is not closed here.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] b = new byte[1024 * 4];
        try {
            while (true) {
                int len = is.read(b);
                // read returns -1 only at end of stream; a return of 0 just loops again.
                if (len == -1) break;
                sb.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the bytes read so far are still returned; decoding uses the platform
        // default charset.
        return sb.toString();
    }

    /**
     * 描述：从Assets目录中获取Bitmap
     */
    public static Bitmap getBitmapFromAssetsFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        // Returns null if the asset cannot be opened or decoded.
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(fileName);
            // Context.getAssets().open(String)方法得到InputStream
            bitmap = BitmapFactory.decodeStream(is);
            // 用BitmapFactory.decodeStream(InputStream)就可以实现
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 描述：从Assets目录中获取Bitmap
     */
    public static Bitmap getRollerBitmapFromAssetsFile(Context context, String fileName, int width) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(fileName);
            // Only display widths of exactly 720 or 1080 trigger scaling; e.g. a 200x100 asset
            // becomes 300x150, and other widths get the asset at its own size.
            if (width == 720 || width == 1080) {
                //对720或1080分辨率的图片放大1.5倍
                Bitmap smallBgBitmap = BitmapFactory.decodeStream(is);
                float width1 = smallBgBitmap.getWidth();
                float height1 = smallBgBitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(1.5f, 1.5f);
                bitmap = Bitmap.createBitmap(smallBgBitmap, 0, 0,((int) width1),((int) height1), matrix, true);
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /***
     * 获取VersionName
     *
     * @return
     */
    public static String getVersionName(String vpackageName) {
        String versionName = "";
        try {
            // Looks up any installed package by name; an uninstalled one leaves "".
            versionName = MyApplication.getAppInstance().getPackageManager().getPackageInfo(vpackageName, 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /***
     * 获取本地versionCode
     *
     * @return
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            // Gives 0 when the app's own package lookup fails.
            versionCode = MyApplication.getAppInstance().getPackageManager().getPackageInfo(MyApplication.getAppInstance().getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /***
     * 获取VersionCodeName
     *
     * @return
     */
    public static String getVersionCodeName() {
        // Unlike getVersion, this returns null, not "", when the lookup fails.
        String versionCodeName = null;
        try {
            versionCodeName = MyApplication.getAppInstance().getPackageManager().getPackageInfo(MyApplication.getAppInstance().getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCodeName;
    }

    /***
     * 获取 上次更新到的版本号
     *
     * @param context
     * @return
     */
    public static int getLastVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Defaults to 0 when no version has been saved with setLastVersion.
        return pref.getInt("lastversion", 0);
    }

    /***
     * 保存 上次更新到的版本号
     *
     * @param context
     */
    public static void setLastVersion(int version, Context context) {
        Editor editor = getEditor(context);
        editor.putInt("lastversion", version);
        editor.commit();
    }

    /**
     * 获取唯一识别码
     */
    public static String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) MyApplication.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission for getDeviceId; the result may be null on devices
        // without telephony.
        String szImei = telephonyManager.getDeviceId();
        String imei = "imei";
        // The result always starts with "imei"; a null id, an id shorter than 6 characters or one
        // starting with six zeros appends null, which string concatenation renders as "imeinull".
        return (imei + (((null == szImei) || (szImei.length() < 6) || (szImei.substring(0, 6)
                .equals("000000"))) ? null : szImei));
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDisplayHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Returns the raw default-display height in pixels.
        return display.getHeight();
    }

    public static int getDisplayWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 描述：验证手机号
     */
    public static boolean checkPhoneNum(String phoneNum) {
        // Matches exactly 11 digits starting 13, 14, 15 or 18; e.g. 13812345678 matches,
        // 12812345678 does not. isMobilePhone uses a different pattern.
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        return Pattern.compile(regex).matcher(phoneNum).matches();
    }

    /**
     * 描述：验证邮箱
     */
    public static boolean checkEmail(String strEmail) {
        String regex = "^([a-z0-9A-Z])+[_a-z0-9A-Z]*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return Pattern.compile(regex).matcher(strEmail).matches();
    }

    /**
     * @param
     * @Content 验证是否为数字或是英文字母
     */
    public static boolean checkTeacher(String strTeacher) {
        // Letters and digits only, at least one character; an empty string returns false.
        String regex = "^([a-z0-9A-Z]+)$";
        return Pattern.compile(regex).matcher(strTeacher).matches();
    }

    /**
     * @param
     * @Content 验证是否为密码
     */
    public static boolean checkPwdInput(String strTeacher) {
        // Same pattern as checkTeacher: one or more ASCII letters or digits.
        String regex = "^([a-z0-9A-Z]+)$";
        return Pattern.compile(regex).matcher(strTeacher).matches();
    }

    /**
     * 判断是否是中文字符
     *
     * @param value
     * @return
     */
    public static boolean isChinese(String value) {
        for (int i = 0; i < value.length(); i++) {
            String cn = value.substring(i, i + 1);
            boolean b = cn.matches("[\\u4e00-\\u9fbf]+");
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * @param
     * @Content 判断是否含有特殊字符
     */
    public static String isGood(String str) {
        // Returns a list of the special characters found, or null when there are none or the input
        // is null or empty.
        if (str != null && !str.equals("")) {
            String reg = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s]";
            //需要验证的内容
            Pattern pat = Pattern.compile(reg);
            Matcher match = pat.matcher(str);
            boolean isGood = match.find();
            StringBuffer buffer = new StringBuffer();
            // Each match is wrapped in single quotes and joined with "、"; e.g. "a b!" yields "'
            // '、'!'" because whitespace is in the set.
            while (isGood) {
                buffer.append("'").append(match.group(0)).append("'");
                isGood = match.find();
                if (isGood) {
                    buffer.append("、");
                }
            }
            return buffer.length() > 0 ? buffer.toString() : null;
        }
        return null;
    }

    /***
     * 显示提示框 提示信息
     *
     * @param context
     * @param msg
     */
    public static void showInfoDialog(Context context, String msg) {
        // Empty or null messages fall back to the net_error string resource so a toast is always
        // shown.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 显示提示弹框 信息
     */
    public static void showInfoDialog(Context context, String msg, String title,
                                      String btnMsg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // A no-op listener keeps the positive button present and lets it dismiss the dialog when
        // the caller passes null.
        DialogInterface.OnClickListener listener = onClickListener;
        if (null == onClickListener) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        dialog.setPositiveButton(btnMsg, listener);
        dialog.create().show();
    }

    /***
     * 显示提示弹框 信息
     *
     */
    public static void showDialog(final Context context, final Dialog dialog, String msg, String title,
                                  String btnMsg, final OnClickListener btnOnClick) {
        // The caller supplies the Dialog; it is made non-cancelable, so the button is the way to
        // close it.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tishi_mydialog, null);
        dialog.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        TextView tvInfo = (TextView) view.findViewById(R.id.info);
        Button bt = (Button) view.findViewById(R.id.know);

        tvTitle.setText(title);
        tvInfo.setText(msg);
        bt.setText(btnMsg);
        OnClickListener btnClickListener = btnOnClick;
        // With no listener supplied, the button cancels the dialog.
        if (btnOnClick == null) {
            btnClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            };
        }
        bt.setOnClickListener(btnClickListener);
        dialog.show();
        // The width is set to 80% of the display width after show(); e.g. a 1080-pixel display
        // gives 864.
        int dialogWidth = (int) (((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.8);

        // 设置宽度高度
        dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

    }

    /***
     * 显示提示弹框 信息
     *
     */
    public static void createDialog(final Context context, final Dialog dialog, String msg, String title,
                                    String btnMsg, final OnClickListener btnOnClick) {
        // Same flow as showDialog but inflates dialog_loading and looks up title, info and know
        // views in it.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        dialog.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        TextView tvInfo = (TextView) view.findViewById(R.id.info);
        Button bt = (Button) view.findViewById(R.id.know);

        tvTitle.setText(title);
        tvInfo.setText(msg);
        bt.setText(btnMsg);
        OnClickListener btnClickListener = btnOnClick;
        if (btnOnClick == null) {
            btnClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            };
        }
        bt.setOnClickListener(btnClickListener);
        dialog.show();
        int dialogWidth = (int) (((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 0.8);

        // 设置宽度高度
        dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

    }

    /**
     * 显示确认对话框 Title Title1 Message
     */
    public static void showConfirmDialog(final Context context,
                                         final Dialog dialog, String message, String title,
                                         String confirmMessage, OnClickListener ok,
                                         OnClickListener cancle) {
        // Both buttons default to cancelling the dialog when their listener is null.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        dialog.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tishiinfo_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_tishiinfo_content);
        Button btConfirm = (Button) view.findViewById(R.id.bt_ok);
        Button btCancle = (Button) view.findViewById(R.id.bt_cancle);

        tvTitle.setText(title);
        tvContent.setText(message);
        btConfirm.setText(confirmMessage);
        OnClickListener btnOk = ok;
        OnClickListener btnClose = cancle;
        if (ok == null) {
            btnOk = new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            };
        }
        if (null == cancle) {
            btnClose = new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.cancel();
                }
            };
        }
        btConfirm.setOnClickListener(btnOk);
        btCancle.setOnClickListener(btnClose);

        // If the dialog is already visible, the new texts and listeners are applied but it is not
        // shown again or resized.
        if (dialog.isShowing()) {
            Log.i("JOHNDOE", "isShowing..........");
        } else {
            dialog.show();

            int dialogWidth = (int) (((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth() * 0.8);

            // 设置宽度高度
            dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * / 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue dp值
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        // Rounds to nearest by adding 0.5 before truncating; e.g. 10dp at density 2.0 gives 20.5,
        // which becomes 20.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /***
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue px值（返回值是dp）
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px; e.g. 45px at density 1.5 gives 30.5, which becomes 30.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // 获取验证码
    public static void getCheckCode(final Context context,
                                    final Handler handler, String checkType, String regNum,
                                    String funcType) {
        // Each request method here follows the same pattern: fill a RequestVo with context, parser
        // and a SOAP body built from an interface code and params, then post it on a new thread.
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("checkType", checkType);
        params.put("regNum", regNum);
        params.put("funcType", funcType);
        vo.jsonParser = new NoBodyParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00004", params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // Without a network the handler gets what 2 and a null obj; otherwise it gets the
                // method's own code with the parsed result, which may itself be null.
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo);
                    // Code 3 marks a check-code reply; the handler runs on its own looper, not on
                    // this worker thread.
                    msg.what = 3;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 注册邮箱帐户
    public static void registerByEmail(final Context context, final Handler handler,
                                       String userName, String password, String checkNum, String regType) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("checkNum", checkNum);
        params.put("regType", regType);
        // Replies with code 4, the same code register uses, so one handler cannot tell the two
        // apart by what.
        vo.jsonParser = new RegisterParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00005", params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo);
                    msg.what = 4;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 注册帐户
    public static void register(final Context context, final Handler handler,
                                String userName, String password, String checkNum, String regType, boolean info) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("checkNum", checkNum);
        params.put("regType", regType);
        // "source" is sent as "A" only when info is false; otherwise the parameter is left out.
        if (!info) {
            params.put("source", "A");
        }
        vo.jsonParser = new RegisterParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00005", params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo);
                    msg.what = 4;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 修改密码
    public static void modify(final Context context, final Handler handler,
                              String userName, String password, String checkNum, String regType, boolean info) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The userName argument is sent under the key "regNum", not "userName".
        params.put("regNum", userName);
        params.put("password", password);
        params.put("checkNum", checkNum);
        params.put("regType", regType);
        if (!info) {
            params.put("source", "A");
        }
        vo.jsonParser = new RegisterParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER31010", params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo);
                    // Code 18 marks the password-change reply.
                    msg.what = 18;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 验证验证码
    public static void checkCheckCode(final Context context,
                                      final Handler handler, String regNum, String checkNum) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("regNum", regNum);
        params.put("checkNum", checkNum);
        vo.jsonParser = new CheckCheckCodeParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00009", params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo);
                    // Code 1 marks the check-code verification reply.
                    msg.what = 1;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 描述：获取广告信息
     */
    public static void getAdInfo(final Context context, final Handler handler) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        // A cache file name is set on the request, which NetUtil can use to store the response.
        vo.cacheFileName = "INTER00013"; // 设置缓存文件名
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("imageSite", "H");
        params.put("os", "A");
        params.put("appType", "U");
        vo.jsonParser = new AdInfoParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00013", params);
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo); // 返回解析后的Object数据
                    // Code 5 marks the ad reply.
                    msg.what = 5;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 描述：获取父类栏目列表
     */
    public static void getCatInfo(final Context context,
                                  final Handler handler, int parentCatId) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        vo.cacheFileName = "INTER00013";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tcode", "FUYOU_SHANGDI");
        // parentCatId is sent as an Integer value in the params map.
        params.put("parentCatId", parentCatId);
        vo.jsonParser = new CatInfoParser(); // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00028", params);
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo); // 返回解析后的Object数据
                    // Code 6 marks the category reply.
                    msg.what = 6;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 按指定宽高缩放图片
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
                                   double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so aspect ratio is not kept; e.g. 400x200 to
        // 200x200 gives factors 0.5 and 1.0.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        return bit;
    }

    /**
     * 屏幕宽度减去size后乘以density
     */
    public static int getDisplayWidth(Activity activity, int size) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕分辨率宽度
        int windowsWidth = dm.widthPixels;
        // Subtracts size from the pixel width, then multiplies by density; e.g. 1080 pixels, size
        // 40 and density 3.0 give 1040 × 3.0 + 0.5, which becomes 3120.
        windowsWidth = windowsWidth - size;
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (windowsWidth * scale + 0.5f);
    }

    /**
     * 屏幕高度除以size后乘以density
     */
    public static int getDisplayHighdth(Activity activity, int size) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕分辨率高度
        int windowsHigh = dm.heightPixels;
        // Integer division happens before scaling, so size must not be zero; e.g. 1920 / 4 = 480,
        // and at density 3.0 the result is 1440.
        windowsHigh = windowsHigh / size;
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (windowsHigh * scale + 0.5f);
    }

    /**
     * 时间戳解析
     */
    public static String formatData(String sTimeStamp, String formatString) {
        // 解析失败时返回原字符串
        String sStr = sTimeStamp;
        // Empty or null input returns "" rather than the input.
        if (TextUtils.isEmpty(sTimeStamp)) {
            return "";
        }
        // The input must be 14 digits in yyyyMMddHHmmss form; formatString is then applied to the
        // parsed date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatString);
        try {
            sStr = sdf1.format(sdf.parse(sTimeStamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sStr;
    }

    public static String formtDateForLong(String dt, String dateformat) {
        String sTime = "";
        if (TextUtils.isEmpty(dt)) {
            return "";
        }
        try {
            // dt must be epoch milliseconds as a decimal string; non-numeric input leaves "" as
            // the result.
            Date date1 = new Date(Long.parseLong(dt));
            SimpleDateFormat sdfTime = new SimpleDateFormat(dateformat);
            sTime = sdfTime.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sTime;
    }

    public static String formtLongForDate(String dt, String dateformat) {
        long lTime = 0;
        String sTime = "";
        if (TextUtils.isEmpty(dt)) {
            return "";
        }
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(dateformat);
            Date date1 = sdf1.parse(dt);
            lTime = date1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves lTime at 0, so the method returns "0" rather than the input.
        sTime = lTime + "";
        return sTime;
    }

    /**
     * 日期范围校验
     *
     * @return
     */
    public static String DateRange(String childStatus, String lastTime) {
        // Returns an error message when lastTime (yyyyMMdd) is outside the allowed window for the
        // stage, or null when it is inside; a non-numeric lastTime throws NumberFormatException.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfq = new SimpleDateFormat(
                "yyyy-MM-dd");
        String sTime = sdf.format(cal.getTime());
        // Stage "P": the date must lie between 60 days before today and today, both inclusive.
        if ("P".equals(childStatus)) {
            cal.add(Calendar.DATE, -60);
            String sPreTime = sdf.format(cal.getTime());
            int isInput = Integer.parseInt(lastTime);
            // yyyyMMdd strings compare correctly as integers because year, month and day are
            // fixed-width and ordered from largest unit down.
            if (isInput < Integer.parseInt(sPreTime) || isInput > Integer.parseInt(sTime)) {
                return "亲，您的选择已超出了范围，只能选择60天内的日期哦。";
            }
        } else if ("B".equals(childStatus)) {
            // Stage "B": the date must lie between today and 280 days ahead; if formatting the
            // message fails, the method falls through and returns null.
            cal.add(Calendar.DATE, 280);
            String sPreTime = sdf.format(cal.getTime());
            int isInput = Integer.parseInt(lastTime);
            if (isInput < Integer.parseInt(sTime) || isInput > Integer.parseInt(sPreTime)) {

                try {
                    return "亲，您设置的时间已超出范围,请在孕期40周（" + sdfq.format(sdf.parse(sTime)) + "至" + sdfq.format(sdf.parse(sPreTime)) + "）范围内设置。";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other stage only rejects dates after today.
            if (Integer.parseInt(lastTime) > Integer.parseInt(sTime)) {
                return "亲，孕后阶段，宝宝的生日应该小于今天哦，请重新设置时间。";
            }
        }
        return null;
    }

    public static void setNotify(Context context) {

        // Sets the first trigger to 08:00:00 today; milliseconds are left as they were in the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 8, 0, 0);

        Intent intent = new Intent(context, AlarmReceiver.class);

        // Request code 0 with flags 0; the same receiver intent is used on every call.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // It repeats daily. The PendingIntent uses request code 0 and the same Intent, so calling
        // this again replaces the earlier alarm instead of adding one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, sender);
    }


    /**
     * 描述：字符串格式化成时间
     */
    public static Date StringToDate(String strTime, String strFormat) {
        // Returns null when strTime does not match strFormat.
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        Date date = null;
        try {
            date = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 描述：求两个时间之间的天数
     */
    public static long getDays(Date currDate, Date preDate) {
        long days = 0;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(currDate);
        c2.setTime(preDate);
        long l1 = c1.getTimeInMillis();
        long l2 = c2.getTimeInMillis();
        long dd = (long) (1000 * 60 * 60 * 24);
        // Integer division truncates toward zero; e.g. 36 hours apart gives 1, and a preDate later
        // than currDate gives a negative count.
        days = (l1 - l2) / dd;
        return days;
    }

    /**
     * 描述：日期转换为指定时间字符串
     */
    public static String DateToString(Date date) {
        // Formats with the Chinese year-month-day pattern, zero-padded month and day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String sDate = formatter.format(date);
        return sDate;
    }

    /**
     * 描述：获取Token
     */
    public static void getToken(final Context context, final Handler handler) {
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The device id string from getIMEI, which may be "imeinull", is sent as deviceSn.
        params.put("deviceSn", getIMEI());
        params.put("appCode", "FUYOU_SHANGDI");
        // The parser ignores the response body and returns "", so the handler sees whatever
        // NetUtil.post produces with that parser.
        vo.jsonParser = new BaseParser() {
            @Override
            public Object parserData(JSONObject data) throws JSONException {
                return "";
            }
        }; // 解析器
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00032", params);
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                if (NetUtil.hasNetwork(context)) {
                    Object object = NetUtil.post(vo); // 返回解析后的Object数据
                    // Code 13 marks the token reply.
                    msg.what = 13;
                    msg.obj = object;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 通知服务器端 已读push消息
     */
    public static void notifyHaveReadMsg(final Context context, final String pushId, final NotifyHaveReadMsgCallBack callback) {

        // Unlike the Handler-based methods, results go to the callback, which is invoked on the
        // worker thread; callback must not be null.
        final RequestVo vo = new RequestVo();
        vo.context = context;
        HashMap<String, Object> params = new HashMap<String, Object>();
        vo.jsonParser = new BaseParser() {
            @Override
            public Object parserData(JSONObject data) throws JSONException {
                return "";
            }
        }; // 解析器
        // A null pushId sends no pushId parameter at all.
        if (pushId == null) {
        } else {
            params.put("pushId", pushId);
        }
        vo.requestSoap = NetUtil.genRequestSoap(context, "INTER00036", params);
        new Thread(new Runnable() {
            public void run() {
                // With no network the callback gets false and nothing else happens.
                if (NetUtil.hasNetwork(context)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> object = (Map<String, Object>) NetUtil
                            .post(vo); // 返回解析后的Object数据
                    if (object != null && !object.isEmpty()) {
                        // "00000000" in rspCode is the success case; any other code, including a
                        // missing one, is failure.
                        if ("00000000".equals(object.get("rspCode"))) {
                            callback.notifyMsgResult(true);
                            // When the request had no pushId (null or empty), success resets the
                            // stored unread count to "0".
                            if (pushId == null || "".equals(pushId)) {
                                setUnReadPushCount("0");
                            }
                        } else {
                            callback.notifyMsgResult(false);
                            final String info = (String) object.get("rspDesc");
                            // The toast must run on the UI thread, so a Handler on the main looper
                            // posts it; a null rspDesc falls back to the net_error text in
                            // showInfoDialog.
                            Handler handler = new Handler(
                                    context.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    CommonUtil
                                            .showInfoDialog(context, info);
                                }
                            });
                        }
                    } else {
                        // A null or empty result is only logged; the callback is not called in
                        // this case.
                        LOG.LOG(3, CommonUtil.class.getName(), "服务器出错啦");
                    }
                } else {
                    callback.notifyMsgResult(false);
                }
            }
        }).start();
    }



    /**
     * Editor on the separate "configure_order" file used for order and VoIP data; callers must
     * commit.
     */
    public static Editor getMEditor(Context context) {
        return context.getSharedPreferences("configure_order", 0).edit();
    }

    /***
     * 保存订单 id 和 对应的一些信息
     *
     * @param context
     * @param s_orderId 订单号
     * @param s_info    订单信息
     * @return
     */
    public static boolean setOrderInfo(Context context, String s_orderId,
                                       String s_info) {
        Editor editor = getMEditor(context);
        // Keys are "orderId" plus the id, e.g. id 42 is stored under "orderId42".
        editor.putString("orderId" + s_orderId, s_info);
        return editor.commit();
    }

    /**
     * @param context
     * @param orderId
     * @return
     */
    public static String getOrderInfo(Context context, String orderId) {
        SharedPreferences pref = context.getSharedPreferences("configure_order", 0);
        return pref.getString("orderId" + orderId, "");
    }

    /**
     * 获取当前未成功获取的 订单状态
     *
     * @param context
     * @return
     */
    public static String getOrderStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure_order", 0);
        return pref.getString("orderInfo", "");
    }

    /****
     * 保存未成功获取的 订单号
     *
     * @param context
     * @param
     * @return
     */
    public static boolean setOrderStatus(Context context, String orderInfo) {
        SharedPreferences pref = context.getSharedPreferences("configure_order", 0);
        // Appends with ":" as separator; e.g. stored "A1" plus new "B2" becomes "A1:B2", and an
        // empty store takes "B2" alone.
        String sorderId = pref.getString("orderInfo", "");
        Editor editor = getMEditor(context);
        if (TextUtils.isEmpty(sorderId)) {
            editor.putString("orderInfo", orderInfo);
        } else {
            editor.putString("orderInfo", sorderId + ":" + orderInfo);
        }
        return editor.commit();
    }

    public static String getLastRefreshTime(String action) {
        // Returns null when no refresh time was recorded for this action.
        return getcfg().getString(action, null);
    }

    public static void setLastRefreshTime(Context context, String action) {
        String sRefreshTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stored as "yyyy-MM-dd HH:mm:ss" text in "cfgInfo" under the action name.
        sRefreshTime = sdf.format(new Date());
        SharedPreferences pref = context.getSharedPreferences("cfgInfo", 0);
        Editor editor = pref.edit();
        editor.putString(action, sRefreshTime);
        editor.commit();
    }

    private static SharedPreferences getcfg() {
        MyApplication appin = MyApplication.getAppInstance();
        // Reads "cfgInfo" through the application context, the same file setLastRefreshTime
        // writes.
        return appin.getSharedPreferences("cfgInfo", 0);
    }

    /***
     * 设置获取的 Voip 账号信息
     *
     * @param info
     */
    public static void setCloudVoipAccount(CommunicationInfo info) {
        // Written to "configure_order", not "configure", alongside order data.
        Editor editor = getMEditor(MyApplication.getAppInstance());
        editor.putString("voipId", info.getVoipAccount());
        editor.putString("subid", info.getSubAccountSid());
        editor.putString("subToken", info.getSubToken());
        editor.putString("voipPwd", info.getVoipPwd());
        editor.putString("to", info.getTo());
        editor.commit();
    }

    /****
     * 获取 voip 信息
     *
     * @param action
     * @return
     */
    public static CommunicationInfo getCloudVoipAccount(String action) {
        SharedPreferences pref = MyApplication.getAppInstance()
                .getSharedPreferences("configure_order", 0);
        // Always returns a new object; fields are null for any value never stored.
        CommunicationInfo info = new CommunicationInfo();
        info.setVoipAccount(pref.getString("voipId", null));
        info.setSubAccountSid(pref.getString("subid", null));
        info.setSubToken(pref.getString("subToken", null));
        info.setVoipPwd(pref.getString("voipPwd", null));
        info.setTo(pref.getString("to", null));

        return info;
    }


    /**
     * 判断本应用有没有运行
     *
     * @return true 程序已运行
     */
    public static boolean isRunMother() {
        // Scans up to 100 running tasks through getRunningTasks, whose results recent Android
        // versions limit to the caller's own tasks.
        boolean isrun = false;
        int x = 0;
        ActivityManager mActivityManager = (ActivityManager) MyApplication.getAppInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager
                .getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : runningTaskInfo) {

            // A task counts if either its top or base activity belongs to the package
            // "com.rd.motherbaby".
            if (info.topActivity.getPackageName().equals("com.rd.motherbaby")
                    || info.baseActivity.getPackageName().equals("com.rd.motherbaby")) {
                x++;
            }
        }

        if (x != 0) {
            isrun = true;
        }
        return isrun;
    }

    /**
     * 图片圆角
     *
     * @param bm
     * @param w
     * @param h
     * @return
     */
    public static Bitmap toRoundCorner(Bitmap bm, int rdSize, int w, int h) {
        try {

            // Scales to w×h when either is positive, ignoring aspect ratio; e.g. 100x50 to 50x50
            // uses factors 0.5 and 1.0.
            if (w > 0 || h > 0) {
                float sourceWidth = bm.getWidth();
                float sourceHeight = bm.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(w / sourceWidth, h / sourceHeight);
                bm = Bitmap.createBitmap(bm, 0, 0, (int) sourceWidth, (int) sourceHeight, matrix, true);
            }
            // The output is a fresh ARGB_8888 bitmap the size of the (possibly scaled) source.
            Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = -12434878;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = rdSize;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The rounded rectangle is painted first as a mask; rdSize is the corner radius in
            // pixels.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
            // rounded rectangle stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bm, rect, rect, paint);
            return output;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 获取方形图
     *
     * @param url
     * @param w
     * @param h
     */
    public static Bitmap getSquareBitmap(String path, String url, int w, int h) {
        // Takes the file name including its leading slash; e.g. url ".../a/b.png" and path "img"
        // give Constant.SDPATH + "img/b.png".
        String sImagePath = url.substring(url.lastIndexOf('/'));
        if (sImagePath != null) {
            File oFile = new File(Constant.SDPATH + path + sImagePath);
            try {
                if (oFile.exists()) {
                    FileInputStream input = new FileInputStream(oFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);

                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    // Scales to exactly w×h, stretching non-square images; a missing file or
                    // decode failure returns null.
                    matrix.postScale(w / width, h / height);

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                            (int) height, matrix, true);
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断是否进入下一孕期
     *
     * @param context
     * @return
     */
    public static String isNextStage(Context context) {

        // Returns a congratulation text on two exact day counts since the stored lastTime, else
        // null; an unset or "null" date returns null at once.
        String sTime = CommonUtil.getLastTime(context);
        String msg = null;

        if (TextUtils.isEmpty(sTime) || "null".equals(sTime)) {
            return msg;
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String tim = sdf.format(cal.getTime());
        // Today is formatted then parsed back so both dates are at midnight and getDays counts
        // whole days.
        Date cD = CommonUtil.StringToDate(tim, "yyyyMMdd");
        Date pD = CommonUtil.StringToDate(sTime, "yyyyMMdd");

        long day = CommonUtil.getDays(cD, pD);
        // Only exact matches fire, e.g. 181 days after lastTime; 180 or 182 days return null.
        if (day == 181) {
            msg = "恭喜您怀孕啦，十月孕程，40周准妈妈保健护理产检指南，助您好孕！";
        } else if (day == 481) {
            msg = "恭喜您晋升为宝贝妈咪，科学坐月子，力争身心全面恢复哦！";
        }
        return msg;
    }

    /**
     * 获取昵称
     *
     * @param action
     * @return
     */
    public static String getTargetNameByVoip(String action) {
        // Reads any key from "configure"; here action is the key and null means not found.
        return MyApplication.getAppInstance().getSharedPreferences("configure", 0).getString(action, null);
    }

    /**
     * 设置电话的对方昵称
     */
    public static void setTargetNameByVoip(String key, String action) {
        // Stores action as the value under key in "configure"; commit is called inline.
        Editor editor = getEditor(MyApplication.getAppInstance());
        editor.putString(key, action).commit();
    }

    /***
     * 获取SD卡空间大小
     *
     * @return
     */
    public static int freeSpaceOnSd() {
        // Available blocks times block size gives bytes, divided by 1024 for kilobytes; e.g. 1000
        // blocks of 4096 bytes give 4000.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (int) ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize() / 1024.0);
    }

    /*
    * 判断是否是视频文件。
	 */
    public static boolean isVideoFile(String url) {
        // Only the final characters are compared, with no dot required and case-sensitive, so
        // "clip.MP4" returns false while any URL ending in "ts" returns true.
        if (url.endsWith("3gp") || url.endsWith("mp4")
                || url.endsWith("ndivx") || url.endsWith("xvid")
                || url.endsWith("flv") || url.endsWith("ts")
                || url.endsWith("rmvb") || url.endsWith("rm")
                || url.endsWith("mkv") || url.endsWith("mov")
                || url.endsWith("avi") || url.endsWith("mpg")
                || url.endsWith("v8") || url.endsWith("asf")
                || url.endsWith("wmv") || url.endsWith("ram")
                || url.endsWith("mpeg") || url.endsWith("swf")
                || url.endsWith("3gpp") || url.endsWith("m2v")
                || url.endsWith("asx") || url.endsWith("ra")
                || url.endsWith("3g2") || url.endsWith("3gpp2")
                || url.endsWith("divx") || url.endsWith("f4v") || url.endsWith("rv"))
            return true;

        return false;
    }

    /**
     * 打开网页
     *
     * @param context
     * @param jumpUrl
     */
    public static void startWebPage(Context context, String jumpUrl) {

        // Only http or https URLs open in an external viewer; anything else is just logged.
        if (URLUtil.isNetworkUrl(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } else {
            LOG.LOG(1, CommonUtil.class.getName(), "网站 " + jumpUrl + " 非法");
        }
    }

    /**
     * 播放视频
     *
     * @param context
     * @param jumpUrl
     */
    public static void startVideoPlayer(Context context, String jumpUrl) {
        // The URL must be both a network URL and end in a video suffix from isVideoFile, or it is
        // only logged.
        if (URLUtil.isNetworkUrl(jumpUrl) && isVideoFile(jumpUrl)) {

            Uri uri = Uri.parse(jumpUrl);

            // 使用内部播放器
            Intent it = new Intent(context, VideoPlayerAcitity.class);
            it.setType("video/*");
            it.setData(uri);

            context.startActivity(it);
        } else {
            LOG.LOG(1, CommonUtil.class.getName(), "网站 " + jumpUrl + " 非法");
        }
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getTermModel() {
        String model = android.os.Build.MODEL;
        // Removes every whitespace character; e.g. "Model A 1" becomes "ModelA1".
        String regEx = "\\s*";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(model);
        model = mat.replaceAll("");
        return model;
    }

    /****
     * 获取星期
     *
     * @return
     */
    public static String getWeekOfDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String sTime = sdf.format(cal.getTime());
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // Calendar.DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array; e.g. Wednesday is 4, giving index 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return sTime + " " + weekDays[w];
    }


    /**
     * 获取未读信息的条数
     *
     * @return
     */
    public static String getUnReadPushCount() {
        SharedPreferences pref = MyApplication.getAppInstance().getSharedPreferences("configure", 0);
        // Stored as a string, default "0"; readOneMsg parses it as an int.
        return pref.getString("unReadPushCount", "0");
    }

    /**
     * 设置未读信息条数
     *
     * @param container
     */
    public static void setUnReadPushCount(String container) {
        Editor editor = getEditor(MyApplication.getAppInstance());
        // commit is called inline; the value is not checked to be numeric.
        editor.putString("unReadPushCount", container).commit();
    }

    // 获取当前屏幕的截图，缓存在内存中以Bitmap形式存在
    public static Bitmap getScreenBitmap(View v) {
        String saveDir = "";
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.US).format(new Date());
        saveDir = "/sdcard/" + time + ".png";
        // Returns the view's own drawing cache bitmap; the view must already be laid out or the
        // cache may be null.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();

    }

    // 获取当前屏幕的截图并保存为png文件，返回文件路径
    public static String getScreenBitmapPath(View v) {
        String saveDir = "";
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.US).format(new Date());
        // The PNG goes to /sdcard/ named by the current time down to the second, so two captures
        // in one second overwrite each other.
        saveDir = "/sdcard/" + time + ".png";
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        if (bitmap != null) {
            try {
                // 图片文件路径
                String filePath = saveDir;
                FileOutputStream os = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                System.out.println("file " + filePath + "output done.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("bitmap is NULL!");
        }
        // The path is returned even when the bitmap was null or the write failed, so callers
        // cannot rely on the file existing.
        return saveDir;
    }

    /****
     * 设置 聊天的登录状态
     *
     * @param status
     */
    public static void setIMLoginStatus(boolean status) {
        Editor editor = getEditor(MyApplication.getAppInstance());
        // Kept in "configure" so the IM login state survives process restarts.
        editor.putBoolean("isLoginToIM", status).commit();
    }

    /****
     * 获取聊天的登录状态
     */
    public static boolean getIMLoginStatus() {
        SharedPreferences pref = MyApplication.getAppInstance().getSharedPreferences("configure",
                0);
        // Defaults to false when never set.
        return pref.getBoolean("isLoginToIM", false);
    }

    /**
     * 登录到IM服务器上
     */
    public static void loginToImServer() {
        final MyApplication application = MyApplication.getAppInstance();
        String account = CommonUtil.getUserName(application);
        // getIMPassword runs before any check, so an unsaved password throws even when already
        // logged in.
        String password = CommonUtil.getIMPassword();
        Log.i("JOHNDOE", "IMAccount: " + account);

        // Login is skipped when already logged in, when no user name is stored, or when the app is
        // not visible.
        if (IMChatManager.getInstance().isUserLogged()) {
            Log.i("JOHNDOE", "当前账号已登录！");
        } else {
            if (TextUtils.isEmpty(account)) {
                Log.i("JOHNDOE", "当前账号为空！");
            } else {
                if (!MyApplication.isAppVisible) {
                    Log.i("JOHNDOE", "应用已退出！");
                } else {
                    IMChatManager.getInstance().login(account, password, new IMChatCallback() {

                        @Override
                        public void onSuccess() {
                            // On success the state is stored and a broadcast with action
                            // "com.rd.motherbaby.im.receiver.success" is sent.
                            setIMLoginStatus(true);
                            application.sendBroadcast(new Intent("com.rd.motherbaby.im.receiver.success"));
                            Log.i("JOHNDOE", "登录IM成功");
                        }

                        @Override
                        public void onProgress(int arg0, String arg1) {
                        }

                        @Override
                        public void onError(int arg0, String arg1) {
                            // On error the session is logged out and resources released, then
                            // after 5 seconds on the callback thread login is retried; retries
                            // continue until a check above fails, e.g. once logoutImServer clears
                            // isAppVisible.
                            Log.i("JOHNDOE", "登录IM失败");
                            setIMLoginStatus(false);
                            IMChatManager.getInstance().logout(null);
                            IMChatManager.getInstance().forceReleaseResource();
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            loginToImServer();
                        }
                    });
                }
            }
        }
    }

    /**
     * Imserver中退出Connection
     */
    public static void logoutImServer() {
        // Clearing isAppVisible first stops any pending loginToImServer retry at its visibility
        // check.
        MyApplication.isAppVisible = false;
        IMChatManager.getInstance().logout(new IMChatCallback() {

            @Override
            public void onSuccess() {
                // Only the success callback clears the stored login flag and releases IM
                // resources; errors leave both as they were.
                Log.i("JOHNDOE", "Logout Success....................");
                setIMLoginStatus(false);
                IMChatManager.getInstance().forceReleaseResource();
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 描述：设置整个数据
     */
    public static void setUserSetPState(Context context, String stage, String lastTime, String pmens, String cmense) {
        // Nothing is written unless both stage and lastTime are non-empty.
        if (!TextUtils.isEmpty(stage) && !TextUtils.isEmpty(lastTime)) {
            SharedPreferences pref = context.getSharedPreferences("configure", 0);
            Editor editor = pref.edit();
            editor.putString("stage", stage);
            editor.putString("lastTime", lastTime);
            // Empty menses values keep the previously stored ones instead of clearing them.
            if (!StringUtils.isNullOrEmpty(pmens)) {
                editor.putString("perionOfMenses", pmens);
            }
            if (!StringUtils.isNullOrEmpty(cmense)) {
                editor.putString("cycleOfMense", cmense);
            }
            editor.commit();
        }
    }

    /**
     * 经期时长
     */
    public static String getPerionOfMenses(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Returns "" when no menses period length was stored.
        return pref.getString("perionOfMenses", "");
    }

    /**
     * 经期周期
     */
    public static String getCycleOfMense(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Returns "" when no cycle length was stored.
        return pref.getString("cycleOfMense", "");
    }

    /**
     * 获取初始化注册登陆
     */
    public static boolean getAppInit(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Defaults to false until setAppInit stores a value.
        return pref.getBoolean("initApp", false);
    }

    /**
     * 描述:设置初始化注册登陆
     */
    public static void setAppInit(Context context, boolean initApp) {

        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        Editor editor = pref.edit();
        editor.putBoolean("initApp", initApp);
        editor.commit();
    }

    public static LoadingDialog createDialog(FragmentActivity context, boolean cancelable, String message) {
        // The same LoadingDialog instance is reused on every call, so only one can be tracked at a
        // time.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show(context.getSupportFragmentManager(), "LOADING_DIALOG");
        // Cancelability is applied after show(), on the reused instance.
        mLoadingDialog.setCancelable(cancelable);
        return mLoadingDialog;
    }

    public static Dialog createDialog(Context context, boolean cancelable, String message) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the FragmentActivity overload, each call builds and shows a new Dialog that is
        // not tracked by this class.
        View view = inflater.inflate(R.layout.dialog_loading, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.id_dialog_loading_msg);
        tvInfo.setText(message);
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog getDialog() {
        // Null until createDialog(FragmentActivity, boolean, String) has been called.
        return mLoadingDialog;
    }

    public static boolean isLogin(Context context) {
        // True only when userId is non-empty and tokenid is non-empty; because tokenid defaults to
        // "0", a stored userId alone is enough.
        return !TextUtils.isEmpty(getUserId(context)) && !TextUtils.isEmpty(getTokenId(context));

    }

    /**
     * 判断手机格式是否正确
     *
     * @param
     * @return
     */
    public static boolean isMobilePhone(String str) {
        if ("".equals(str)) {
            return false;
        }
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Matches 11 digits starting 13x, 15x except 154, or 18x; [^4,\D] allows any digit but 4.
        // Unlike checkPhoneNum, 14x numbers fail.
        p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    public static void setUserName(Context context, String userName) {
        Editor editor = getEditor(context);
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * 日期转时间戳
     */
    public static long getDateFromLocal(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
                Locale.CHINA);//要转换的时间格式
        Date currentTime = new Date();
        try {
            currentTime = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime.getTime();
    }


    public static void startActivity(final Activity vActivity, final Intent vIntent, final Class<? extends Activity> targetCls, final boolean vIsFinish) {
        // The stored user name is tested as a phone number to decide whether phone binding is
        // needed.
        String phone = CommonUtil.getUserName(vActivity);
        Intent intent = vIntent;
        // A logged-in user whose name is not a phone number goes to RegisterByPhoneActivity with
        // phoneGotoCode 3 and the target class; vIntent's own extras are not carried over.
        if (!isMobilePhone(phone) && isLogin(vActivity)) {
            intent = new Intent(vActivity, RegisterByPhoneActivity.class);
            intent.putExtra("phoneGotoCode", 3);
            intent.putExtra("isFinish", vIsFinish);
            intent.putExtra("className", targetCls);
            vActivity.startActivity(intent);
        } else {
            // A logged-out user goes to LoginActivity carrying the target class and finish flag.
            if (!isLogin(vActivity)) {
                intent = new Intent(vActivity, LoginActivity.class);
                intent.putExtra("className", targetCls);
                intent.putExtra("isFinish", vIsFinish);
                vActivity.startActivity(intent);
            } else {
                // Only here is vIntent used, with its component set to targetCls.
                intent.setClassName(vActivity, targetCls.getName());
                vActivity.startActivity(intent);
            }
        }

    }

    public static void startActivityForResult(final Activity vActivity, final Intent vIntent, final Class<? extends Activity> targetCls, int requestCode) {
        String phone = CommonUtil.getUserName(vActivity);
        Intent intent = vIntent;
        // Same routing as startActivity, but the login route adds phoneGotoCode 2, and for a
        // logged-in phone user the caller's intent is started as given, so it must already name
        // its destination.
        if (!isMobilePhone(phone) && isLogin(vActivity)) {
            intent = new Intent(vActivity, RegisterByPhoneActivity.class);
            intent.putExtra("phoneGotoCode", 3);
            intent.putExtra("isFinish", false);
        } else {
            if (!isLogin(vActivity)) {
                intent = new Intent(vActivity, LoginActivity.class);
                intent.putExtra("phoneGotoCode", 2);
                intent.putExtra("className", targetCls);
                intent.putExtra("isFinish", false);
            }
        }
        // Every route starts for result with the caller's requestCode.
        vActivity.startActivityForResult(intent, requestCode);

    }

    public static boolean isRegisterPhone(final Activity vActivity, boolean vIsFinish, int requestCode) {
        boolean isFinish = false;
        // Returns true only for a logged-in user whose name is a phone number; otherwise it starts
        // login or phone binding for result and returns false. Login is checked first here.
        if (!isLogin(vActivity)) {
            Intent intent = new Intent(vActivity, LoginActivity.class);
            intent.putExtra("isFinish", vIsFinish);
            vActivity.startActivityForResult(intent, requestCode);
        } else if (!isMobilePhone(getUserName(vActivity))) {
            Intent intent = new Intent(vActivity, RegisterByPhoneActivity.class);
            intent.putExtra("phoneGotoCode", 3);
            intent.putExtra("isFinish", vIsFinish);
            vActivity.startActivityForResult(intent, requestCode);
        } else {
            isFinish = true;
        }
        return isFinish;

    }

    /**
     * 已读一条消息
     */
    public static void readOneMsg() {
        // A stored value that is not an integer throws NumberFormatException; the count never goes
        // below 0.
        int unCount = Integer.parseInt(CommonUtil.getUnReadPushCount());
        if (unCount > 0) {
            unCount--;
            CommonUtil.setUnReadPushCount(unCount + "");
        }
    }

    /**
     * 描述：判断用户的状态是否为空
     */
    public static boolean isSetStage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("configure", 0);
        // Empty default, unlike getStage's "P", so this reports whether a stage was ever saved.
        String stage = pref.getString("stage", "");
        return !"".equals(stage);
    }

    /**
     * Result callback for notifyHaveReadMsg; it is invoked on that method's worker thread, not the
     * UI thread.
     */
    public interface NotifyHaveReadMsgCallBack {
        /**
         * 传回 已读push消息的状态
         * @param hasRead 当前的设置是否为已读
         */
        public void notifyMsgResult(boolean hasRead);
    }
}
