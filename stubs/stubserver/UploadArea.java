/*
 * Stand-in for the file storage server that the chat uploads pictures and voice to
 * (com.jaltatia.transfer.FileUploader, host and path from conn.properties' uploadUrl), which can't
 * be had; it runs in the app server's stand-in (see Server). FileUploader POSTs the file as the
 * multipart part "file" to uploadUrl?forwardUrl=..&path=..&e=..&token=.. and reads the JSON reply's
 * url; DownloadAttachmentTask then GETs that url. The file is kept in Store.files under
 * /files/<path>/<n>-<its name>, which the server serves by GET.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server.Fail;

public class UploadArea implements Server.Area {
	private static final Pattern FILE_NAME = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

	@Override
	public void register(Server server) {
		server.page("/upload", this::upload);
	}

	/** Stores the part "file" of a multipart POST and answers {"url": where it is served}. */
	Object upload(Request req) throws Fail {
		if (req.body == null)
			return null;
		byte[] body = req.body;
		int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		byte[] boundary = Arrays.copyOfRange(body, 0, lineEnd);
		int from = 0;
		while ((from = indexOf(body, boundary, from)) >= 0) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
			if (headersEnd < 0)
				break;
			Matcher name = FILE_NAME.matcher(new String(body, from, headersEnd - from, StandardCharsets.UTF_8));
			int start = headersEnd + 4;
			int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
			if (name.find() && end >= 0) {
				String path = "/files/" + req.query.getOrDefault("path", "") + "/" + (req.store.files.size() + 1) + "-"
						+ name.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
				req.store.files.put(path, Arrays.copyOfRange(body, start, end));
				JSONObject reply = new JSONObject();
				reply.put("url", req.url(path));
				return reply.toJSONString();
			}
			from = start;
		}
		throw new Fail("612", "no file part");
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j])
				j++;
			if (j == part.length)
				return i;
		}
		return -1;
	}
}
