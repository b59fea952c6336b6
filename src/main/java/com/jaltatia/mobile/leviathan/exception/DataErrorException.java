/*
 * Unchecked exception type that adds no state. Its constructors forward an optional message and
 * cause to IllegalStateException, so callers can tell it apart only by its type.
 */
package com.jaltatia.mobile.leviathan.exception;

/**
 * 数据错误异常
 * 
 */
public class DataErrorException extends IllegalStateException
{

	private static final long	serialVersionUID	= -8083541112995135466L;

	public DataErrorException()
	{
		super();
	}

	public DataErrorException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public DataErrorException(String detailMessage)
	{
		super(detailMessage);
	}

	public DataErrorException(Throwable throwable)
	{
		super(throwable);
	}
	
}
