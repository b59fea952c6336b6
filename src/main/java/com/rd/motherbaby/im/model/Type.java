package com.rd.motherbaby.im.model;

import java.io.Serializable;

/**
 * 外呼类型
 * 
 */
public enum Type implements Serializable {

	/** IMCHAT在线消息 */
	IMCHAT,

	/** LanPhone普通网络电话 */
	LANDPHONE,

	/** 跳转主界面 */
	JOUMPTOINDEX,

	/** 初始化页面 */
	INITIALIZATION,
}
