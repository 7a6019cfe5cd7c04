/*
 * Connects to an MQTT broker under this machine's id and subscribes itself to four topics under a
 * prefix, so messages on those topics go to the inherited messageArrived. Connection events reach
 * registered listeners through the inherited fire methods: fireMqttConnected runs once connect has
 * subscribed, and connectionLost hands on Paho's loss callback. decompress turns a gzip payload
 * back into UTF-8 text. main connects a listener that prints every event.
 */
package com.pelbeno.floreantpos.mqtt;

import com.pelbeno.common.util.TerminalUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class OroMqttClient extends OroMqttMessageReceiver implements MqttCallback {
	private MqttClient mqttClient;

	/**
	 * Payloads are gzip-compressed UTF-8 text; an empty payload gives null.
	 */
	public static String decompress(byte[] payload) throws IOException {
		// Returning early skips GZIPInputStream, whose constructor reads the gzip header and
		// throws on empty input. Bytes that are not gzip still throw an IOException.
		if (payload == null || payload.length == 0) {
			return null;
		}
		try (GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(payload))) {
			return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Connects with this machine's id and subscribes this receiver to the data, public, orders and
	 * command topics under the prefix.
	 */
	public void connect(String serverURI, String topicPrefix) throws MqttException {
		// Two clients on one machine get the same id, so a second connection makes the broker drop
		// the first, and the first client then reports connectionLost.
		mqttClient = new MqttClient(serverURI, TerminalUtil.getSystemUID(), new MemoryPersistence());
		// Set before connect so that a loss is reported from the first moment.
		mqttClient.setCallback(this);
		mqttClient.connect();
		for (String topic : List.of(MqttCommand.TOPIC_DATA, MqttCommand.TOPIC_PUBLIC, MqttCommand.TOPIC_PUBLIC_ORDERS, MqttCommand.TOPIC_COMMAND)) {
			// Passing this as the per-topic listener sends each arriving message to messageArrived
			// along with its full topic, prefix included.
			mqttClient.subscribe(topicPrefix + topic, this);
		}
		// Runs only after every subscribe has succeeded. If any call throws MqttException,
		// listeners never hear of the connection.
		fireMqttConnected();
	}

	@Override
	public void connectionLost(Throwable cause) {
		fireConnectionLostEvent();
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	/**
	 * args: the broker URI (default tcp://localhost:1883) and the topic prefix (default empty).
	 */
	public static void main(String[] args) throws Exception {
		String serverURI = args.length > 0 ? args[0] : "tcp://localhost:1883";
		String topicPrefix = args.length > 1 ? args[1] : "";

		OroMqttClient client = new OroMqttClient();
		client.addDataListener(new OroMqttDataListener() {
			@Override
			public void ticketReceived(List<String> ticketIds, String sourceTerminalKey, MqttSender sender) {
				System.out.println("Tickets " + ticketIds + " from terminal " + sourceTerminalKey + " sent by " + sender);
			}

			@Override
			public void mqttCommandReceived(String topic, MqttMessage message) {
				System.out.println("Command on " + topic + ": " + new String(message.getPayload()));
			}

			@Override
			public void cloudDataUpdateRequestReceived() {
				System.out.println("Cloud data update requested");
			}

			@Override
			public void mqttConnected() {
				System.out.println("Connected to " + serverURI + " as " + TerminalUtil.getSystemUID());
			}

			@Override
			public void mqttConnectionLost() {
				System.out.println("Connection lost");
			}
		});
		client.connect(serverURI, topicPrefix);
	}
}
