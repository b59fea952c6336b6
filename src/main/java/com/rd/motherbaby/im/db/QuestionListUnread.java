package com.rd.motherbaby.im.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.database.BaseDAOHelper;
import com.jaltatia.mobile.leviathan.database.DBFactory;
import com.jaltatia.mobile.leviathan.database.IDAO;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseColumn;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseIndex;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;

import java.util.Date;

/**
 * One unread counter per order, stored in the ImageConsultationUnread table. Each instance holds
 * its own DAO, so call open before insert, update or reload.
 */
@DatabaseTable(name="ImageConsultationUnread")
public class QuestionListUnread implements Parcelable{
	@DatabaseColumn(name="order_id")
	@DatabaseIndex
	public String orderId;
	@DatabaseColumn(name="im_account")
	@DatabaseIndex
	public String imAccount;
	@DatabaseColumn(name="last_message")
	public String lastMessage;
	@DatabaseColumn(name="unread_count")
	public int  unreadCount;
	
	@DatabaseColumn(name="update_date")
	public Date updateDate;
	
	@DatabaseColumn(name="im_type")
	public int imType;
	
	
	private IDAO<QuestionListUnread> dao;
	/**
	 * Reopening closes the current DAO first, so at most one is held.
	 */
	public final void open(Context context) {
		if (this.dao != null) {
			this.close();
		}

		this.dao = DBFactory.newDAO(new ImageConsultationUnreadHelper(context));
	}

	/**
	 * After close, open must be called again before any DB method.
	 */
	public final void close() {
		this.dao.close();
		this.dao = null;
	}
	private synchronized void insert() {
		if (this.dao == null) {
			throw new IllegalStateException("openDB before call the method.");
		}
		
		this.dao.insert(this);
	}
	
	/**
	 * Reloads stored values when the table has rows, or inserts this instance when it is empty.
	 * Then it adds one and writes the row back by order_id.
	 */
	public final synchronized void increment()
	{
	
		if(this.dao.getRecordCount()>0)
		{
			reload();
		}else{
			insert();
		}
		unreadCount++;
		update();
	}
	public final synchronized void update() {
		if (this.dao == null) {
			throw new IllegalStateException("openDB before call the method.");
		}
		// Every row with this order_id is overwritten with this instance's values; with none (nor
		// the table, before the first message), it is stored as a new row.
		this.dao.addOrUpdateData("order_id = ?", new String[]{orderId},this);
	}
	public final synchronized void  reload(){
		if (this.dao == null) {
			throw new IllegalStateException("openDB before call the method.");
		}
		
			// The newest row by update_date wins. If no row matches, the fields keep their current
			// values.
			QuestionListUnread consultData = 
					this.dao.query("order_id = ?",new String[]{orderId}, "update_date DESC");
			if (consultData != null) {
				this.orderId = consultData.orderId;
				this.imAccount = consultData.imAccount;
				this.lastMessage = consultData.lastMessage;
				this.unreadCount=consultData.unreadCount;
				this.updateDate = consultData.updateDate;
				
			}
		}
	public static final Parcelable.Creator<QuestionListUnread> CREATOR = new QuestionListUnreadCreator();
	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderId);
		dest.writeString(this.imAccount);
		dest.writeString(this.lastMessage);
		dest.writeInt(this.unreadCount);
		dest.writeSerializable(this.updateDate);
	}

	public static class ImageConsultationUnreadHelper extends BaseDAOHelper<QuestionListUnread>{

		public ImageConsultationUnreadHelper(Context context) {
			// Table name and schema version 5 are passed to the leviathan helper.
			super(context, "ImageConsultationUnread", 5, QuestionListUnread.class);
		}

	}

}
