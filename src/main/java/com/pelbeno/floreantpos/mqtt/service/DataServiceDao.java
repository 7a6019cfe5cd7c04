package com.pelbeno.floreantpos.mqtt.service;

import com.pelbeno.floreantpos.mqtt.MqttSender;
import com.pelbeno.floreantpos.mqtt.service.server.DataService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loaded by DataServiceFactory through getInstance; tickets are kept in memory under their id.
 */
public class DataServiceDao implements DataService {
	private static final DataServiceDao instance = new DataServiceDao();

	private final Map<String, Object> tickets = new LinkedHashMap<>();

	public static DataServiceDao getInstance() {
		return instance;
	}

	/**
	 * content is a JSON array of tickets, each with an id; a ticket replaces the one kept under the
	 * same id.
	 */
	@Override
	public List<Object> saveOrUpdateTickets(String content, boolean reloadTicketList, MqttSender sender) throws Exception {
		List<Object> savedTickets = new ArrayList<>();
		JSONArray ticketArray = new JSONArray(content);
		for (int i = 0; i < ticketArray.length(); i++) {
			JSONObject ticket = ticketArray.getJSONObject(i);
			tickets.put(ticket.get("id").toString(), ticket);
			savedTickets.add(ticket);
		}
		if (reloadTicketList) {
			return new ArrayList<>(tickets.values());
		}
		return savedTickets;
	}

	/**
	 * Ids in ticketIds come back as text, whether sent as numbers or as strings.
	 */
	@Override
	public List<String> getTicketIds(String content, MqttSender sender) throws Exception {
		List<String> ticketIds = new ArrayList<>();
		JSONArray ticketIdArray = new JSONObject(content).getJSONArray("ticketIds");
		for (int i = 0; i < ticketIdArray.length(); i++) {
			ticketIds.add(ticketIdArray.get(i).toString());
		}
		return ticketIds;
	}
}
