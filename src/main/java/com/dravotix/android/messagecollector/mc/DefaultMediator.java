/*
 * Singleton implementation of MessageCollectionInterface that turns incoming events and reported
 * exceptions into MCMessage records. Both paths queue their records through
 * DefaultManager.writeMessages, so they share the same file buffering and upload.
 */
package com.dravotix.android.messagecollector.mc;

import android.content.Context;

import com.dravotix.android.logging.LogManager;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.NCType;
import com.dravotix.android.messagecollector.mc.model.MCMessage;
import com.dravotix.android.messagecollector.util.MessageCollectionInterface;

public class DefaultMediator implements MessageCollectionInterface {
	private static DefaultMediator defaultMediator;

	public static DefaultMediator sharedInstance(){
		synchronized (DefaultMediator.class) {
			if (defaultMediator == null) {
				defaultMediator = new DefaultMediator();
			}
			return defaultMediator;
		}
	}
	
	@Override
	public void onEvent(NCMessage event) {
		LogManager.debugTagged("DataCollection", "DefaultMediator", "onEvent");
		MCMessage mcMsg  = new MCMessage(event);
		DefaultManager.sharedInstance().writeMessages(mcMsg);
}

	@Override
	public void onException(Context context,String agentName,Throwable ex) {
		LogManager.debugTagged("DataCollection", "DefaultMediator", "onException");
		// The exception event is built from agentName, NCType.Exception and the throwable's
		// message only; the stack trace is not recorded.
		NCMessage msg = new NCMessage(agentName, "", NCType.Exception, ex.getMessage());
		MCMessage mcMsg  = new MCMessage(msg);
		DefaultManager.sharedInstance().writeMessages(mcMsg);

	}
}
