/*
 * Smack packet extension carrying a message's media details, which toXML writes as a single empty
 * oob element, while receive fetches the file it names over a plain URL stream and reports through
 * the callback. Senders build it with a MessageType and fill name, url and the numeric fields
 * before attaching it to the message, and receivers read the same attributes back.
 */
package com.jaltatia.mobile.im;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Out-of-band data of a message: <oob xmlns="jabber:com.dt:oob" type="Image" url=".." width=".."
 * height=".." duration=".."/>, the attributes DirectOOBProvider reads back. A text message carries
 * it with type Text only; a picture or voice message names its file by url.
 */
class DirectOOB implements PacketExtension {
	public static final String NAMESPACE = "jabber:com.dt:oob";
	public static final String ELEMENT_NAME = "oob";

	private MessageType type;
	private String name;
	private String url;
	private int width;
	private int height;
	private int duration;

	public DirectOOB() {
	}

	public DirectOOB(MessageType type) {
		this.type = type;
	}

	/**
	 * Downloads the file that the message's url names into target.
	 */
	static void receive(XMPPConnection connection, Message message, File target, IMChatCallback callback) {
		// Looks the extension up by element and namespace; for a message without one, oob is null,
		// the dereference below lands in the catch, and ERROR is reported.
		DirectOOB oob = (DirectOOB) message.getExtension(ELEMENT_NAME, NAMESPACE);
		try {
			InputStream in = new URL(oob.getUrl()).openStream();
			OutputStream out = new FileOutputStream(target);
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks until end of stream; any I/O failure goes to onError with the
			// exception text instead of onSuccess.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			callback.onSuccess();
		} catch (Exception e) {
			callback.onError(IMChatCallback.ERROR, e.toString());
		}
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Returns the duration value, as stored by setDuration.
	 */
	public int getLen() {
		return duration;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder();
		xml.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE);
		// type, name and url are emitted only when non-null.
		xml.optAttribute("type", type).optAttribute("name", name).optAttribute("url", url);
		// width, height and duration are always emitted, as 0 when never set; for example, a text
		// message gives width="0" height="0" duration="0".
		xml.attribute("width", String.valueOf(width)).attribute("height", String.valueOf(height));
		xml.attribute("duration", String.valueOf(duration));
		xml.closeEmptyElement();
		return xml;
	}
}
