/*
 * Holds log-level constants from ERROR (1) to TRACE (4); LOG returns early for levels above the
 * threshold, which is TRACE.
 */
package com.rd.motherbaby.util;

public class LOG {

	private static final String LOGTAG = "XMClient";

	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int TRACE = 4;

	private static int m_iLogLevel = TRACE;
	
	
	public static void LOG(int LogLevel, String strLogCatalog, String strMessage)
	{
		if(LogLevel > m_iLogLevel)
		{
			return;
		}
   }





}
