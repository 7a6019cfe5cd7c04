/*
 * Checks that MqttSender.fromName returns a constant only for its exact upper-case name, and null
 * for an unknown or lower-case name.
 */
package com.pelbeno.floreantpos.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MqttSenderTest {
	@Test
	public void fromNameMatchesExactNameOnly() {
		assertEquals(MqttSender.WOOCOMMERCE, MqttSender.fromName("WOOCOMMERCE"));
		assertNull(MqttSender.fromName("SHOPIFY"));
		assertNull(MqttSender.fromName("woocommerce"));
	}
}
