/*
 * Handles packets arriving on the XMPP connection owned by XmppManager. A Message is treated as a
 * heartbeat reply and passed to the connection's removeHeartbeat. A NotificationIQ in the
 * notification namespace is acknowledged to the server, its content is parsed into a
 * NotificationInfo and stored, and a show-notification broadcast goes out only when that
 * notification was not stored before. Other packets are ignored.
 */
package com.jaltatia.pushclientsdk;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jaltatia.DB.PushClientDBManager;

import org.jivesoftware.smack.packet1.IQ;
import org.jivesoftware.smack.packet1.Message;
import org.jivesoftware.smack.packet1.Packet;
import org.jivesoftware.smack1.PacketListener;
import org.jivesoftware.smack1.XMPPConnection;
import org.json.JSONObject;

public class NotificationPacketListener implements PacketListener {

    private static final String LOGTAG = LogUtil
            .makeLogTag(NotificationPacketListener.class);

    private final XmppManager xmppManager;

    /**
     * These fields are overwritten by every notification packet and keep the last one's values
     * between calls; they are not per-call locals.
     */
    private String notificationId;
    private String targetValue;

    public NotificationPacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void processPacket(Packet packet) {

        if (packet instanceof Message) {

            Message m = (Message) packet;
            m.getPacketID();

            this.xmppManager.getConnection().removeHeartbeat(m);

            Log.e("pushdebug", "收到心跳了"+packet.toXML());

        } else {

            if (packet instanceof NotificationIQ) {
                NotificationIQ notificationIQ = (NotificationIQ) packet;



                // The namespace is matched as a substring of the child element XML, so a
                // NotificationIQ without it is dropped without an acknowledgement.
                if (notificationIQ.getChildElementXML().contains(
                        "androidpn:iq:notification")) {
                	 notificationId = notificationIQ.getId();
                    String notificationApiKey = notificationIQ.getApiKey();
                    String notificationTitle = notificationIQ.getTitle();
                    String notificationMessage = notificationIQ.getMessage();
                    String notificationSendno = notificationIQ.getSendno();
                    String notificationAppKey = notificationIQ.getAppkey();
                    String notificationMsgType = notificationIQ.getMsgType();
                    String notificationMsgContent = notificationIQ.getMsgContent();
                    targetValue = notificationIQ.getTargetValue();
                    String notificationUri = notificationIQ.getUri();

                    // Show the notification
                    Log.i(LOGTAG, "notificationReceiver action is :"+xmppManager.getContext().getPackageName()+Constants.ACTION_SHOW_NOTIFICATION);
                    // The action is the package name plus the ACTION_SHOW_NOTIFICATION suffix, so
                    // only receivers registered for this app's own action get it.
                    Intent intent = new Intent(xmppManager.getContext().getPackageName()+Constants.ACTION_SHOW_NOTIFICATION);
                    intent.putExtra(Constants.NOTIFICATION_ID, notificationId);
                    intent.putExtra(Constants.NOTIFICATION_API_KEY,
                            notificationApiKey);
                    intent.putExtra(Constants.NOTIFICATION_TITLE, notificationTitle);
                    intent.putExtra(Constants.NOTIFICATION_MESSAGE,
                            notificationMessage);
                    intent.putExtra(Constants.NOTIFICATION_URI, notificationUri);
                    intent.putExtra(Constants.NOTIFICATION_APPKEY, notificationAppKey);
                    intent.putExtra(Constants.NOTIFICATION_MSGTYPE, notificationMsgType);
                    intent.putExtra(Constants.NOTIFICATION_SENDNO, notificationSendno);
                    intent.putExtra(Constants.NOTIFICATION_MSGCONTENT, notificationMsgContent);
                    intent.putExtra(Constants.NOTIFICATION_TARGETVALUE, targetValue);


                    // 回复推送服务器推送成功
                    IQ iq = new IQ() {
                        @Override
                        public String getChildElementXML() {
                            return null;
                        }
                    };
                    Log.e(Constants.LOG_TAG, "client ip------>" + XMPPConnection.clientIp);
                    iq.setTargetValue(targetValue);
                    iq.setClientIp(XMPPConnection.clientIp);
                    iq.setType(IQ.Type.RESULT);
                    iq.setPacketID(notificationId);

                    // A send failure is only printed, and storing and broadcasting still go ahead,
                    // so the server may resend a notification the client has already kept.
                    try {
                        xmppManager.getConnection().sendPacket(iq);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The acknowledgement is sent before this block, so even a notification whose
                    // content fails to parse is acknowledged. Any exception here, such as content
                    // that is not JSON, a missing "notification" key or a null aps, skips both
                    // storage and the broadcast.
                    try {
                        JSONObject jsonObject = new JSONObject(notificationIQ.getMsgContent());
                        NotificationInfo notificationInfo = JSON.parseObject(jsonObject.getString("notification"), NotificationInfo.class);
                        // The check uses the id and the alert text. A redelivered notification
                        // with the same pair is acknowledged again but neither stored nor
                        // broadcast a second time, and inserting before broadcasting keeps that
                        // check effective for later copies.
                        if (!PushClientDBManager.getInstance(xmppManager.getContext()).isNotificationIdExist(notificationId,notificationInfo.getAps().getAlert())) {
                            PushClientDBManager.getInstance(xmppManager.getContext()).insertNotificationInfo(notificationInfo, notificationId);
                            xmppManager.getContext().sendBroadcast(intent);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }

    }

}
