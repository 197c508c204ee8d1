/*
 * Thread that runs the given work on itself, then posts the completion runnable to the main
 * thread's handler; if the work throws, nothing is posted.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.thread.UiThread;

final class CallbackThread extends Thread
{
	final Runnable resultHandler;
	
	CallbackThread(Runnable runnable,Runnable completeHandler)
	{
		super(runnable);
		
		this.resultHandler= completeHandler;
	}	
	
	@Override
	public void run()
	{
		super.run();
		
		UiThread.getMainHandler().post(resultHandler);
	}	
}
