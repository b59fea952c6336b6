/*
 * Mirrors messages to Android logcat and appends them to a per-day text file on external storage.
 * debug and error each compare EngineConfig.logLevel with their own level, write to logcat, create
 * the file held in the shared static logFile when it is null or has been deleted, then call
 * writeLog to append one line. The file is created only when storage is mounted and logPath is
 * set; otherwise logFile stays null or missing and writeLog quietly does nothing. Exceptions are
 * caught and printed, so logging never throws into callers.
 */
package com.engine.net;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

public final class FileLogger 
 {
	public static File logFile = null;





	/**
	 * 
	 * 捕捉Debug日志信息
	 * @param tag 日志类型
	 * @param log 具体日志
	 */
	public static void debug(String tag,String log) 
	{	
		try{
			// Passes only when logLevel is INFO (0) or DEBUG (1).
			if(EngineConfig.logLevel <= EngineConfig.LEVEL_DEBUG) 
	    	{
				Log.d(tag,log);
				
				// Since the file is only recreated when missing, a long-running process keeps
				// writing to the file named for the day it was first created.
				if(logFile == null||!logFile.exists())
					createLogFile();
				
				// Line body is tag, a tab, the calling thread id, then the message.
				writeLog(logFile,tag+"\tthread Id: "+Thread.currentThread().getId()+"  "+log,EngineConfig.LEVEL_DEBUG);
	    		
	    	}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
 }

	
	
	/**
	 * 
	 * 捕捉Error日志信息
	 * @param tag 日志类型
	 * @param log 具体日志
	 */
	public static void error(String tag,String log) 
	{
	    	
		try{
			// Passes for every level except NONE (4).
			if(EngineConfig.logLevel <= EngineConfig.LEVEL_ERROR) 
	    	{
				
				Log.e(tag,log);
				
				if(logFile == null|| !logFile.exists())
					createLogFile();
	    		
				
				writeLog(logFile,tag+"\tthread Id: "+Thread.currentThread().getId()+"  "+log,EngineConfig.LEVEL_ERROR);
	    		
	    	}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private static void createLogFile()
	{
		try{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//SD card exist
			{
				if(EngineConfig.logPath != null && !EngineConfig.logPath.equals(""))
				{
					// Example: storage root + logPath "/app/logs/" + "log-" + the yyyy-MM-dd day +
					// ".txt".
					logFile = new File(Environment.getExternalStorageDirectory()+EngineConfig.logPath+"log-"+EngineConfig.logFileDateFormater.format(new Date())+".txt");
					
					// createNewFile fails when the parent folder is absent, so directories are
					// made first.
					if(!logFile.getParentFile().exists())
					{
						logFile.getParentFile().mkdirs();
					}
					
					if(!logFile.exists())
					{
						logFile.createNewFile();
					}

				}
			}
		}catch(Exception e){
			Log.e(EngineConfig.logTag,"Exception when creat log file:"+e.toString());
			Log.e(EngineConfig.logTag,"Maybe the SD card not mounted");
		}
		
	}
	
	 private static void writeLog(File logFile,String message,int logLevel)
		{
			BufferedWriter bufferedWritter = null;
			try{
				// Covers the case where createLogFile could not create the file; the message then
				// appears only in logcat.
				if(logFile == null ||!logFile.exists())
		    		return;
		    	else
		    	{
		    		
		    		// Opened in append mode on every call and closed in finally, so each line
		    		// reaches the file before the method returns.
		    		bufferedWritter = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(logFile,true),"UTF-8"),8000);
		    		StringBuffer buf = new StringBuffer();
		    		
		    		
		    		buf.append(EngineConfig.logTimeDateFormater.format(new Date()));
		    		buf.append("\t ");
		    		
		    		
		    		// Maps the numeric level to a label; any unknown value is written as "none".
		    		if(logLevel == EngineConfig.LEVEL_INFO)
		    			buf.append("info");
		    		else if(logLevel == EngineConfig.LEVEL_DEBUG)
		    			buf.append("debug");
		    		else if(logLevel == EngineConfig.LEVEL_WARNNING)
		    			buf.append("warning");
		    		else if(logLevel == EngineConfig.LEVEL_ERROR)
		    			buf.append("error");
		    		else 
		    			buf.append("none");
		    		
		    		// Ends each entry with CRLF, giving "time\t level\ttag\tthread Id: n
		    		// message".
		    		buf.append("\t"+message+"\r\n");
		    		
		    		bufferedWritter.write(buf.toString());
		    		
		    		
		    		
		    	}
				
			}catch(Exception e){
				Log.e(EngineConfig.logTag,"log output exception,maybe the log file is not exists,"+e.getMessage());
            } finally{ 
                
				if (bufferedWritter != null) {
					try {
						bufferedWritter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
               
            }
		}

}
