/*
 * Rebuilds a CustomExtension from the XML that CustomExtension.toXML writes, stepping through
 * parser events until the closing string-list tag.
 */
package com.jaltatia.mobile.im;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

class CustomExtensionProvider implements PacketExtensionProvider {
    
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        CustomExtension ext = null;
        
        boolean innerValue = false;
        while (true) {
            // Starts from the parser's current event. A dt-extension tag creates the object, and
            // each tag inside string-list becomes an attribute named after that tag.
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    
                    if (CustomExtension.ELEMENT_NAME.equals(tag)) {
                        ext = new CustomExtension();
                    } else if ("string-list".equals(tag)) {
                        innerValue = true;
                    } else if (innerValue) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so <size>12</size> adds size=12.
                        ext.addAtrribute(tag, parser.nextText());
                    }
                    
                    break;
                
                case XmlPullParser.END_TAG:
                    
                    if ("string-list".equals(parser.getName())) {
                        // ext stays null if no dt-extension start tag came before this point.
                        return ext;
                    }
                    break;
            }
            parser.next();
        }
    }
}
