/*
 * Checked exception extending IOException that only forwards message and cause. Methods throwing
 * it must declare it, and any handler for IOException receives it as well.
 */
package com.jaltatia.mobile.leviathan.exception;

import java.io.IOException;

/**
 * 无网络异常
 */
public class NetworkUnavailableException extends IOException
{

	private static final long	serialVersionUID	= -5062207976771975525L;

	public NetworkUnavailableException()
	{
		super();
	}

	public NetworkUnavailableException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public NetworkUnavailableException(String detailMessage)
	{
		super(detailMessage);
	}

	public NetworkUnavailableException(Throwable throwable)
	{
		super(throwable);
	}

}
