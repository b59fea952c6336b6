/*
 * Gives each test its own server user. The constructor starts the server, adds a users row under a
 * random UUID, logs that id in through AppRun and keeps the returned session. The static helpers
 * write rows into any server table and filter them as maps, and rows(table) narrows them to this
 * user by userId.
 */
package com.rd.motherbaby.diary;

import com.rd.motherbaby.start.AppRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.TestServer;

/** A new user of the stand-in server, logged in on this device, and the server's rows of it. */
final class DiaryUser {

	/**
	 * A random UUID keeps this user's rows apart from any other user's rows in the same tables.
	 */
	final String userId = UUID.randomUUID().toString();
	/** Its session on the server. */
	final Map<String, Object> session;

	/** Adds the user and a session of it to the server and keeps the token and user on the device, as a login does. */
	DiaryUser() {
		// The server has to be running before any table is touched.
		TestServer.ensureStarted();
		add("users", "userId", userId, "userName", userId, "nickName", "日记", "pregStage", "B");
		session = AppRun.logIn(userId);
	}

	/** Adds a row (key, value, key, value ...) to a server table. */
	static void add(String table, Object... keyValues) {
		Map<String, Object> row = TestServer.newRow();
		// Arguments are read in pairs. With an odd count the last key has no value, and
		// keyValues[i + 1] throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2)
			row.put((String) keyValues[i], keyValues[i + 1]);
		TestServer.table(table).add(row);
	}

	/** The server's rows of table whose key holds value. */
	static List<Map<String, Object>> rows(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		// Matching uses value.equals, so the string "5" and the number 5 differ, and a null value
		// throws NullPointerException.
		for (Map<String, Object> row : TestServer.table(table))
			if (value.equals(row.get(key)))
				found.add(row);
		return found;
	}

	/** This user's rows of a table. */
	List<Map<String, Object>> rows(String table) {
		return rows(table, "userId", userId);
	}
}
