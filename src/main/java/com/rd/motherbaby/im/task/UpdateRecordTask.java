/*
 * Runnable that updates a ChatRecord's stored status through VoiceIMDBManager; it skips null
 * records and never inserts a missing one.
 */
package com.rd.motherbaby.im.task;

import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.db.VoiceIMDBManager;

public final class UpdateRecordTask implements Runnable{
	private ChatRecord record;
	public  UpdateRecordTask(ChatRecord recoder){
		this.record =recoder;
	}
	@Override
	public void run() {
		if(record!=null){
			
				VoiceIMDBManager.getInstance().updateMessageStatus(record);
			
		}
	}
}
