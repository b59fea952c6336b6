/*
 * Receives push callbacks from the Frontia SDK and turns them into app state, log lines or screen
 * launches. onBind and onUnbind store the bind result through BdPushUtils.setBind, with true on
 * bind and false on unbind, and only when errorCode is 0. onNotificationClicked reads content_type
 * from the custom JSON and opens the matching screen with FLAG_ACTIVITY_NEW_TASK. It also records
 * a UMEventUtil event for each route. onDelTags is the only callback that writes to
 * BdPushUtils.logStringCache, through updateContent. The other callbacks only log.
 */
package com.rd.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.util.UMEventUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind处理绑定结果；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是解绑定的回调
 * 
 *  推送接收的总入口
 * 
 */
public class BdPushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = BdPushMessageReceiver.class.getSimpleName();
    /**
     * 绑定请求的结果通过onBind返回。
     * 
     * @param context BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // The response string is built for logging only; the bind decision below depends on
        // errorCode alone.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
        System.out.println("绑定成功===>"+responseString);

        // Any non-zero errorCode leaves the stored bind flag as it was, so a failed bind does not
        // clear an earlier success.
        if (errorCode == 0) {
            // 绑定成功
        	BdPushUtils.setBind(context, true);
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            // A malformed custom string throws JSONException, which is caught below, so the
            // callback always returns normally.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                // isNull is true both for an absent key and for a JSON null, so getString runs
                // only when the key holds a value.
                if (!customJson.isNull("mykey")) {
                    // 读取后未使用
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
        System.out.println("自定义==>"+customContentString);
        // 自定义内容获取方式，content_type决定跳转的页面
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                // Both parsing and every getString call below can throw JSONException. That aborts
                // the click handling with only a stack trace. For example, a payload without
                // content_type opens nothing.
                customJson = new JSONObject(customContentString);
                // K百科详情 S服务详情 P首页 SL服务列表
                String content_type = customJson.getString("content_type");
                // Every code except "K" enters this branch, but only "S", "P" and "SL" start a
                // screen. Any other code, such as "N", is consumed silently with no event and no
                // launch. "K" goes to the encyclopedia branch below.
                if (content_type != null && !TYPE_ENCYCLOPEDIA.equals(content_type)) {
                	if(TYPE_SERVICE.equals(content_type)) {
                		// The analytics event is sent before serviceId is read. A payload missing
                		// serviceId is still counted, yet no screen opens.
                		UMEventUtil.onEvent(context, "bd_push_click", "服务详情");
                		String serviceId=customJson.getString("serviceId");
                		Intent intent = new Intent(context, ServiceDetailActivity.class);
    	            	intent.putExtra("serviceId", serviceId);
    	            	// The context here belongs to a receiver and not to an Activity. Android
    	            	// requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a
    	            	// context, and every launch in this method sets it.
    	            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	            	context.startActivity(intent);
                	}else if("P".equals(content_type)){
                		UMEventUtil.onEvent(context, "bd_push_click", "首页");
                		// 启动到首页
						Intent i = new Intent(context, MainTabActivity.class);
						// Tab index 0 selects the first tab of MainTabActivity. The "SL" branch
						// uses index 2 for the service list instead.
						i.putExtra("currentTab", 0);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
                	}else if("SL".equals(content_type)){
                		UMEventUtil.onEvent(context, "bd_push_click", "服务列表");
				    	// For example, {"content_type":"SL","pushStage":"3"} opens MainTabActivity
				    	// on tab 2 with pushStage "3". Without pushStage, JSONException stops the
				    	// launch.
				    	String pushStage=customJson.getString("pushStage");
						Intent i = new Intent(context, MainTabActivity.class);
						i.putExtra("currentTab", 2);
						i.putExtra("pushStage", pushStage);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
                	}
                } else {
                	/***百科点击***/
                	UMEventUtil.onEvent(context, "bd_push_click", "百科");
                	// The key read here is "newsId", and it is forwarded under the same extra
                	// name.
                	String newId=customJson.getString("newsId");
                	Intent i = new Intent();
            		i.setClass(context, InforDetailActivity.class);
            		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		i.putExtra("newsId", newId);
            		// These two boolean extras tell InforDetailActivity that it was opened from
            		// the notification bar and that the item counts as read.
            		i.putExtra("isNotifier", true);// 通知栏过来的
            		i.putExtra("haveread", true);// 设置阅读
    				context.startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
        // Only tag deletion results are appended to the shared log cache; set and list results are
        // only logged.
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags 当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 解绑定的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            // 解绑定成功
        	BdPushUtils.setBind(context, false);
        }
    }

    /**
     * Appends one timestamped entry to BdPushUtils.logStringCache by reading the current text,
     * extending it and writing it back. The read and write are separate steps with no locking.
     */
    private void updateContent(Context context, String content) {
    	Log.d(TAG, "updateContent");
    	// String concatenation converts the cached value to a String before the comparison below.
    	String logText = "" + BdPushUtils.logStringCache;
    	
    	// A newline is added only when earlier text exists, so the first entry has no leading
    	// separator.
    	if (!logText.equals("")) {
    		logText += "\n";
    	}
    	
    	// The pattern uses a 24-hour clock with hyphens, so an entry looks like "14-05-09:
    	// onDelTags errorCode=0 ...".
    	SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
    	logText += sdf.format(new Date());
    	logText += ": ";
    	logText += content;
    	
    	BdPushUtils.logStringCache = logText;
    }
    
    /**Bd推送状态与类型名***/
    
    private final  String TYPE_ABOUT="A";
    private final  String TYPE_NEWS="N";
    /**
     * Push type codes compared against content_type. "K" and "S" are read through these fields,
     * while "P" and "SL" are compared as literals in onNotificationClicked.
     */
    private final  String TYPE_ENCYCLOPEDIA="K"; //百科的详情
    private final  String TYPE_LOCAL="KL";
    private final  String TYPE_DOCTOR="D";
    private final  String TYPE_OTHER="O";
    private final  String TYPE_OFFLINE="R";
    private final  String TYPE_INDEX="H";
    private final  String TYPE_MUSIC="M";
    private final  String TYPE_DOCTORLIST="L";
    private final  String TYPE_REMEMBER="J";
    private final  String TYPE_PERSONAL="G";
    private final  String TYPE_SCORE="F";
    /**
     * "S" routes to ServiceDetailActivity with the payload's serviceId.
     */
    private final  String TYPE_SERVICE="S";//服务详情
    
}
