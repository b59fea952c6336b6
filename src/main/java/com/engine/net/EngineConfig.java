/*
 * Mutable static settings shared by the logging and HTTP code: version strings, log switches and
 * levels, log file location and date formats, retry values, a host list and service parameters.
 * FileLogger reads logLevel, the LEVEL_ constants, logPath, logTag and both formatters, so
 * changing these at runtime changes logging output from the next call on.
 */
package com.engine.net;

import java.text.SimpleDateFormat;

/**
 *
 * 配置类
 */
public final class EngineConfig {
	//版本号
	public static String majorVersion = "2";
	
	public static String minorVersion = "59";
	
	public static String buildNumber = "204";
	
	public static String stage = "alpha";
	
	public static String channel = "eclipse";
	
	//log settings
	
	public static boolean logOn = true;
	
	public static String logTag = "[Engine]";
	
	/**
	 * Levels rise with severity; a message is emitted when logLevel is at or below its level, e.g.
	 * logLevel 1 lets debug (1) and error (3) through but would block info (0).
	 */
	public static int LEVEL_INFO = 0;
	public static int LEVEL_DEBUG = 1;
	public static int LEVEL_WARNNING = 2;
	public static int LEVEL_ERROR = 3;
	public static int LEVEL_NONE = 4;
	
	/**
	 * At 4 both FileLogger.debug (needs at most 1) and FileLogger.error (needs at most 3) skip all
	 * output.
	 */
	public static int logLevel = LEVEL_NONE; //no log output at this level
	
	/**
	 * Inserted between the external storage directory and "log-", so it needs leading and trailing
	 * separators; left empty, no log file is created.
	 */
	public static String logPath = "";
	
	/**
	 * Day stamp in the file name, so each calendar day gets its own log file.
	 */
	public static final SimpleDateFormat logFileDateFormater = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat logTimeDateFormater = new SimpleDateFormat("HH:mm:ss");
	
	public static long lastStart = 0;
	
	//网络配置
	
	public static int retryNum = 3; //重试次数
	
	public static long retryDelay = 1000L; //重试延时
	
	public static int INVALID_VALUE = -1; //无效值
	
	//Host表,存放多个Host地址
	public static String hostArray[] = { 
		"soft.appvendor.example",
		"d.appvendor.example"
	}; 
	
	//一些配置参数
	public static String SERVICE_URL ="http://api.appvendor.example/?";
	
	public static String extraParas ="";
	
	public static String VALID_TOKEN = "";
	
	public static String PRESET_VALUE = "NzU4NGY3NDZlZGFhNTFmY2EwNWI2ZWE1MTRmNTc4M2M=";
	
	
}
