// Stand-in for the point-of-sale program's logger: only the calls this module makes, handed on to
// java.util.logging.
package com.floreantpos;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PosLog {
	public static void error(Class<?> clazz, Throwable e) {
		Logger.getLogger(clazz.getName()).log(Level.SEVERE, e.getMessage(), e);
	}

	public static void debug(Class<?> clazz, String msg) {
		Logger.getLogger(clazz.getName()).fine(msg);
	}
}
