/*
 * Exposes map operations as static entry points. Each map operation opens a context named from the
 * strings table and resolves its first argument to a map field through getMapField. It then
 * delegates to that field and releases the context in a finally block, so the release also happens
 * when the delegate throws. Most operations catch GeoException, report it through reportError and
 * return false or an empty string, while carteSuitDeplacement raises it as a context exception
 * with a fallback result, and operations without a catch let exceptions propagate. The argument
 * helpers raise errors naming the position of the bad parameter, and shorter overloads fill in
 * defaults and forward to the fullest form.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.AbstractMapField;
import fr.pcsoft.wdjava.ui.utils.FieldLookup;

public class WDAPICarte {

   /**
    * Indexed table of context names and message keys, built once at class load by passing each
    * literal through toCharsForDecode and then decrypt. Callers refer to entries only by index, so
    * inserting or reordering entries shifts which context or message every method uses.
    */
   private static final String[] strings = {
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
         decrypt(toCharsForDecode("")),
   };

   /**
    * Shared flag value passed to every openContextFlags call in this class, so all map operations
    * open their contexts the same way.
    */
   private static final int CONTEXT_FLAGS = 13;

   public static final WDChaine gglRecupereLicence(int nMode) {
      // Opens a default context rather than a flagged one; any exception is logged through
      // DebugChecks and turned into an empty string, and the finally block still releases the
      // context.
      final WDContexte ls = ContextManager.openDefaultContext(strings[6]);
      try {
         if (nMode != 1) {
            return new WDChaine();
         }
         return new WDChaine();
      } catch (Exception dfe) {
         DebugChecks.logError(strings[7], dfe);
         return new WDChaine();
      } finally {
         ls.release();
      }
   }

   /**
    * Resolves the caller's object to an AbstractMapField; noparam is only used to label the error
    * with the argument's position.
    */
   protected static final AbstractMapField getMapField(WDObjet carte, int noparam) {
      try {
         return FieldLookup.findField(carte, AbstractMapField.class);
      } catch (FieldTypeException wae) {
         // A type mismatch reports the exception's own message beside the parameter label.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(strings[1], String.valueOf(noparam)), wae.getMessage()});
      } catch (FieldAccessException lte) {
         // An access failure uses the message for code 1025 instead of the raw exception message.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(strings[1], String.valueOf(noparam)), lte.getMessageForCode(1025)});
      }
      return null;
   }

   /**
    * Accepts only an object that checkType can view as a WDGeoPosition; null input and objects of
    * another type take the same error path.
    */
   private static final WDGeoPosition getPosition(WDObjet position, int param) {
      WDGeoPosition pos = null;
      if (position != null) {
         pos = position.checkType(WDGeoPosition.class);
      }
      if (pos == null) {
         // For null input the type name shown in the message is an empty string, because
         // getNomType cannot be called on null.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(strings[1], String.valueOf(param)),
            MessageFormatter.format(strings[11], (position != null) ? position.getNomType() : "", MessageFormatter.getMessage(strings[12]))});
      }
      return pos;
   }

   /**
    * Same validation as getPosition, but for markers and with a different expected-type message.
    */
   private static final WDMarqueur getMarqueur(WDObjet marqueur, int param) {
      WDMarqueur mark = null;

      if (marqueur != null) {
         mark = marqueur.checkType(WDMarqueur.class);
      }
      if (mark == null) {
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(strings[1], String.valueOf(param)),
            MessageFormatter.format(strings[11], (marqueur != null) ? marqueur.getNomType() : "", MessageFormatter.getMessage(strings[16]))});
      }
      return mark;
   }

   public static final void carteRecupereImage(WDObjet pCarte, Callbackable pCallback) {
      final WDContexte ls = ContextManager.openContextFlags(strings[17], CONTEXT_FLAGS);
      try {
         // The snapshot result is delivered through the callback rather than returned, so the
         // method itself returns nothing.
         getMapField(pCarte, 1).snapshot(pCallback);
      } finally {
         ls.release();
      }
   }

   /**
    * Zero-argument form passes a null map to the one-argument form.
    */
   public static void carteSupprimeTout() {
      carteSupprimeTout(null);
   }

   public static void carteSupprimeTout(WDObjet pCarte) {
      final WDContexte ls = ContextManager.openContextFlags(strings[8], CONTEXT_FLAGS);
      try {
         getMapField(pCarte, 1).supprimerTout();
      } finally {
         ls.release();
      }
   }

   /**
    * Two-argument form: for example, a call with a map and a position list becomes a call with
    * movement mode 4 and -1 for colour, line width and precision.
    */
   public static WDChaine carteAjouteItineraire(WDObjet pCarte, WDObjet pListPositions) {
      return carteAjouteItineraire(pCarte, pListPositions, 4, -1, -1, -1);
   }

   public static WDChaine carteAjouteItineraire(WDObjet pCarte, WDObjet pListPositions, int pModeDeplacement) {
      return carteAjouteItineraire(pCarte, pListPositions, pModeDeplacement, -1, -1, -1);
   }

   public static WDChaine carteAjouteItineraire(WDObjet pCarte, WDObjet pListPositions, int pModeDeplacement, int pCouleurRGB) {
      return carteAjouteItineraire(pCarte, pListPositions, pModeDeplacement, pCouleurRGB, -1, -1);
   }

   public static WDChaine carteAjouteItineraire(WDObjet pCarte, WDObjet pListPositions, int pModeDeplacement,
         int pCouleurRGB, int pEpaisseurTrait) {
      return carteAjouteItineraire(pCarte, pListPositions, pModeDeplacement, pCouleurRGB, pEpaisseurTrait, -1);
   }

   public static WDChaine carteAjouteItineraire(WDObjet pCarte, WDObjet pListPositions, int pModeDeplacement,
         int pCouleurRGB, int pEpaisseurTrait, int pPrecision) {
      // ret stays null when ajouterItineraire throws GeoException, and the return line then
      // substitutes an empty string.
      final WDContexte ls = ContextManager.openContextFlags(strings[15], CONTEXT_FLAGS);
      WDChaine ret = null;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         // The map field returns a plain string, which is wrapped here as the result.
         ret = new WDChaine(carte.ajouterItineraire(pListPositions, pModeDeplacement, pCouleurRGB, pEpaisseurTrait, pPrecision));
      } catch (GeoException mee) {
         WDErreurManager.reportError(ls, mee.getMessage(), mee.getExplanation());
      } finally {
         ls.release();
      }

      return ret != null ? ret : new WDChaine();
   }

   /**
    * Returns true unless the map field throws GeoException, in which case the error is reported
    * and false is returned.
    */
   public static WDBooleen carteSupprimeMarqueur(WDObjet pCarte, WDObjet pMarqueur) {
      final WDContexte ls = ContextManager.openContextFlags(strings[4], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         // A null marker argument means every marker on the map is removed.
         if (pMarqueur == null) {
            carte.supprimerMarqueurs();
         } else {
            WDMarqueur mark = pMarqueur.checkType(WDMarqueur.class);
            // A WDMarqueur is removed by its name; any other object is treated as the marker name
            // through its string value.
            carte.supprimerMarqueur((mark != null) ? mark.getNom() : pMarqueur.getString());
         }
      } catch (GeoException mee) {
         ret = false;
         WDErreurManager.reportError(ls, mee.getMessage(), mee.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   public static WDBooleen carteSupprimeMarqueur(WDObjet pCarte) {
      return carteSupprimeMarqueur(pCarte, null);
   }

   /**
    * Passes null for both the map and the marker, so the removal takes the remove-all path.
    */
   public static WDBooleen carteSupprimeMarqueur() {
      return carteSupprimeMarqueur(null, null);
   }

   /**
    * Starts or stops following movement on the map, with an optional callback passed straight
    * through to the field.
    */
   public static WDBooleen carteSuitDeplacement(WDObjet pCarte, boolean pSuivreDeplacement, Callbackable pCallback) {
      final WDContexte ls = ContextManager.openContextFlags(strings[9], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         getMapField(pCarte, 1).suivreDeplacement(pSuivreDeplacement, pCallback);
      } catch (GeoException gee) {
         // The result on failure comes from the exception's fallback value instead of a fixed
         // false, and the exception is then raised on the context.
         ret = gee.getFallbackBoolean();
         WDErreurManager.raiseContextException(ls, gee);
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   public static WDBooleen carteSuitDeplacement(WDObjet pCarte, boolean pSuivreDeplacement) {
      return carteSuitDeplacement(pCarte, pSuivreDeplacement, null);
   }

   public static WDBooleen carteSuitDeplacement(WDObjet pCarte) {
      // One-argument form passes false for following and no callback.
      return carteSuitDeplacement(pCarte, false, null);
   }

   /**
    * Accented-name alias that forwards to carteFinDeplacement with a null map.
    */
   public static void carteFinDéplacement() {
      carteFinDeplacement(null);
   }

   public static void carteFinDeplacement(WDObjet pCarte) {
      final WDContexte ls = ContextManager.openContextFlags(strings[5], CONTEXT_FLAGS);
      try {
         getMapField(pCarte, 1).stopperSuiviDeplacement();
      } finally {
         ls.release();
      }
   }

   public static WDGeoPosition carteRecuperePosition() {
      return carteRecuperePosition(null);
   }

   /**
    * No catch here, so any exception from the lookup or the field propagates after the context is
    * released.
    */
   public static WDGeoPosition carteRecuperePosition(WDObjet pCarte) {
      final WDContexte ls = ContextManager.openContextFlags(strings[0], CONTEXT_FLAGS);
      WDGeoPosition pos = null;
      try {
         pos = getMapField(pCarte, 1).getPositionCentrale();
      } finally {
         ls.release();
      }

      return pos;
   }

   /**
    * Converts the pixel coordinates pX and pY into a geographic position through the map field;
    * the return inside try still runs the finally release.
    */
   public static WDGeoPosition carteInfoXY(WDObjet pCarte, int pX, int pY) {
      final WDContexte ls = ContextManager.openContextFlags(strings[14], CONTEXT_FLAGS);
      try {
         return getMapField(pCarte, 1).getInfoXY(pX, pY);
      } finally {
         ls.release();
      }
   }

   public static WDBooleen carteModifieMarqueur(WDObjet pCarte, WDObjet pMarqueur) {
      final WDContexte ls = ContextManager.openContextFlags(strings[3], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         // The marker is validated as argument 2 before modifierMarqueur is called, so a wrong
         // type is reported through getMarqueur's error path.
         final WDMarqueur mark = getMarqueur(pMarqueur, 2);
         carte.modifierMarqueur(mark);
      } catch (GeoException mme) {
         ret = false;
         WDErreurManager.reportError(ls, mme.getMessage(), mme.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   public static WDBooleen carteSupprimeItineraire(WDObjet pCarte, String pNomItineraire) {
      final WDContexte ls = ContextManager.openContextFlags(strings[17], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         carte.supprimerItineraire(pNomItineraire);
      } catch (GeoException mee) {
         ret = false;
         WDErreurManager.reportError(ls, mee.getMessage(), mee.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   /**
    * Adds a marker from raw latitude and longitude; a GeoException is reported and turns the
    * result into false.
    */
   public static WDBooleen carteAjouteMarqueur(WDObjet pCarte, double pLatitude, double pLongitude) {
      final WDContexte ls = ContextManager.openContextFlags(strings[10], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         carte.ajouterMarqueur(pLatitude, pLongitude);
      } catch (GeoException mme) {
         ret = false;
         WDErreurManager.reportError(ls, mme.getMessage(), mme.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   public static WDBooleen carteAjouteMarqueur(WDObjet pCarte, WDObjet pPosition) {
      final WDContexte ls = ContextManager.openContextFlags(strings[10], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         // A position argument is tried first; any object that is not a WDGeoPosition is then
         // required to be a marker.
         WDGeoPosition position = pPosition.checkType(WDGeoPosition.class);

         if (position != null) {
            try {
               carte.ajouterMarqueur(position);
            } catch (GeoException mme) {
               throw mme;
            }
         } else {
            // In this branch the argument was not a position, so getMarqueur either yields a
            // marker or raises an error labelled as parameter 2.
            final WDMarqueur mark = getMarqueur(pPosition, 2);
            carte.ajouterMarqueur(mark);
         }
      } catch (GeoException mme) {
         ret = false;
         WDErreurManager.reportError(ls, mme.getMessage(), mme.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   public static WDBooleen carteAffichePosition(WDObjet pCarte, WDObjet pPosition) {
      return carteAffichePosition(pCarte, pPosition, null);
   }

   /**
    * Centres the map on the given position; the two-argument form passes a null callback.
    */
   public static WDBooleen carteAffichePosition(WDObjet pCarte, WDObjet pPosition, Callbackable pCallback) {
      final WDContexte ls = ContextManager.openContextFlags(strings[2], CONTEXT_FLAGS);
      boolean ret = true;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         carte.positionnerCarte(pPosition, true, pCallback);
      } catch (GeoException mee) {
         ret = false;
         WDErreurManager.reportError(ls, mee.getMessage(), mee.getExplanation());
      } finally {
         ls.release();
      }
      return new WDBooleen(ret);
   }

   /**
    * Returns the map field's text description of a position that has been validated as argument 2.
    */
   public static WDChaine carteInfoPosition(WDObjet pCarte, WDObjet pPosition) {
      final WDContexte ls = ContextManager.openContextFlags(strings[13], CONTEXT_FLAGS);
      final String ret;
      try {
         final AbstractMapField carte = getMapField(pCarte, 1);
         final WDGeoPosition position = getPosition(pPosition, 2);
         // ret is final and assigned only here, so it is definitely set on the one path that
         // reaches the return; exceptions skip the return and propagate after release.
         ret = carte.getInfoPosition(position);
      } finally {
         ls.release();
      }

      return new WDChaine(ret);
   }

   // XOR-decodes the characters with a key cycling over five values
   private static String decrypt(char[] carray) {
      // The loop rewrites the given array in place and then builds the string from it.
      int len = carray.length;
      for (int i = 0; len > i; i++) {
         carray[i] = (char) (carray[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 88 : 20) : 23) : 75) : 126));
      }
      // Interning makes equal decoded strings share one instance.
      return new String(carray).intern();
   }

   /**
    * Converts the literal to a mutable array for decrypt to rewrite.
    */
   private static char[] toCharsForDecode(final String pString) {
      final char[] cret = pString.toCharArray();
      // A single-character input gets one extra XOR here, on top of the one that decrypt later
      // applies to index 0; longer or empty inputs pass through unchanged.
      if (cret.length == 1) {
         cret[0] ^= 88;
      }
      return cret;
   }
}
