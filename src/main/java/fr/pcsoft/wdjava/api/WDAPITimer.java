/*
 * Starts and stops system timers through TimerUtils, each under a context named from STRINGS that
 * is released in finally. Intervals are converted to centiseconds and multiplied by 10 into
 * milliseconds. A timer started without an explicit id gets one from generateTimerId, and the id
 * returned (0 when startTimer gives null) is what finTimerSys takes.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.timer.Timer;
import fr.pcsoft.wdjava.timer.TimerUtils;

public class WDAPITimer
{

	private static final String[] STRINGS = {decode(toChars("")), decode(toChars(""))};

	public static void finTimerSys()
	{
		// With no argument, stops the timer whose id TimerUtils reports as current.
		finTimerSys(TimerUtils.getCurrentTimerId());
	}//finTimerSys()

	public static void finTimerSys(int id)
	{
		WDContexte ctx = ContextManager.openDefaultContext(STRINGS[0]);
		try
		{
			TimerUtils.stopTimer(id);
		}//try
		finally
		{
			ctx.release();
		}//finally
	}//finTimerSys()

	public static WDEntier4 timerSys()
	{
		return new WDEntier4(TimerUtils.getCurrentTimerId());
	}//timerSys()

	public static WDEntier4 timerSys(Callbackable timerCallback, WDObjet intervalleTempsEnMillisecondesOu_o)
	{
		return timerSys(timerCallback, intervalleTempsEnMillisecondesOu_o, TimerUtils.generateTimerId());
	}//timerSys()

	public static WDEntier4 timerSys(Callbackable timer, WDObjet interval, long timerID)
	{
		WDContexte ctx = ContextManager.openDefaultContext(STRINGS[1]);
		try
		{
			// 50 cs becomes 500 ms; true and Integer.MAX_VALUE are fixed arguments.
			Timer timerSys = TimerUtils.startTimer(timer, DataConversions.getIntFromDuration(interval, DurationUnit.CENTISECOND) * 10,
					timerID, true, Integer.MAX_VALUE);
			return new WDEntier4(timerSys != null ? timerSys.getId() : 0);
		}//try
		finally
		{
			ctx.release();
		}//finally
	}//timerSys()

	/**
	 * XORs each character with a key that cycles every five positions; toChars has already XORed a
	 * single-character input once.
	 */
	private static String decode(final char chars[])
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char c = chars[i];
			switch(i % 5)
			{
				case 0: // '\0'
					c ^= 87;
					break;

				case 1: // '\001'
					c ^= 80;
					break;

				case 2: // '\002'
					c ^= 13;
					break;

				case 3: // '\003'
					c ^= '|';
					break;

				default:
					c ^= 41;
					break;
			}
			chars[i] = c;
		}

		return new String(chars).intern();
	}

	private static char[] toChars(String texte)
	{
		char chars[] = texte.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 0x29;
		}
		return chars;
	}

}//Class WDAPITimer
