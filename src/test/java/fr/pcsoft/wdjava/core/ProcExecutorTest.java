package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorTimer;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorUIThread;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Procedures run later, on a timer, in a thread and on the UI thread, as a window's code asks for them by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcExecutorTest extends AppTestBase
{
	/** The window's internal procedure. */
	public static class Code
	{
		final List<String> appels = Collections.synchronizedList(new ArrayList<String>());

		public WDObjet ajoute(WDObjet valeur)
		{
			appels.add(valeur.getString() + (android.os.Looper.myLooper() == Looper.getMainLooper() ? "" : "@thread"));
			return null;
		}
	}

	private final Code code = new Code();
	/** The procedure as the window's code hands it on (its name goes through hidden strings, which are empty here). */
	private final WDProcedureInterne ajoute = new WDProcedureInterne("Ajoute", code);

	private static void attendre(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void uiThreadExecutorRunsTheProcedureAfterTheCurrentCode()
	{
		RunExample.start();
		WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN(ajoute, 1, 0, -2, 0, new WDChaine("b"));
		WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN(ajoute, 1, 0, -1, 0, new WDChaine("a"));
		// mode 0: at once, in the calling code
		WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN(ajoute, 1, 0, 0, 0, new WDChaine("0"));
		assertEquals(List.of("0"), code.appels);
		shadowOf(Looper.getMainLooper()).idle();
		// "later" runs after what was posted after it
		assertEquals(List.of("0", "a", "b"), code.appels);
		// a positive mode is a delay in hundredths of a second
		WDProcExecutorUIThread.getInstance().initExecAutoProcedure_GEN(ajoute, 1, 0, 5, 0, new WDChaine("c"));
		attendre(40);
		assertEquals(3, code.appels.size());
		attendre(20);
		assertEquals("c", code.appels.get(3));
	}

	@Test
	public void timerExecutorCallsTheProcedureEachPeriodThenEnds()
	{
		RunExample.start();
		// 3 calls, every 5 hundredths of a second
		WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN(ajoute, 3, 5, 0, 0, new WDChaine("t"));
		attendre(45);
		assertEquals(0, code.appels.size());
		// while the timer runs, asking again runs the procedure once, at once
		WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN(ajoute, 3, 5, 0, 0, new WDChaine("direct"));
		assertEquals(List.of("direct"), code.appels);
		attendre(300);
		assertEquals(List.of("direct", "t", "t", "t"), code.appels);

		// the timer is over: a new one starts (a negative period counts as its absolute value)
		code.appels.clear();
		WDProcExecutorTimer.getInstance().initExecAutoProcedure_GEN(ajoute, 1, -2, 0, 0, new WDChaine("u"));
		attendre(15);
		assertEquals(0, code.appels.size());
		attendre(85);
		assertEquals(List.of("u"), code.appels);
	}

	@Test
	public void threadExecutorRunsTheProcedureOutOfTheMainThread() throws Exception
	{
		RunExample.start();
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN(ajoute, 2, 1, 0, 0, new WDChaine("x"));
		for(int i = 0; i < 200 && code.appels.size() < 2; i++)
			Thread.sleep(10);
		assertEquals(List.of("x@thread", "x@thread"), code.appels);
		// the thread ends (and releases its task) while the application is still there
		for(Thread t : Thread.getAllStackTraces().keySet())
			if(t.getName().equals("Ajoute"))
				t.join(2000);
	}

	/** A value that names the window's procedure (as a procedure name does once resolved). */
	class NomAjoute extends WDChaine implements CallbackProvider
	{
		NomAjoute()
		{
			super("Ajoute");
		}

		@Override
		public WDCallback getCallback(int nbParametres)
		{
			return ajoute.getCallback(false, nbParametres);
		}
	}

	@Test
	public void procedureVariableRunsTheProcedureItDesignates()
	{
		RunExample.start();
		WDProcedure p = new WDProcedure();
		p.setValeur(new NomAjoute());
		WDProcedure copie = new WDProcedure();
		copie.setValeur(p);
		p.executer(new WDChaine("p"));
		copie.executer(new WDChaine("copie"));
		new NomAjoute().getProcedure().executer(new WDChaine("valeur"));
		assertEquals(List.of("p", "copie", "valeur"), code.appels);
		try
		{
			new WDChaine("ProcedureInconnue").getProcedure().executer(new WDChaine("x"));
			fail("no such procedure");
		}
		catch(WDException e)
		{
			assertEquals(3, code.appels.size());
		}
	}

	@Test
	public void callbackAndCurrentObjectOutliveAnApiCall()
	{
		RunExample.start();
		WDContexte contexte = WDAppelContexte.getContexte();
		WDCallback callback = ajoute.getCallback(false, 1);
		// a control hands its callback to the context; a method of an object runs
		contexte.getCallbackRegistry().register(callback);
		WDChaine objet = new WDChaine("objet");
		contexte.pushMethode("Calcule", objet, "CCalcul");
		fr.pcsoft.wdjava.api.WDAPIHash.hashChaine(fr.pcsoft.wdjava.crypto.HashUtils.HASH_MD5, new WDChaine("abc"));
		assertEquals(objet, contexte.getCurrentObjet());
		callback.execute(new WDChaine("rappel"));
		assertEquals(List.of("rappel"), code.appels);
	}
}
