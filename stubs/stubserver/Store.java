/*
 * Part of the stand-in for the app's server, which can't be had (see Server): its state. Named
 * tables of JSON rows, seeded from every stubs/data/*.json file: an object of table name -> array
 * of rows (keys starting with _ are comments), or an array of rows, the table named after the file.
 * A table named in several files gets the rows of all. Also stored files served by GET.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** Files served by GET at their path (e.g. uploaded avatars). */
	public final Map<String, byte[]> files = new HashMap<>();

	static Store load(File dir) throws IOException {
		Store store = new Store();
		File[] seeds = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (seeds == null)
			throw new IOException("no seed folder " + dir.getAbsolutePath());
		Arrays.sort(seeds);
		for (File seed : seeds) {
			Object parsed = JSON.parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
			JSONObject tables = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
			if (parsed instanceof JSONArray)
				tables.put(seed.getName().replaceFirst("\\.json$", ""), parsed);
			for (String name : tables.keySet()) {
				if (name.startsWith("_"))
					continue; // a comment
				JSONArray rows = tables.getJSONArray(name);
				for (int i = 0; i < rows.size(); i++)
					store.table(name).add(rows.getJSONObject(i));
			}
		}
		return store;
	}

	/** The rows of a table (created empty when no seed names it); add to it to insert. */
	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row whose field key holds value (compared as text), or null. */
	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = findAll(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<JSONObject> findAll(String table, String key, Object value) {
		List<JSONObject> found = new ArrayList<>();
		if (value != null)
			for (JSONObject row : table(table))
				if (String.valueOf(value).equals(row.getString(key)))
					found.add(row);
		return found;
	}

	/** One more than the largest number in field key of the table, as text. */
	public String nextId(String table, String key) {
		long max = 0;
		for (JSONObject row : table(table))
			try {
				max = Math.max(max, Long.parseLong(row.getString(key)));
			} catch (NumberFormatException e) {
				// ids that are not numbers take no part
			}
		return String.valueOf(max + 1);
	}
}
