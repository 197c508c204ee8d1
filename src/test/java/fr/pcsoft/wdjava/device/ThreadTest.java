package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteChaine;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Threads, semaphores, signals and critical sections, called as a window's code calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadTest extends AppTestBase
{
	/** What a window's code gives as a procedure: a named method of the window. */
	public static class Procedure implements Callbackable, CallbackProvider
	{
		private final String nom;
		private final Object cible;

		public Procedure(Object cible, String nom)
		{
			this.cible = cible;
			this.nom = nom;
		}

		@Override
		public WDCallback getCallback(int nbParametres)
		{
			for(Method m : cible.getClass().getMethods())
				if(m.getName().equals(nom) && m.getParameterCount() == nbParametres)
					return new WDCallback(nom, m, cible);
			return null;
		}

		@Override
		public String toString()
		{
			return nom;
		}
	}

	/** The window's code run by the threads. */
	public static class Code
	{
		public final List<String> vus = Collections.synchronizedList(new ArrayList<String>());

		public WDObjet travail(WDObjet nom)
		{
			// waits for the main code's signal, then notes its name under the critical section
			WDAPIThread.threadAttendSignal();
			WDAPIThread.sectionCritiqueDebut("liste");
			vus.add(nom.getString());
			WDAPIThread.sectionCritiqueFin("liste");
			return null;
		}

		final CyclicBarrier depart = new CyclicBarrier(4);
		final Set<Object> contextes = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

		public WDObjet demandeContexte() throws Exception
		{
			// the threads ask at the same time for the string context
			depart.await();
			contextes.add(WDAppelContexte.a(WDContexteChaine.class));
			return null;
		}

		public WDObjet attendSignal(WDObjet nom)
		{
			vus.add(WDAPIThread.signalAttend(nom.getString(), new WDEntier4(500)).getInt() == 1 ? "signal" : "none");
			return null;
		}

		public WDObjet prendSemaphore(WDObjet nom)
		{
			vus.add(WDAPIThread.semaphoreDebut(nom.getString(), new WDEntier4(200)).getBoolean() ? "pris" : "délai");
			return null;
		}
	}

	private static void assertRaises(Runnable r)
	{
		try
		{
			r.run();
			fail("an error must be raised");
		}
		catch(WDException expected)
		{
		}
	}

	@Test
	public void threadsRunTheWindowCodeAndWaitForTheirSignal()
	{
		RunExample.start();
		Code code = new Code();
		Procedure proc = new Procedure(code, "travail");
		WDAPIThread.threadExecute("T_un", 0, proc, new WDObjet[] { new WDChaine("un") });
		WDAPIThread.threadExecute("T_deux", 0, proc, new WDObjet[] { new WDChaine("deux") });
		// a thread of that name runs already (names ignore case)
		assertRaises(() -> WDAPIThread.threadExecute("t_UN", 0, proc, new WDObjet[] { new WDChaine("trois") }));

		// both wait for their signal
		assertFalse(WDAPIThread.threadAttend("T_un", new WDEntier4(10)).getBoolean());
		assertTrue(code.vus.isEmpty());
		for(String nom : new String[] { "T_un", "T_deux" })
		{
			while(WDAPIThread.threadEtat(nom).getInt() != 0 || !waiting(nom))
				Thread.yield();
			WDAPIThread.threadEnvoieSignal(nom);
			assertTrue(WDAPIThread.threadAttend(nom).getBoolean());
		}
		assertEquals(List.of("un", "deux"), code.vus);
		// the names are free again
		assertEquals(-1, WDAPIThread.threadEtat("T_un").getInt());
	}

	static boolean waiting(String nom)
	{
		Thread t = fr.pcsoft.wdjava.thread.ThreadManager.findThread(nom);
		return t != null && t.getState() == Thread.State.WAITING;
	}

	/** Threads that ask at once for a context that is not made yet all get the same one. */
	@Test
	public void threadsAskingAtOnceShareOneNewContext() throws Exception
	{
		RunExample.start();
		Field f = ContextManager.class.getDeclaredField("contexts");
		f.setAccessible(true);
		Map<?, ?> global = (Map<?, ?>)f.get(ContextManager.getInstance());
		for(int essai = 0; essai < 50; essai++)
		{
			Code code = new Code();
			// as in a new process, the application has no string context yet
			global.remove(WDContexteChaine.class);
			for(int i = 0; i < 4; i++)
				WDAPIThread.threadExecute("T_ctx" + i, 0, new Procedure(code, "demandeContexte"), new WDObjet[0]);
			for(int i = 0; i < 4; i++)
				assertTrue(WDAPIThread.threadAttend("T_ctx" + i).getBoolean());
			assertEquals(1, code.contextes.size());
		}
	}

	@Test
	public void semaphoresCountTheirHolders() throws Exception
	{
		RunExample.start();
		WDAPIThread.semaphoreCree("S_deux", 2);
		assertTrue(WDAPIThread.semaphoreDebut("S_deux").getBoolean());
		assertTrue(WDAPIThread.semaphoreDebut("S_deux", new WDEntier4(1)).getBoolean());
		// full: a third holder waits and gives up after 10 hundredths of a second
		assertFalse(WDAPIThread.semaphoreDebut("S_deux", new WDEntier4(10)).getBoolean());
		assertEquals(1, WDAPIThread.semaphoreFin("S_deux").getInt());
		assertTrue(WDAPIThread.semaphoreDebut("S_deux", new WDEntier4(10)).getBoolean());
		assertEquals(0, WDAPIThread.semaphoreFin("S_deux", 2).getInt());
		// released more than held; created twice
		assertRaises(() -> WDAPIThread.semaphoreFin("S_deux"));
		assertRaises(() -> WDAPIThread.semaphoreCree("s_DEUX"));
		WDAPIThread.semaphoreDetruit("S_deux");
		WDAPIThread.semaphoreCree("S_deux");
		WDAPIThread.semaphoreDetruit("S_deux");

		// a holder that waits 2 s, woken twice before the semaphore is freed at 1.6 s, gets it
		WDAPIThread.semaphoreCree("S_un", 1);
		assertTrue(WDAPIThread.semaphoreDebut("S_un").getBoolean());
		Code code = new Code();
		WDAPIThread.threadExecute("T_sem", 0, new Procedure(code, "prendSemaphore"), new WDObjet[] { new WDChaine("S_un") });
		Object sem = fr.pcsoft.wdjava.thread.ThreadManager.getSemaphore("S_un", false);
		for(int i = 0; i < 2; i++)
		{
			while(!waitingOnSignal("T_sem"))
				Thread.yield();
			Thread.sleep(600);
			synchronized(sem)
			{
				sem.notify();
			}
		}
		Thread.sleep(400);
		WDAPIThread.semaphoreFin("S_un");
		assertTrue(WDAPIThread.threadAttend("T_sem").getBoolean());
		assertEquals(List.of("pris"), code.vus);
		WDAPIThread.semaphoreDetruit("S_un");
	}

	@Test
	public void criticalSectionEndWithoutStartIsAnError()
	{
		RunExample.start();
		assertRaises(() -> WDAPIThread.sectionCritiqueFin("jamais_ouverte"));
		WDAPIThread.sectionCritiqueDebut("SC");
		WDAPIThread.sectionCritiqueFin("SC");
		assertRaises(() -> WDAPIThread.sectionCritiqueFin("SC"));
	}

	@Test
	public void signalWakesTheWaitingThread()
	{
		RunExample.start();
		Code code = new Code();
		WDAPIThread.signalCree("SIG_a");
		assertRaises(() -> WDAPIThread.signalCree("SIG_a"));
		WDAPIThread.threadExecute("T_sig", 0, new Procedure(code, "attendSignal"), new WDObjet[] { new WDChaine("SIG_a") });
		while(!waitingOnSignal("T_sig"))
			Thread.yield();
		WDAPIThread.signalModifie("SIG_a");
		assertTrue(WDAPIThread.threadAttend("T_sig").getBoolean());
		// a signal nobody sends: the wait ends on its delay
		WDAPIThread.threadExecute("T_sig2", 0, new Procedure(code, "attendSignal"), new WDObjet[] { new WDChaine("SIG_b") });
		assertTrue(WDAPIThread.threadAttend("T_sig2").getBoolean());
		assertEquals(List.of("signal", "none"), code.vus);
		WDAPIThread.signalDetruit("SIG_a");
		WDAPIThread.signalDetruit("SIG_b");
	}

	/** A thread posts updates of a control while the main thread runs the ones posted before: each one runs. */
	@Test
	public void updatesPostedByAThreadWhileTheMainThreadRunsThemAllRun() throws Exception
	{
		RunExample.start();
		final int[] faites = { 0 };
		final WDLibelle champ = new WDLibelle("LIB_Maj", "")
		{
			@Override
			public void updateUI_WL(WDObjet... params)
			{
				faites[0]++;
			}
		};
		final List<Throwable> erreurs = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread t = new Thread(() -> {
			try
			{
				for(int i = 0; i < 20000; i++)
					UiThread.postUpdateOnce(champ, new WDEntier4(i));
			}
			catch(Throwable e)
			{
				erreurs.add(e);
			}
		});
		t.start();
		while(t.isAlive())
			shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), erreurs);
		assertEquals(20000, faites[0]);
	}

	private static boolean waitingOnSignal(String nom)
	{
		Thread t = fr.pcsoft.wdjava.thread.ThreadManager.findThread(nom);
		return t != null && t.getState() == Thread.State.TIMED_WAITING;
	}
}
