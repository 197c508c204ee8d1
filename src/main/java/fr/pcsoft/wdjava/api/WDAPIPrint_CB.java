/*
 * Prints a barcode in the current print job, as an extension of WDAPIPrint. In native print mode
 * all arguments are forwarded to a JNI call and the method returns; otherwise a BarcodeParameters
 * is sized from the target rectangle, turned into a Bitmap by BarcodeGenerator and printed as an
 * image at the original coordinates. WDJNIException goes to WDErreurManager.handleException and
 * any other exception is reported with its message. The WDCodeBarres overload reads content and
 * type from the object and uses rotation 0.
 */
package fr.pcsoft.wdjava.api;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.media.BarcodeGenerator;
import fr.pcsoft.wdjava.media.BarcodeParameters;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.print.UnitConverter;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPrint_CB extends WDAPIPrint
{
  /**
   * Context name and error message formats, built once at class initialisation and read by index.
   */
  private static final String[] __sMes = {
    decrypt(toEncodedChars("")), 
    decrypt(toEncodedChars("")), 
    decrypt(toEncodedChars(""))
  };
  
  public static final void iImprimeCodeBarre( String param_texte, int param_typeCodeBarre, double param_position_x1, double param_position_y1, double param_position_x2, double param_position_y2, int param_rotation )
  {
    WDContexte __wdLocalContext__ = ContextManager.openDefaultContext(__sMes[0]);
    try
    {
      PrintManager gestionnaire = PrintManager.getInstance();
      try
      {
        // Checked first because the native path prints without building any bitmap here.
        if (gestionnaire.isNativeMode())
        {
          WDJNIHelper.invoke(9, 33, param_texte, param_typeCodeBarre, param_position_x1, param_position_y1, param_position_x2, param_position_y2, param_rotation);
          return;
        }
      }
      catch (WDJNIException e)
      {
        // Rethrown so the outer catch hands it to handleException rather than the generic report.
        throw e;
      }
      BarcodeParameters comp = new BarcodeParameters();
      comp.type = BarcodeGenerator.convertType(param_typeCodeBarre);
      // The coordinate difference is rounded to whole millimetres before conversion and made
      // positive, so the corner order does not matter: x1 = 40.6 and x2 = 10.4 give -30.2, rounded
      // to -30, then 30 mm converted to points and rounded up.
      comp.width = ((int) Math.ceil(UnitConverter.mmToPoints(Math.abs((int) Math.round(param_position_x2 - param_position_x1)))));
      comp.height = ((int) Math.ceil(UnitConverter.mmToPoints(Math.abs((int) Math.round(param_position_y2 - param_position_y1)))));
      comp.data = BarcodeGenerator.encodeContent(param_texte, comp.type, 0);
      
      Bitmap imageBarCode = BarcodeGenerator.generateBitmap(comp);
      // A null bitmap prints nothing and reports nothing.
      if (imageBarCode != null) {
        try
        {
          // The image is placed with the caller's unrounded corner coordinates, not the point size
          // computed above.
          PrintManager.getInstance().printImage(new WDImage(imageBarCode), param_position_x1, param_position_y1, param_position_x2, param_position_y2, 999, null);
        }
        catch (WDJNIException e)
        {
          throw e;
        }
      }
    }
    catch (WDJNIException eEx)
    {
      WDErreurManager.handleException(eEx);
    }
    catch (Exception e)
    {
      // Any other failure is reported with its message and a null error code.
      WDErreurManager.reportError(__wdLocalContext__, e.getMessage(), null);
    }
    finally
    {
      __wdLocalContext__.release();
    }
  }
  
  /**
   * Rotation 0.
   */
  public static final void iImprimeCodeBarre( String param_texte, int param_typeCodeBarre, double param_position_x1, double param_position_y1, double param_position_x2, double param_position_y2 )
  {
    iImprimeCodeBarre(param_texte, param_typeCodeBarre, param_position_x1, param_position_y1, param_position_x2, param_position_y2, 0);
  }
  
  /**
   * Reads content and PROP_TYPECODEBARRES from a WDCodeBarres; the rotation falls back to 0 via
   * the six-argument overload.
   */
  public static final void iImprimeCodeBarre( WDObjet param_code, double param_position_x1, double param_position_y1, double param_position_x2, double param_position_y2 )
  {
    WDCodeBarres comp = param_code.checkType(WDCodeBarres.class);
    if (comp != null)
    {
      iImprimeCodeBarre(comp.getContenu(), comp.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt(), param_position_x1, param_position_y1, param_position_x2, param_position_y2);
    }
    else
    {
      // A value of another type is reported, with its type name and the message at index 2
      // formatted into the entry at index 1; nothing is printed.
      WDErreurManager.reportError(MessageFormatter.format(__sMes[1], param_code.getNomType(), MessageFormatter.getMessage(__sMes[2], new String[] { })));
    }
  }
  
  // Decodes a string by xoring each char with a key that cycles every 5 positions
  private static String decrypt( char[] b )
  {
    // Works on the given array in place; the same array is then wrapped in the returned String.
    int len = b.length;
    for (int i = 0; len > i; i++)
    {
      char c = b[i];
      switch (i % 5)
      {
      case 0:
        c = (char) (c ^ 'Z');
        break;
      case 1:
        c = (char) (c ^ 23);
        break;
      case 2:
        c = (char) (c ^ '6');
        break;
      case 3:
        c = (char) (c ^ 'o');
        break;
      case 4:
        c = (char) (c ^ 'X');
      }
      b[i] = c;
    }
    // Interned, so equal entries share one String instance.
    return new String(b).intern();
  }
  
  private static char[] toEncodedChars( String param_str )
  {
    // Only a one-character input is altered, its char xored with 'X'.
    char[] s = param_str.toCharArray();
    if (s.length == 1)
    {
      s[0] = (char) (s[0] ^ 'X');
    }
    return s;
  }
}
