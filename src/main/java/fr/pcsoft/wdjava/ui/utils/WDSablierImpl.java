/*
 * Reference-counted wait dialog bound to the activity that is current when it is created. Each
 * show raises a count and pushes a message, and the first one opens a ProgressTextDialog. Each
 * hide pops and lowers the count, restoring the previous message, and the last hide calls destroy.
 * Calls from a thread other than the main thread return without effect. When the activity is a
 * WDActivite, an ActivityFinishListener is registered so that finishing it destroys this instance.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.DialogWaiter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.util.Stack;

public class WDSablierImpl implements MessageWindow
{
	private ProgressTextDialog dialog = null;
	private Stack<String> messages = new Stack<String>();
	private int showCount = 0;
	Activity activity = null;
	private int options = 0;
	private ActivityEventListener listener;

	@Override
	public void hide() {
		if(!UiThread.isMainThread())
			return;
		// Si sablier non uniquement si affiché :
		if(!isShown())
			return;

		showCount--;
		// The stack grows and shrinks with showCount, so its top is the message of the innermost
		// show still open.
		messages.pop();

		if(showCount > 0)
		{
			updateMessage(messages.isEmpty()?"":messages.peek());
		}
		else
		{
			// On ferme le dialog lors du dernier hide...
			destroy();
		}
	}

	public final boolean isInteractive() {
		// Bit 1 of options set means not interactive. options is only ever ORed into, so once any
		// show passes that bit it stays set.
		return (options & 1) == 0;
	}

	@Override
	public void destroy()
	{
		if(!UiThread.isMainThread())
			return;
		if(listener!=null)
		{
			if(activity instanceof WDActivite)
			{
				((WDActivite)activity).getOrCreateFenetre().supprimerEcouteurActivite(listener);
				listener=null;
			}
		}
		activity = null;

		if(messages != null)
			messages.clear();
		if(dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void updateMessage(String sMessage)
	{
		if(!UiThread.isMainThread())
			return;
		if(isShown())
		{
			if(sMessage == null)
				sMessage = "";
			// An unchanged message returns early, which skips setMessage and the pause.
			if(dialog.getMessage().equals(sMessage))
				return;
			dialog.setMessage(sMessage);
			UiPauser.pauseFor(-50);
		}
	}

	@Override
	public final boolean isShown() {
		return dialog != null && showCount>0;
	}

	public WDSablierImpl()
	{
		Activity curAct= ActiviteUtils.getCurrentActivity();
		if(curAct instanceof Activity)
		{
			activity = (Activity) curAct;
			if(curAct instanceof WDActivite)
			{
				listener = new ActivityFinishListener(this);
				((WDActivite) curAct).getOrCreateFenetre().ajouterEcouteurActivite(listener);
			}
		}
	}

	@Override
	public void show(String sMessage,
			int iOptions)
	{
		if(!UiThread.isMainThread())
			return;
		options |= iOptions;

		if(StringUtils.isEmpty(sMessage))
			sMessage = ApplicationManager.getInstance().getDefaultWaitMessage();

		if(!isShown())
		{
			// destroy sets activity to null, so a destroyed instance cannot show again. It calls
			// destroy again and returns without counting the show.
			if(activity == null || activity.isFinishing())
			{
				destroy();
				return;
			}
			dialog = new ProgressTextDialog(activity);
			dialog.show();
		}
		showCount++;
		messages.push(sMessage);
		updateMessage(sMessage);
	}

	@Override
	public void updateUI() {
		if(!UiThread.isMainThread())
			return;

		DialogWaiter.processEvents();
	}

	@Override
	public boolean isDestroyed() {
		return activity == null;
	}

	@Override
	public void show(String text)
	{
		show(text,0);
	}

	@Override
	public int getOptions()
	{
		return options;
	}

}
