/*
 * Saves one chat message to the local database off the caller's thread. run counts the stored rows
 * that have the same message id, then updates the existing row when there is one or inserts a new
 * row otherwise.
 */
package com.rd.motherbaby.im.thread;

import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.im.model.IMChatMsgDetail;

/**
 * 插入数据库线程
 * 
 * 
 */
public class MsgInsertDBThread implements Runnable {

	private IMChatMsgDetail detail;

	public MsgInsertDBThread(IMChatMsgDetail imChatMsgDetail) {
		this.detail = imChatMsgDetail;

	}

	@Override
	public void run() {
		insertVoiceMsgIntoDb();

	}

	public void insertVoiceMsgIntoDb() {

		// A null detail makes the task a no-op.
		if (detail != null) {
			//检查此消息是否存在。
			int existMsgCount = VoiceIMDBManager.getInstance().queryIMMsgByMessageId(detail.getMsgId());
			if (existMsgCount > 0) {
				VoiceIMDBManager.getInstance().updateMMsgByMsgId(detail);
			} else {
				//如果不存在，保存此条消息
				VoiceIMDBManager.getInstance().insertMsgDetail(detail);
			}

		}

	}

	public static interface NotifyReloadList {
		public abstract void refresh();
	}

}
