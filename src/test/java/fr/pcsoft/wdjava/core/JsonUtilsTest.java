package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.json.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest extends AppTestBase
{
	@Test
	public void jsonValuesBecomeWLanguageValues() throws Exception
	{
		JSONObject o = new JSONObject("{\"n\":12,\"big\":12345678901,\"r\":1.5,\"b\":true,\"z\":null,\"s\":\"x\",\"o\":{\"a\":1}}");
		assertEquals(8, JsonUtils.fromJson(o.get("n")).getTypeVar());
		assertEquals(12345678901L, JsonUtils.fromJson(o.get("big")).getLong());
		assertEquals(1.5, JsonUtils.fromJson(o.get("r")).getDouble(), 0);
		assertTrue(JsonUtils.fromJson(o.get("b")).getBoolean());
		assertTrue(JsonUtils.fromJson(o.get("z")).isNull());
		assertEquals("x", JsonUtils.fromJson(o.get("s")).getString());
		// an object is kept as its text
		assertEquals("{\"a\":1}", JsonUtils.fromJson(o.get("o")).getString());
		assertEquals("{\"a\":1}", JsonUtils.toJsonString(new WDChaine("{\"a\":1}")));
	}

	@Test
	public void quoteEscapesDelimiterBackslashAndControls() throws Exception
	{
		String q = JsonUtils.quote("a\"b\\c\nd\u0001");
		assertEquals("\"a\\\"b\\\\c\\nd\\u0001\"", q);
		assertEquals("a\"b\\c\nd\u0001", new JSONObject("{\"k\":" + q + "}").getString("k"));
	}
}
