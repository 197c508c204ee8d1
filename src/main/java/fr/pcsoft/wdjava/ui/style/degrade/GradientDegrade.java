/*
 * Holds a linear gradient made of ARGB colors, optional stop positions and an angle that the
 * constructor snaps to a multiple of 45. That angle picks a GradientDrawable orientation in
 * toGradientDrawable and the start and end points of a LinearGradient in getShader, which caches
 * the shader under its four arguments. colorAt interpolates between neighbouring colors on a 0 to
 * 100 scale. copy clears the cached shader, and release drops the arrays.
 */
package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

/**
 * Implémentation d'un dégradé basé sur le composant GradientDrawable d'Android
 *
 */
public class GradientDegrade implements IWDDegrade
{
	private final static String	logTag	= decode(toChars(""));
	private int[] colors;
	private float[] stops;
	private int angle = 0;
	/**
	 * Reused by getShader only while the four cached fields below still equal its arguments.
	 */
	private Shader cachedShader = null;
	private int cachedX = 0;
	private int cachedY = 0;
	private int cachedWidth = 0;
	private int cachedHeight = 0;


	@Override
	public int colorAt(int pIndex)
	{
		if (colors.length==0)
		{
			throw new IllegalArgumentException();
		}
		else
		if (colors.length==1)
		{
			return colors[0];
		}
		else
		{
			float[] lStops = new float[colors.length];
			lStops[0] = 0;
			int lLen = colors.length-2;
			if (lLen>0)
			{
				for (int i=1;i<=lLen;i++)
				{
					if (stops==null)
					{
						// With no stops the inner ones are evenly spaced, for example four colors
						// give lLen 2, step ceil(100/3)=34 and stops 0, 34, 68, 100.
						lStops[i] = lStops[i-1] + (int)Math.ceil(100./(lLen+1));
					}
					else
					{
						// Given stops are read only for inner entries, since the first and last
						// are forced to 0 and 100.
						lStops[i] = stops[i];
					}
				}
			}
			lStops[colors.length-1]=100;
			if (pIndex<=lStops[0])
			{
				return colors[0];
			}
			else
			if (pIndex>=lStops[lStops.length-1])
			{
				return colors[lStops.length-1];
			}
			else
			{
				int lEndIndex = 0;
				boolean lFound = false;
				for (int i=1;i<lStops.length;i++)
				{
					if (pIndex>lStops[i])
					{
						continue;
					}
					lEndIndex = i;
					lFound = true;
					break;
				}
				if (!lFound)
				{
					return Color.BLACK;
				}

				int lStartIndex = lEndIndex-1;
				// Example with three colors and no stops (0, 50, 100): pIndex 25 stops at
				// lEndIndex 1, so lPercent is 25/50=0.5 and each channel becomes the floored mean
				// of colors 0 and 1.
				float lPercent = ((float)pIndex - lStops[lStartIndex])/(lStops[lEndIndex] - lStops[lStartIndex]);

				int lPrevColor = colors[lStartIndex];
				int lNextColor = colors[lEndIndex];

				return android.graphics.Color.argb((int)Math.floor((float)Color.alpha(lPrevColor)*(1-lPercent) + (float)Color.alpha(lNextColor)*lPercent),
						(int)Math.floor((float)Color.red(lPrevColor)*(1-lPercent) + (float)Color.red(lNextColor)*lPercent),
						(int)Math.floor((float)Color.green(lPrevColor)*(1-lPercent) + (float)Color.green(lNextColor)*lPercent),
						(int)Math.floor((float)Color.blue(lPrevColor)*(1-lPercent) + (float)Color.blue(lNextColor)*lPercent));
			}
		}
	}

	@Override
	public final GradientDrawable toGradientDrawable()
	{
		android.graphics.drawable.GradientDrawable.Orientation lOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
		switch (angle)
		{
			case 0:
				lOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
				break;
			case 45:
				lOrientation = GradientDrawable.Orientation.TL_BR;
				break;
			case 90:
				lOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			case 135:
				lOrientation = GradientDrawable.Orientation.TR_BL;
				break;
			case 180:
				lOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			case 225:
				lOrientation = GradientDrawable.Orientation.BR_TL;
				break;
			case 270:
				lOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			case 315:
				lOrientation = GradientDrawable.Orientation.BL_TR;
				break;
		}
		// An angle of 360 matches no case and keeps LEFT_RIGHT, like 0.
		return new GradientDrawable(lOrientation,colors);
	}


	@Override
	public GradientDegrade copy()
	{
		try
		{
			// Object.clone is shallow, so the copy shares the color and stop arrays; only the
			// shader is reset so the copy builds its own.
			GradientDegrade lGradientDegrade = (GradientDegrade)clone();
			lGradientDegrade.cachedShader = null;
			return lGradientDegrade;
		}
		catch (CloneNotSupportedException e)
		{
			DebugChecks.logError(logTag,e);
		}
		// If cloning fails, the same instance is returned.
		return this;
	}

	public GradientDegrade(int[] pColors, int pAngle)
	{
		this(pColors,pAngle,null);
	}
	public GradientDegrade(int[] pColors, int pAngle, float[] pPositions)
	{
		super();
		colors = pColors;
		stops = pPositions;
		// Negative angles are mirrored by abs, then capped at 360.
		angle = Math.min(360,Math.max(Math.abs(pAngle), 0));

		// Arrondi de l'angle au multiple de 45 le plus proche
		int lTmp = angle%45;
		if (lTmp>0)
		{
			// Example: 30 leaves 30 and rounds up to 45, 100 leaves 10 and rounds down to 90, and
			// 338 leaves 23 and goes down to 315.
			if (lTmp>23)
			{
				angle = angle + (45-lTmp);
			}
			else
			{
				angle = angle - lTmp;
			}
		}

	}

	@Override
	public Shader getShader(int pLeft, int pTop, int pRight, int pBottom)
	{
		if (cachedShader != null && cachedWidth==pRight && cachedHeight==pBottom && cachedX==pLeft && cachedY==pTop)
			return cachedShader;

		// pRight and pBottom are added to the left and top, so they act as width and height; for
		// angle 90 with (10,20,100,50) the gradient runs from (10,20) to (10,70).
		int lXstart = pLeft;
		int lYstart = pTop;
		int lXend = pLeft;
		int lYend = pTop;

		switch (angle)
		{
			case 270:
				lYstart += pBottom;
				break;
			case 0:
			// 360, the only other value the constructor can produce, falls here and runs left to
			// right like 0.
			default:
				lXend += pRight;
				break;
			case 45:
				lXend += pRight;
				lYend += pBottom;
				break;
			case 90:
				lYend += pBottom;
				break;
			case 135:
				lYend += pBottom;
				lXstart += pRight;
				break;
			case 180:
				lXstart += pRight;
				break;
			case 225:
				lXstart += pRight;
				lYstart += pBottom;
				break;
			case 315:
				lYstart += pBottom;
				lXend += pRight;
				break;
		}

		// CLAMP repeats the edge colors beyond the two end points.
		cachedShader = new LinearGradient(lXstart, lYstart, lXend, lYend, colors, stops, Shader.TileMode.CLAMP);
		cachedX = pLeft;
		cachedY = pTop;
		cachedWidth = pRight;
		cachedHeight = pBottom;
		return cachedShader;
	}

	@Override
	public int getStartColor()
	{
		// Returns 0 once release has nulled the array, or for an empty array.
		return colors==null || colors.length==0 ? 0 : colors[0];
	}


	@Override
	public Shader getShader(int pRight, int pBottom)
	{
		return getShader(0, 0, pRight, pBottom);
	}

	@Override
	public void release()
	{
		colors = null;
		stops = null;
		cachedShader = null;
	}

	// Décodage XOR d'une chaîne
	private static String decode(char[] pChars)
	{
		int lLength = pChars.length;
		for (int i=0;lLength>i;i++)
		{
			char lChar = pChars[i];
			int lMod = i%5;
			// Each character is XORed in place with one of five keys picked by its index modulo 5,
			// so the caller's array is changed.
			pChars[i] = (char)(lChar ^ (lMod!=0 ? lMod!=1 ? lMod!=2 ? lMod!=3 ? 112 : 74 : 5 : 57 : 97));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pValue)
	{
		char[] lChars = pValue.toCharArray();
		// Only a one-character input has its character XORed with 0x70 first.
		if (lChars.length == 1)
		{
			lChars[0] ^= 0x70;
		}
		return lChars;
	}
}
