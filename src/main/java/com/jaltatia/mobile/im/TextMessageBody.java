/*
 * Holds a text message body whose content is the string given at construction.
 */
package com.jaltatia.mobile.im;

public class TextMessageBody implements MessageBody {
	
	private String mContent;
	
	public TextMessageBody (String content) {
		mContent = content;
	}

	@Override
	public String getContent() {
		return mContent;
	}

}
