/*
 * Saves ticket 1 twice with different notes through the factory's service and checks the results.
 * A save without reload returns only that call's tickets. A reload returns everything held, with
 * ticket 1 kept once and holding the later note.
 */
package com.pelbeno.floreantpos.mqtt.service;

import static org.junit.Assert.assertEquals;

import com.pelbeno.floreantpos.mqtt.MqttSender;
import com.pelbeno.floreantpos.mqtt.service.server.DataService;
import com.pelbeno.floreantpos.mqtt.service.server.DataServiceFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DataServiceDaoTest {
	@Test
	public void ticketSavedTwiceIsHeldOnceWithLaterContent() throws Exception {
		DataService dataService = DataServiceFactory.getDataService();
		dataService.saveOrUpdateTickets("[{\"id\":1,\"note\":\"first\"},{\"id\":2}]", false, MqttSender.ONLINE_ORDER);
		List<Object> saved = dataService.saveOrUpdateTickets("[{\"id\":1,\"note\":\"later\"}]", false, MqttSender.ONLINE_ORDER);
		assertEquals(1, saved.size());

		List<Object> reloaded = dataService.saveOrUpdateTickets("[]", true, MqttSender.ONLINE_ORDER);
		// Counts every ticket held, so this relies on nothing else having saved tickets in this
		// run.
		assertEquals(2, reloaded.size());
		assertEquals("later", ((JSONObject) reloaded.get(0)).getString("note"));
	}
}
