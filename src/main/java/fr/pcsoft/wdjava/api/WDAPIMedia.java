/*
 * Plays sounds through the shared SoundPlayer instance and drives recording through Recorder, each
 * call inside a context named from STRINGS and released in finally. Playback failures are
 * discarded, while recorder failures are raised on the context and turn the result into false.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.media.Recorder;
import fr.pcsoft.wdjava.media.SoundPlayer;

public class WDAPIMedia {
  private static final String[] STRINGS = {decode(toChars("")), decode(toChars(""))};

  /**
   * Mode 0 sets the first play flag and mode 8 the second. Any other mode, including the 1 passed
   * by the one-argument overload, passes false for both.
   */
  public static void son(String media, int mode) {
    WDContexte __WD__localContext = ContextManager.openDefaultContext(STRINGS[0]);
    try {
      SoundPlayer.getInstance().play(media, mode == 0, mode == 8);
    } catch (fr.pcsoft.wdjava.media.MediaException e) {
      // playback errors are ignored
    } finally {
      __WD__localContext.release();
    }
  }

  public static void son(String media) {
    son(media, 1);
  }

  /**
   * Uses an empty media file name.
   */
  public static final WDBooleen magnetoAction(int nAction) {
    return magnetoAction(nAction, "");
  }

  public static final WDBooleen magnetoAction(int nAction, String wsFichierMedia) {
    // Opened with flag value 1, not through the default context that son uses.
    WDContexte __WD__localContext = ContextManager.openContextFlags(STRINGS[1], 1);
    try {
      Recorder.executeAction(nAction, wsFichierMedia);
      return new WDBooleen(true);
    } catch (fr.pcsoft.wdjava.media.MediaException e) {
      WDErreurManager.raiseContextException(__WD__localContext, e);
      return new WDBooleen(false);
    } finally {
      __WD__localContext.release();
    }
  }

  // XOR-decodes a string with a key cycling over five values
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int position = i % 5;
      chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 9 : 123 : 8 : 121 : 111));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 9;
    }
    return chars;
  }
}
