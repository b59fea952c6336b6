/*
 * True for null or "" only; whitespace counts as non-empty.
 */
package com.rd.motherbaby.util;

/**
 * 
 * 说明：字符串工具类 
 * 功能：字符串相关判断、转换等
 */
public class StringUtils {
	public static boolean isNullOrEmpty(String str){
		if(str==null||str.equals(""))
			return true;
		else
			return false;
	}
}
