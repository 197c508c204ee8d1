package fr.pcsoft.wdjava.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Planificateur des tâches parallèles : un groupe de threads ({@link ParallelThread}) qui exécute les tâches dans
 * l'ordre de leur lancement, et les tâches de continuation lancées à la fin de celles qu'elles suivent.
 */
public final class TaskScheduler extends ThreadPoolExecutor
{
	/** Paramètre : nombre maximal de tâches exécutées en même temps. */
	public static final int PARAM_MAX_TASKS = 1;
	/** Paramètre : nombre de tâches en cours d'exécution. */
	public static final int PARAM_RUNNING_TASKS = 2;
	/** Paramètre : nombre de tâches en attente d'exécution. */
	public static final int PARAM_WAITING_TASKS = 3;

	private static TaskScheduler instance = null;

	/** Écouteurs de fin de chaque tâche pas encore finie. */
	private final Map<WDTacheParallele, List<TaskListener>> listeners = new HashMap<WDTacheParallele, List<TaskListener>>();

	public static synchronized TaskScheduler getInstance()
	{
		if(instance == null || instance.isShutdown())
		{
			int n = Math.max(2, Runtime.getRuntime().availableProcessors());
			instance = new TaskScheduler(n);
			ApplicationManager.getInstance().ajouterListener(new ExecutorShutdownHook(instance));
		}
		return instance;
	}

	private TaskScheduler(int nbThreads)
	{
		super(nbThreads, nbThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new TaskThreadFactory());
		allowCoreThreadTimeOut(true);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable)
	{
		if(callable instanceof WDTacheParallele)
		{
			WDTacheParallele task = (WDTacheParallele)callable;
			synchronized(task.context)
			{
				if(task.context.future != null)
					return (RunnableFuture<T>)task.context.future;
			}
			return (RunnableFuture<T>)new ParallelTaskFuture(task);
		}
		return super.newTaskFor(callable);
	}

	/**
	 * Met la tâche dans la file d'exécution : elle n'attend plus.
	 */
	@Override
	public <T> Future<T> submit(Callable<T> callable)
	{
		if(callable instanceof WDTacheParallele)
			((WDTacheParallele)callable).context.setCancelled(false);
		return super.submit(callable);
	}

	/**
	 * Tâche annulée avant son exécution : elle ne s'exécutera pas, celles qui la suivent en sont averties.
	 */
	void schedule(WDTacheParallele task)
	{
		RunnableFuture<WDObjet> future = newTaskFor(task);
		remove(future);
		// elle se lit annulée, celles qui la suivent en sont averties avant qu'elle compte pour finie (isDone), puis celles
		// ajoutées entre-temps
		task.context.setFinished(true);
		complete(task);
		future.cancel(false);
		complete(task);
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable)
	{
		if(runnable instanceof ParallelTaskFuture)
			((ParallelTaskFuture)runnable).getTache().attachThread(thread);
	}

	@Override
	protected void afterExecute(Runnable runnable, Throwable erreur)
	{
		if(runnable instanceof ParallelTaskFuture)
		{
			ParallelTaskFuture future = (ParallelTaskFuture)runnable;
			WDTacheParallele task = future.getTache();
			try
			{
				if(erreur == null && !future.isCancelled())
					future.get();
			}
			catch(Exception e)
			{
				erreur = e;
			}
			// une tâche qui a échoué est finie en erreur : les continuations qui la suivent sont annulées
			if(erreur != null)
				task.context.setFinished(true);
			// ses écouteurs sont avertis avant que son thread en soit détaché (isDone), puis ceux ajoutés entre-temps
			complete(task);
			task.detachThread();
			complete(task);
		}
	}

	/**
	 * La tâche est finie : ses écouteurs en sont avertis.
	 */
	private void complete(WDTacheParallele task)
	{
		List<TaskListener> liste;
		synchronized(listeners)
		{
			liste = listeners.remove(task);
		}
		if(liste != null)
			for(TaskListener l : liste)
				l.onTaskComplete(task);
	}

	/**
	 * Ajoute un écouteur de la fin de la tâche ; pour une tâche déjà finie, il est averti tout de suite.
	 */
	private void addListener(WDTacheParallele task, TaskListener listener)
	{
		synchronized(listeners)
		{
			if(!isDone(task))
			{
				List<TaskListener> liste = listeners.get(task);
				if(liste == null)
					listeners.put(task, liste = new ArrayList<TaskListener>());
				liste.add(listener);
				return;
			}
		}
		listener.onTaskComplete(task);
	}

	/** La tâche est finie et afterExecute en a fini (état d'erreur, écouteurs avertis) : son thread en est détaché. */
	private static boolean isDone(WDTacheParallele task)
	{
		return task.context == null || (task.context.future != null && task.context.future.isDone() && task.context.getThread() == null);
	}

	public WDObjet execute(WDTacheParallele task)
	{
		submit(task);
		return task;
	}

	public WDObjet execute(WDDescriptionTacheParallele description)
	{
		return execute(new WDTacheParallele(description));
	}

	public WDObjet execute(Callbackable callback, WDObjet[] parameters, int flags)
	{
		return execute(new WDTacheParallele(callback, parameters, flags));
	}

	/**
	 * Lance la tâche de continuation à la fin d'une des tâches précédentes (<code>afterOne</code>) ou de toutes ; si
	 * l'une d'elles échoue ou est annulée, la continuation est annulée.
	 */
	public WDObjet execute(WDTacheParallele[] previous, WDTacheParallele continuation, boolean afterOne)
	{
		continuation.context.setCancelled(true);
		List<WDTacheParallele> liste = Arrays.asList(previous);
		TaskContinuationListener listener = new TaskContinuationListener(this, continuation, afterOne, liste);
		for(WDTacheParallele t : previous)
			addListener(t, listener);
		return continuation;
	}

	public WDObjet execute(WDTacheParallele[] previous, WDDescriptionTacheParallele description, boolean afterOne)
	{
		return execute(previous, new WDTacheParallele(description), afterOne);
	}

	public WDObjet execute(WDTacheParallele[] previous, Callbackable callback, WDObjet[] parameters, int flags, boolean afterOne)
	{
		return execute(previous, new WDTacheParallele(callback, parameters, flags), afterOne);
	}

	/**
	 * Attend la fin des tâches, au plus <code>delai</code> millisecondes (0 : sans limite). Dans une tâche
	 * parallèle, une tâche attendue encore dans la file est exécutée tout de suite par le thread qui attend.
	 *
	 * @return vrai si toutes les tâches sont finies.
	 * @throws WDCoreException une tâche s'attend elle-même.
	 */
	public boolean waitFor(WDTacheParallele[] tasks, int delai) throws WDCoreException
	{
		Thread courant = Thread.currentThread();
		CountDownLatch latch = new CountDownLatch(tasks.length);
		for(WDTacheParallele t : tasks)
		{
			if(courant instanceof ParallelThread && ((ParallelThread)courant).getResult() == t)
				throw new WDCoreException(String.valueOf(t.getIdentifier()));
			addListener(t, new LatchListener(this, latch));
		}
		if(courant instanceof ParallelThread)
		{
			for(WDTacheParallele t : tasks)
			{
				if(t.context != null && t.context.future != null && remove(t.context.future))
					((ParallelThread)courant).runTask(t);
			}
		}
		try
		{
			if(delai <= 0)
			{
				latch.await();
				return true;
			}
			return latch.await(delai, TimeUnit.MILLISECONDS);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
	}

	public int getParameterValue(int parametre)
	{
		switch(parametre)
		{
			case PARAM_MAX_TASKS:
				return getMaximumPoolSize();
			case PARAM_RUNNING_TASKS:
				return getActiveCount();
			case PARAM_WAITING_TASKS:
				return getQueue().size();
			default:
				return 0;
		}
	}
}
