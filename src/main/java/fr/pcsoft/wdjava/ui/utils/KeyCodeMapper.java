/*
 * Converts an Android key code into a virtual key code. Digits, letters, keypad digits and F1 to
 * F12 are mapped by offset within their contiguous Android ranges, and other keys go through a
 * switch onto the named constants. Unknown keys give 0, while period and forward delete keep the
 * default.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.KeyEvent;

/**
 * contient la conversion des codes de touches Android en codes de touches virtuelles
 *
 */
public class KeyCodeMapper
{
	/**
	 * Virtual key codes returned by mapKeyCode, each named by the key it stands for.
	 */
	private static final int CODE_META = 524;
	private static final int CODE_ESCAPE = 27;
	private static final int CODE_NUM_LOCK = 144;
	private static final int CODE_DELETE = 46;
	private static final int CODE_OPEN_BRACKET = 91;
	private static final int CODE_BACK_QUOTE = 192;
	private static final int CODE_SEMICOLON = 59;
	private static final int CODE_Z = 90;
	private static final int CODE_BACK_SPACE = 8;
	private static final int CODE_PAGE_DOWN = 34;
	private static final int CODE_CONTROL = 17;
	private static final int CODE_END = 35;
	private static final int CODE_PRINTSCREEN = 154;
	private static final int CODE_9 = 57;
	private static final int CODE_NUMPAD0 = 96;
	private static final int CODE_CLOSE_BRACKET = 93;
	private static final int CODE_MINUS = 45;
	private static final int CODE_INSERT = 155;
	private static final int CODE_PAUSE = 19;
	private static final int CODE_UP = 38;
	private static final int CODE_SPACE = 32;
	private static final int CODE_SLASH = 47;
	private static final int CODE_F1 = 112;
	private static final int CODE_0 = 48;
	private static final int CODE_SCROLL_LOCK = 145;
	private static final int CODE_A = 65;
	private static final int CODE_DOWN = 40;
	private static final int CODE_PLUS = 521;
	private static final int CODE_COMMA = 44;
	private static final int CODE_QUOTE = 222;
	private static final int CODE_PAGE_UP = 33;
	private static final int CODE_CAPS_LOCK = 20;
	private static final int CODE_ALT = 18;
	private static final int CODE_HOME = 36;
	private static final int CODE_RIGHT = 39;
	private static final int CODE_CLEAR = 12;
	private static final int CODE_EQUALS = 61;
	private static final int CODE_BACK_SLASH = 92;
	private static final int CODE_LEFT = 37;
	private static final int CODE_TAB = 9;
	private static final int CODE_SHIFT = 16;


	/**
	 * Private constructor, so the class cannot be instantiated from outside.
	 */
	private KeyCodeMapper()
	{
	}
	
	/**
	 * The ranges are tested before the switch, so a code inside one of them never reaches the
	 * switch.
	 */
	public static int mapKeyCode(int keyCode)
	{
		// valeur par défaut, utilisée aussi pour le point et la suppression
		int retour = CODE_DELETE;
		// touches 0 à 9
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
		{
			// Android digit codes are contiguous: KEYCODE_5 (12) gives 12 - 7 + 48 = 53, the code
			// of '5'.
			retour = keyCode - KeyEvent.KEYCODE_0 + CODE_0;
		}
		// touches A à Z
		else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
		{
			// KEYCODE_C (31) gives 31 - 29 + 65 = 67, so letters land on 65 to 90.
			retour = keyCode - KeyEvent.KEYCODE_A + CODE_A;
		}
		// Touche numpad 0 à 9
		else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9)
		{
			// Keypad digits land on 96 to 105: KEYCODE_NUMPAD_3 (147) gives 147 - 144 + 96 = 99.
			retour = keyCode - KeyEvent.KEYCODE_NUMPAD_0 + CODE_NUMPAD0;
		}
		// touches F1 à F12
		else if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12)
		{
			// Function keys land on 112 to 123: KEYCODE_F12 (142) gives 142 - 131 + 112 = 123.
			retour = keyCode - KeyEvent.KEYCODE_F1 + CODE_F1;
		}
		else
		{
			// Remaining keys are matched one by one. The left and right variants of Alt, Shift,
			// Ctrl and Meta each share one result.
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_CLEAR:
					retour = CODE_CLEAR;
					break;
				case KeyEvent.KEYCODE_NUM_LOCK:
					retour = CODE_NUM_LOCK;
					break;
				case KeyEvent.KEYCODE_PAGE_UP:
					retour = CODE_PAGE_UP;
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
					retour = CODE_PAGE_DOWN;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					retour = CODE_UP;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					retour = CODE_DOWN;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					retour = CODE_LEFT;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					retour = CODE_RIGHT;
					break;
				case KeyEvent.KEYCODE_COMMA:
					retour = CODE_COMMA;
					break;
				// Leaves retour at its default of 46, the same code as Delete.
				case KeyEvent.KEYCODE_PERIOD:
					break;
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
					retour = CODE_ALT;
					break;
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					retour = CODE_SHIFT;
					break;
				case KeyEvent.KEYCODE_TAB:
					retour = CODE_TAB;
					break;
				case KeyEvent.KEYCODE_SPACE:
					retour = CODE_SPACE;
					break;
				case KeyEvent.KEYCODE_ENTER:
					// Enter gives 13 directly, and no named constant holds it.
					retour = 13;
					break;
				case KeyEvent.KEYCODE_DEL:
					retour = CODE_BACK_SPACE;
					break;
				case KeyEvent.KEYCODE_GRAVE:
					retour = CODE_BACK_QUOTE;
					break;
				case KeyEvent.KEYCODE_MINUS:
					retour = CODE_MINUS;
					break;
				case KeyEvent.KEYCODE_EQUALS:
					retour = CODE_EQUALS;
					break;
				case KeyEvent.KEYCODE_LEFT_BRACKET:
					retour = CODE_OPEN_BRACKET;
					break;
				case KeyEvent.KEYCODE_RIGHT_BRACKET:
					retour = CODE_CLOSE_BRACKET;
					break;
				case KeyEvent.KEYCODE_BACKSLASH:
					retour = CODE_BACK_SLASH;
					break;
				case KeyEvent.KEYCODE_SEMICOLON:
					retour = CODE_SEMICOLON;
					break;
				case KeyEvent.KEYCODE_APOSTROPHE:
					retour = CODE_QUOTE;
					break;
				case KeyEvent.KEYCODE_SLASH:
					retour = CODE_SLASH;
					break;
				case KeyEvent.KEYCODE_ESCAPE:
					retour = CODE_ESCAPE;
					break;
				// Forward delete also keeps the default of 46.
				case KeyEvent.KEYCODE_FORWARD_DEL:
					break;
				case KeyEvent.KEYCODE_CTRL_LEFT:
				case KeyEvent.KEYCODE_CTRL_RIGHT:
					retour = CODE_CONTROL;
					break;
				case KeyEvent.KEYCODE_CAPS_LOCK:
					retour = CODE_CAPS_LOCK;
					break;
				case KeyEvent.KEYCODE_SCROLL_LOCK:
					retour = CODE_SCROLL_LOCK;
					break;
				case KeyEvent.KEYCODE_META_LEFT:
				case KeyEvent.KEYCODE_META_RIGHT:
					retour = CODE_META;
					break;
				case KeyEvent.KEYCODE_SYSRQ:
					retour = CODE_PRINTSCREEN;
					break;
				case KeyEvent.KEYCODE_BREAK:
					retour = CODE_PAUSE;
					break;
				case KeyEvent.KEYCODE_MOVE_HOME:
					retour = CODE_HOME;
					break;
				case KeyEvent.KEYCODE_MOVE_END:
					retour = CODE_END;
					break;
				// Insert gives -1, which differs from every other mapped code and from the 0
				// returned for unknown keys.
				case KeyEvent.KEYCODE_INSERT:
					retour = -1;
					break;
				default:
					// rien reconnu
					return 0;
			}
		}
		// Reached only for recognized keys, since unknown ones return 0 inside the switch. The
		// default of 46 therefore survives only for period and forward delete.
		return retour;
	}
}
