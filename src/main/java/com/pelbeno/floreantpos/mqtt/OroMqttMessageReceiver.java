/*
 * Receives MQTT messages, hands each to a shared thread pool, and dispatches it to registered
 * listeners by topic suffix. Command topics reach listeners either as a cloud-update call or as
 * the raw command. Public, data and order topics carry a payload that is decompressed, parsed as
 * JSON, and filtered by sender and device ID. That JSON is then passed to the DataService to get
 * ticket IDs for listeners. Listener notification happens while the listener list's monitor is
 * held, which also makes concurrent messages be handled one at a time.
 */
package com.pelbeno.floreantpos.mqtt;

import com.floreantpos.PosLog;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.floreantpos.mqtt.service.RestConstants;
import com.pelbeno.floreantpos.mqtt.service.server.DataService;
import com.pelbeno.floreantpos.mqtt.service.server.DataServiceFactory;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public abstract class OroMqttMessageReceiver implements IMqttMessageListener {
	private final Vector<OroMqttDataListener> dataListeners = new Vector<>();

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		// Handling runs on a pool thread so the MQTT client's callback returns at once; exceptions
		// are logged here because nothing waits for the task.
		AsyncAction.execute(() -> {
			try {
				// Locking the Vector itself blocks its synchronized methods, such as add and
				// remove, until handling of this message ends.
				synchronized (dataListeners) {
					handleMessage(topic, message);
				}
			} catch (Exception e) {
				PosLog.error(getClass(), e);
			}
		});
	}
	private void handleMessage(String topic, MqttMessage message) throws Exception {
		if (topic.endsWith(MqttCommand.TOPIC_COMMAND)) {
			// The payload text itself is the command: a payload of exactly "4" matches
			// CMD_CLOUD_DATA_UPDATED, while "04" or "4 " goes to the default case.
			String mqttCommand = new String(message.getPayload());

			// A cloud data update request has its own call; listeners get the raw message for any
			// other command.
			switch (mqttCommand) {
				case MqttCommand.CMD_CLOUD_DATA_UPDATED:
					for (OroMqttDataListener dataListener : dataListeners) {
						dataListener.cloudDataUpdateRequestReceived();
					}
					break;

				default:
					for (OroMqttDataListener dataListener : dataListeners) {
						dataListener.mqttCommandReceived(topic, message);
					}
					break;
			}
		}
		else if (topic.endsWith(MqttCommand.TOPIC_PUBLIC) || topic.endsWith(MqttCommand.TOPIC_DATA) || topic.endsWith(MqttCommand.TOPIC_PUBLIC_ORDERS)) {
			String data = OroMqttClient.decompress(message.getPayload());
			// StringUtils.isEmpty covers null as well as zero-length text, and either ends
			// handling without notifying anyone.
			if (StringUtils.isEmpty(data)) {
				return;
			}
			debug("Notification received: ");

			JSONObject json = new JSONObject(data);
			String mqttDeviceId = TerminalUtil.getSystemUID();
			// Only the ONLINE_ORDER source and the next one checked are handled; a message with no
			// source or with any other sender name is dropped.
			if (isOnlineMqttSender(json)) {
				if (!isValidMessage(json, mqttDeviceId))
					return;
				messageReceived(json, MqttSender.ONLINE_ORDER);
			}
			else if (isWooCommercesMqttSender(json)) {
				if (!isValidMessage(json, mqttDeviceId))
					return;
				messageReceived(json, MqttSender.WOOCOMMERCE);
			}
		}
	}

	private void messageReceived(JSONObject messageObject, MqttSender sender) throws Exception {
		DataService dataService = DataServiceFactory.getDataService(); 
		// Locking the shared DataService instance stops ticket lookups from different receivers
		// that use it from running at the same time.
		synchronized (dataService) {
			// This relies on isValidMessage having confirmed that the request key exists.
			String requestType = messageObject.getString("request");

			try {
				// This is null when the key is absent, and listeners get it as it is.
				String sourceTerminalKey = getString(messageObject, "sourceTerminalKey");
				
				switch (requestType) {				
					case MessageType.TICKET:
						// The whole message is serialized back to text for the DataService; if
						// this call throws, the catch below logs it and no listener is notified.
						List<String> sourceTicketIds = dataService.getTicketIds(messageObject.toString(), sender);
						fireTicketReceived(sourceTicketIds, sourceTerminalKey, sender);
						break;

					default:
						break;
				}

			} catch (Exception e) {
				PosLog.error(getClass(), e);
			}
		}
	}

	/**
	 * Returns null for an absent key instead of throwing, which org.json's getString would do.
	 */
	public static String getString(JSONObject messageObject, String key) {
		if (!messageObject.has(key)) {
			return null;
		}
		
		return messageObject.getString(key);
	}

	private boolean isOnlineMqttSender(JSONObject json) {
		String mqttSource = getString(json, RestConstants.SOURCE);

		// valueOf throws IllegalArgumentException for a source that is not an enum name; that ends
		// handling, and the task in messageArrived logs it.
		if (StringUtils.isNotBlank(mqttSource) && MqttSender.valueOf(mqttSource) == MqttSender.ONLINE_ORDER) {
			return true;
		}
		return false;
	}
	private boolean isWooCommercesMqttSender(JSONObject json) {
		String mqttSource = getString(json, RestConstants.SOURCE);

		if (StringUtils.isNotBlank(mqttSource) && MqttSender.valueOf(mqttSource) == MqttSender.WOOCOMMERCE) {
			return true;
		}

		return false;
	}

	private boolean isValidMessage(JSONObject json, String mqttDeviceId) {
		// A missing deviceId gives null, so the message goes on to the request check.
		String responseDeviceId = getString(json, "deviceId");
		if (responseDeviceId != null && responseDeviceId.equals(mqttDeviceId)) {
			// request came from me
			return false;
		}
		// Checked here because messageReceived reads request with getString, which throws when the
		// key is missing.
		if (!json.has("request")) {
			debug("Empty request");
			return false;
		}
		return true;
	}

	private void debug(String msg) {
		PosLog.debug(OroMqttClient.class, msg);
	}

	public void addDataListener(OroMqttDataListener dataListener) {
		// Null and already registered listeners are skipped, and registration takes effect
		// immediately.
		if (dataListener != null && !dataListeners.contains(dataListener)) {
			dataListeners.add(dataListener);
		}
	}
	public void removeDataListener(OroMqttDataListener dataListener) {
		// Removal runs later on a pool thread and waits for the list's monitor, so a message
		// already being handled still reaches this listener.
		AsyncAction.execute(() -> dataListeners.remove(dataListener));
	}
	/**
	 * Called only from messageReceived, while the lock taken in messageArrived is held.
	 */
	private void fireTicketReceived(List<String> sourceTicketIds, String sourceTerminalKey, MqttSender sender) {
		for (OroMqttDataListener dataListener : dataListeners) {
			dataListener.ticketReceived(sourceTicketIds, sourceTerminalKey, sender);
		}
	}
	/**
	 * Unlike message handling, these notify listeners on the caller's thread; they hold the list's
	 * lock too, so a listener added or removed meanwhile waits for them.
	 */
	public void fireConnectionLostEvent() {
		synchronized (dataListeners) {
			for (OroMqttDataListener dataListener : dataListeners) {
				dataListener.mqttConnectionLost();
			}
		}
	}
	public void fireMqttConnected() {
		synchronized (dataListeners) {
			for (OroMqttDataListener dataListener : dataListeners) {
				dataListener.mqttConnected();
			}
		}
	}
}
