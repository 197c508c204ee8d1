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
import fr.pcsoft.wdjava.api.WDAPIDivers_Commun;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.gesture.WDGesture;

/**
 * Gestures: a swipe on an image control runs the control's swipe code with its speeds; the direction and speed are
 * read from the Geste variables. A slow drag is no swipe. Only a tap runs the click code, which reads where it was.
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
					evenements.add("clic " + WDAPIDivers_Commun.sourisPosX().getInt() + "," + WDAPIDivers_Commun.sourisPosY().getInt());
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

	/** Two fingers put down at (x1, y) and (x2, y), spread to (x3, y) and (x4, y), then lifted. */
	private static void pincer(View vue, float y, float x1, float x2, float x3, float x4)
	{
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] doigts = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		doigts[1].id = 1;
		float[][] etapes = {{x1, x2}, {x1, x2}, {(x1 + x3) / 2, (x2 + x4) / 2}, {x3, x4}, {x3, x4}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
			MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT};
		for(int i = 0; i < etapes.length; i++)
		{
			MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			for(int d = 0; d < 2; d++)
			{
				points[d].x = etapes[i][d];
				points[d].y = y;
			}
			vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], i == 0 ? 1 : 2, doigts, points, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x3, y, 0));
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

		// a slow drag is no swipe; neither it, a swipe, a long press nor a pinch is a click; a tap is, where it was
		glisser(vue, 20, 100, 60, 100, 2000);
		glisser(vue, 100, 100, 100, 100, 1000);
		pincer(vue, 150, 130, 170, 50, 250);
		assertEquals(2, fen.evenements.size());
		toucher(vue, 100, 100);
		assertEquals(List.of("clic 100,100"), fen.evenements.subList(2, 3));
	}
}
