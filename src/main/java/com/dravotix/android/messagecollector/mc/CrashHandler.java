/*
 * Installs itself as the process-wide default uncaught-exception handler, records each uncaught
 * throwable as an exception event through the shared DefaultManager file queue, and then passes
 * the throwable to whichever handler was installed before it, so the earlier crash behaviour still
 * runs.
 */
package com.dravotix.android.messagecollector.mc;

import com.dravotix.android.logging.LogManager;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.NCType;
import com.dravotix.android.messagecollector.mc.model.MCMessage;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	public String agentName = "00000";
	public void init() {
		// Saved before replacing it so that uncaughtException can chain to it; this stays null
		// when no default handler existed, and then the chaining step is skipped.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("程序异常");
		LogManager.debugTagged("DataCollection", "uncaughtException", "捕捉异常");
		NCMessage msg = new NCMessage(NCType.Exception.toString(), "", NCType.Exception, ex.getMessage());
		MCMessage mcMsg  = new MCMessage(msg);
		DefaultManager.sharedInstance().writeMessages(mcMsg);
		System.out.println("异常堆栈信息:" + ex.getStackTrace());
		System.out.println("异常信息:" + ex.getMessage());
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
