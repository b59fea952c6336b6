/*
 * Single accessor contract for message payloads of every MessageType.
 */
package com.jaltatia.mobile.im;

/**
 * Content of a message: its text, or the location of its picture or voice file.
 */
public interface MessageBody {

	String getContent();
}
