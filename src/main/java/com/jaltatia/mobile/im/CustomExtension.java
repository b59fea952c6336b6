/*
 * Carries a flat map of string key/value pairs inside an XMPP message as a dt-extension element in
 * its own namespace, and can be passed between Android components as a Parcelable. toXML writes
 * each pair as a child of a string-list element, and CustomExtensionProvider reads that shape
 * back. Parceling writes and reads the whole map.
 */
package com.jaltatia.mobile.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * An Extension to send some custom data or meta data.
 */
class CustomExtension implements Parcelable, PacketExtension {
    
    public static final String NAMESPACE = "jabber:com.dt:extension";
    public static final String ELEMENT_NAME = "dt-extension";
    
    /**
     * Package-visible, and replaced wholesale by createFromParcel; as a HashMap it gives toXML no
     * fixed pair order.
     */
    Map<String, String> data = new HashMap<String, String>();
    
    public CustomExtension() {
        
    }
    
    public void addAtrribute(String key, String value) {
        data.put(key, value);
    }
    
    public String getAttribute(String key) {
        return data.get(key);
    }
    
    Map<String, String> getData() {
        return data;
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
        xml.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
        xml.openElement("string-list");
        // Each key becomes an element name, so {"size":"12"} gives <size>12</size> inside
        // <string-list>; keys must therefore be valid XML names.
        for(Map.Entry<String, String> entry: data.entrySet()) {
            xml.element(entry.getKey(), entry.getValue());
        }
        xml.closeElement("string-list");
        xml.closeElement(ELEMENT_NAME);
        return xml.toString();
    }
    
    public static final Creator<CustomExtension> CREATOR = new Creator<CustomExtension>() {
        
        @Override
        public final CustomExtension[] newArray(int size) {
            return new CustomExtension[size];
        }
        
        @Override
        public final CustomExtension createFromParcel(Parcel source) {
            
            CustomExtension ext = new CustomExtension();
            // readHashMap pairs with writeMap in writeToParcel; the parceled map replaces the
            // empty one.
            ext.data = source.readHashMap(HashMap.class.getClassLoader());
            return ext;
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(data);
    }
}
