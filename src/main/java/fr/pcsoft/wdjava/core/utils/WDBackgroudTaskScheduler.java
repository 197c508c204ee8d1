package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Tâches de fond de l'application : une procédure exécutée périodiquement par le planificateur du système
 * (JobScheduler), même application fermée. Une tâche par procédure, identifiée par son nom.
 */
public final class WDBackgroudTaskScheduler
{
	/** Nom de la procédure de la tâche, dans les extras du job. */
	static final String EXTRA_PROCEDURE = BackgroundJobTask.getExtraKey(1);
	/** Heure (en millisecondes) de la planification, dans les extras du job. */
	static final String EXTRA_HEURE = BackgroundJobTask.getExtraKey(3);

	private WDBackgroudTaskScheduler()
	{
	}

	public static JobScheduler getJobScheduler()
	{
		return (JobScheduler)ApplicationManager.getInstance().getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/**
	 * Délai minimal entre deux exécutions d'une tâche, en millisecondes.
	 */
	public static long getMinDelay()
	{
		return JobInfo.getMinPeriodMillis();
	}

	private static int getJobId(String procedure)
	{
		return procedure.toLowerCase().hashCode();
	}

	/**
	 * Planifie la procédure toutes les <code>minutes</code> minutes (au moins le délai minimal du système) ; une tâche
	 * de la même procédure est remplacée.
	 *
	 * @param systeme tâche planifiée par l'application elle-même et non par le code.
	 * @return l'identifiant de la tâche.
	 */
	public static int scheduleTask(WDCallback callback, int minutes, boolean systeme)
	{
		String nom = callback.getName();
		Context ctx = ApplicationManager.getInstance().getContext();
		PersistableBundle extras = new PersistableBundle();
		extras.putString(EXTRA_PROCEDURE, nom);
		extras.putLong(EXTRA_HEURE, System.currentTimeMillis());
		int id = getJobId(nom);
		JobInfo job = new JobInfo.Builder(id, new ComponentName(ctx, BackgroundTaskService.class))
				.setPeriodic(Math.max(minutes * 60000L, getMinDelay())).setExtras(extras).build();
		return getJobScheduler().schedule(job) == JobScheduler.RESULT_SUCCESS ? id : 0;
	}

	/**
	 * Ajoute la tâche de fond de la procédure donnée.
	 *
	 * @return l'identifiant de la tâche, 0 en cas d'échec.
	 */
	public static int addTask(Callbackable procedure, int minutes, boolean systeme)
	{
		WDCallback callback = WDCallback.getCallback(procedure, 0, true);
		if(callback == null)
			return 0;
		return scheduleTask(callback, minutes, systeme);
	}

	/**
	 * Supprime la tâche de fond de la procédure donnée.
	 *
	 * @return le nombre de tâches supprimées.
	 */
	public static int removeTask(Callbackable procedure)
	{
		WDCallback callback = WDCallback.getCallback(procedure, 0, false);
		String nom = callback != null && callback.getName() != null ? callback.getName() : procedure.toString();
		int id = getJobId(nom);
		JobScheduler js = getJobScheduler();
		if(js.getPendingJob(id) == null)
			return 0;
		js.cancel(id);
		return 1;
	}

	/**
	 * Noms des procédures des tâches de fond planifiées, une par ligne.
	 */
	public static String getTaskList()
	{
		StringBuilder sb = new StringBuilder();
		for(JobInfo job : getJobScheduler().getAllPendingJobs())
		{
			String nom = job.getExtras().getString(EXTRA_PROCEDURE);
			if(nom != null)
				sb.append(sb.length() > 0 ? "\r\n" : "").append(nom);
		}
		return sb.toString();
	}

	/**
	 * Service que le système démarre à chaque échéance d'une tâche : il exécute sa procédure.
	 */
	public static class BackgroundTaskService extends JobService
	{
		@Override
		public boolean onStartJob(JobParameters params)
		{
			new BackgroundJobTask(this, params).execute();
			return true;
		}

		@Override
		public boolean onStopJob(JobParameters params)
		{
			return false;
		}
	}
}
