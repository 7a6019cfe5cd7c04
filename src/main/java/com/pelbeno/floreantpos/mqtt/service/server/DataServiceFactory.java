/*
 * Loads the DataService implementation by reflection on the first call, through its static
 * getInstance method, and caches it in a static field. Any failure is rethrown wrapped in a
 * RuntimeException.
 */
package com.pelbeno.floreantpos.mqtt.service.server;

import java.lang.reflect.Method;

public class DataServiceFactory {
	private static DataService dataService;

	public static DataService getDataService() {
		try {
			if (dataService != null)
				return dataService;

			Class<?> dataServiceClass = Class.forName("com.pelbeno.floreantpos.mqtt.service.DataServiceDao");
			Method method = dataServiceClass.getMethod("getInstance");
			// The target is null because getInstance is static.
			dataService = (DataService) method.invoke(null);

			return dataService;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
}
