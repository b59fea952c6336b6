/*
 * Builds a custom IQ whose child is an empty answer element carrying the namespace, the
 * XML-escaped message id and the lower-cased name of a Code; ReceiptIQProvider reads the same
 * shape back. The code must be set before getChildElementXML runs, since its name is read
 * directly.
 */
package com.jaltatia.mobile.im;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ReceiptIQ extends IQ {
    
	private String id ; 
	public static String NAMESPACE = "jabber:com.dt:answer";
	
	public enum Code{
		No,Received,Offline,Interrupt
	}
	
	public String getNAMESPACE() {
		return NAMESPACE;
	}

	/**
	 * NAMESPACE is static, so this changes the namespace for every instance.
	 */
	public void setNAMESPACE(String nAMESPACE) {
		NAMESPACE = nAMESPACE;
	}

	@Override
	public CharSequence getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		// The code is lower-cased, e.g. Received becomes received.
		sb.append("<")
		.append(getElementName())
		.append(" xmlns=\"")
		.append(NAMESPACE)
		.append("\"")
		.append(" id=\"")
		.append(StringUtils.escapeForXML(id))
		.append("\"")
		.append(" code=\"")
		.append(code.name().toLowerCase())
		.append("\" />");
		return sb.toString();
	}
	
	public static String getElementName() {
		return "answer";
	}

	private Code code;
	
	public Code getCode() {
		return code;
	}

	public void setCode(Code code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getNamespace(){
		return NAMESPACE;
	}
}
