/*
 * Ticket operations on JSON message text, tagged with the sender. The MQTT receiver calls only
 * getTicketIds.
 */
package com.pelbeno.floreantpos.mqtt.service.server;

import com.pelbeno.floreantpos.mqtt.MqttSender;

import java.util.List;

public interface DataService {
	List<Object> saveOrUpdateTickets(String content, boolean reloadTicketList, MqttSender sender) throws Exception;

	List<String> getTicketIds(String content, MqttSender sender) throws Exception;
}
