/*
 * One-shot broadcast receiver bound to a single SmsSender. On the sent broadcast it passes the
 * result code to the sender, unregisters itself and finishes the sender's task.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver
{
	final SmsSender smsSender;
	
	SmsSentReceiver(SmsSender smsSender)
	{
		this.smsSender = smsSender;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		Integer result = Integer.valueOf( getResultCode() );
		
		SmsSender.deliverResult(smsSender, result);
		
		// Unregistering here stops later broadcasts of the same action from reaching a sender that
		// has already finished.
		context.unregisterReceiver( this );
		
		smsSender.finish();
	}
}
