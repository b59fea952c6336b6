/*
 * Derives device identity strings and the notification service name from the Android Context.
 * getFirstTerminalID prefers the IMEI from getIMEI and falls back to getMacAddress, and each
 * result carries a prefix that shows which source it came from.
 */
package com.jaltatia.pushclientsdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class ConfigInfo {
	private Context context;
	
	public ConfigInfo(Context context){
		
		this.context = context;
	}
	
	/*
	 * 得到推送通知服务名
	 */
	public String getNotifiServiceName(){
		return context.getPackageName()+".pushClientsdk.NotificationService";
	}
	
	
	/*
	 * 得到第一终端标识
	 */
	public String getFirstTerminalID(){
		String retultID = getIMEI();
		
		// A null result from getIMEI covers a missing, short or all-zero-prefixed IMEI, so only
		// then is the Wi-Fi MAC tried; the result is null when that is absent too.
		if(null == retultID){
			
			retultID = getMacAddress();
		}else{
			
			retultID = "imei"+retultID;
		}
		
		return retultID;
		
	}
	
	/*
	 * 得到IMEI
	 */
	public String getIMEI(){
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);   
		String sIMEI = tm.getDeviceId();
		
		// A null IMEI or one shorter than six characters is also treated as absent.
		if(sIMEI != null && sIMEI.length() >= 6){//以000000开头的IMEI视为无效
			if(sIMEI.substring(0, 6).equals("000000"))
				sIMEI = null;
		}
		else
			sIMEI = null;
        
        return sIMEI;
	}
	
	/*
	 * 得到mac地址
	 */
	public String getMacAddress(){
		
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String strMac = info.getMacAddress();
		
		if(null != strMac){
			
			// For example, "AA:BB:CC:DD:EE:FF" becomes "macaabbccddeeff".
			strMac = "mac"+strMac.toLowerCase().replaceAll(":", "");
		}
		
		return strMac;
		
	}

}
