/*
 * Pulls tagged values out of a push link string and loads configuration Properties from a raw
 * resource. Each getter wraps a tag name in angle brackets and takes the text between the first
 * opening and first closing tag.
 */
package com.jaltatia.pushclientsdk;

import android.content.Context;

import java.util.Properties;

public class PushInfoUtil {

	private static final String TAG_1 = "productId";
	private static final String TAG_2 = "productName";
	private static final String TAG_3 = "newsId";
	private static final String TAG_4 = "newsTitle";
	private static final String TAG_5 = "v8Id";
	private static final String TAG_6 = "v8Name";
	private static final String TAG_7 = "activeId";
	private static final String TAG_8 = "acativeTitle";
	
	public PushInfoUtil(){}
	
	public static String getProductId(String pushLink){
		return  getInfoByTag(pushLink,TAG_1);
	}
	
	public static String getProductName(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_2);
	}
	
	public static String getNewsId(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_3);
	}
	
	public static String getNewsTitle(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_4);
	}
	
	public static String getV8Id(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_5);
	}
	
	public static String getV8Name(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_6);
	}
	
	public static String getActiveId(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_7);
	}
	
	public static String getAcativeTitle(String pushLink){
		
		return  getInfoByTag(pushLink,TAG_8);
	}
	/**
	 * For tagString "newsId" the markers are "<newsId>" and "</newsId>".
	 */
	private static String getInfoByTag(String linkString ,String tagString){
		String tag1 = "<"+tagString+">";
		String tag2 = "</"+tagString+">";
		return getInfoByTags(linkString,tag1,tag2);
		
	}
	
	/**
	 * With "<newsId>42</newsId>" the value begins after the 8-character opening tag and ends
	 * before the closing tag, giving "42". Either tag missing gives "". A null link or a closing
	 * tag before the opening one throws inside the try, so the result is also "".
	 */
	private static String getInfoByTags(String pushLink,String pushTag,String pushTag2){
		String productID = "";
		try {
			int beginProductIDIndex = pushLink.indexOf(pushTag);
			int endProductIDIndex = pushLink.indexOf(pushTag2);
			if(beginProductIDIndex!= -1&&endProductIDIndex!= -1){
				productID = pushLink.substring(beginProductIDIndex+pushTag.length(),endProductIDIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return productID;
	}
	
	/**
	 * 读取配置文件
	 * @param context 上下文
	 * @return 配置属性
	 */
    public static Properties loadProperties(Context context){
    	// With the default name, the file must sit in res/raw as "xhrd_pushclient" with any
    	// extension.
    	return loadProperties(context, "xhrd_pushclient");
    }
    
	/**
	 *  读取配置文件
	 * @param context 上下文
	 * @param propertiesName 配置文件名
	 * @return 配置属性
	 */
	public static Properties loadProperties(Context context,String propertiesName){
		Properties property = new Properties();	
		int id;
		try {
			// getIdentifier returns 0 when no such raw resource exists, and openRawResource then
			// throws. The empty catch turns that, or any read error, into an empty Properties
			// rather than a failure.
			id = context.getResources().getIdentifier(
					propertiesName, "raw",
					context.getPackageName());

			property.load(context.getResources().openRawResource(id));
		} catch (Exception e) {
		}
		return property;	
	}
	
}
