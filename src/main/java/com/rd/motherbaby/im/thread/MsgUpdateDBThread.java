/*
 * Runnable that rewrites the stored row matching a chat message's id, so database updates run off
 * the caller's thread; a null detail does nothing.
 */
package com.rd.motherbaby.im.thread;

import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.im.model.IMChatMsgDetail;

/**
 * 更新数据库线程
 * 
 * 
 */
public class MsgUpdateDBThread implements Runnable {

	private IMChatMsgDetail detail;

	public MsgUpdateDBThread(IMChatMsgDetail imChatMsgDetail) {
		this.detail = imChatMsgDetail;

	}

	@Override
	public void run() {
		if (detail != null)
			VoiceIMDBManager.getInstance().updateMMsgByMsgId(detail);

	}

	public static interface NotifyReloadList {
		public abstract void refresh();
	}

}
