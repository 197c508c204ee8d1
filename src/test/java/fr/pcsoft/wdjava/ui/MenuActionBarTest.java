package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.SearchView;

import com.example.demo.FEN_Accueil;
import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIActionBar;
import fr.pcsoft.wdjava.api.WDAPIDivers_Commun;
import fr.pcsoft.wdjava.api.WDAPIMenu;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.menu.MenuOwner;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;

/**
 * Menus and the action bar of the first window.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActionBarTest extends AppTestBase
{
	private static WDOptionMenu option(final List<String> choix, String nom, MenuOwner parent)
	{
		return new WDOptionMenu(nom, parent)
		{
			@Override
			protected WDObjet executerTraitement(int numero)
			{
				choix.add(getName() + ":" + numero);
				return null;
			}
		};
	}

	@Test
	public void mainMenuOptionsAreListedShownAndRunTheirCode()
	{
		WDActivite activite = RunExample.start();
		FEN_Accueil fen = (FEN_Accueil)activite.getFenetre();
		List<String> choix = new ArrayList<String>();
		WDOptionMenu fichier = option(choix, "OPT_Fichier", fen.getMenuPrincipal());
		fen.ajouterOptionMenu(fichier);
		fen.ajouterOptionMenu(option(choix, "OPT_Ouvrir", fichier));
		fen.ajouterOptionMenu(option(choix, "OPT_Aide", fen.getMenuPrincipal()));

		assertEquals("OPT_Fichier", WDAPIDivers_Commun.enumereMenu(fen, 1).getString());
		assertEquals("OPT_Aide", WDAPIDivers_Commun.enumereMenu(fen, 2).getString());
		assertEquals("", WDAPIDivers_Commun.enumereMenu(fen, 3).getString());
		assertEquals("OPT_Ouvrir", WDAPIDivers_Commun.enumereMenu(fichier, 1).getString());
		try
		{
			WDAPIDivers_Commun.enumereMenu(fen, 9);
			fail("past the last option");
		}
		catch(WDException e)
		{
		}

		WDAPIMenu.ouvreMenuPrincipal();
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(activite).getOptionsMenu();
		assertEquals(2, menu.size());
		assertEquals("OPT_Fichier", menu.getItem(0).getTitle().toString());
		assertTrue(menu.getItem(0).hasSubMenu());
		assertEquals("OPT_Ouvrir", menu.getItem(0).getSubMenu().getItem(0).getTitle().toString());
		assertTrue(activite.onOptionsItemSelected(menu.getItem(1)));
		assertTrue(activite.onOptionsItemSelected(menu.getItem(0).getSubMenu().getItem(0)));
		assertEquals(List.of("OPT_Aide:18", "OPT_Ouvrir:18"), choix);
	}

	@Test
	public void searchBarShowsAndItsHistoryIsCleared()
	{
		WDActivite activite = RunExample.start();
		assertFalse(WDAPIActionBar.actionBarRechercheVisible().getBoolean());
		WDAPIActionBar.actionBarRechercheVisible(true, "lyon");
		assertTrue(WDAPIActionBar.actionBarRechercheVisible().getBoolean());
		SearchView recherche = (SearchView)activite.getActionBar().getCustomView();
		assertEquals("lyon", recherche.getQuery().toString());
		recherche.setQuery("paris", true);
		recherche.setQuery("lyon", true);
		assertEquals(List.of("lyon", "paris"), WDSearchHistory.getHistory("FEN_Accueil"));

		WDAPIActionBar.actionBarRechercheVisible(false);
		assertFalse(WDAPIActionBar.actionBarRechercheVisible().getBoolean());
		WDAPIActionBar.actionBarSupprimeHistoriqueRecherche(new WDChaine("FEN_Accueil"));
		assertTrue(WDSearchHistory.getHistory("FEN_Accueil").isEmpty());
		// a window that is not open is an error
		try
		{
			WDAPIActionBar.actionBarSupprimeHistoriqueRecherche(new WDChaine("FEN_Absente"));
			fail("no such window");
		}
		catch(WDException e)
		{
		}
	}
}
