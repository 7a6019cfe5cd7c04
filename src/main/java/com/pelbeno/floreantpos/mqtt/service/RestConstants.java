/*
 * String constants shared by service code: JSON or form field names for store, terminal, login and
 * product data, property keys for two web services, and a base URL with service paths. The MQTT
 * receiver reads SOURCE to choose the sender type.
 */
package com.pelbeno.floreantpos.mqtt.service;

public class RestConstants {
	public static final String STORE_URL = "store_url";
	public static final String STORE_NAME = "store_name";

	public static final String TERMINAL_ID = "terminalId";
	public static final String DEVICE_ID = "device_id";

	public static final String OUTLET_ID = "outlet_id";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String USER_EMAIL = "user_email";
	public static final String PASSWORD = "password";

	public static final String LAST_UPDATE_TIME = "lastUpdateTime";

	public static final String CREATE_SAMPLE_DATA = "create_sample_data";

	/**
	 * The value under this key must spell an MqttSender constant exactly, such as "ONLINE_ORDER";
	 * otherwise valueOf in the receiver throws.
	 */
	public static final String SOURCE = "source";

	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_NAME = "product_name";

	/**
	 * These are dotted property keys, unlike the plain field names above; the login entries name
	 * keys and hold no credentials.
	 */
	public static final String MENUGREAT_WEB_SERVICE_URL = "menugreat.web.service.url";
	public static final String MENUGREAT_WEB_SERVICE_SCHEMA_NAME = "menugreat.web.service.schema";
	public static final String MENUGREAT_WEB_LOGIN_USER_NAME = "menugreat.web.service.username";
	public static final String MENUGREAT_WEB_LOGIN_USER_PASSWORD = "menugreat.web.service.password";
	public static final String MENUGREAT_WEB_LOGIN_CUSTOMER_ID = "menugreat.web.service.customer.id";

	public static final String WOOCOMMERCE_WEB_SERVICE_URL = "woocommerce.web.service.url";
	public static final String WOOCOMMERCE_WEB_SERVICE_SCHEMA_NAME = "woocommerce.web.service.schema";
	public static final String WOOCOMMERCE_WEB_LOGIN_CONSUMER_KEY = "consumer_key";
	public static final String WOOCOMMERCE_WEB_LOGIN_CONSUMER_SECRET = "consumer_secret";

	/**
	 * Base address; each service path below begins with a slash.
	 */
	public static final String WEB_URL = "https://portal.example";
	public static final String URL_SERVICE_STORE_URI_VALIDATION = "/service/store/validateid";
	public static final String URL_SERVICE_STORE_REGISTER = "/service/store/register";
	public static final String URL_SERVICE_STORE_LOGIN = "/service/store/login";
	public static final String URL_SERVICE_DATA_STORE = "/service/data/store/";
	public static final String SERVICE_ACCESSLOG_SAVE = "/service/accessLog/save";
}
