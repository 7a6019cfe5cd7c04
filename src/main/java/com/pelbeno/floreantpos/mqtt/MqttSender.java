/*
 * Names the systems a message can come from. fromName returns the constant whose name matches
 * exactly, or null for any other name, including null.
 */
package com.pelbeno.floreantpos.mqtt;

public enum MqttSender {

	ONLINE_ORDER, WOOCOMMERCE, SIIOPA_CONSOLE, OROPOS, SIIOPA;

	public static MqttSender fromName(String name) {
		for (MqttSender mqttSource : values()) {
			if (mqttSource.name().equals(name)) {
				return mqttSource;
			}
		}

		return null;
	}
}
