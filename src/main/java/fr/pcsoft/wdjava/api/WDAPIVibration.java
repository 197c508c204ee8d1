package fr.pcsoft.wdjava.api;

import android.os.Vibrator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauDescriptor;

/**
 * Vibration
 */
public class WDAPIVibration {
  private static final String[] strings = {
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
  };
  /**
   * Arrête la vibration en cours.
   */
  public static void vibrationArrete() {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[7], false);
    try {
      final Vibrator vibrator=(Vibrator)ApplicationManager.getInstance().getSystemService(strings[0]);
      if(vibrator!=null) {
        vibrator.cancel();
      }
    } finally {
      contexteDebutAppel.release();
    }
  }

  /**
   * Déclenche une séquence de vibrations.
   *
   * @param duree Tableau à une dimension de durées en millisecondes
   * @param repetition Répète la séquence si vrai
   */
  public static void vibrationDeclenche(WDObjet duree,boolean repetition) {
    // Active le contexte courant
    WDContexte contexteDebutAppel;
    contexteDebutAppel = ContextManager.openContext(strings[5], false);
    try {
      // Recupere les parametres
      final TableauDescriptor tablDuree=duree!=null ? duree.checkType(TableauDescriptor.class) : null;
      if(tablDuree==null) {
        WDErreurManager.raiseError(new String[]{MessageFormatter.format(strings[3],""),
            MessageFormatter.format(strings[4],duree!=null? duree.getNomType():"",MessageFormatter.formatLabel(strings[2]))});
      }
      // Test si tableau rempli ?
      if(!tablDuree.estRempli()) {
        return;
      }

      if(tablDuree.getNbDimensions()>1) {
        WDErreurManager.raiseError(MessageFormatter.format(strings[6]));
      }
      final int nbParam=(int)tablDuree.getNbElements();
      final long[] programmePattern=new long[nbParam];
      for(int i=1;i<=nbParam;i++) {
        programmePattern[i-1]=((WDObjet)tablDuree).get(i).getLong();
      }
      final Vibrator vibrator=(Vibrator)ApplicationManager.getInstance().getSystemService(strings[0]);
      // Répétition à partir de l'index 0, ou -1 pour ne pas répéter
      if(vibrator!=null) {
        vibrator.vibrate(programmePattern,repetition?0:-1);
      }
    } finally {
      contexteDebutAppel.release();
    }

  }
  /**
   * Déclenche une vibration.
   *
   * @param duree Nombre de millisecondes de vibrations, ou un tableau à une dimension de nombre de millisecondes
   */
  public static void vibrationDeclenche(WDObjet duree) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[1], false);
    try {
      final Vibrator vibrator=(Vibrator)ApplicationManager.getInstance().getSystemService(strings[0]);
      if(vibrator!=null) {
        if(duree.checkType(TableauDescriptor.class)!=null) {
          vibrationDeclenche(duree,false);
        } else {
          vibrator.vibrate(DataConversions.getIntFromDuration(duree,DurationUnit.MILLISECOND));
        }
      }
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Déclenche une vibration de 1000 millisecondes.
   */
  public static void vibrationDeclenche() {
    vibrationDeclenche(new WDEntier4(1000));
  }

  // Déchiffre une chaîne par un XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 73 : 8 : 95 : 98 : 89));
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x49;
    }
    return chars;
  }
}
