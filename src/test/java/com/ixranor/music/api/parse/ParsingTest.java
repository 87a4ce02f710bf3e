package com.ixranor.music.api.parse;

import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Flat JSON replies into JsonMap (new stack) and MapBean (old stack). */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	private static final String REPLY = "{\"user_id\":100001,\"icon\":\"/img/u.png\",\"isMember\":true,"
			+ "\"businessSucList\":[{\"business_id\":\"2\"}]}";

	@Test
	public void jsonMapKeepsEveryValueAsTextAndPrefixesRelativeIcons() {
		JsonMap map = JsonParser.parseObject(REPLY);

		assertEquals("100001", map.getString("user_id"));
		assertEquals(100001, map.getInt("user_id"));
		assertTrue(map.getBoolean("isMember"));
		assertEquals("[{\"business_id\":\"2\"}]", map.getString("businessSucList"));
		assertTrue(map.getUrl().endsWith("/img/u.png") && map.getUrl().startsWith("http"));
		assertNull(JsonParser.parseObject("not json"));
	}

	@Test
	public void mapBeanTakesItsIconFromImageUrl() {
		MapBean bean = JsonParse.parseToObjMap("{\"user_id\":100001,\"image_url\":\"http://cdn/x.png\"}");

		assertEquals("100001", bean.get("user_id"));
		assertEquals("", bean.get("missing"));
		assertEquals("http://cdn/x.png", bean.getIconurl());
	}
}
