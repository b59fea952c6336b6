/*
 * Holds one Date as a time packet extension. It is sent as an empty time element with the epoch
 * milliseconds in a timestamp attribute, and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must stay symmetrical, both using one Serializable. TimeStampProvider
 * parses the element back.
 */
package com.jaltatia.mobile.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TimeStamp implements Parcelable, PacketExtension {
	public static final String NAMESPACE = "jabber:com.dt:time";
	public static final String ELEMENT_NAME = "time";
	public static final Parcelable.Creator<TimeStamp> CREATOR = new Parcelable.Creator<TimeStamp>() {
		public final TimeStamp[] newArray(int size) {
			return new TimeStamp[size];
		}
		// Starts from the current-time default, then overwrites it with the parcelled Date.
		public final TimeStamp createFromParcel(Parcel source) {
			TimeStamp tstamp =  new TimeStamp();
			tstamp.timestamp = (Date)source.readSerializable();
			return tstamp;
		}
	};
	
    Date timestamp;

    public TimeStamp(){
        timestamp = new Date();
    }

    public TimeStamp(long timeStamp) {
    	this.timestamp = new Date(timeStamp);
    }
    
    public Date getTimeStamp()
    {
        return this.timestamp;
    }

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	 public CharSequence toXML()
	    {
	    	XmlStringBuilder ret = new XmlStringBuilder();
	        // These literals equal ELEMENT_NAME and NAMESPACE, so changing a constant alone does
	        // not change the output.
	        ret
	        .halfOpenElement("time")
	        .xmlnsAttribute("jabber:com.dt:time");
	        // A null Date, possible only after unparcelling one, yields an element with no
	        // timestamp attribute.
	        if (timestamp != null) {
	        	ret
	        	.attribute("timestamp", String.valueOf(this.timestamp.getTime()));
	        }
	        ret.closeEmptyElement();
	        return ret.toString();
	    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.timestamp);
	}
}
