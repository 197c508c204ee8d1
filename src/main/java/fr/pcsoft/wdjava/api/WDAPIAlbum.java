/*
 * Provides static gallery entry points that pick media, either synchronously or through a
 * Callbackable, and that save a file into the gallery. Each entry that does real work opens a
 * WDContexte and delegates to GallerySelector or GallerySaver. A caught MediaException or
 * WDCoreException is reported with its message and code before a fallback value is returned. The
 * context is released in finally.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.gallery.GallerySaver;
import fr.pcsoft.wdjava.gallery.GallerySelector;
import fr.pcsoft.wdjava.media.MediaException;

public class WDAPIAlbum
{
  /**
   * Index 0 names every selector context and index 1 names the save context.
   */
  static private final String [] strings = {
    decodeStrings(splitChars("")),
    decodeStrings(splitChars(""))
    };
  
  /**
   * Point d'entrée de la méthode <code>albumSelecteur</code>
  */
  
  public final static WDObjet albumSelecteur(Callbackable callbackSelection)
  {
    WDContexte context = ContextManager.openDefaultContext(strings[0]);
    try
    {
      // Selection starts asynchronously with content type 1 and delivers its outcome to
      // callbackSelection, so the true returned here only reflects that selectAsync returned
      // without a MediaException.
      GallerySelector.selectAsync(1, callbackSelection);
      return new WDBooleen(true);
    }
    catch (MediaException e)
    {
      WDErreurManager.reportError(context,e.getMessage(), e.getErrorCode());
      return new WDChaine();
    }
    finally
    {
      context.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>albumSauve</code>
  */
  
  public final static WDBooleen albumSauve(WDObjet nomFichier)
  {
    // Opened with two flags and the Froyo API number, unlike the selector contexts, which use
    // openDefaultContext.
    WDContexte context = ContextManager.openContextWithFlags(
            strings[1],
            true, false,
            AndroidVersion.FROYO.getNumero());
    try
    {
      // Any WDCoreException raised while saving is reported, and false is returned.
      GallerySaver.save(nomFichier);
      return new WDBooleen(true);
    }
    catch(WDCoreException e)
    {
      WDErreurManager.reportError(context,e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      context.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>albumSelecteur</code>
  */
  
  public final static WDBooleen albumSelecteur(int typeContenu,
      Callbackable callbackSelection)
  {
    WDContexte context = ContextManager.openDefaultContext(strings[0]);
    try
    {
      // typeContenu goes straight to selectAsync; the callback-only overload fixes it at 1.
      GallerySelector.selectAsync(typeContenu, callbackSelection);
      return new WDBooleen(true);
    }
    catch(MediaException e)
    {
      WDErreurManager.reportError(context,e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      context.release();
    }
  }

  /**
   * Point d'entrée de la méthode <code>albumSelecteur</code>
  */
  
  public final static WDObjet albumSelecteur()
  {
    // Routes to the synchronous int overload with type 1, not to a callback overload.
    return WDAPIAlbum.albumSelecteur(1);
  }

  /**
   * Point d'entrée de la méthode <code>albumSelecteur</code>
  */
  
  public final static WDObjet albumSelecteur(int typeContenu)
  {
    WDContexte context = ContextManager.openDefaultContext(strings[0]);
    try
    {
      // Uses the blocking select call and wraps its result in a WDChaine; on MediaException, a
      // WDChaine built with no argument is returned after reporting.
      return new WDChaine(GallerySelector.select(typeContenu));
    }
    catch(MediaException e)
    {
      WDErreurManager.reportError(context,e.getMessage(), e.getErrorCode());
      return new WDChaine();
    }
    finally
    {
      context.release();
    }
  }
  /**
   * XORs each char in place with a key that repeats every five positions, so index 5 reuses the
   * key of index 0, and returns the interned String.
   */
  private static String decodeStrings( char[] code )
  {
    int length=code.length;
    for(int i=0;length>i;i++)
    {
      int key;
      switch( i%5 )
      {
        case 0:
          key=0x53;
          break;
        case 1:
          key=0x77;
          break;
        case 2:
          key=0x0c;
          break;
        case 3:
          key=0x14;
          break;
        default:
          key=0x1e;
      }
      code[i]^=key;
    }
    return(new String(code)).intern();
  }

  /**
   * A one-char input has its char XORed with 0x1e before decodeStrings runs; other lengths pass
   * through unchanged.
   */
  private static char[] splitChars( String sValue  )
  {
    char ret[]=sValue.toCharArray();
    if(ret.length == 1)
    {
      ret[0]^=0x1e;
    }
    return ret;
  }
}
