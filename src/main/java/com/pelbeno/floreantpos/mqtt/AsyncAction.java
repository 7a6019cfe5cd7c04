/*
 * Runs each submitted task on one shared cached thread pool, so execute returns without waiting
 * for the task to finish.
 */
package com.pelbeno.floreantpos.mqtt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncAction {
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	public static void execute(Runnable runnable) {
		executorService.execute(runnable);
	} 
}
