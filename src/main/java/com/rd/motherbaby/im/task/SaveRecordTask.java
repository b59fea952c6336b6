/*
 * Runnable that upserts a ChatRecord. If a row with its message id already exists, it updates that
 * row's status; otherwise it inserts the record. A null record does nothing.
 */
package com.rd.motherbaby.im.task;

import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.db.VoiceIMDBManager;

public final class SaveRecordTask implements Runnable{
	private ChatRecord record;
	public  SaveRecordTask(ChatRecord recoder){
		this.record =recoder;
	}
	@Override
	public void run() {
		if(record!=null){
			if(VoiceIMDBManager.getInstance().countByMessageId(record.getMessageId())>0){
				VoiceIMDBManager.getInstance().updateMessageStatus(record);
			}else{
				VoiceIMDBManager.getInstance().insertMessage(record);
			}
		}
	}
}
