/*
 * Runtime exception that extends IllegalStateException and carries only the superclass message and
 * cause. It needs no throws clause, and a catch of IllegalStateException also catches it.
 */
package com.jaltatia.mobile.leviathan.exception;

/**
 * 服务器内部错误异常
 * 
 */
public class InternalServerErrorException extends IllegalStateException
{

	private static final long	serialVersionUID	= -8083541112995135466L;

	public InternalServerErrorException()
	{
		super();
	}

	public InternalServerErrorException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public InternalServerErrorException(String detailMessage)
	{
		super(detailMessage);
	}

	public InternalServerErrorException(Throwable throwable)
	{
		super(throwable);
	}
}
