/*
 * Parses a time extension into a TimeStamp by stepping through pull-parser events until the first
 * end tag. Only a start tag named time in the time namespace is read, and its timestamp attribute
 * is taken as epoch milliseconds, e.g. 1000 gives one second past the epoch.
 */
package com.jaltatia.mobile.im;

import com.jaltatia.mobile.im.util.LogUtil;
import com.jaltatia.mobile.im.util.LogUtil.Level;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class TimeStampProvider implements PacketExtensionProvider{
	private static final String TAG = TimeStampProvider.class.getSimpleName();
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		TimeStamp tstamp = null;
		while (true) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if("time".equals(parser.getName()) && "jabber:com.dt:time".equals(parser.getNamespace())){
                        String timestamp = parser.getAttributeValue("", "timestamp");
                        // A missing or non-numeric attribute makes parseLong throw; the error is
                        // only logged, so parsing continues and null is returned.
                        try {
                            tstamp = new TimeStamp(Long.parseLong(timestamp));
                        } catch (Exception e) {
                        	LogUtil.log(Level.e, TAG, "convert time failed",e);
                        }
                    }
                    break;
                // Returning at the first end tag leaves the parser positioned on it.
                case XmlPullParser.END_TAG:
                    return tstamp;
            }
            parser.next();
        }
	}
}
