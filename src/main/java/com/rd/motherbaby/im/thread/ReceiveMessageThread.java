/*
 * Turns one incoming IM message into a stored chat record and reports the outcome to a UI Handler.
 * run first downloads any attached file via getURI into the voice store, then fills an
 * IMChatMsgDetail from the message and its extension values and re-saves images. It then inserts
 * the record and posts what=4 with the detail on success, or what=5 on failure. getURI must run
 * before the file path is read, because it is what sets localPath and localFileName.
 */
package com.rd.motherbaby.im.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.im.model.IMChatMsgDetail;
import com.rd.motherbaby.im.tools.CCPUtil;
import com.rd.motherbaby.im.tools.PicUtil;
import com.rd.motherbaby.im.tools.SelectPic;
import com.jaltatia.mobile.im.IMMessage;
import com.jaltatia.mobile.im.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jivesoftware.smack.util.StringUtils;

/**
 * ReceiveMessageThread
 */
public class ReceiveMessageThread implements Runnable {
	private IMMessage message;
	private String netUrl;
	private String localPath;
	private String localFileName;
	/**
	 * Resolved once per instance, when it is constructed; downloads are written here.
	 */
	private File directory = MyApplication.getInstance().getVoiceStore();// 语音文件夹路径

	private Handler ImChatHandler;

	public ReceiveMessageThread(Handler ImChatHandler, IMMessage message) {
		super();
		this.ImChatHandler = ImChatHandler;
		this.message = message;
	}

	@Override
	public void run() {
		if (message != null) {
			IMMessage.Attribute msgAttribute = message.getAttribute();
			netUrl = msgAttribute.uri;
			MessageType msgType = message.getType();
			
			String conversationId = message.getExtensionValue("orderid");// 会话ID
			IMChatMsgDetail detail = new IMChatMsgDetail();
			// With no attachment URI, localPath stays null and no file path is set on the detail.
			if (netUrl != null) {
				getURI();
				detail.setFilePath(localPath);
			}
			
			detail.setTarget(message.getExtensionValue("account"));
			// The 'target' extension wins for the user name; the message receipt is the fallback
			// when it is null or empty.
			if(!StringUtils.isNullOrEmpty(message.getExtensionValue("target"))){
				detail.setUserName(message.getExtensionValue("target") );
			}else{
				detail.setUserName(message.getReceipt());
			}
			
			detail.setSendType(3);
			detail.setMsgType(0);
			detail.setOrderId(conversationId);
			
			detail.setDateCreated(CCPUtil.getDateCreate());
			
			detail.setMsgId(message.getId());
			detail.setMsgContent(message.getBody());
			// 语音与图片需要设置
			detail.setDuration(msgAttribute.duration);
			detail.setIsUnread(false);
			// Cases follow MessageType ordinals, so reordering that enum changes which branch a
			// type takes.
			switch (msgType.ordinal()) {
			case 0:// 文本
				detail.setImType(0);
				break;
			case 1:// 图片
				Bitmap bm = PicUtil.getFullSizeBitmap(localPath, 100, 32 * 600, false, true);
				SelectPic.saveBmpToSd(bm, localFileName, 80, true);
				detail.setImType(1);
				break;
			case 2:// 语音
				detail.setImType(2);
				// Only voice messages start out unread.
				detail.setIsUnread(true);
				break;
			default:
				break;
			}
			
			if (VoiceIMDBManager.getInstance().insertMsgDetail(detail)) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = detail;
				ImChatHandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 5;
				ImChatHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 从网络获取文件
	 */
	private void getURI() {
		// The file name is the text after the last slash; for example, a URI ending in /a/b.amr
		// gives b.amr, saved under directory.
		localFileName = netUrl.substring(netUrl.lastIndexOf("/") + 1);
		File file = new File(directory, localFileName);
		try {
			URL url = new URL(netUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int responseCode = conn.getResponseCode();
			// Non-200 responses and any exception leave localPath unset, so the detail is stored
			// without a file path.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
				localPath = file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
