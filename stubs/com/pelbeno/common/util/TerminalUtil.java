// Stand-in for the shared terminal utilities: only getSystemUID, a stable id of this machine made
// from its host name.
package com.pelbeno.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TerminalUtil {
	public static String getSystemUID() {
		try {
			String hostName = InetAddress.getLocalHost().getHostName();
			return UUID.nameUUIDFromBytes(hostName.getBytes(StandardCharsets.UTF_8)).toString();
		} catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
	}
}
