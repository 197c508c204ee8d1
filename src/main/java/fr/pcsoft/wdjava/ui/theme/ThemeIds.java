package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Identifiants des deux themes Material de reference (clair et sombre) : les
 * ressources de l'application si elles existent, sinon les themes Material
 * standard.
 *
 * @see ThemeApplier
 */
public class ThemeIds {

  /** Le theme Material (sombre) de reference de l'application. */
  public static int materialTheme;

  /** Le theme Material clair de reference de l'application. */
  public static int materialLightTheme;

  /** Le theme Material Dialog (sombre) par defaut. */
  public static final int materialDialogTheme = android.R.style.Theme_Material_Dialog;
  /** Le theme Material Light Dialog par defaut. */
  public static final int materialLightDialogTheme = android.R.style.Theme_Material_Light_Dialog;
  /** Le theme Material NoActionBar (sombre) par defaut. */
  public static final int materialNoActionBarTheme = android.R.style.Theme_Material_NoActionBar;
  /** Le theme Material Light NoActionBar par defaut. */
  public static final int materialLightNoActionBarTheme = android.R.style.Theme_Material_Light_NoActionBar;

  static {
    materialTheme = android.R.style.Theme_Material;
    materialLightTheme = android.R.style.Theme_Material_Light;

    final ApplicationManager application = ApplicationManager.getInstance();
    final Resources resources = application.getResources();
    final String packageName = application.getContext().getPackageName();

    final int materialLightResId = resources.getIdentifier( decryptString(toXorChars(""))
                                                          , decryptString(toXorChars(""))
                                                          , packageName);

    if( materialLightResId > 0 )
    {
      materialLightTheme = materialLightResId;
    }

    final int materialResId = resources.getIdentifier( decryptString(toXorChars(""))
                                                     , decryptString(toXorChars(""))
                                                     , packageName);
    if( materialResId > 0 )
    {
      materialTheme = materialResId;
    }
  }

  // Dechiffre une chaine masquee par XOR.
  private static String decryptString(char[] s) {
    final int length = s.length;
    for(int index = 0; length > index; ++index)
    {
    int as[]={83,50,107,78,125};
    s[index] = (char)(s[index] ^ as[index % 5]);
    }
    return new String(s).intern();
  }

private static char[] toXorChars(String str) {
  final char as[]=str.toCharArray();
  if(as.length == 1) as[0]^=0x7d;
  return as;
}
}
