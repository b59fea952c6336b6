/*
 * Sends a message over the chat in one blocking call: text goes out as is, while an image or audio
 * message first has its local file uploaded and its oob url replaced by the server's url before
 * the stanza is sent. The callback gets onSuccess as soon as the stanza is handed to the chat,
 * with no wait for a receipt. Errors are reported as -1 for a failed upload and 4 for no login or
 * a lost connection.
 */
package com.jaltatia.mobile.im;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.jaltatia.beans.UploadFileBean;
import com.jaltatia.mobile.im.util.LogUtil;
import com.jaltatia.mobile.im.util.LogUtil.Level;
import com.jaltatia.transfer.FileUploader;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;

import org.jivesoftware.smack.SmackException.NotConnectedException;

final class IMConversation1 extends BaseConversation {
	
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	private static final String TAG = IMConversation1.class.getSimpleName();

	@Override
	protected final void sendMessageInternal(IMMessage message, IMChatCallback callback) {
		try {
			if (IMChatManager.getInstance().isUserLogged()) {
				if (message.getType() == null) {
					getChat().sendMessage(message.getOrginalMessage());
				} else {
					switch (message.getType()) {
					case Text:
						getChat().sendMessage(message.getOrginalMessage());
						break;
					case Image:
					case Audio:
						DirectOOB oob = message.getOOB();
						Uri uri = Uri.parse(oob.getUrl());
						// The oob url holds a local file URI at this point, and its path names the
						// file to upload.
						File file = new File(uri.getPath());
						UploadFileBean uploadfile = new UploadFileBean(APP_KEY,
								APP_SECRET);
						uploadfile.setFile(file);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						// Only the image bounds are read, so no pixels are loaded; for audio or an
						// unreadable file the width and height come out as -1.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(),
								opts);
						oob.setWidth(opts.outWidth);
						oob.setHeight(opts.outHeight);

						uploadfile.setPath("android");
						String file_ex = MimeTypeMap
								.getFileExtensionFromUrl(file.getAbsolutePath());
						FileUploader uploader = new FileUploader();
						Map<String, Object> uploadMap = uploader
								.uploadFile(uploadfile, file_ex);
						boolean isAudio = message.getType() == MessageType.Audio;
						// Only an HTTP 200 status counts as success, and the returned url then
						// replaces the local one so the receiver gets the uploaded copy.
						if ((Integer) uploadMap.get("status") == HttpURLConnection.HTTP_OK) {
							oob.setUrl(String.valueOf(uploadMap.get("url")));
							getChat().sendMessage(message.getOrginalMessage());
						} else {
							if (callback != null) {
								callback.onError(-1,
										"upload failed");
							}
							// Returning here skips the onSuccess call below, so a failed upload
							// yields only onError.
							return;
						}
						break;
					default:
						break;
					}
				}
				if (callback != null) {
					callback.onSuccess();
				}

			} else {
				if (callback != null) {
					callback.onError(4,
							"not logged");
				}
			}
		} catch (NotConnectedException e) {
			LogUtil.log(Level.e, TAG, "send message failed", e);
			if (callback != null) {
				callback.onError(4,
						e.getMessage());
			}
		}
	}

	@Override
	public final boolean isSendingMessage() {
		throw new UnsupportedOperationException();
	}

}
