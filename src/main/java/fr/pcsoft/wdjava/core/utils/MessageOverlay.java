package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.thread.UiThread;

public class MessageOverlay {


  private static final String[] encodedStrings = new String[] {
          decryptString(toKeyChars("")),
          decryptString(toKeyChars("")),
  };



  private static fr.pcsoft.wdjava.ui.utils.MessageWindow overlay=null;

  /**
   * Indique si la fenêtre est affichée
   * @return true si affiché
   */
  public static final synchronized boolean isShowing()
  {
   if(overlay!=null)
    return overlay.isShown();
   return false;
  }

  /**
   * Masque le message
   *
   */
  public static final synchronized void hide2()
  {
   //l'affichage doit obligatoirement se faire sur le Thread Principal
   if(!UiThread.isMainThread()) {
    UiThread.runOnUiThread(new ResetTask());
   }
   else {
    getOverlay().hide();
   }
  }

  /**
   * Affiche un message
   *
   * @param pMessage le message
   */
  public static final synchronized void show2(final String pMessage)
  {
   //l'affichage doit obligatoirement se faire sur le Thread Principal
   if(!UiThread.isMainThread()) {
    UiThread.runOnUiThread(new ShowOverlayTask(pMessage));
   }
   else {
    getOverlay().show(pMessage,1);
   }
  }

  public static synchronized fr.pcsoft.wdjava.ui.utils.MessageWindow getOverlay()
  {
		if ((overlay==null) || (overlay.isDestroyed()))
		{
			try
			{
				overlay=(fr.pcsoft.wdjava.ui.utils.MessageWindow)Class.forName(encodedStrings[1]).newInstance();
			}
			catch (Exception e)
			{
				DebugChecks.logError(encodedStrings[0], e);
				// the implementation named by the hidden class name: the wait window of ui/utils
				overlay=new fr.pcsoft.wdjava.ui.utils.WDSablierImpl();
			}
		}
		
		return overlay;
	}
  
  /** DESOBFUSCATION */

	
	private static String decryptString(char[] data) {
		final int len = data.length;
		for (int i =0; len > i; i++) {
			data[i] = (char) (data[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 111 : 105 : 108 : 24 : 100));
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] data = key.toCharArray();
		if (data.length == 1) {
			data[0] = (char)(data[0] ^ 111);
		}
		return data;
	}
	
}
