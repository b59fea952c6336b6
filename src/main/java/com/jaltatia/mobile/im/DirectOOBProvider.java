/*
 * Turns an oob XML element into a DirectOOB packet extension, reading its type, name, url and
 * optional width, height and duration attributes. Parsing starts from the parser's current event
 * and stops at the first end tag, which is the oob element's own end when it has no children.
 */
package com.jaltatia.mobile.im;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DirectOOBProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		DirectOOB oob = null;
		while (true) {
			switch (parser.getEventType()) {
			case XmlPullParser.START_TAG:
				if ("oob".equals(parser.getName())) {
					oob = new DirectOOB();
					String type = parser.getAttributeValue("", "type");
					// The type attribute is matched case-insensitively to a MessageType name, so
					// "image" gives Image; a missing or unknown value leaves the type unset.
					for (MessageType item : MessageType.values()) {
						if (item.name().equalsIgnoreCase(type)) {
							oob.setType(item);
							break;
						}
					}
					oob.setName(parser.getAttributeValue("", "name"));
					oob.setUrl(parser.getAttributeValue("", "url"));
					
					String width = parser.getAttributeValue("", "width");
					// Numeric attributes are parsed only when present and non-empty; a non-numeric
					// value throws NumberFormatException out of parseExtension.
					if (!TextUtils.isEmpty(width)) {
						oob.setWidth(Integer.parseInt(width));
					}
					
					String height = parser.getAttributeValue("", "height");
					if (!TextUtils.isEmpty(height)) {
						oob.setHeight(Integer.parseInt(height));
					}
					
					String duration = parser.getAttributeValue("", "duration");
					if (!TextUtils.isEmpty(duration)) {
						oob.setDuration(Integer.parseInt(duration));
					}
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.END_TAG:
				return oob;
			case XmlPullParser.END_DOCUMENT:
				break;
			default:
				break;
			}
			parser.next();
		}
	}

}
