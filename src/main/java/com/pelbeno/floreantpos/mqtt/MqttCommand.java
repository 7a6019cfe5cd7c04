/*
 * Holds string constants for MQTT topic suffixes and command payloads. CMD_CLOUD_DATA_UPDATED is
 * compared with the whole payload of a command-topic message, not with a topic.
 */
package com.pelbeno.floreantpos.mqtt;

/**
 * The receiver matches topic endings against these values.
 */
public class MqttCommand {
	public static final String TOPIC_DATA = "data";
	public static final String TOPIC_PUBLIC = "public";
	public static final String TOPIC_COMMAND = "MQTT-COMMAND";
	public static final String TOPIC_REFRESH_CACHE = "MQTT-COMMAND-REFRESH-CACHE";
	public static final String TOPIC_INFO = "INFO";
	public static final String CMD_CLOUD_DATA_UPDATED = "4";
	public static final String TOPIC_PUBLIC_ORDERS = "orders";
}
