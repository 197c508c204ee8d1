package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.champs.onglet.TabStripView;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * Element styles: the styles of the active and inactive panes of a tab control (WLanguage colours, blue-green-red)
 * are applied to its tabs, and follow the current pane.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleTest extends AppTestBase
{
	public static class FEN_Style extends WDFenetre
	{
		final WDOnglet TAB_Style = new WDOnglet()
		{
			@Override
			public void initialiserObjet()
			{
				SystemFont police = new SystemFont(Typeface.DEFAULT, 10);
				setStyleVoletActif(0x0000FF, 0xFFFFFF, police, 0, 0, 0);
				setStyleVoletInactif(0xFF0000, 0x00FF00, police, 0, 0, 0);
				setParamTabs(40, 0, 0);
			}
		};

		public FEN_Style()
		{
			super("FEN_Style");
		}

		@Override
		protected void initialiserChamps()
		{
			TAB_Style.setName("TAB_Style");
			TAB_Style.initialiserObjet();
			for(String libelle : new String[] {"Un", "Deux"})
			{
				WDVoletOnglet volet = new WDVoletOnglet();
				volet.setLibelle(libelle);
				TAB_Style.ajouterVolet(volet);
			}
			TAB_Style.setValeurInitiale(1);
			ajouterChamp(TAB_Style);
		}
	}

	private static void assertStyle(TextView onglet, int texte, int fond)
	{
		assertEquals(texte, onglet.getCurrentTextColor());
		assertEquals(fond, ((ColorDrawable)onglet.getBackground()).getColor());
	}

	@Test
	public void theActiveAndInactiveStylesFollowTheCurrentPane()
	{
		RunExample.start();
		FEN_Style fen = new FEN_Style();
		fen.ouvre(WindowMode.NON_MODALE, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WDActivite.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		TabStripView onglets = (TabStripView)((ViewGroup)fen.TAB_Style.getCompPrincipal()).getChildAt(0);

		assertStyle(onglets.getTabView(0), Color.RED, Color.WHITE);
		assertStyle(onglets.getTabView(1), Color.BLUE, Color.GREEN);

		onglets.getTabView(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStyle(onglets.getTabView(0), Color.BLUE, Color.GREEN);
		assertStyle(onglets.getTabView(1), Color.RED, Color.WHITE);
	}
}
