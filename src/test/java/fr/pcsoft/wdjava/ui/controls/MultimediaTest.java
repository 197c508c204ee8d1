package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.multimedia.WDChampMultimedia;

/**
 * A multimedia control on a window plays the file that is its value.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest extends AppTestBase
{
	public static class FEN_Video extends WDFenetre
	{
		final WDChampMultimedia MM_Film = new WDChampMultimedia();

		public FEN_Video()
		{
			super("FEN_Video");
		}

		@Override
		protected void initialiserChamps()
		{
			MM_Film.setName("MM_Film");
			ajouterChamp(MM_Film);
		}
	}

	@Test
	public void theVideoOfItsValueIsShownCentredOrFillingTheControl()
	{
		RunExample.start();
		FEN_Video fen = Fenetres.ouvrir(new FEN_Video());
		RelativeLayout cadre = (RelativeLayout)fen.MM_Film.getCompPrincipal();
		VideoView video = (VideoView)cadre.getChildAt(0);
		assertTrue(video.isShown());

		fen.MM_Film.setValeur("/sdcard/Movies/film.mp4");
		ShadowVideoView lecteur = shadowOf(video);
		assertEquals("/sdcard/Movies/film.mp4", lecteur.getVideoPath());
		assertEquals("/sdcard/Movies/film.mp4", fen.MM_Film.getString());

		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams)video.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		fen.MM_Film.setAgrandir(true);
		place = (RelativeLayout.LayoutParams)video.getLayoutParams();
		assertEquals(0, place.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}
}
