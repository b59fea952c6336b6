/*
 * Holds a voice message body: the recording file, whose absolute path serves as the content, and
 * an integer length kept alongside.
 */
package com.jaltatia.mobile.im;

import java.io.File;

public class VoiceMessageBody implements MessageBody {
	
	private File mVoiceFile;
	private int mLen;
	
	public VoiceMessageBody(File voiceFile, int len) {
		mVoiceFile = voiceFile;
		mLen = len;
	}

	@Override
	public String getContent() {
		return mVoiceFile.getAbsolutePath();
	}
	
	public int getLen() {
		return mLen;
	}

}
