package com.umeng.socialize.sso;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the Sina Weibo sign-on handler
 * (see UMSsoHandler).
 */
public class SinaSsoHandler extends UMSsoHandler {
}
