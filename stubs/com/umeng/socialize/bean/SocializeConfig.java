package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the settings of one
 * UMSocialService. The stand-in signs in and shares without starting a platform's app or
 * activity and shows no toasts of its own, so it keeps no sign-in handler and no toast switch.
 */
public class SocializeConfig {

	/** Nothing to keep: the stand-in's sign-in needs no platform handler. */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	/**
	 * The handler whose sign-in activity returned with this request code. The stand-in starts no
	 * activity, so no activity result is one of its own: always null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** The stand-in shows no toasts, so there is nothing to turn off. */
	public void closeToast() {
	}
}
