/*
 * Unchecked IllegalStateException subtype with no fields of its own. Each constructor hands its
 * message and cause unchanged to the superclass, and handlers match it by type alone.
 */
package com.jaltatia.mobile.leviathan.exception;

/**
 * 找不到资源异常
 * 
 */
public class HttpNotFoundException extends IllegalStateException
{

	private static final long	serialVersionUID	= -8083541112995135466L;

	public HttpNotFoundException()
	{
		super();
	}

	public HttpNotFoundException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public HttpNotFoundException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpNotFoundException(Throwable throwable)
	{
		super(throwable);
	}
	
}
