/*
 * Exposes numeric built-ins as static methods that take doubles, ints or runtime values and wrap
 * each result in a runtime numeric type: WDReel, WDEntier4, WDEntier8, or the input's own numeric
 * type. The trigonometric functions take and return degrees and convert on every call. Methods
 * with special cases first open a context named by a STRINGS entry and release it in a finally
 * block, so the context is released even when an error is raised. Invalid input is reported
 * through WDErreurManager, using message keys from the same array.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.statistics.NumberChecks;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WDAPIMath {
  /**
   * Built once when the class loads. Entries are looked up by index and serve as context names,
   * message keys and format patterns.
   */
  private static final String[] STRINGS = {decode(toChars("")),
      decode(toChars("")), decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")), decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")), decode(toChars("")),
      decode(toChars(""))};

  /**
   * A negative argument gives NaN, as Math.sqrt defines.
   */
  public static WDReel racine(double nombre) {
    return new WDReel(Math.sqrt(nombre));
  }


  /**
   * The result type follows the input. Numeric (decimal) values keep their own type through
   * createFromBigDecimal, reals become WDReel, and integers stay WDEntier8 or WDEntier4 according
   * to the input class. Input that is not numeric raises an error, and null is returned.
   */
  public static WDObjet abs(WDObjet nombre) {
    WDObjet resultat = null;
    NumericAccessor accessor = nombre.checkType(NumericAccessor.class);
    if (accessor != null) {
      if (accessor instanceof WDNumerique) {
        resultat = ((WDNumerique) accessor).createFromBigDecimal(accessor.getBigDecimal().abs());
      } else {
        if (accessor.isReal()) {
          resultat = new WDReel(StrictMath.abs(nombre.getDouble()));
        } else {
          resultat = accessor instanceof WDEntier8 ? new WDEntier8(StrictMath.abs(nombre.getLong())) : new WDEntier4(StrictMath.abs(nombre.getInt()));
        }
      }
    } else {
      WDErreurManager.raiseError(MessageFormatter.format(STRINGS[3], "", MessageFormatter.getMessage(STRINGS[11])));
    }
    return resultat;
  }

  /**
   * Rounds toward negative infinity through BigDecimal, so 2.7 gives 2 and -2.7 gives -3. It then
   * picks the narrowest integer type: values within the int range become WDEntier4, and larger
   * ones such as 3000000000 become WDEntier8.
   */
  public static WDObjet partieEntiere(WDObjet nombre) {
    WDObjet resultat = null;
    WDObjet objet = nombre.getValeur();
    if (objet.isNumerique()) {
      // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.7 is scaled as
      // exactly 2.7 and not as its binary expansion.
      BigDecimal bd = BigDecimal.valueOf(objet.getDouble());
      bd = bd.setScale(0, RoundingMode.FLOOR);
      long lg_valeur = bd.longValue();
      if (lg_valeur >= Integer.MIN_VALUE && lg_valeur <= Integer.MAX_VALUE) {
        resultat = new WDEntier4(lg_valeur);
      } else {
        resultat = new WDEntier8(lg_valeur);
      }
    } else {
      // Non-numeric input still returns a value, a WDEntier4 zero, after the error is raised.
      WDErreurManager.raiseError(MessageFormatter.format(STRINGS[3], "", MessageFormatter.getMessage(STRINGS[4])));
      resultat = new WDEntier4(0);
    }
    return resultat;
  }

  /**
   * Takes the absolute difference between the double and long readings of the value, so the
   * fraction is never negative. Numeric values rebuild it in their own type, reals return a
   * WDReel, integers return 0, and non-numeric input raises an error and returns null.
   */
  public static WDObjet partieDecimale(WDObjet nombre) {
    WDObjet resultat = null;
    NumericAccessor accessor = nombre.checkType(NumericAccessor.class);
    if (accessor != null) {
      if (accessor instanceof WDNumerique) {
        resultat = ((WDNumerique) accessor).createFromBigDecimal(BigDecimal.valueOf(StrictMath.abs(nombre.getDouble() - nombre.getLong())));
      } else {
        if (accessor.isReal()) {
          resultat = new WDReel(StrictMath.abs(nombre.getDouble() - nombre.getLong()));
        } else {
          resultat = new WDEntier4(0);
        }
      }
    } else {
      WDErreurManager.raiseError(MessageFormatter.format(STRINGS[3], "", MessageFormatter.getMessage(STRINGS[12])));
    }
    return resultat;
  }

  public static WDObjet arrondi(WDObjet nombre) {
    return arrondi(nombre, 0);
  }

  /**
   * The context is opened before rounding and released in finally, whatever NumberChecks.round
   * does. The one-argument overload passes precision 0. ROUND_HALF_UP sends ties away from zero.
   */
  public static WDObjet arrondi(WDObjet nombre, int precision) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[1], false);
    try {
      return NumberChecks.round(nombre, precision, BigDecimal.ROUND_HALF_UP);
    } finally {
      __WD__localContext.release();
    }
  }

  public static WDObjet arrondiInferieur(WDObjet nombre) {
    return arrondiInferieur(nombre, 0);
  }

  /**
   * Same shape as arrondi, but uses ROUND_FLOOR (toward negative infinity) and its own context
   * name.
   */
  public static WDObjet arrondiInferieur(WDObjet nombre, int precision) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[2], false);
    try {
      return NumberChecks.round(nombre, precision, BigDecimal.ROUND_FLOOR);
    } finally {
      __WD__localContext.release();
    }
  }

  public static WDObjet arrondiSuperieur(WDObjet nombre) {
    return arrondiSuperieur(nombre, 0);
  }

  /**
   * ROUND_CEILING rounds toward positive infinity.
   */
  public static WDObjet arrondiSuperieur(WDObjet nombre, int precision) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[0], false);
    try {
      return NumberChecks.round(nombre, precision, BigDecimal.ROUND_CEILING);
    } finally {
      __WD__localContext.release();
    }
  }

  public static WDReel cosinus(double angle) {
    double x = StrictMath.cos(StrictMath.toRadians(angle));
    return new WDReel(x);
  }

  /**
   * Finds the angles where the tangent is zero or infinite from the remainder of the angle by 90
   * degrees, not from the tangent itself. For 270 the quotient is 3 and the remainder 0; the
   * quotient is odd, so 0 is returned. For 180 the quotient is even, so an error is raised. For
   * 100 the remainder is 10, and the result is 1/tan(100°).
   */
  public static WDReel coTang(double angle) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[8], false);
    long valeurAbsolue;
    double resteEuclidien;
    // The cast truncates toward zero. So -270 gives quotient -3 and remainder 0, and -3 % 2 is -1,
    // which still counts as odd.
    valeurAbsolue = (long) (angle / 90);
    resteEuclidien = angle - (valeurAbsolue * 90.0);
    try {
      if (resteEuclidien == 0) {
        if (valeurAbsolue % 2 != 0) {
          return new WDReel(0);
        }
        WDErreurManager.raiseError(MessageFormatter.format(STRINGS[9], new String[0]));
      }
      return new WDReel(1.0 / StrictMath.tan(angle * Math.PI / 180.0));
    } finally {
      __WD__localContext.release();
    }
  }

  public static WDReel sinus(double angle) {
    double x = StrictMath.sin(StrictMath.toRadians(angle));
    return new WDReel(x);
  }

  public static WDReel tang(double angle) {
    double x = StrictMath.tan(StrictMath.toRadians(angle));
    return new WDReel(x);
  }

  /**
   * The inverse functions return degrees, so arcSinus(1) gives 90. Arguments outside [-1, 1] give
   * NaN from StrictMath.
   */
  public static WDReel arcSinus(double nombre) {
    double sinus = StrictMath.asin(nombre);
    sinus = StrictMath.toDegrees(sinus);
    return new WDReel(sinus);
  }

  public static WDReel arcCosinus(double nombre) {
    double cos = StrictMath.acos(nombre);
    cos = StrictMath.toDegrees(cos);
    return new WDReel(cos);
  }

  public static WDReel arcTang(double nombre) {
    double tan = StrictMath.atan(nombre);
    tan = StrictMath.toDegrees(tan);
    return new WDReel(tan);
  }

  /**
   * a is the y coordinate and b the x coordinate, so arcTang2(1, 1) gives 45 and arcTang2(1, -1)
   * gives 135.
   */
  public static WDReel arcTang2(double a, double b) {
    return new WDReel(StrictMath.toDegrees(StrictMath.atan2(a, b)));
  }

  public static WDEntier4 etBinaire(int NBinDroitOp, int NBinGaucheOp) {
    return new WDEntier4(NBinDroitOp & NBinGaucheOp);
  }

  public static WDEntier4 ouBinaire(int NBinDroitOp, int NBinGaucheOp) {
    return new WDEntier4(NBinDroitOp | NBinGaucheOp);
  }

  public static WDEntier4 ouExclusifBinaire(int NBinDroitOp, int NBinGaucheOp) {
    return new WDEntier4(NBinDroitOp ^ NBinGaucheOp);
  }

  /**
   * Flips all 32 bits, so nonBinaire(5) is -6.
   */
  public static WDEntier4 nonBinaire(int val) {
    return new WDEntier4(~val);
  }

  /**
   * Computes the base-10 logarithm as a ratio of natural logarithms, so 1000 gives 3 up to
   * rounding. Zero gives negative infinity, and negative input gives NaN.
   */
  public static WDReel log(double nombre) {
    return new WDReel((StrictMath.log(nombre) / StrictMath.log(10)));
  }

  public static WDReel ln(double nombre) {
    return new WDReel(StrictMath.log(nombre));
  }

  public static WDReel exp(double nombre) {
    return new WDReel(StrictMath.exp(nombre));
  }

  /**
   * 20 is the largest n whose factorial fits in a long: 20! is about 2.4e18 and 21! about 5.1e19.
   * Larger inputs therefore return positive infinity and never reach a long that would overflow.
   * Results up to 12! (479001600) fit in WDEntier4, while 13! (6227020800) comes back as
   * WDEntier8.
   */
  public static WDObjet factorielle(int exp) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[10], false);
    try {
      if (exp > 20) {
        return new WDReel(Double.POSITIVE_INFINITY);
      } else {
        long result = NumberChecks.factorial(exp);
        if (result < Integer.MIN_VALUE || result > Integer.MAX_VALUE) {
          return new WDEntier8(result);
        } else {
          return new WDEntier4(result);
        }
      }
    } finally {
      __WD__localContext.release();
    }

  }

  public static WDReel puissance(double nombre, double exp) {
    return new WDReel(Math.pow(nombre, exp));
  }

  /**
   * Computes the n-th root as pow(nombre, 1/racine). A zero root raises an error. For a negative
   * number, an even root raises an error; any other root is taken of the absolute value and then
   * negated, so racine(-8, 3) gives -2.
   */
  public static WDReel racine(double nombre, double racine) {
    WDContexte __WD__localContext = ContextManager.openContext(STRINGS[7], false);
    int signe = 1;
    try {
      if (racine == 0) {
        WDErreurManager.raiseError(MessageFormatter.format(STRINGS[6], new String[0]
));
      }
      if (nombre < 0) {
        // The right side uses integer division on the short cast, so it equals the left side only
        // when racine is even. For 2 the test is 1.0 == 1; for 3 it is 1.5 against 1.
        if (racine / 2.0 == (short) racine / 2) {
          WDErreurManager.raiseError(MessageFormatter.format(STRINGS[5], new String[0]
));
        } else {
          signe = -1;
          nombre = -nombre;
        }
      }
      return (new WDReel(java.lang.Math.pow(nombre, 1.0 / racine) * signe));
    } finally {
      __WD__localContext.release();
    }

  }

  /**
   * Shifting left and then arithmetically right keeps the low 16 bits and sign-extends bit 15. So
   * 0x0001FFFF gives -1 and 0x00010005 gives 5.
   */
  public static WDEntier4 poidsFaible(int NBinEntierOp) {
    return new WDEntier4((int) (NBinEntierOp << 16) >> 16);
  }

  /**
   * The arithmetic shift keeps the sign, so 0xFFFF0000 gives -1 and 0x00030004 gives 3.
   */
  public static WDEntier4 poidsFort(int NBinEntierOp) {
    return new WDEntier4(NBinEntierOp >> 16);
  }

  /**
   * Each part is masked to 16 bits before the two are joined. So construitEntier(3, 4) is
   * 0x00030004, or 196612, and poidsFort and poidsFaible of that return 3 and 4.
   */
  public static WDEntier4 construitEntier(int NBinEntierH, int NBinEntierL) {
    return new WDEntier4(((NBinEntierH & 0xffff) << 16) | (NBinEntierL & 0xffff));
  }

  // XOR-decodes a string with a key cycling over five values
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int position = i % 5;
      chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 82 : 109 : 40 : 80 : 59));
    }
    return new String(chars).intern();
  }

  /**
   * A one-character input gets one extra XOR here before decode applies its position key; longer
   * inputs pass through unchanged.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x52;
    }
    return chars;
  }

}
