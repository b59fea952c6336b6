/*
 * Every call goes through call, a reflective lookup, because the server's classes live in the
 * system class loader and cannot be named from sandboxed code. ensureStarted fetches the server,
 * table reads its store field, and row and lastCode scan those live lists.
 */
package stubserver;

import java.util.List;
import java.util.Map;

/**
 * Test helper for the stand-in server (stubs/stubserver): starts it once per JVM, in the system
 * class loader, because Robolectric loads classes again in every sandbox and the port can be bound
 * only once; and reads its state from there (rows are Maps, which every loader shares).
 */
public final class TestServer {

	/**
	 * Matches the first public method with that name and parameter count without checking types,
	 * so such a name must not be overloaded at the same arity. A Class target makes it a static
	 * call.
	 */
	private static Object call(Object target, String method, Object... args) {
		try {
			Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
			for (java.lang.reflect.Method m : type.getMethods())
				if (m.getName().equals(method) && m.getParameterCount() == args.length)
					return m.invoke(target instanceof Class ? null : target, args);
			throw new NoSuchMethodException(method);
		} catch (Exception e) {
			// Every failure, including an exception thrown by the invoked method, surfaces as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** The running server (in the system class loader), started on first use. */
	public static Object ensureStarted() {
		try {
			return call(Class.forName("stubserver.Server", true, ClassLoader.getSystemClassLoader()), "ensureStarted");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The live rows of one of the server's tables. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> table(String name) {
		Object server = ensureStarted();
		try {
			return (List<Map<String, Object>>) call(server.getClass().getField("store").get(server), "table", name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new row for the server's tables, which hold fastjson objects of the server's class loader. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> newRow() {
		try {
			return (Map<String, Object>) Class.forName("com.alibaba.fastjson.JSONObject", true,
					ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first of the server's rows of table whose field reads as value, or null. */
	public static Map<String, Object> row(String table, String field, Object value) {
		for (Map<String, Object> row : table(table))
			if (String.valueOf(value).equals(String.valueOf(row.get(field))))
				return row;
		return null;
	}

	/** The last check code the server "sent" to regNum, or null. */
	public static String lastCode(String regNum) {
		String code = null;
		// There is no early return, so the last matching message wins.
		for (Map<String, Object> sms : table("sms"))
			if (regNum.equals(sms.get("to")))
				code = (String) sms.get("code");
		return code;
	}
}
