package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.demo.FEN_Accueil;
import com.example.demo.FEN_Detail;
import com.example.demo.RunExample;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

/**
 * Windows: the first window's code opens a second one with a value, which closes and returns one.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowTest extends AppTestBase
{
	private static ActivityController<WDActivite> demarrerActivite()
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<WDActivite> c = Robolectric.buildActivity(WDActivite.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void secondWindowGetsAValueClosesWithOneAndTheFirstIsCurrentAgain()
	{
		WDActivite premiere = RunExample.start();
		// the first window's button stands at its own place (setPositionChamp), not under the label
		assertEquals(40, ((FEN_Accueil)premiere.getFenetre()).BTN_Info.getCompConteneur().getY(), 0);
		ApplicationManager app = ApplicationManager.getInstance();
		FEN_Detail detail = (FEN_Detail)app.getFenetre("FEN_Detail", false);
		final List<String> vie = new ArrayList<String>();
		detail.ajouterEcouteurFenetre(new WindowListener2()
		{
			public void onWindowOpen(FenetreOuvrable f) { vie.add("open"); }
			public void onWindowActivate(FenetreOuvrable f) { vie.add("activate"); }
			public void onWindowClose(FenetreOuvrable f) { vie.add("close"); }
		});
		detail.ouvre(WindowMode.MODALE, new WDObjet[] {new WDChaine("client 42")});
		ActivityController<WDActivite> c = demarrerActivite();
		assertSame(detail, c.get().getFenetre());
		assertSame(detail, WDAppelContexte.getContexte().getFenetreCourante());
		assertEquals(2, app.getNbFenetresOuvertes());
		ViewGroup contenu = (ViewGroup)((ViewGroup)c.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("client 42", ((TextView)contenu.getChildAt(0)).getText().toString());
		// the background its window's initialisation gave it, before its view existed (blue-green-red)
		assertEquals(android.graphics.Color.BLUE, ((android.graphics.drawable.ColorDrawable)contenu.getChildAt(0).getBackground()).getColor());
		// the show event (11) runs once the window is laid out, after its init code, then its activation (13, 5)
		assertEquals(List.of("init", "pcode 11", "pcode 13", "pcode 5"), detail.evenements);

		// opening it again while it is open brings it to the front, without a second init
		detail.ouvre(WindowMode.MODALE, new WDObjet[] {new WDChaine("autre")});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, detail.evenements.size());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// back in the foreground after another activity, it is reactivated (1130) first
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pcode 1130", "pcode 13", "pcode 5"), detail.evenements.subList(4, 7));

		detail.ferme(new WDChaine("validé"));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// Android resumes the first window's activity
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(premiere);
		assertFalse(detail.estOuverte());
		assertEquals("validé", detail.getValeurRenvoyee().getString());
		assertEquals(List.of("open", "activate", "close"), vie);
		assertEquals(1, app.getNbFenetresOuvertes());
		assertSame(premiere.getFenetre(), WDAppelContexte.getContexte().getFenetreCourante());
		assertTrue(app.isRunning());

		// closed, it opens again by its name with its controls, and is not reactivated (1130) as it opens
		int vus = detail.evenements.size();
		app.getFenetre("FEN_Detail", false).ouvre(WindowMode.MODALE, new WDObjet[] {new WDChaine("client 7")});
		contenu = (ViewGroup)((ViewGroup)demarrerActivite().get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("client 7", ((TextView)contenu.getChildAt(0)).getText().toString());
		assertEquals(List.of("init", "pcode 11", "pcode 13", "pcode 5"), detail.evenements.subList(vus, detail.evenements.size()));
		assertEquals(2, app.getNbFenetresOuvertes());
		// a window name that the project does not hold opens nothing
		assertNull(app.getFenetre("FEN_Absente", false));
	}
}
