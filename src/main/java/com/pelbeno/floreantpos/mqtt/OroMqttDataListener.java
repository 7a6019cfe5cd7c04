/*
 * Callbacks that a receiver fires on MQTT events. Each has an empty default, so an implementer
 * overrides only the events it needs.
 */
package com.pelbeno.floreantpos.mqtt;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface OroMqttDataListener {
	default void ticketReceived(List<String> ticketIds, String sourceTerminalKey, MqttSender sender) {}
	default void mqttCommandReceived(String topic, MqttMessage message) {}
	default void cloudDataUpdateRequestReceived() {}
	default void mqttConnectionLost() {}
	default void mqttConnected() {}
}
