/*
 * Maps the alert text of a push payload's aps object and keeps a fixed serial version so stored
 * instances read back.
 */
package com.rd.push;

import java.io.Serializable;

/**
 * The "aps" part of a push notification ({"aps":{"alert":..}}): the text the notification shows.
 */
public class Aps implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alert;

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}
}
