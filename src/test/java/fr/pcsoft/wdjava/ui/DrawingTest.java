package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.dessin.WDImageJNI;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;
import fr.pcsoft.wdjava.ui.dessin.shader.CachedShader;
import fr.pcsoft.wdjava.ui.dessin.shader.ShaderCache;
import fr.pcsoft.wdjava.ui.style.degrade.WDDegradeFactory;

/**
 * Drawing on a control's surface, as the engine drives it: images loaded, flipped, cropped, drawn and saved; lines;
 * hatch patterns and gradients. Robolectric's native graphics draw the pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTestBase
{
	/** A rectangle as the engine hands it: an 8-byte header, then x, y, width, height. */
	private static byte[] rect(int x, int y, int largeur, int hauteur)
	{
		return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putLong(0).putInt(x).putInt(y).putInt(largeur).putInt(hauteur).array();
	}

	@Test
	public void imagesLinesPatternsAndGradientsOnAControlSurface() throws Exception
	{
		RunExample.start();
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rb.png");
		Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		new Canvas(source).drawRect(0, 0, 2, 2, fill(Color.RED));
		try(FileOutputStream out = new FileOutputStream(fichier))
		{
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		WDImageJNI image = new WDImageJNI();
		try
		{
			image.getOriginPixelColor();
			fail("no image loaded");
		}
		catch(WDJNIException e)
		{
		}
		image.loadFromFile(fichier.getPath());
		assertEquals(Color.RED, image.getOriginPixelColor());
		image.flip(true, false);
		assertEquals(Color.BLUE, image.getOriginPixelColor());
		WDImageJNI rouge = image.getCroppedCopy(rect(2, 0, 2, 2));
		assertEquals(Color.RED, rouge.getOriginPixelColor());

		// the engine's painter draws on the surface of an image control: the image stretched into a rectangle, a line
		GestureTest.FEN_Geste fen = ouvrir(new GestureTest.FEN_Geste());
		WDPeintreJNI peintre = fen.IMG_Zone.getImagePeintre(0, true);
		Bitmap surface = ((BitmapDrawable)((ImageView)fen.IMG_Zone.getCompPrincipal()).getDrawable()).getBitmap();
		assertEquals(300, surface.getWidth());
		rouge.draw(peintre, rect(10, 0, 10, 10), null);
		assertEquals(0, surface.getPixel(5, 5));
		assertEquals(Color.RED, surface.getPixel(15, 5));
		PaintStyle style = new PaintStyle();
		style.setColor(Color.GREEN);
		style.setWidth(2);
		peintre.drawLine(0, 5, 20, 5, style);
		assertEquals(Color.GREEN, surface.getPixel(3, 5));
		assertEquals(0, surface.getPixel(3, 1));

		// saved and read back; a format the engine does not write is refused
		File copie = new File(fichier.getParent(), "copie.png");
		rouge.saveToFile(copie.getPath(), 1);
		WDImageJNI relue = new WDImageJNI();
		relue.loadFromFile(copie.getPath());
		assertEquals(Color.RED, relue.getOriginPixelColor());
		try
		{
			rouge.saveToFile(copie.getPath(), 2);
			fail("format 2");
		}
		catch(WDJNIException e)
		{
		}

		// hatching: a horizontal line across each tile, nothing elsewhere
		Bitmap trame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		Paint motif = new Paint();
		motif.setShader(ShaderCache.getBitmapShader(ShaderCache.PATTERN_HORIZONTAL, Color.BLACK));
		new Canvas(trame).drawRect(0, 0, 16, 16, motif);
		assertEquals(0, Color.alpha(trame.getPixel(2, 0)));
		assertTrue(Color.alpha(trame.getPixel(2, 3)) + Color.alpha(trame.getPixel(2, 4)) > 0);
		assertTrue(Color.alpha(trame.getPixel(2, 11)) + Color.alpha(trame.getPixel(2, 12)) > 0);
		assertNull(ShaderCache.getBitmapShader(ShaderCache.PATTERN_GRADIENT, Color.BLACK));

		// a gradient from red at the top to blue 10 pixels lower, kept in the cache
		CachedShader degrade = ShaderCache.getGradientShader(ShaderCache.PATTERN_GRADIENT, Color.RED, Color.BLUE, 10);
		assertSame(degrade, ShaderCache.getGradientShader(ShaderCache.PATTERN_GRADIENT, Color.RED, Color.BLUE, 10));
		assertNotSame(degrade, ShaderCache.getGradientShader(ShaderCache.PATTERN_GRADIENT, Color.RED, Color.GREEN, 10));
		assertNull(ShaderCache.getGradientShader(ShaderCache.PATTERN_CROSS, Color.RED, Color.BLUE, 10));
		Bitmap fond = Bitmap.createBitmap(4, 10, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader((Shader)degrade);
		new Canvas(fond).drawRect(0, 0, 4, 10, paint);
		assertTrue(Color.red(fond.getPixel(1, 0)) > 200 && Color.blue(fond.getPixel(1, 0)) < 50);
		assertTrue(Color.blue(fond.getPixel(1, 9)) > 200 && Color.red(fond.getPixel(1, 9)) < 50);
		// a gradient given one position per colour (in percent) reaches each colour at its position
		assertEquals(Color.GREEN, WDDegradeFactory.createDegrade(new int[] { Color.RED, Color.GREEN, Color.BLUE }, 0, new float[] { 0, 25, 100 }).colorAt(25));
	}

	private static Paint fill(int couleur)
	{
		Paint p = new Paint();
		p.setColor(couleur);
		return p;
	}
}
