/*
 * Callback for reporting the progress of a long task to a UI: positions, messages, sub-progress,
 * info, errors and completion. Only the three progress methods and getParentComponent must be
 * implemented; the rest default to doing nothing.
 */
package com.pelbeno.floreantpos.mqtt.service;

import java.awt.Component;

public interface ProgressObserver {
	
	void progress(int pos);

	void progress(String msg);

	void progress(int pos, String msg) throws Exception;

	default void subProgress(String msg) {};
	
	default void hideSubProgressView() {};

	default void subProgress(int pos, String msg) throws Exception {};

	Component getParentComponent();

	default void printInfo(String info) {};

	default void printError(String error) {};

	default void progressComplete(boolean success) {};

}
