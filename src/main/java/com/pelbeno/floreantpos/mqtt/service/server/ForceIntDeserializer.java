/*
 * A Jackson deserializer that turns a JSON value into an Integer. It tries getValueAsInt first,
 * then parses the value's text, and yields null if both throw.
 */
package com.pelbeno.floreantpos.mqtt.service.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class ForceIntDeserializer extends JsonDeserializer<Integer> {
	@Override
	public Integer deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
		try {
			return jsonParser.getValueAsInt();
		} catch (Exception e) {
			try {
				// Integer.parseInt accepts only plain decimal text such as "42" or "-7"; anything
				// else, including null text, throws and is ignored.
				return Integer.parseInt(jsonParser.getValueAsString());
			} catch (Exception e1) { // ignore
			}
		}

		return null;
	}
}
