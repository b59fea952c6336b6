/*
 * Returns the "logoutResult" string, or null when the response is null or the key cannot be read;
 * errors are printed, not thrown.
 */
package com.rd.motherbaby.parser;

import org.json.JSONObject;

public class LoginOutParser  extends BaseParser{
	

	@Override
	public Object parserData(JSONObject json)  {
		String poissonGroups = null;
		if(json != null){
			try {
				poissonGroups = json.getString("logoutResult");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return poissonGroups;
	}
}
