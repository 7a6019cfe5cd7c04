/*
 * Reads JSON through Jackson into fields that use the forcing deserializers, checking how numbers
 * and text are coerced.
 */
package com.pelbeno.floreantpos.mqtt.service.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.junit.Test;

public class ForceDeserializerTest {
	static class Values {
		@JsonDeserialize(using = ForceIntDeserializer.class)
		public Integer number;

		@JsonDeserialize(using = ForceStringDeserializer.class)
		public String text;
	}

	private static Values read(String json) throws Exception {
		return new ObjectMapper().readValue(json, Values.class);
	}

	@Test
	public void forceIntCoercesTextAndFractionsAndGivesNullPastIntRange() throws Exception {
		assertEquals(Integer.valueOf(12), read("{\"number\":\"12\"}").number);
		// The fraction is cut off, not rounded: 3.7 gives 3.
		assertEquals(Integer.valueOf(3), read("{\"number\":3.7}").number);
		// Text that is not a number gives 0, not an error.
		assertEquals(Integer.valueOf(0), read("{\"number\":\"abc\"}").number);
		// 99999999999 is above Integer.MAX_VALUE, 2147483647, and gives null.
		assertNull(read("{\"number\":99999999999}").number);
	}

	@Test
	public void forceStringGivesScalarsAsText() throws Exception {
		// The number 42 and the boolean true come back as their JSON text.
		assertEquals("42", read("{\"text\":42}").text);
		assertEquals("true", read("{\"text\":true}").text);
	}
}
