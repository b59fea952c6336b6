/*
 * Parses an answer element into a ReceiptIQ by walking pull-parser events from the current
 * position. The answer start tag supplies the id and code. The first end tag stops parsing and
 * returns the result, which is null if no answer tag was seen.
 */
package com.jaltatia.mobile.im;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ReceiptIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ReceiptIQ iq = null;
		while(true){
			switch(parser.getEventType()){
			case XmlPullParser.START_TAG:
				if(ReceiptIQ.getElementName().equals(parser.getName())) {
					iq = new ReceiptIQ();
					String id = parser.getAttributeValue("", "id");
					iq.setId(id);
					String code = parser.getAttributeValue("", "code");
					// Matching ignores case, so received maps to Received; an unknown or missing
					// code leaves it null.
					for(ReceiptIQ.Code c : ReceiptIQ.Code.values()) {
						if(c.name().equalsIgnoreCase(code)) {
							iq.setCode(c);
							break;
						}
					}
				} 
				break;
			case XmlPullParser.END_TAG:
				return iq;
			}
			parser.next();
		}
	}
}
