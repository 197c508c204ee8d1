/*
 * Schedules procedure callbacks: the initExecAuto entries normalize count, period and dispatch
 * mode, then ask the subclass's schedule for an ExecTask. A returned task joins a static list
 * shared by all executors and starts either in the calling thread or through a TaskRunnable posted
 * to the call context or the UI thread. removeTask unlists a task and clears its references, and
 * cancelByTag finds a task by its callback so it can cancel it.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;

import java.util.LinkedList;

public abstract class ProcExecutor
{
	/**
	 * Created on the first addTask, so findTask and removeTask do nothing before then; every
	 * access locks on the list itself.
	 */
	private static LinkedList<ExecTask> activeTasks = null;

	/**
	 * Appended to names in scheduleNamed and cancelByTag so both use the same callback key.
	 */
	public static final String suffix = decodeChars(toXorChars(""));

	private void scheduleNamed(String strName, int count, int periodDefault, int eventDispatchMode, int threadDispatchMode, TypeInfo typeInfo,
			WDObjet... params)
	{
		scheduleCallback(WDCallback.resolve(strName + suffix, params != null ? params.length : 0, (WDObjet) typeInfo, true), count, periodDefault, eventDispatchMode,
				threadDispatchMode, typeInfo, params);
	}

	/**
	 * The tag is the callable's toString, else the current context name; if both are empty nothing
	 * is cancelled.
	 */
	public static final void cancelByTag(Callbackable callable)
	{
		String sTag = callable != null ? callable.toString() : null;
		if (StringUtils.isEmpty(sTag))
		{
			sTag = WDAppelContexte.getContexte().getCurrentName();
			if (StringUtils.isEmpty(sTag))
				return;
		}
		ExecTask task = findTask(WDCallback.find(sTag + suffix, -1));
		if (task != null)
			task.cancel();
	}

	protected final static ExecTask findTask(WDCallback callback)
	{
		if (activeTasks != null)
		{
			synchronized (activeTasks)
			{
				for (ExecTask execTask : activeTasks)
				{
					if (callback.equals(execTask.getCallback()))
						return execTask;
				}
			}
		}
		return null;
	}

	/**
	 * Arguments reach schedule by position: count arrives as iPeriodMSDefault, the period as
	 * iPeriodMS and threadDispatchMode as dispatchMode. A null result means nothing is registered
	 * or dispatched here.
	 */
	private final void scheduleCallback(WDCallback callback, int count, int periodDefault, int eventDispatchMode, int threadDispatchMode,
			TypeInfo typeInfo, WDObjet... params)
	{
		ExecTask task = schedule(callback, count, periodDefault, threadDispatchMode, params);
		if (task != null)
		{
			addTask(task);
			// 0 runs the task now in this thread; -1 posts it to the call context, -2 posts it
			// later, and any other value goes to UiThread.postDelayed2 as its absolute value, so
			// 30 and -30 both pass 30.
			if (eventDispatchMode != 0)
			{
				final TaskRunnable mctask = new TaskRunnable(this, task);
				if (eventDispatchMode == -1)
				{
					WDAppelContexte.getContexte().post(mctask);
				}
				else if (eventDispatchMode == -2)
				{
					WDAppelContexte.getContexte().postLater(mctask);
				}
				else
				{
					// Dispatch de le thread UI
					UiThread.postDelayed2(mctask, Math.abs(eventDispatchMode));
				}
			}
			else
			{
				// dispatch dans le thread courant
				task.execute2();
			}
		}
	}

	private final static void addTask(ExecTask task)
	{
		if (task == null)
			return;
		if (activeTasks == null)
			activeTasks = new LinkedList<ExecTask>();
		synchronized (activeTasks)
		{
			activeTasks.add(task);
		}
	}

	// Cette methode peut etre appelee (transparent) par la tache a la fin de celle ci
	final static void removeTask(ExecTask task)
	{
		// Reached through ExecTask.release; clearRefs runs under the same lock, so the unlisted
		// task drops its timer, thread or callback.
		if (activeTasks != null)
		{
			synchronized (activeTasks)
			{
				activeTasks.remove(task);
				task.clearRefs();
			}
		}
	}

	/**
	 * Count 0 becomes Integer.MAX_VALUE. The period is made positive and then multiplied by 10, so
	 * -50 gives 500. A positive eventDispatchMode is also multiplied by 10, so 3 gives 30, while 0
	 * and negatives pass unchanged. The cast to int comes before the multiply.
	 */
	public final void initExecAutoProcedure_GEN(String strName, int count, long periodDefault, int eventDispatchMode, int threadDispatchMode,
			WDObjet... params)
	{
		scheduleNamed(strName, count == 0 ? Integer.MAX_VALUE : count, (int) Math.abs(periodDefault) * 10,
				eventDispatchMode > 0 ? eventDispatchMode * 10 : eventDispatchMode, threadDispatchMode, null,
				params);
	}

	public final void initExecAutoMethode_GEN(String strName, int count, long periodDefault, int eventDispatchMode, int threadDispatchMode,
			TypeInfo typeInfo, WDObjet... params)
	{
		scheduleNamed(strName, count == 0 ? Integer.MAX_VALUE : count, (int) Math.abs(periodDefault) * 10,
				eventDispatchMode > 0 ? eventDispatchMode * 10 : eventDispatchMode, threadDispatchMode, typeInfo,
				params);
	}

	protected ProcExecutor()
	{
		super();
	}

	public final void initExecAutoProcedure_GEN(WDProcedureInterne procInterne, int count, long periodDefault, int eventDispatchMode,
			int threadDispatchMode, WDObjet... params)
	{
		scheduleCallback(procInterne.getCallback(true, params != null ? params.length : 0), count == 0 ? Integer.MAX_VALUE : count, (int) Math
				.abs(periodDefault) * 10, eventDispatchMode > 0 ? eventDispatchMode
				* 10 : eventDispatchMode, threadDispatchMode, null, params);
	}

	/**
	 * XORs each char in place with one of five keys picked by its index modulo 5, then interns the
	 * result.
	 */
	private final static String decodeChars(char[] ch)
	{
		final int max = ch.length;
		for (int i = 0; i < max; i++)
		{
			switch (i % 5)
			{
				case 1 :
					ch[i] ^= 'T';
					break;
				case 2 :
					ch[i] ^= 'D';
					break;
				case 3 :
					ch[i] ^= 0x0000001e;
					break;
				case 4 :
					ch[i] ^= 'q';
					break;
				default :
					ch[i] ^= 'A';
					break;
			}
		}
		return new String(ch).intern();
	}

	private final static char[] toXorChars(String val)
	{
		char[] ch = val.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 'q';
		return ch;
	}

	protected abstract ExecTask schedule(WDCallback callback, int iPeriodMSDefault, int iPeriodMS, int dispatchMode, WDObjet... params);

}
