/*
 * Holds request type values; the receiver acts on a message only when its request equals TICKET.
 */
package com.pelbeno.floreantpos.mqtt;

public class MessageType {
	public static final String TICKET = "Ticket Notification";
}
