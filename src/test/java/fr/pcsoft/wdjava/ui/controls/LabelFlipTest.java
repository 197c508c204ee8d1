package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * An animated label turns over when its text changes, and shows the new text from the middle of the turn.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelFlipTest extends AppTestBase
{
	public static class FEN_Score extends WDFenetre
	{
		final WDLibelle LIB_Score = new WDLibelle("LIB_Score", "0")
		{
			{
				setParamAnimationChamp(0, 1, 400);
			}
		};
		final WDLibelle LIB_Titre = new WDLibelle("LIB_Titre", "Score");

		public FEN_Score()
		{
			super("FEN_Score");
		}

		@Override
		protected void initialiserChamps()
		{
			ajouterChamp(LIB_Titre);
			ajouterChamp(LIB_Score);
		}
	}

	@Test
	public void theAnimatedLabelShowsItsNewTextHalfWayThroughTheTurn()
	{
		RunExample.start();
		FEN_Score fen = ouvrir(new FEN_Score());
		TextView score = (TextView)fen.LIB_Score.getVue();

		fen.LIB_Score.setValeur("12");
		assertEquals("12", fen.LIB_Score.getString());
		// the old text stays until the label has turned half way
		assertEquals("0", score.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("12", score.getText().toString());
		assertEquals(0f, Math.abs(score.getRotationX()) % 180f, 0.01f);

		// a label without animation changes at once
		fen.LIB_Titre.setValeur("Points");
		assertEquals("Points", ((TextView)fen.LIB_Titre.getVue()).getText().toString());
	}
}
