/*
 * Callback given a response object; ResultHandler calls it both on success and when there is no
 * network.
 */
package com.rd.motherbaby.activity.fragment;

public abstract interface ResponseCallback<T> {

	public abstract void onResponse(T paramObject);

}
