package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the kind of service that
 * UMServiceFactory.getUMSocialService is asked for. The app asks only for SOCIAL.
 */
public enum RequestType {
	SOCIAL
}
