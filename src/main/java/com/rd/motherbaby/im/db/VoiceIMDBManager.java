/*
 * Stores chat records in the local SQLite table voice_im and reads them back, through one lazily
 * created shared instance. Each data method is synchronized, opens the database through
 * openDatabase with the application context, does one insert, query, count or update, and closes
 * the database in its finally block, so no connection is held between calls. insertMessage calls
 * countByMessageId first to reject duplicate message IDs. Because both lock the same instance,
 * that nested call re-enters the lock. ChatRecord fields go into columns whose names differ from
 * the getters, and both query methods read them back with the same pairing.
 */
package com.rd.motherbaby.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VoiceIMDBManager {
    /**
     * Created on the first openDatabase call and kept for the life of the process, so the context
     * passed in later calls is not used again.
     */
    private static VoiceIMDBHelper helper;
    /**
     * Created on the first getInstance call; the constructor takes no arguments, so all state
     * comes from the static helper and the database field.
     */
    private static VoiceIMDBManager instance;
    /**
     * Holds an open handle only while one operation runs; each method reopens it and closes it in
     * finally.
     */
    private SQLiteDatabase database;

    public static VoiceIMDBManager getInstance() {
        if (instance == null)
            instance = new VoiceIMDBManager();
        return instance;
    }

    /**
     * Prefers a writable handle and falls back to a readable one on SQLiteException. A later
     * insert or update on that readable handle then fails inside the caller's own catch block. On
     * any other exception the database field is left as it was.
     */
    private synchronized void openDatabase(final Context context) {
        if (helper == null)
            helper = new VoiceIMDBHelper(context);
        try {
            database = helper.getWritableDatabase();
        } catch (final SQLiteException e) {
            // 无法以可写方式打开时改用 getReadableDatabase
            database = helper.getReadableDatabase();
        } catch (final java.lang.Exception e) {
            // 其他异常时忽略
            return;
        }

    }

    /**
     * Returns false without writing when the message is null, or when its message ID, account or
     * target is empty, or when a row with the same message ID exists. Otherwise it returns true
     * once insert has run without throwing.
     */
    public final synchronized boolean insertMessage(final ChatRecord message) {
        if (null == message)
            return false;
        if (TextUtils.isEmpty(message.getMessageId()))
            return false;
        // countByMessageId opens and closes the database itself, so the insert below must open it
        // again.
        if (countByMessageId(message.getMessageId()) > 0)
            return false;
        if (TextUtils.isEmpty(message.getAccount()))
            return false;
        if (TextUtils.isEmpty(message.getTarget()))
            return false;
        ContentValues values = null;
        try {
            values = new ContentValues();
            // The pairing is extra to PREGWEEK, sessionId to AGE, imType to SENDSTATUS, account to
            // CONTACT_ID, target to USER_ID, userId to LAST_DATE, threadId to MSG_TYPE and msgType
            // to IM_TYPE. The query methods rely on exactly this pairing.
            values.put("PREGWEEK", message.getExtra());
            values.put("AGE", message.getSessionId());
            values.put("SENDSTATUS", message.getImType());
            values.put("MESSAGE_ID", message.getMessageId());
            values.put("CONTACT_ID", message.getAccount());
            values.put("USER_ID", message.getTarget());
            values.put("ORDER_ID", message.getOrderId());
            values.put("LAST_DATE", message.getUserId());
            values.put("DURATION", message.getDuration());
            values.put("MSG_TYPE", message.getThreadId());
            values.put("IM_TYPE", message.getMsgType());
            String fileUrl = message.getFileUrl();
            // Optional columns are put only when non-empty, so blank values leave the column
            // unset. ISDOWNLOADED is written only together with a file URL.
            if (!TextUtils.isEmpty(fileUrl)) {
                values.put("FIlE_URL", fileUrl);
                values.put("ISDOWNLOADED", message.isDownloaded());
            }
            String filePath = message.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                values.put("FILE_PATH", filePath);

                // FILE_NAME is the last path segment, so "/sdcard/voice/a1.amr" stores "a1.amr".
                File file = new File(filePath);
                values.put("FILE_NAME", file.getName());
            }

            String fileSize = message.getFileSize();

            if (!TextUtils.isEmpty(fileSize)) {
                values.put("FILE_SIZE", fileSize);
            }
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                values.put("CONTENT", content);
            }
            // ISUNREAD is written only for msgType 2 with threadId 0; other rows leave it unset at
            // insert time.
            if (message.getMsgType() == 2
                    && message.getThreadId() == 0) {
                values.put("ISUNREAD", message.isUnread());
            }

            openDatabase(MyApplication.getAppInstance());
            database.insert("voice_im", null, values);

            return true;
        } catch (final Exception exception) {
            Log.e("VoiceIMDBManager", "InsertDBException: "
                    + exception.toString());
            return false;
        } finally {
            if (values != null)
                values.clear();
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Returns rows where CONTACT_ID equals contactId and USER_ID equals account, ordered by
     * LAST_DATE ascending. That column holds the record's userId value. It returns null for a null
     * argument, for no matching rows and for any exception, so callers cannot tell an empty result
     * from a failure.
     */
    public final synchronized List<ChatRecord> queryMessagesByContactAndUser(String contactId, String account) {
        if (contactId == null || account == null)
            return null;
        List<ChatRecord> record = new ArrayList<ChatRecord>();
        Cursor cursor = null;
        String mTalkId = contactId;
        String name = account;
        String[] args = new String[]{mTalkId, name};
        try {
            openDatabase(MyApplication.getAppInstance());
            cursor = database.query("voice_im", null, "CONTACT_ID=? and USER_ID=?", args, null, null, "LAST_DATE ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatRecord obj = new ChatRecord();
                    String messageId = cursor.getString(cursor.getColumnIndex("MESSAGE_ID"));
                    String contactId1 = cursor.getString(cursor.getColumnIndex("CONTACT_ID"));
                    String target = cursor.getString(cursor.getColumnIndex("USER_ID"));
                    String userId = cursor.getString(cursor.getColumnIndex("LAST_DATE"));

                    // DURATION is read as int and widened to long, then narrowed back to int for
                    // the setter.
                    long duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                    int threadId = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
                    int msgType = cursor.getInt(cursor.getColumnIndex("IM_TYPE"));
                    String fileUrl = cursor.getString(cursor.getColumnIndex("FIlE_URL"));
                    String filePath = cursor.getString(cursor.getColumnIndex("FILE_PATH"));
                    String fileSize = cursor.getString(cursor.getColumnIndex("FILE_SIZE"));
                    boolean isDownloaded = cursor.getInt(cursor.getColumnIndex("ISDOWNLOADED")) != 0;
                    String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
                    // Unlike queryMessagesByOrderId, this keeps SENDSTATUS exactly as stored and
                    // does not restore sessionId or extra.
                    int sendstatus = cursor.getInt(cursor.getColumnIndex("SENDSTATUS"));

                    obj.setMessageId(messageId);
                    obj.setContactId(contactId1);
                    obj.setTarget(target);
                    obj.setUserId(userId);
                    obj.setDuration((int) duration);
                    obj.setThreadId(threadId);
                    obj.setMsgType(msgType);
                    obj.setFileUrl(fileUrl);
                    obj.setFilePath(filePath);
                    obj.setFileSize(fileSize);
                    obj.setDownloaded(isDownloaded);
                    obj.setImType(sendstatus);
                    obj.setContent(content);
                    boolean isUnread = cursor.getInt(cursor.getColumnIndex("ISUNREAD")) != 0;
                    obj.setUnread(isUnread);
                    record.add(obj);
                }
                // Returning inside try still runs finally, so the cursor and database are closed
                // before the list reaches the caller.
                return record;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // The database field is closed here but not nulled; the next openDatabase overwrites
            // it.
            if (database != null && database.isOpen())
                database.close();
        }
        // 没有查到记录时返回 null
        return null;
    }

    /**
     * Returns every row with the given ORDER_ID, oldest LAST_DATE first, and yields null for an
     * empty ID, no rows or an exception. It also restores sessionId and extra from AGE and
     * PREGWEEK.
     */
    public final synchronized List<ChatRecord> queryMessagesByOrderId(String orderId) {
        Log.i("ZHAOMIN", "queryIMMsgByOrderId......................................................................................" + orderId);
        if (TextUtils.isEmpty(orderId))
            return null;
        List<ChatRecord> record = new ArrayList<ChatRecord>();
        Cursor cursor = null;
        String talkId = orderId;
        String[] args = new String[]{talkId};
        try {
            openDatabase(MyApplication.getAppInstance());
            cursor = database.query("voice_im", null, "ORDER_ID=?", args, null, null, "LAST_DATE ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatRecord obj = new ChatRecord();
                    String messageId = cursor.getString(cursor.getColumnIndex("MESSAGE_ID"));
                    String contactId1 = cursor.getString(cursor.getColumnIndex("CONTACT_ID"));
                    String target = cursor.getString(cursor.getColumnIndex("USER_ID"));
                    String userId = cursor.getString(cursor.getColumnIndex("LAST_DATE"));

                    long duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                    int threadId = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
                    int imType = cursor.getInt(cursor.getColumnIndex("IM_TYPE"));
                    String fileUrl = cursor.getString(cursor.getColumnIndex("FIlE_URL"));
                    String filePath = cursor.getString(cursor.getColumnIndex("FILE_PATH"));
                    String fileSize = cursor.getString(cursor.getColumnIndex("FILE_SIZE"));
                    boolean isDownloaded = cursor.getInt(cursor.getColumnIndex("ISDOWNLOADED")) != 0;
                    String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
                    int sendstatus = cursor.getInt(cursor.getColumnIndex("SENDSTATUS"));
                    // 发送状态 2 按 1 处理
                    sendstatus = (sendstatus == 2) ? 1 : sendstatus;

                    obj.setMessageId(messageId);
                    obj.setContactId(contactId1);
                    obj.setTarget(target);
                    obj.setUserId(userId);
                    obj.setDuration((int) duration);
                    obj.setThreadId(threadId);
                    obj.setMsgType(imType);
                    obj.setFileUrl(fileUrl);
                    obj.setFilePath(filePath);
                    obj.setFileSize(fileSize);
                    obj.setDownloaded(isDownloaded);
                    // The value passed here is the normalized status, so a stored 2 reaches the
                    // caller as 1 while 0 or 3 pass through unchanged.
                    obj.setImType(sendstatus);
                    obj.setContent(content);
                    boolean isUnread = cursor.getInt(cursor.getColumnIndex("ISUNREAD")) != 0;
                    obj.setUnread(isUnread);

                    // AGE and PREGWEEK hold sessionId and extra as insertMessage wrote them.
                    String sessionId = cursor.getString(cursor.getColumnIndex("AGE"));
                    String extra = cursor.getString(cursor.getColumnIndex("PREGWEEK"));
                    obj.setSessionId(sessionId);
                    obj.setExtra(extra);
                    record.add(obj);
                }
                return record;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (database != null && database.isOpen())
                database.close();
        }
        // 没有查到记录时返回 null
        return null;
    }

    /**
     * Counts rows whose MESSAGE_ID matches. It returns 0 for an empty ID, and also when the query
     * throws, because count starts at 0 and the exception is swallowed. In that case insertMessage
     * treats the message as new.
     */
    public final synchronized int countByMessageId(String messageId) {
        Cursor cursor = null;
        int count = 0;
        if (TextUtils.isEmpty(messageId)) {
            return 0;
        }
        String[] args = new String[]{messageId};
        try {
            openDatabase(MyApplication.getAppInstance());
            // The ordering clause does not change the count; only getCount is used.
            cursor = database.query("voice_im", null, "MESSAGE_ID=?", args, null, null, "LAST_DATE ASC");
            count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (database != null && database.isOpen())
                database.close();
        }
        return count;
    }

    /**
     * Changes only ISUNREAD and SENDSTATUS, on every row whose MESSAGE_ID matches. If none
     * matches, nothing changes and nothing is reported. record must be non-null, since it is read
     * before the try block and an exception there would reach the caller.
     */
    public final synchronized void updateMessageStatus(ChatRecord record) {
        ContentValues values = new ContentValues();
        values.put("ISUNREAD", record.isUnread());
        values.put("SENDSTATUS", record.getImType());
        try {
            openDatabase(MyApplication.getAppInstance());
            String[] param = new String[]{record.getMessageId()};
            // insertMessage refuses duplicate IDs, so rows it inserted match at most one row here.
            database.update("voice_im", values, "MESSAGE_ID = ?", param);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen())
                database.close();
        }
    }


}
