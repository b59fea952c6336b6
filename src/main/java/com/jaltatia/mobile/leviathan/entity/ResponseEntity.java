/*
 * Parsed reply envelope: the header fields plus a Parcelable data payload, read back typed through
 * getData.
 */
package com.jaltatia.mobile.leviathan.entity;

import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.enums.ProtocolCode;

/**
 * A server reply as ResponseParser reads it: the rspHeader, and the data of a SUCCESS reply as
 * the type registered for its reqCode (a ResultMap when none is).
 */
public class ResponseEntity {

	public ResponseHeader header;

	public Parcelable data;

	public <T> T getData(Class<T> clazz) {
		// Class.cast throws ClassCastException when data holds another type, and returns null for
		// null data.
		return clazz.cast(data);
	}

	public static class ResponseHeader {

		public String reqCode;

		public ProtocolCode rspCode;

		public String rspDesc;

		/**
		 * Set by ResponseParser through the registered enum parsers, so Gson leaves it alone.
		 */
		public transient Enum<?> externalRspCode;
	}
}
