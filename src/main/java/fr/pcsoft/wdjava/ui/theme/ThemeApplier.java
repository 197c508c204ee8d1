package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Calcule et applique le theme approprie sur une fenetre Android.
 */
public class ThemeApplier {

  /** Prefixe de nom de gabarit. */
  public static final String firstGabaritPrefix = decryptString(toXorChars(""));
  /** Prefixe des gabarits dont le theme n'est pas modifie. */
  public static final String noThemeGabaritPrefix = decryptString(toXorChars(""));
  /** Prefixe de nom de gabarit. */
  public static final String secondGabaritPrefix = decryptString(toXorChars(""));

  /**
   * Calcule et applique le theme adapte a la fenetre
   *
   * @param pActivity
   *     l'activite sur laquelle appliquer le theme.
   * @param pWindow
   *     la fenetre associee.
   */
  public static final void applyTheme(final Activity pActivity, final WDFenetre pWindow)
  {
    if( DeviceUtils.isSdkAtLeast(AndroidVersion.HONEYCOMB) )
    {
      final boolean materialDesign;
      int activityThemeId = 0;
      if( !pWindow.getNomGabarit().toLowerCase().startsWith(noThemeGabaritPrefix) )
      {
        materialDesign = DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) && pWindow.getProjet().isActiveThemeMaterialDesign();

        if( pWindow.isThemeDark() )
        {
          if( pWindow.isMaximisee() )
          {
            if( !pWindow.isAvecActionBarExt() )
            {
              activityThemeId = materialDesign
                              ? ThemeIds.materialNoActionBarTheme
                              : pActivity.getResources().getIdentifier(lookupNames[1] ,lookupNames[2] ,pActivity.getPackageName());
            }
            // theme par defaut si aucun theme sans barre d'action n'a ete retenu
            if( activityThemeId == 0 )
            {
              activityThemeId = materialDesign
                              ? ThemeIds.materialTheme
                              : android.R.style.Theme_Holo;
            }
          }
          else
          {
            activityThemeId = materialDesign
                            ? android.R.style.Theme_Material_Dialog
                            : android.R.style.Theme_Holo_Dialog;
          }
        }
        else
        {
          if( pWindow.isMaximisee() )
          {
            if( !pWindow.isAvecActionBarExt() )
            {
              activityThemeId = materialDesign
                              ? ThemeIds.materialLightNoActionBarTheme
                              : pActivity.getResources().getIdentifier(lookupNames[3] ,lookupNames[2] ,pActivity.getPackageName());
            }
            // theme par defaut si aucun theme sans barre d'action n'a ete retenu
            if( activityThemeId == 0 )
            {
              activityThemeId = materialDesign
                              ? ThemeIds.materialLightTheme
                              : android.R.style.Theme_Holo_Light;
            }
          }
          else
          {
            activityThemeId = materialDesign
                            ? android.R.style.Theme_Material_Light_Dialog
                            : android.R.style.Theme_Holo_Light_Dialog;
          }
        }
        if( activityThemeId > 0 )
        {
          pActivity.setTheme(activityThemeId);
          pWindow.setIdThemeActivity(activityThemeId);
        }
      }
    }
  }

  /**
   * Indique si l'identifiant de theme est un theme matérial.
   *
   * @param pThemeType
   *     le theme.
   *
   * @return <code>true</code> si le theme est matérial,
   *         <code>false</code> sinon.
   *
   */
  public static final boolean isMaterialTheme(final int pThemeType)
  {
    return DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) && ( pThemeType == ThemeIds.materialLightTheme ||
           pThemeType == android.R.style.Theme_Material_Light_Dialog ||
           pThemeType == android.R.style.Theme_Material_Light_NoActionBar ||
           pThemeType == ThemeIds.materialTheme ||
           pThemeType == android.R.style.Theme_Material_Dialog ||
           pThemeType == android.R.style.Theme_Material_NoActionBar
           );
  }

  private static final boolean matchesGabaritPrefix(final FenetreOuvrable pWindow)
  {
    final String gabaritName = pWindow.getNomGabarit().toLowerCase();
    return gabaritName.startsWith(secondGabaritPrefix) || gabaritName.startsWith(firstGabaritPrefix);
  }

  public static final boolean hasLookupPrefix(final String pText, final FenetreOuvrable pWindow)
  {
    return pText.startsWith(lookupNames[0]);
  }

  private static final String[] lookupNames = { decryptString(toXorChars(""))
                                              , decryptString(toXorChars(""))
                                              , decryptString(toXorChars(""))
                                              , decryptString(toXorChars(""))
                                              };

  // Dechiffre une chaine masquee par XOR.
  private static String decryptString(char[] s) {
    final int length = s.length;
    for(int index = 0; length > index; ++index)
    {
    int as[]={23,19,19,36,50};
    s[index] = (char)(s[index] ^ as[index % 5]);
    }
    return new String(s).intern();
  }

private static char[] toXorChars(String str) {
  final char as[]=str.toCharArray();
  if(as.length == 1) as[0]^=0x32;
  return as;
}
}
