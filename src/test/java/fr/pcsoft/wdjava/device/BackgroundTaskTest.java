package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIBackgroundTask;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Background tasks, called as a window's code calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest extends AppTestBase
{
	public static class Code
	{
		public WDObjet synchro()
		{
			return null;
		}

		public WDObjet nettoyage()
		{
			return null;
		}
	}

	@Test
	public void tasksAreScheduledPeriodicallyListedAndRemoved()
	{
		RunExample.start();
		Code code = new Code();
		JobScheduler js = (JobScheduler)RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
		int synchro = WDAPIBackgroundTask.tacheEnArrierePlanAjoute(new ThreadTest.Procedure(code, "synchro")).getInt();
		int nettoyage = WDAPIBackgroundTask.tacheEnArrierePlanAjoute(new ThreadTest.Procedure(code, "nettoyage"), new WDEntier4(120)).getInt();
		assertNotEquals(0, synchro);
		assertNotEquals(synchro, nettoyage);
		assertEquals(60 * 60000L, js.getPendingJob(synchro).getIntervalMillis());
		assertEquals(120 * 60000L, js.getPendingJob(nettoyage).getIntervalMillis());
		// adding the same procedure again replaces its task
		WDAPIBackgroundTask.tacheEnArrierePlanAjoute(new ThreadTest.Procedure(code, "synchro"), new WDEntier4(30));
		assertEquals(2, js.getAllPendingJobs().size());
		assertEquals(30 * 60000L, js.getPendingJob(synchro).getIntervalMillis());
		// below the system's minimum the period is the minimum
		WDAPIBackgroundTask.tacheEnArrierePlanAjoute(new ThreadTest.Procedure(code, "synchro"), new WDEntier4(1));
		assertEquals(JobInfo.getMinPeriodMillis(), js.getPendingJob(synchro).getIntervalMillis());

		assertEquals(1, WDAPIBackgroundTask.tacheEnArrierePlanSupprime(new ThreadTest.Procedure(code, "synchro")).getInt());
		assertEquals(1, js.getAllPendingJobs().size());
		// removing a task that is not there
		assertEquals(0, WDAPIBackgroundTask.tacheEnArrierePlanSupprime(new ThreadTest.Procedure(code, "synchro")).getInt());
	}
}
