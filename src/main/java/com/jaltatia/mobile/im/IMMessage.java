/*
 * Wraps a Smack Message and reads or writes its body and two custom extensions: the oob element in
 * namespace jabber:com.dt:oob for media, and dt-extension for free key-value attributes. A
 * message's type comes from its oob extension, so createSendMessage fixes the type when it adds
 * the extension, and addBody later fills the fields that match that type. getAttribute gathers the
 * oob fields, custom attributes and the time extension into one read-only Attribute.
 */
package com.jaltatia.mobile.im;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息
 * 
 */
public class IMMessage {

	private Message mMessage;
	
	protected IMMessage(Message message) {
		mMessage = message;
	}

	/**
	 * 获取消息接收者
	 * 
	 * @return 接收者
	 */
	public String getReceipt() {
		return mMessage.getTo();
	}

	/**
	 * 设置消息接收者
	 * 
	 * @param to
	 *            接收者
	 */
	public void setReceipt(String to) {
		mMessage.setTo(to);
	}

	/**
	 * 获取消息发送者
	 * 
	 * @return 发送者
	 */
	public String getFrom() {
		return mMessage.getFrom();
	}

	/**
	 * 设置消息发送者
	 * 
	 * @param from
	 *            发送者
	 */
	public void setFrom(String from) {
		mMessage.setFrom(from);
	}

	/**
	 * 获取消息体
	 * 
	 * @return 消息体文本
	 */
	public String getBody() {
		return mMessage.getBody();
	}

	/**
	 * 添加消息体
	 * 
	 * @param messageBody
	 *            实际消息体
	 */
	public void addBody(MessageBody messageBody) {
		// A body is applied only when its class fits the message type: audio takes a
		// VoiceMessageBody for url and duration, image takes an ImageMessageBody for url and size,
		// and any other pairing is ignored.
		DirectOOB oob = (DirectOOB) mMessage.getExtension("oob", "jabber:com.dt:oob");
		if (oob != null && oob.getType() != MessageType.Text) {
			if (oob.getType() == MessageType.Audio) {
				if(messageBody instanceof VoiceMessageBody){
					VoiceMessageBody voiceBody = (VoiceMessageBody)messageBody;
					oob.setUrl(messageBody.getContent());
					oob.setDuration(voiceBody.getLen());
				}
			} else if(oob.getType() == MessageType.Image){
				if(messageBody instanceof ImageMessageBody){
					ImageMessageBody imgBody = (ImageMessageBody)messageBody;
					oob.setUrl(messageBody.getContent());
					oob.setWidth(imgBody.getWidth());
					oob.setHeight(imgBody.getHeight());
				}
			}
		} else {
			// With no oob, or an oob of type Text, only a TextMessageBody is used, and it sets the
			// stanza body.
			if(messageBody instanceof TextMessageBody){
				mMessage.setBody(messageBody.getContent());
			}
		}

	}

	/**
	 * 获取多媒体消息对象
	 * */
	DirectOOB getOOB() {
		return (DirectOOB) mMessage.getExtension("oob", "jabber:com.dt:oob");
	}

	/**
	 * 获取原始消息
	 * */
	Message getOrginalMessage() {
		return mMessage;
	}
	
	/**
	 * 获取消息类型
	 * @return 消息类型
	 * */
	public MessageType getType(){
		DirectOOB oob = (DirectOOB) mMessage.getExtension("oob", "jabber:com.dt:oob");
		if (oob == null){
			// A message without an oob extension counts as Text.
			return MessageType.Text;
		}else{
			return oob.getType();
		}
	}

	/**
	 * 获取消息Id
	 * @return 消息Id
	 * */
	public String getId() {
		// This is the stanza's packet id, which IMConversation2 matches against ReceiptIQ ids.
		return mMessage.getPacketID();
	}

	/**
	 * 添加自定义属性字段
	 * 
	 * @param extName
	 *            属性名称
	 * @param extValue
	 *            属性值
	 */
	public void addExtensionValue(String extName, String extValue) {
		CustomExtension custom = (CustomExtension) mMessage.getExtension(
				"dt-extension", "jabber:com.dt:extension");
		// The custom extension is created on first use, so later calls add to the same element.
		if (custom == null) {
			custom = new CustomExtension();
			mMessage.addExtension(custom);
		}
		custom.addAtrribute(extName, extValue);
	}

	/**
	 * 获取自定义属性值
	 * 
	 * @param extName
	 *            属性名称
	 * @return 属性值
	 */
	public String getExtensionValue(String extName) {
		CustomExtension custom = (CustomExtension) mMessage.getExtension(
				"dt-extension", "jabber:com.dt:extension");
		if (custom == null) {
			return null;
		}
		return custom.getAttribute(extName);
	}

	public Attribute getAttribute() {

		Map<String, String> extensionData = null;
		String name = null;
		String uri = null;
		// Fields of absent extensions stay 0 or null in the result.
		int width = 0;
		int height = 0;
		int duration = 0;
		Date timeStamp = null;

		DirectOOB oob = (DirectOOB) mMessage.getExtension("oob", "jabber:com.dt:oob");
		CustomExtension custom = (CustomExtension) mMessage
				.getExtension("dt-extension", "jabber:com.dt:extension");
		TimeStamp time = (TimeStamp) mMessage.getExtension("time", "jabber:com.dt:time");

		if (oob != null) {
			name = oob.getName();
			uri = oob.getUrl();
			width = oob.getWidth();
			height = oob.getHeight();
			duration = oob.getLen();
		}
		if (custom != null) {
			// The map is an unmodifiable view, so callers cannot change the extension through it.
			extensionData = Collections.unmodifiableMap(custom.getData());
		}

		if (time != null) {
			timeStamp = time.getTimeStamp();
		}

		return new Attribute(name, uri, width, height, duration, timeStamp,
				extensionData);
	}

	@Override
	public String toString() {
		return "IMMessage{mMessage=" + mMessage + "}";
	}

	/**
	 * 根据消息类型创建消息
	 * */
	public static IMMessage createSendMessage(MessageType type) {
		IMMessage msg = new IMMessage(new Message());
		// A null type adds no oob, which makes getType report Text.
		if (type != null) {
			DirectOOB oob = new DirectOOB(type);
			msg.mMessage.addExtension(oob);
		}
		return msg;

	}

	/**
	 * 自定义属性值实体
	 * 
	 */
	public static class Attribute {
		/**
		 * Holds the custom attributes as returned by getAttribute, or null when the message has
		 * none.
		 */
		public final Map<String, String> extensions;
		public final String name;
		public final String uri;
		public final Date timeStamp;
		public final int width;
		public final int height;
		public final int duration;

		Attribute(String name, String uri, int width, int height, int duration, Date timeStamp, Map<String, String> extensions) {
			this.name = name;
			this.uri = uri;
			this.width = width;
			this.height = height;
			this.duration = duration;
			this.extensions = extensions;
			this.timeStamp = timeStamp;
		}
	}
	
}
