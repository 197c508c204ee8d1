package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.potentiometre.WDPotentiometreNatif;

/**
 * A slider on a window: bounds, value, the user's moves.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderTest extends AppTestBase
{
	public static class FEN_Potar extends WDFenetre
	{
		int modifications = 0;

		final WDPotentiometreNatif POT_Volume = new WDPotentiometreNatif()
		{
			{
				setParamPotar(-5, 5, 2, true);
			}

			@Override
			protected WDObjet executerTraitement(int num)
			{
				if(num == 17)
					modifications++;
				return super.executerTraitement(num);
			}
		};

		public FEN_Potar()
		{
			super("FEN_Potar");
		}

		@Override
		protected void initialiserChamps()
		{
			POT_Volume.setName("POT_Volume");
			ajouterChamp(POT_Volume);
		}
	}

	@Test
	public void sliderKeepsItsValueInItsBoundsAndRunsTheCodeWhenTheUserMovesIt()
	{
		RunExample.start();
		FEN_Potar fen = Fenetres.ouvrir(new FEN_Potar());
		SeekBar barre = (SeekBar)fen.POT_Volume.getCompPrincipal();
		assertEquals(10, barre.getMax());
		assertEquals(2, fen.POT_Volume.getValeur().getInt());
		assertEquals(7, barre.getProgress());

		// set by code: kept in the bounds, no modification code
		fen.POT_Volume.setValeur(50);
		assertEquals(5, fen.POT_Volume.getValeur().getInt());
		assertEquals(10, barre.getProgress());
		fen.POT_Volume.setValeur(-9);
		assertEquals(-5, fen.POT_Volume.getValeur().getInt());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, fen.modifications);

		// moved by the user: the value follows and the modification code runs
		shadowOf(barre).getOnSeekBarChangeListener().onProgressChanged(barre, 8, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, fen.POT_Volume.getValeur().getInt());
		assertEquals(1, fen.modifications);

		// the initial value can't change once the window is shown
		try
		{
			fen.POT_Volume.setValeurInitiale(1);
			fail("initial value set on a shown window");
		}
		catch(WDException e)
		{
			assertEquals(3, fen.POT_Volume.getValeur().getInt());
		}
	}
}
