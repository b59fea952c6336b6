/*
 * Two-way text converter: parse a string into a class, or format an object as text.
 */
package com.jaltatia.mobile.leviathan.parser;

public interface IParser {

	<T> T parseFrom(String data, Class<T> clazz);

	String toFormattedString(Object object);
}
