/*
 * Checked IOException subtype with no extra state. Its four constructors pass the optional message
 * and cause straight to IOException, so generic IOException handling also covers it.
 */
package com.jaltatia.mobile.leviathan.exception;

import java.io.IOException;

/**
 * 2G慢网络异常
 */
public class TwoGSlowConnectionException extends IOException
{

	private static final long	serialVersionUID	= -5062207976771975525L;

	public TwoGSlowConnectionException()
	{
		super();
	}

	public TwoGSlowConnectionException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public TwoGSlowConnectionException(String detailMessage)
	{
		super(detailMessage);
	}

	public TwoGSlowConnectionException(Throwable throwable)
	{
		super(throwable);
	}

}
