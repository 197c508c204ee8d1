/*
 * Exposes the Matrices operations as static methods that name each matrix by a string and wrap
 * results in WDBooleen, WDEntier4, WDReel or WDChaine. Every method except matExiste opens a
 * default context named by its own STRINGS entry and releases it in finally. The fill, write, add,
 * transpose, multiply and invert wrappers catch StatisticsException, report its message and error
 * code against the open context, and return false. The other methods let exceptions propagate
 * after the release. The aliases matRemplie and matNbRow forward to matRemplit and matNbLigne, so
 * they run under those methods' context names.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

public class WDAPIMatrice {
  /**
   * Entries are read by index, mostly one context name per method. Index 5 is also the default
   * separator shared by matLitLigne and matLitColonne.
   */
  private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars(""))};

  /**
   * Returns the outcome of Matrices.fill. A StatisticsException becomes a runtime error raised in
   * this method's context plus a false result. The context is released on either path.
   */
  public static WDBooleen matRemplit(String matrice, double valeur, int colonne, int ligne) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[7]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.fill(matrice, valeur, colonne, ligne));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Passes its arguments by position: the third goes to colonne and the fourth to ligne in
   * matRemplit.
   */
  public static WDBooleen matRemplie(String matrice, double valeur, int nbRow, int nbColumn) {
    return matRemplit(matrice, valeur, nbRow, nbColumn);
  }

  /**
   * There is no catch here, so any exception from copy reaches the caller once the context has
   * been released.
   */
  public static WDBooleen matCopie(String sourceMatrice, String destinationMatrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[10]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.copy(sourceMatrice, destinationMatrice));
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Calls Matrices.exists directly, without opening a context.
   */
  public static WDBooleen matExiste(String matrice) {
    return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.exists(matrice));
  }

  public static WDBooleen matCree(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[6]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.create(matrice));
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Returns nothing; any effect happens inside Matrices.compress on the named matrix.
   */
  public static final void matCompresse(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[12]);
    try {
      fr.pcsoft.wdjava.statistics.Matrices.compress(matrice);
    } finally {
      __WD_localContext.release();
    }
  }

  public static void matSupprime(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[0]);
    try {
      fr.pcsoft.wdjava.statistics.Matrices.delete(matrice);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Goes through matNbLigne, so the context that is opened carries matNbLigne's name.
   */
  public static WDEntier4 matNbRow(String matrice) {
    return matNbLigne(matrice);
  }

  public static WDEntier4 matNbLigne(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[11]);
    try {
      return new WDEntier4(fr.pcsoft.wdjava.statistics.Matrices.getRowCount(matrice));
    } finally {
      __WD_localContext.release();
    }
  }

  public static WDEntier4 matNbColonne(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[17]);
    try {
      return new WDEntier4(fr.pcsoft.wdjava.statistics.Matrices.getColumnCount(matrice));
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * The column comes before the row in the argument order, as in matEcrit and matRemplit.
   */
  public static WDReel matLit(String matrice, int colonne, int ligne) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[2]);
    try {
      return new WDReel(fr.pcsoft.wdjava.statistics.Matrices.read(matrice, colonne, ligne));
    } finally {
      __WD_localContext.release();
    }
  }

  public static WDChaine matLitLigne(String matrice, int ligne, String separateur) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[4]);
    try {
      return new WDChaine(fr.pcsoft.wdjava.statistics.Matrices.readRow(matrice, ligne, separateur));
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Falls back to the default separator at STRINGS[5]; the two-argument matLitColonne uses the
   * same entry.
   */
  public static WDChaine matLitLigne(String matrice, int ligne) {
    return matLitLigne(matrice, ligne, STRINGS[5]);
  }

  public static WDChaine matLitColonne(String matrice, int colonne, String separateur) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[13]);
    try {
      return new WDChaine(fr.pcsoft.wdjava.statistics.Matrices.readColumn(matrice, colonne, separateur));
    } finally {
      __WD_localContext.release();
    }
  }

  public static WDChaine matLitColonne(String matrice, int colonne) {
    return matLitColonne(matrice, colonne, STRINGS[5]);
  }

  /**
   * Returns the error code that Matrices keeps for the named matrix, as an integer.
   */
  public static WDEntier4 matErreur(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[9]);
    try {
      return new WDEntier4(fr.pcsoft.wdjava.statistics.Matrices.getError(matrice));
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Handles errors like matRemplit: a StatisticsException is raised as a runtime error, and false
   * is returned.
   */
  public static WDBooleen matEcrit(String matrice, double valeur, int colonne, int ligne) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[3]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.write(matrice, valeur, colonne, ligne));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * The result is stored under the third name. When a StatisticsException is caught, false is
   * returned after the error is raised.
   */
  public static WDBooleen matAdditionne(String matriceA, String matriceB, String matriceC) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[8]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.add(matriceA, matriceB, matriceC));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * The first name is the source and the second the destination, as in matInverse.
   */
  public static WDBooleen matTranspose(String matriceTranspose, String matriceDestination) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[1]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.transpose(matriceTranspose, matriceDestination));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  public static WDBooleen matMultiplie(String matriceA, String matriceB, String matriceC) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[19]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.multiply(matriceA, matriceB, matriceC));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Returns nothing and catches nothing, so exceptions from multiplyByReal propagate once the
   * context has been released.
   */
  public static void matReelMultiplie(String matrice, double reel) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[14]);
    try {
      fr.pcsoft.wdjava.statistics.Matrices.multiplyByReal(matrice, reel);
    } finally {
      __WD_localContext.release();
    }
  }

  public static void matReelAdditionne(String matrice, double reel) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[18]);
    try {
      fr.pcsoft.wdjava.statistics.Matrices.addReal(matrice, reel);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * The first argument names the matrix to invert and the second the target. Failures become a
   * raised error and false.
   */
  public static WDBooleen matInverse(String caree, String invers) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[15]);
    try {
      return new WDBooleen(fr.pcsoft.wdjava.statistics.Matrices.invert(caree, invers));
    } catch (fr.pcsoft.wdjava.statistics.StatisticsException e) {
      WDErreurManager.raiseError(__WD_localContext, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    } finally {
      __WD_localContext.release();
    }
  }

  /**
   * Returns the determinant as a WDReel. Unlike matInverse, it catches nothing.
   */
  public static WDReel matDeterminant(String matrice) {
    WDContexte __WD_localContext = ContextManager.openDefaultContext(STRINGS[16]);
    try {
      return new WDReel(fr.pcsoft.wdjava.statistics.Matrices.determinant(matrice));
    } finally {
      __WD_localContext.release();
    }
  }

  // XOR-decodes a string with a key cycling over five values
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int position = i % 5;
      chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 4 : 58 : 98 : 53 : 121));
    }
    return new String(chars).intern();
  }

  /**
   * A one-character input gets one extra XOR here before decode runs; longer inputs pass through
   * unchanged.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 4;
    }
    return chars;
  }

}
