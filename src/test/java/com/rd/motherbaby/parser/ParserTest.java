/*
 * Feeds one error reply with an empty data field to two parsers. It checks that
 * CheckCheckCodeParser lifts rspCode and rspDesc out of rspHeader into top-level map entries and
 * leaves no data entry, and that NoBodyParser also exposes rspDesc.
 */
package com.rd.motherbaby.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParserTest {

	@Test
	public void errorReplyKeepsCodeAndMessage() {
		String reply = "{\"rspHeader\":{\"rspCode\":\"10100002\",\"rspDesc\":\"wrong password\"},\"data\":\"\"}";
		Map<?, ?> map = (Map<?, ?>) new CheckCheckCodeParser().parseJSON(reply);
		assertEquals("10100002", map.get("rspCode"));
		assertEquals("wrong password", map.get("rspDesc"));
		assertNull(map.get("data"));
		Map<?, ?> noBody = new NoBodyParser().parseJSON(reply);
		assertEquals("wrong password", noBody.get("rspDesc"));
	}
}
