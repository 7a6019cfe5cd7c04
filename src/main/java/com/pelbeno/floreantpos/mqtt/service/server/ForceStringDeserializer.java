/*
 * A Jackson deserializer that reads a scalar as text with getValueAsString. If that throws while
 * on an integer token, it returns the integer in decimal form; in any other case it returns null.
 */
package com.pelbeno.floreantpos.mqtt.service.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class ForceStringDeserializer extends JsonDeserializer<String> {
	@Override
	public String deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
		try {
			return jsonParser.getValueAsString();
		} catch (Exception e) {
			// Only an integer token gets this second try; a failure on any other token falls
			// through to null.
			if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
				return String.valueOf(jsonParser.getValueAsInt());
			}
		}

		return null;
	}
}
