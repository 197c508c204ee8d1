package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.gesture.WDGesture;

/**
 * Gestures: a swipe on an image control runs the control's swipe code with its speeds; the direction and speed are
 * read from the Geste variables. A slow drag is no swipe. Only a tap runs the click code.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest extends AppTestBase
{
	public static class FEN_Geste extends WDFenetre
	{
		final List<String> evenements = new ArrayList<String>();

		final WDChampImage IMG_Zone = new WDChampImage()
		{
			@Override
			protected WDObjet executerTraitement(int num)
			{
				if(num == 1124)
					evenements.add(parametresPCode[0].getInt() + "," + parametresPCode[1].getInt() + " "
						+ WDGesture.Direction.getInt());
				else if(num == 18)
					evenements.add("clic");
				return super.executerTraitement(num);
			}
		};

		public FEN_Geste()
		{
			super("FEN_Geste");
		}

		@Override
		protected void initialiserChamps()
		{
			ajouterChamp(IMG_Zone);
			IMG_Zone.setTailleChamp(300, 300, 0);
		}
	}

	private static void glisser(View vue, float x1, float y1, float x2, float y2, long duree)
	{
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for(int i = 1; i <= 4; i++)
			vue.dispatchTouchEvent(MotionEvent.obtain(t, t + duree * i / 4, MotionEvent.ACTION_MOVE,
				x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + duree, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSwipeRunsTheControlCodeWithItsDirection()
	{
		RunExample.start();
		FEN_Geste fen = ouvrir(new FEN_Geste());
		View vue = fen.IMG_Zone.getCompPrincipal();

		// left to right, then bottom to top
		glisser(vue, 20, 100, 220, 100, 40);
		assertEquals(1, fen.evenements.size());
		assertEquals(WDGesture.GAUCHE_A_DROITE, WDGesture.Direction.getInt());
		assertTrue(fen.evenements.get(0).endsWith(",0 1"));
		glisser(vue, 150, 250, 150, 50, 40);
		assertEquals(2, fen.evenements.size());
		assertEquals(WDGesture.BAS_EN_HAUT, WDGesture.Direction.getInt());
		assertTrue(fen.evenements.get(1).startsWith("0,-") && fen.evenements.get(1).endsWith(" 11"));
		assertTrue(WDGesture.Vitesse.getInt() > 1000);

		// a slow drag is no swipe; neither it, a swipe nor a long press is a click; a tap is
		glisser(vue, 20, 100, 60, 100, 2000);
		glisser(vue, 100, 100, 100, 100, 1000);
		assertEquals(2, fen.evenements.size());
		toucher(vue, 100, 100);
		assertEquals(List.of("clic"), fen.evenements.subList(2, 3));
	}
}
