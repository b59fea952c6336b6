/*
 * Runnable that turns an incoming IM message into a stored ChatRecord. When the message attribute
 * has a URI, it downloads that file by HTTP GET into the app's image temp directory, named after
 * the last path segment. It then fills the record from the message extensions and body, picks
 * msgType from the message type's ordinal (re-encoding images), and inserts the record through
 * VoiceIMDBManager. It reports to the Handler with what 4 and the record in obj on success, or
 * what 5 on failure. It must run off the main thread, since it blocks on network and file I/O.
 */
package com.rd.motherbaby.im.task;

import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.im.tools.BitmapDecoder;
import com.rd.motherbaby.im.tools.ImagePicker;
import com.rd.motherbaby.im.tools.MessageNotifier;
import com.jaltatia.mobile.im.IMMessage;
import com.jaltatia.mobile.im.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jivesoftware.smack.util.StringUtils;

public final class DownloadAttachmentTask implements Runnable {
	private Handler handler;
	private IMMessage message;
	/**
	 * Resolved from the application singleton when the task is constructed.
	 */
	private File cacheDir=MyApplication.getAppInstance().getImageTempDir();
	
	private String localPath;
	private String uri;
	private String fileName;

	public DownloadAttachmentTask(Handler handler, IMMessage message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		IMMessage.Attribute attribute= message.getAttribute();
		uri=attribute.uri;
		if (message != null) {
			MessageType type = message.getType();
			String orderId = message.getExtensionValue("orderid");
			ChatRecord record = new ChatRecord();
			if (uri != null) {
				// Example: a uri ending in /files/a1.amr gives fileName a1.amr, used both for the
				// cached file and for the saved image.
				fileName=uri.substring(uri.lastIndexOf("/")+1);
				File mFile=new File(cacheDir,fileName);
				try {
					// 创建一个URL对象
					URL url = new URL(uri);
					// 创建一个Http连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Only connecting is limited to 5000 ms; no read timeout is set here.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Any status other than 200 skips the download and leaves localPath null, so
					// the record is stored without a file path.
					if (conn.getResponseCode() == 200) {
					
						InputStream fis=conn.getInputStream();
					    FileOutputStream fos=new FileOutputStream(mFile);
					    byte[] buf=new byte[1024];
					    int ch=-1;
					    
					    	while( (ch=fis.read(buf)) != -1){
					    		fos.write(buf, 0, ch);
					    	}
					    
					   fis.close();
					   fos.close();
					    
					   localPath=mFile.getAbsolutePath();
						

					}
				} catch (Exception e) {
					// Network or file errors are only printed; the record is still built and
					// inserted with whatever localPath holds.
					e.printStackTrace();
				}
				
				record.setFilePath(localPath);
			}

			record.setAccount(message.getExtensionValue("account"));
			
			if (!StringUtils.isNullOrEmpty(message
					.getExtensionValue("target"))) {
				record.setTarget(message.getExtensionValue("target"));
			} else {
				record.setTarget(message.getReceipt());
			}
			record.setImType(3);
			record.setThreadId(0);
			record.setOrderId(orderId);

			record.setUserId(MessageNotifier.formatNow());
			record.setMessageId(message.getId());
			record.setContent(message.getBody());
			
			record.setDuration(attribute.duration);
			
			record.setUnread(false);
			Message msg;

			// msgType follows the ordinal of the message type
			switch (type.ordinal()) {
			case 0:
				record.setMsgType(0);
				break;
			case 1:
				// Re-encodes the downloaded image under the same fileName through
				// ImagePicker.saveBitmap.
				ImagePicker.saveBitmap(BitmapDecoder.decodeFile(localPath,100, 19200),fileName,80,true);
				record.setMsgType(1);
				break;
			case 2:
				record.setMsgType(2);
				record.setUnread(true);
				break;
			}
			// Receivers tell the outcome apart by what: 4 carries the inserted record in obj, and
			// 5 carries nothing.
			if(VoiceIMDBManager.getInstance().insertMessage(record)){
			msg =Message.obtain();
			msg.what=4;
			msg.obj= record;
			handler.sendMessage(msg);
			}else{
				msg = Message.obtain();
				msg.what = 5;
				handler.sendMessage(msg);
			}
	
		
		}
	}

}
