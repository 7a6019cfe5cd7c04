/*
 * Exercises OroMqttClient in two ways: a connected client receiving messages from a separate
 * publisher client through the broker, or messageArrived called directly with no broker.
 * RecordingListener turns each callback into one line in a queue. Tests then compare those lines
 * or check that none arrive. Waits are bounded, so a missing event fails the assertion instead of
 * hanging the run.
 */
package com.pelbeno.floreantpos.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbeno.common.util.TerminalUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs the MQTT broker on localhost:1883.
 */
public class OroMqttClientTest {
	private static final String BROKER = "tcp://localhost:1883";
	/**
	 * Both connect and publish prepend this prefix, so the published topic matches the
	 * subscription. For example, the command topic is received as "test/MQTT-COMMAND".
	 */
	private static final String PREFIX = "test/";

	/**
	 * Records each event as a line; handling runs on a pool, so tests wait with a bound.
	 */
	static class RecordingListener implements OroMqttDataListener {
		final BlockingQueue<String> events = new LinkedBlockingQueue<>();

		@Override
		public void ticketReceived(List<String> ticketIds, String sourceTerminalKey, MqttSender sender) {
			events.add("tickets " + ticketIds + " " + sourceTerminalKey + " " + sender);
		}

		@Override
		public void mqttCommandReceived(String topic, MqttMessage message) {
			events.add("command " + topic + " " + new String(message.getPayload()));
		}

		@Override
		public void cloudDataUpdateRequestReceived() {
			events.add("cloud data update");
		}

		@Override
		public void mqttConnectionLost() {
			events.add("lost");
		}

		@Override
		public void mqttConnected() {
			events.add("connected");
		}

		String next() throws InterruptedException {
			// Returns null after five seconds with no event, which makes an assertEquals fail.
			return events.poll(5, TimeUnit.SECONDS);
		}
	}

	private static RecordingListener listen(OroMqttClient client) {
		RecordingListener listener = new RecordingListener();
		client.addDataListener(listener);
		return listener;
	}

	private static RecordingListener connect(OroMqttClient client) throws Exception {
		RecordingListener listener = listen(client);
		client.connect(BROKER, PREFIX);
		// Takes "connected" off the queue, so the test's next call to next sees the event under
		// test.
		assertEquals("connected", listener.next());
		return listener;
	}

	private static void publish(String topic, byte[] payload) throws Exception {
		// Uses a random id so the publisher does not share the receiver's machine id, which would
		// drop the receiver's connection.
		MqttClient publisher = new MqttClient(BROKER, MqttClient.generateClientId(), new MemoryPersistence());
		publisher.connect();
		// QoS 1 and not retained, so the broker does not replay this message to subscriptions made
		// in later tests.
		publisher.publish(PREFIX + topic, payload, 1, false);
		publisher.disconnect();
		publisher.close();
	}

	/**
	 * A gzip-compressed notification of tickets 101 and "A-7" from terminal T1; a null leaves its key
	 * out.
	 */
	private static byte[] notification(String source, String deviceId, String request) throws Exception {
		JSONObject json = new JSONObject().put("source", source).put("deviceId", deviceId).put("request", request)
				.put("sourceTerminalKey", "T1").put("ticketIds", new JSONArray().put(101).put("A-7"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the gzip stream before toByteArray writes its trailer. Without the close, the
		// bytes would be a truncated stream.
		try (GZIPOutputStream outputStream = new GZIPOutputStream(bytes)) {
			outputStream.write(json.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	@Test
	public void ticketNotificationReachesListener() throws Exception {
		RecordingListener listener = connect(new OroMqttClient());
		// "another" differs from this machine's id, so the message is not treated as the client's
		// own.
		publish(MqttCommand.TOPIC_DATA, notification("ONLINE_ORDER", "another", MessageType.TICKET));
		assertEquals("tickets [101, A-7] T1 ONLINE_ORDER", listener.next());
	}

	@Test
	public void notificationWithoutDeviceIdReachesListener() throws Exception {
		RecordingListener listener = connect(new OroMqttClient());
		publish(MqttCommand.TOPIC_PUBLIC, notification("ONLINE_ORDER", null, MessageType.TICKET));
		assertEquals("tickets [101, A-7] T1 ONLINE_ORDER", listener.next());
	}

	@Test
	public void wooCommerceOnOrdersTopicIsHandedOn() throws Exception {
		OroMqttClient client = new OroMqttClient();
		RecordingListener listener = listen(client);
		// Calling messageArrived directly needs no broker and no connect. It shows that a
		// WOOCOMMERCE source on the orders topic is handed on.
		client.messageArrived(PREFIX + MqttCommand.TOPIC_PUBLIC_ORDERS, new MqttMessage(notification("WOOCOMMERCE", "another", MessageType.TICKET)));
		assertEquals("tickets [101, A-7] T1 WOOCOMMERCE", listener.next());
	}

	@Test
	public void ownIncompleteOtherSourceEmptyAndOtherRequestsAreDropped() throws Exception {
		OroMqttClient client = new OroMqttClient();
		RecordingListener listener = listen(client);
		// Five payloads: this machine's own deviceId, no request key, source OROPOS, an empty
		// payload, and a request other than a ticket. None should reach the listener.
		for (byte[] payload : List.of(notification("ONLINE_ORDER", TerminalUtil.getSystemUID(), MessageType.TICKET),
				notification("ONLINE_ORDER", "another", null), notification("OROPOS", "another", MessageType.TICKET), new byte[0],
				notification("ONLINE_ORDER", "another", "Menu Update"))) {
			client.messageArrived(PREFIX + MqttCommand.TOPIC_DATA, new MqttMessage(payload));
		}
		// Waiting a full second with nothing queued shows that each of the five was dropped.
		assertNull(listener.events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void commandReachesListenerWithTopicAndPayload() throws Exception {
		RecordingListener listener = connect(new OroMqttClient());
		// The plain, non-gzip bytes come through unchanged, with the full prefixed topic.
		publish(MqttCommand.TOPIC_COMMAND, "hello".getBytes());
		assertEquals("command test/MQTT-COMMAND hello", listener.next());
	}

	@Test
	public void cloudDataUpdateCommandHasItsOwnCall() throws Exception {
		RecordingListener listener = connect(new OroMqttClient());
		publish(MqttCommand.TOPIC_COMMAND, MqttCommand.CMD_CLOUD_DATA_UPDATED.getBytes());
		// The cloud-update command gives only this call. Because the next event is the "hello"
		// command, no command event was queued for it.
		assertEquals("cloud data update", listener.next());
		// Handling holds the listener lock, so a raw command call for "4" would come before this one.
		publish(MqttCommand.TOPIC_COMMAND, "hello".getBytes());
		assertEquals("command test/MQTT-COMMAND hello", listener.next());
	}

	@Test
	public void secondConnectWithSameIdLosesFirstConnection() throws Exception {
		RecordingListener first = connect(new OroMqttClient());
		// Both clients connect under getSystemUID, so the broker drops the first, which records
		// "lost".
		connect(new OroMqttClient());
		assertEquals("lost", first.next());
	}

	@Test
	public void listenerIsToldOnceAndNoMoreOnceRemoved() throws Exception {
		OroMqttClient client = new OroMqttClient();
		RecordingListener listener = listen(client);
		client.addDataListener(listener);
		// The duplicate add and the null add are both expected to be ignored, giving exactly one
		// "connected".
		client.addDataListener(null);
		client.fireMqttConnected();
		// The queue is read at once, so this expects the connected call to have run before
		// fireMqttConnected returns.
		assertEquals(List.of("connected"), new ArrayList<>(listener.events));

		client.removeDataListener(listener);
		// Removal is queued on the pool: fire until the listener is no longer told, within a bound.
		for (int i = 0; i < 100 && !listener.events.isEmpty(); i++) {
			listener.events.clear();
			Thread.sleep(50);
			client.fireConnectionLostEvent();
		}
		assertTrue(listener.events.isEmpty());
	}

	@Test
	public void listenerAddedFromAnotherThreadDuringConnectionEventLeavesOthersTold() throws Exception {
		OroMqttClient client = new OroMqttClient();
		Thread adder = new Thread(() -> client.addDataListener(new RecordingListener()));
		client.addDataListener(new RecordingListener() {
			@Override
			public void mqttConnectionLost() {
				adder.start();
				try {
					// The join is bounded at 500 ms so that an add blocked during firing cannot
					// stall the test.
					adder.join(500);
				} catch (InterruptedException e) {
				}
			}
		});
		RecordingListener last = listen(client);
		client.connectionLost(new Exception());
		// last was registered after the blocking listener, so it shows firing still reaches later
		// listeners.
		assertEquals("lost", last.next());
	}
}
