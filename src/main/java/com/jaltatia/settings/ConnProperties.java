/*
 * Loads /conn.properties from the classpath once, when the class initialises, and serves lookups
 * from it; a missing key gives null.
 */
package com.jaltatia.settings;

import java.io.IOException;
import java.util.Properties;

public class ConnProperties {

	private static Properties properties = new Properties();

	static{
		try {
			properties.load(ConnProperties.class.getResourceAsStream("/conn.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getConnProperty(String key){
		return properties.getProperty(key);
	}

}
