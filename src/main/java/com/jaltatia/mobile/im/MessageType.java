/*
 * Three-value kind of message, also written into DirectOOB's type attribute.
 */
package com.jaltatia.mobile.im;

/**
 * Kind of a message. The app switches on the ordinal, so the order stays Text, Image, Audio.
 */
public enum MessageType {
	Text, Image, Audio
}
