/*
 * Exposes the runtime's string functions as static methods that take and return WDObjet wrappers
 * and hand the actual work to StringFunctions, StringUtils and PathUtils. Shorter overloads fill
 * in default arguments and forward to the fullest overload. Many methods open a WDContexte named
 * by a fixed entry of contextNames and release it in a finally block, so the context is closed on
 * every exit path, including exceptions. A StringException is handled in one of three ways: passed
 * to WDErreurManager.handleException with null or an empty array returned, or reported against the
 * open context with an empty string returned. Methods without a context, such as majuscule or
 * taille, simply wrap the helper's result.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Constants;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.PathUtils;
import fr.pcsoft.wdjava.text.StringException;
import fr.pcsoft.wdjava.text.StringFunctions;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stateless holder: every member is static and the only shared state is the contextNames table,
 * which is filled once when the class loads.
 */
public class WDAPIChaine
{
   /**
    * Names passed to ContextManager.openContext, plus two entries used as a charset name (index 8)
    * and a charset to compare against (index 33); each method relies on a fixed index, so
    * inserting or reordering entries changes which name every method uses. Each literal goes
    * through toCharArray and then decrypt while the class initializes.
    */
   private static final String[] contextNames = {

      decrypt(toCharArray("")),

      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),

      decrypt(toCharArray("")),

      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray("")),
      decrypt(toCharArray("")), decrypt(toCharArray(""))};

   public static WDChaine ansiVersUnicode(WDObjet wdobjet)
   {
      // Forwards with 255 as the second argument; the other UTF-8 and ANSI overloads that take an
      // int use the same default.
      return ansiVersUnicode(wdobjet,255);
   }

   public static WDChaine ansiVersUnicode(WDObjet wdobjet, int i)
   {
      // The context is opened before the conversion and released in finally, so it is released
      // even when the conversion throws.
      WDContexte contexte = ContextManager.openContext(contextNames[30], false);
      try
      {
         return StringFunctions.ansiToUnicode(wdobjet,i);
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet UTF8VersAnsi(WDObjet wdobjet)
   {
      return UTF8VersAnsi(wdobjet,255);
   }

   public static final WDObjet UTF8VersAnsi(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[7], false);
      try
      {
         return StringFunctions.utf8ToAnsi(wdobjet,i);
      } finally {
        contexte.release();
      }

   }

   public static WDChaine UTF8VersChaine(WDObjet wdobjet)
   {
      return UTF8VersChaine(wdobjet,255);
   }

   public static WDChaine UTF8VersChaine(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[21], false);
      try
      {
         // The target encoding follows the calling context: a non-ANSI context gets Unicode text
         // and the int argument is ignored, while an ANSI context converts to ANSI using that
         // argument.
         if (!WDAppelContexte.getContexte().isAnsi()) {
            return StringFunctions.utf8ToUnicode(wdobjet);
         }
         return StringFunctions.utf8ToAnsi(wdobjet,i);
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet UTF8VersUnicode(WDObjet wdobjet)
   {
      // Unlike UTF8VersChaine, this always converts to Unicode whatever the calling context's
      // mode.
      WDContexte contexte = ContextManager.openContext(contextNames[0], false);
      try
      {
         return StringFunctions.utf8ToUnicode(wdobjet);
      } finally {
        contexte.release();
      }

   }

   public static WDChaine UnicodeVersAnsi(WDObjet wdobjet)
   {
      return UnicodeVersAnsi(wdobjet,255);
   }

   public static WDChaine UnicodeVersAnsi(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[20], false);
      try
      {
         return StringFunctions.unicodeToAnsi(wdobjet,i);
      } finally {
        contexte.release();
      }

   }

   public static WDEntier4 asc(WDObjet wdobjet)
   {
      // Calls straight through without opening a context, as caractUnicode does.
      return new WDEntier4(StringFunctions.characterCode(wdobjet));
   }

   public static WDBooleen contient(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return contient(wdobjet,wdobjet1,0);
   }

   public static WDBooleen contient(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[28], false);
      try
      {
         // Searches from position 1 with the caller's options; any result above zero counts as
         // found, so a match at the first character (position 1) still gives true.
         return new WDBooleen(StringFunctions.position(wdobjet,wdobjet1,1,i) > 0);
      } finally {
        contexte.release();
      }

   }

   public static WDChaine caract(int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[1], false);
      try
      {
         // On a StringException the error goes to handleException and the caller receives null,
         // not an empty string.
         return StringFunctions.character(i);
      } catch(StringException e) {
    	  WDErreurManager.handleException(e);
    	  return null;
      } finally {
        contexte.release();
      }

   }

   public static WDChaine caractUnicode(int i)
   {
      return new WDChaine(StringFunctions.unicodeCharacter(i));
   }

   public static final WDEntier4 caractOccurrenceType(String s, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[4], false);
      try
      {
         return new WDEntier4(StringFunctions.characterOccurrenceType(s,i));
      } finally {
        contexte.release();
      }

   }

   public static final WDEntier4 caractType(String s)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[16], false);
      try
      {
         return new WDEntier4(StringFunctions.characterType(s));
      } finally {
        contexte.release();
      }

   }

   public static WDChaine chaineConstruit(WDObjet wdobjet)
   {
      // An empty argument array leaves the pattern with nothing to substitute into it.
      return chaineConstruit(wdobjet,new String[] {});
   }

   public static WDChaine chaineConstruit(WDObjet wdobjet, WDObjet wdobjet1)
   {
      // A collection argument supplies one substitution string per element, read in index order
      // from 0; a collection of three elements gives a three-string array. Any other value becomes
      // a single argument through its string form.
      IndexedCollection collection = wdobjet1.checkType(IndexedCollection.class);
      String as[];
      if (collection != null)
      {
         as = new String[(int)collection.getSize()];
         for (int i = 0; i < as.length; i++) {
            as[i] = collection.getElementAt(i).getString();
        }

      } else
      {
         as = (new String[] {
            wdobjet1.getString()
         });
      }
      return chaineConstruit(wdobjet,as);
   }

   public static WDChaine chaineConstruit(WDObjet wdobjet, String as[])
   {
      return new WDChaine(StringUtils.buildString(wdobjet.getString(),as));
   }

   public static final WDObjet chaineDecoupe(WDObjet wdobjet)
   {
      // The default separator is a tab and the default option 0 leaves the case of each part
      // unchanged.
      return chaineDecoupe(wdobjet,new WDChaine("\t"),0);
   }

   public static final WDObjet chaineDecoupe(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[6], false);
      try
      {
         ArrayList arraylist = new ArrayList();
         // Parts are requested from index 1 upward, one per pass, until extractString returns
         // null, which ends the loop and builds the result from the parts gathered so far.
         int j = 1;
         while (true) {
            WDObjet element = StringFunctions.extractString(wdobjet,j++,wdobjet1,0);
            // no element past the last part
            if (element == null) {
               return new WDTableauSimple(arraylist, WDChaine.getDefaultType());
            }
            String s = element.getString();
            // A non-zero option replaces each part with a new case-converted WDChaine; with 0 the
            // element from extractString is stored as is.
            if (i != 0)
            {
               element = new WDChaine(StringUtils.convertCase(s, i, 0));
            }
            arraylist.add(element);
         }
      } catch(StringException e) {
    	  WDErreurManager.handleException(e);
    	  // On failure the caller gets an empty string array, not null.
    	  return new WDTableauSimple(new ArrayList(0), WDChaine.getDefaultType());
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet chaineDecoupe(WDObjet wdobjet, WDObjet... wdobjet1)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[6], false);
      try
      {
         // With two or more arguments the last one is inspected: a numeric value is taken as the
         // option flags and dropped from the separators. For example, (s, ";", ",", 1) splits on
         // ";" and "," with options 1, while (s, ";", ",") splits on both with options 0.
         if (wdobjet1.length >= 2)
         {
            WDObjet wdobjet2 = wdobjet1[wdobjet1.length - 1];
            // a trailing numeric argument holds the options
            if (wdobjet2.checkType(NumericValue.class) != null) {
               return StringFunctions.split(wdobjet,Arrays.copyOfRange(wdobjet1, 0, wdobjet1.length - 1),wdobjet2.getInt());

            }
            return StringFunctions.split(wdobjet,wdobjet1,0);
         }
         // A single separator goes to the three-argument overload, which opens the same context
         // again inside this one.
         return chaineDecoupe(wdobjet,wdobjet1[0],0);
			} catch(StringException e) {
				WDErreurManager.handleException(e);
				// Unlike the three-argument overload, the empty result here uses the source
				// value's type rather than the string default.
				return new WDTableauSimple(1, new int[] { 0 }, 0, wdobjet.getTypeVar());
		} finally {
        contexte.release();
      }
   }

   public static WDChaine chaineFormate(WDObjet wdobjet)
   {
      // Without options the value is only copied into a new WDChaine.
      return new WDChaine(wdobjet.getString());
   }

   public static WDChaine chaineFormate(WDObjet wdobjet, int i)
   {
      return new WDChaine(StringUtils.convertCase(wdobjet.getString(),i,0));
   }


   public static final WDChaine chaineIncremente(String s, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[27], false);
      try
      {
         return new WDChaine(StringFunctions.increment(s,i));
      } finally {
        contexte.release();
      }

   }

   public static final WDChaine chaineIncremente(String s)
   {
      // Forwards with -1 as the increment argument.
      return chaineIncremente(s,-1);
   }

   public static final WDChaine chaineInsere(String s, String s1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[9], false);
      try
      {
         // The 1-based position is converted to a 0-based index, and the inserted text moves to
         // the last argument of StringUtils.insert; position 1 becomes index 0.
         return new WDChaine(StringUtils.insert(s,DataConversions.toZeroBased(i),s1));
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet chaineInverse(WDObjet wdobjet)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[14], false);
      try
      {
         // Unlike inverse below, this opens a context and may return any WDObjet chosen by
         // reverseString.
         return StringFunctions.reverseString(wdobjet);
      } finally {
        contexte.release();
      }

   }

   public static WDChaine inverse(WDObjet wdobjet)
   {
      return StringFunctions.reverse(wdobjet);
   }

   public static WDEntier4 chaineOccurrence(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return chaineOccurrence(wdobjet,wdobjet1,0);
   }

   public static WDEntier4 chaineOccurrence(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      // The helper receives the raw values from getValeur, not their string forms, and three
      // booleans taken from bits of the option word.
      return new WDEntier4(StringFunctions.countOccurrences(wdobjet.getValeur(), wdobjet1.getValeur(), (i & 4) == 4, (i & 4) == 4, (i & 2) == 2));
   }

   public static WDEntier4 chaineCommencePar(WDObjet wdobjet, WDObjet wdobjet1)
   {
      // Both this and chaineFinitPar default the options to 0.
      return chaineCommencePar(wdobjet,wdobjet1,0);
   }

   public static WDEntier4 chaineCommencePar(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[10], false);
      try
      {
         return new WDEntier4(StringFunctions.startsWith(wdobjet,wdobjet1,i));
      } finally {
        contexte.release();
      }

   }

   public static WDEntier4 chaineFinitPar(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return chaineFinitPar(wdobjet,wdobjet1,0);
   }

   public static WDEntier4 chaineFinitPar(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[22], false);
      try
      {
         return new WDEntier4(StringFunctions.endsWith(wdobjet,wdobjet1,i));
      } finally {
        contexte.release();
      }

   }

   public static WDEntier4 chaineCompare(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return chaineCompare(wdobjet,wdobjet1,0);
   }

   public static WDEntier4 chaineCompare(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      // Compares the string forms directly, with no context opened.
      return new WDEntier4(StringUtils.compare(wdobjet.getString(), wdobjet1.getString(), i));
   }

   public static WDChaine chaineVersUTF8(WDObjet wdobjet)
   {
      return chaineVersUTF8(wdobjet,255);
   }

   public static WDChaine chaineVersUTF8(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[34], false);
      try
      {
         return StringFunctions.stringToUtf8(wdobjet,i);
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet chaineSupprime(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return chaineSupprime(wdobjet,wdobjet1,0);
   }

   public static final WDObjet chaineSupprime(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[26], false);
      try
      {
         // A numeric second argument with a positive count is a 1-based start position for
         // deleting that many characters; position 2 becomes index 1. Any other case removes
         // matches of the second argument by replacing them with an empty string, passing the int
         // as replace options.
         if (wdobjet1.checkType(NumericValue.class) != null && i > 0) {
            // allocateString receives the source value, so the new string is built with reference
            // to the original object.
            return ObjectAllocator.allocateString(StringFunctions.delete(wdobjet.getString(),DataConversions.toZeroBased(wdobjet1.getInt()),i),wdobjet);
         } else {
            return StringFunctions.replace(wdobjet,wdobjet1,new WDChaine(""),i);
         }
      } finally {
        contexte.release();
      }

   }

   public static WDChaine completeRep(String s)
   {
      return new WDChaine(PathUtils.completeDirectory(s));
   }

   public static WDChaine complete(WDObjet wdobjet, int i)
   {
      // Pads with a single space when no filler is given.
      return complete(wdobjet,i," ");
   }

   public static WDChaine complete(WDObjet wdobjet, int i, String s)
   {
      if (wdobjet.isMemoBinaire()) {
         // Binary memo content is padded as raw bytes, so the filler text is first encoded with
         // the charset named at contextNames[8]; other values are padded as strings.
         return new WDChaine(StringFunctions.padBinary(wdobjet.getDonneeBinaire(),i,DataConversions.encodeString(s, contextNames[8])));
     } else {
        return ObjectAllocator.allocateString(StringUtils.pad(wdobjet.getString(),i,s),wdobjet);
     }
   }

   public static WDChaine decompleteRep(String s)
   {
      return new WDChaine(PathUtils.uncompleteDirectory(s));
   }

   public static WDChaine gauche(WDObjet wdobjet)
   {
      // Without a length this returns only the first character and opens no context; droite does
      // the same with the last character.
      return new WDChaine(StringFunctions.firstCharacter(wdobjet.getString()));
   }

   public static WDChaine gauche(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[3], false);
      try
      {
         return StringFunctions.left(wdobjet,i);
      } catch(StringException e) {
    	  // Errors are reported against the open context with the exception's message and detail,
    	  // and an empty string is returned instead of null.
    	  WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
    	  return new WDChaine(Constants.EMPTY_STRING);
      } finally {
        contexte.release();
      }

   }

   public static WDChaine droite(WDObjet wdobjet)
   {
      return new WDChaine(StringFunctions.lastCharacter(wdobjet.getString()));
   }

   public static WDChaine droite(WDObjet wdobjet, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[12], false);
      try
      {
         return StringFunctions.right(wdobjet,i);
      } catch(StringException e) {
    	  WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
    	  return new WDChaine(Constants.EMPTY_STRING);
      } finally {
        contexte.release();
      }
   }

   public static WDEntier4 tailleCommune(WDObjet wdobjet, WDObjet wdobjet1)
   {
      return tailleCommune(wdobjet,wdobjet1,0);
   }

   public static WDEntier4 tailleCommune(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[2], false);
      try
      {
         return new WDEntier4(StringFunctions.commonLength(wdobjet,wdobjet1,i));
      } finally {
        contexte.release();
      }

   }

   public static WDChaine tailleVersChaine(long l)
   {
      // Forwards with 5182 as the format argument.
      return tailleVersChaine(l,5182);
   }

   public static WDChaine tailleVersChaine(long l, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[24], false);
      try
      {
         return new WDChaine(StringUtils.formatSize(l,i));
      } finally {
        contexte.release();
      }

   }

   public static WDObjet extraitChaine(WDObjet wdobjet, int i)
   {
      // Defaults match chaineDecoupe: a tab separator and option 0.
      return extraitChaine(wdobjet,i,new WDChaine("\t"),0);
   }

   public static WDObjet extraitChaine(WDObjet wdobjet, int i, WDObjet wdobjet1)
   {
      return extraitChaine(wdobjet,i,wdobjet1,0);
   }

   public static WDObjet extraitChaine(WDObjet wdobjet, int i, WDObjet wdobjet1, int j)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[15], false);
      try
      {
         // The separator is passed as its raw value from getValeur rather than as a WDObjet.
         WDObjet partie = StringFunctions.extractString(wdobjet,i,wdobjet1.getValeur(),j);
         // A null part, which chaineDecoupe uses as its end marker, becomes an empty string here,
         // so an index past the last part yields "" rather than null.
         return partie != null ? partie : new WDChaine(Constants.EMPTY_STRING);
      } catch(StringException e) {
    	  WDErreurManager.handleException(e);
    	  return null;
      } finally {
        contexte.release();
      }

   }

   public static final WDChaine extraitLigne(String s, int i)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[5], false);
      try
      {
    	  if ( i > 0 )
    		  return new WDChaine(StringFunctions.extractLine(s,DataConversions.toZeroBased(i)));
    	  else
    		  return new WDChaine(Constants.EMPTY_STRING);
      } finally {
        contexte.release();
      }

   }


   public static WDChaine majuscule(WDObjet wdobjet)
   {
      return new WDChaine(StringFunctions.toUpperCase(wdobjet.getString()));
   }

   public static WDChaine milieu(WDObjet wdobjet, int i)
   {
      // Uses the whole string length as the count, which is at least the number of characters left
      // from any start, so the rest of the string is requested.
      return milieu(wdobjet,i,wdobjet.getString().length());
   }

   public static WDChaine milieu(WDObjet wdobjet, int i, int j)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[13], false);
      try
      {
         return StringFunctions.middle(wdobjet,i,j);
      } catch(StringException e) {
    	  WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
    	  return new WDChaine(Constants.EMPTY_STRING);
      } finally {
        contexte.release();
      }

   }

   public static final WDEntier4 motOccurrence(String s)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[25], false);
      try
      {
         return new WDEntier4(StringFunctions.wordCount(s));
      } finally {
        contexte.release();
      }

   }

   public static final WDObjet tronque(WDObjet wdobjet, int i)
   {
      // Forwards with true as the third argument.
      return tronque(wdobjet,i,true);
   }

   public static final WDObjet tronque(WDObjet wdobjet, int i, boolean flag)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[17], false);
      try
      {
         return StringFunctions.truncate(wdobjet,i,flag);
      } finally {
        contexte.release();
      }

   }

   public static WDEntier4 position(WDObjet wdobjet, WDObjet wdobjet1)
   {
      // Searches from position 1 with no options; the three-argument form only adds a start
      // position.
      return position(wdobjet,wdobjet1,1,0);
   }

   public static WDEntier4 position(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      return position(wdobjet,wdobjet1,i,0);
   }

   public static WDEntier4 position(WDObjet wdobjet, WDObjet wdobjet1, int i, int j)
   {
      return new WDEntier4(StringFunctions.position(wdobjet,wdobjet1,i,j));
   }

   public static final WDEntier4 ligneVersPosition(String s, int i)
   {   	
	   WDContexte contexte = ContextManager.openContext(contextNames[29], false);
	   try
	   {
		   if ( i > 0 ) {
			   int i2 = StringFunctions.lineToPosition(s,DataConversions.toZeroBased(i),false);
			   return new WDEntier4(i2 >= 0 ? DataConversions.toOneBased(i2) : 0);
		   } else
			   return new WDEntier4(0);
	   } finally {
		   contexte.release();
	   }
   }
   
   public static final WDEntier4 positionVersLigne(String s, int i)
   {
	   WDContexte contexte = ContextManager.openContext(contextNames[31], false);
	   try
	   {
		   // Same scheme as ligneVersPosition: a position of 0 or less gives 0, position 1 is
		   // looked up as index 0, and a non-negative line index n is returned as n+1.
		   if ( i > 0 ) {
			   int i2 = StringFunctions.positionToLine(s,DataConversions.toZeroBased(i));
			   return new WDEntier4(i2 >= 0 ? DataConversions.toOneBased(i2) : 0);
		   } else
			   return new WDEntier4(0);
	   } finally {
		   contexte.release();
	   }
   }

   public static WDChaine remplace(WDObjet wdobjet, WDObjet wdobjet1, WDObjet wdobjet2)
   {
      return remplace(wdobjet,wdobjet1,wdobjet2,0);
   }

   public static WDChaine remplace(WDObjet wdobjet, WDObjet wdobjet1, WDObjet wdobjet2, int i)
   {
      // Called with no context, unlike chaineSupprime, which also ends in StringFunctions.replace.
      return StringFunctions.replace(wdobjet,wdobjet1,wdobjet2,i);
   }

   public static WDEntier4 taille(WDObjet wdobjet)
   {
      // Returns whatever StringFunctions.length computes for the value, wrapped as a 4-byte
      // integer.
      return new WDEntier4(StringFunctions.length(wdobjet));
   }

   public static WDChaine repete(WDObjet wdobjet, int i)
   {
      return new WDChaine(StringFunctions.repeat(wdobjet.getString(),i));
   }

   public static WDChaine minuscule(WDObjet wdobjet)
   {
      return new WDChaine(StringFunctions.toLowerCase(wdobjet.getString()));
   }

   public static WDChaine sansAccent(WDObjet wdobjet)
   {
      // Only a WDChaine whose charset equals the name at contextNames[33] takes the extended
      // accent removal; every other value uses its string form with the basic removal.
      WDChaine chaine = wdobjet.checkType(WDChaine.class);
      if (chaine != null && chaine.getCharset().equals(contextNames[33])) {
          return new WDChaine(StringUtils.removeAccentsExtended(chaine.getString()));

       } else {
          return new WDChaine(StringUtils.removeAccents(wdobjet.getString()));
       }

   }

   public static WDChaine sansCaractere(String s, String s1)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[18], false);
      try
      {
         // The three sansCaractere methods differ only in their context name and the two boolean
         // flags: (true, true) here, (true, false) in sansCaractereDroite and (false, true) in
         // sansCaractereGauche.
         return new WDChaine(StringFunctions.removeCharacters(s,s1,true,true));
      } finally {
        contexte.release();
      }

   }

   public static WDChaine sansCaractereDroite(String s, String s1)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[11], false);
      try
      {
         return new WDChaine(StringFunctions.removeCharacters(s,s1,true,false));
      } finally {
        contexte.release();
      }

   }

   public static WDChaine sansCaractereGauche(String s, String s1)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[23], false);
      try
      {
         return new WDChaine(StringFunctions.removeCharacters(s,s1,false,true));
      } finally {
        contexte.release();
      }
   }

   public static WDChaine sansEspace(WDObjet wdobjet)
   {
      return new WDChaine(StringFunctions.removeSpaces(wdobjet.getString()));
   }

   public static WDObjet val(WDObjet wdobjet)
   {
      // Base 10 is the default and the only base parsed as a real number.
      return val(wdobjet,10);
   }

   public static WDObjet val(WDObjet wdobjet, int i)
   {
      // Base 10 yields a WDReel from parseDouble. Any other base yields a WDEntier8, with the
      // helper's result cast to long, so a fractional part would be dropped.
      if (i == 10) return new WDReel(DataConversions.parseDouble(wdobjet.getString()));
      else return new WDEntier8((long) DataConversions.parseRadix(wdobjet.getString(),i));

   }

   public static WDObjet val(WDObjet wdobjet, WDObjet wdobjet1)
   {
      // A numeric second argument is taken as the base; anything else is passed on as text.
      if (wdobjet1.isNumerique()) {
         return val(wdobjet,wdobjet1.getInt());
      }
      return val(wdobjet,wdobjet1.getString());
   }

   public static WDObjet val(WDObjet wdobjet, String s)
   {
      if (s.equals("")) {
          return val(wdobjet,16);
      }
      if (s.equals("")) {
          return val(wdobjet,8);
      }
      // Any text that matches neither check falls back to base 10.
      return val(wdobjet,10);
   }

   public static WDBooleen verifieExpressionReguliere(WDObjet wdobjet, String s)
   {
      // Casting null to WDObjet[] makes the varargs parameter itself null, not an empty array, so
      // matchesRegex receives null for the extra arguments.
      return verifieExpressionReguliere(wdobjet,s,((WDObjet[]) (null)));
   }

   public static WDBooleen verifieExpressionReguliere(WDObjet wdobjet, String s, WDObjet... awdobjet)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[19], false);
      try
      {
         // The extra arguments go to matchesRegex along with the string form of the value and the
         // pattern; a StringException returns null rather than false.
         return new WDBooleen(StringFunctions.matchesRegex(wdobjet.getString(),s,awdobjet));
			} catch(StringException e) {
				WDErreurManager.handleException(e);
				return null;
		} finally {
        contexte.release();
      }

   }

   public static WDEntier4 positionOccurrence(WDObjet wdobjet, WDObjet wdobjet1, int i)
   {
      return positionOccurrence(wdobjet,wdobjet1,i,0);
   }

   public static WDEntier4 positionOccurrence(WDObjet wdobjet, WDObjet wdobjet1, int i, int j)
   {
      WDContexte contexte = ContextManager.openContext(contextNames[32], false);
      try
      {
         // One is added to the helper's result, so a 0-based index n is returned as n+1; a
         // StringException returns null.
         return new WDEntier4(StringFunctions.positionOccurrence(wdobjet,wdobjet1,i,j) + 1);
			} catch(StringException e) {
				WDErreurManager.handleException(e);
				return null;
		} finally {
        contexte.release();
      }

   }
   
   /**
    * Works in place on the given array. Each character is XORed with a key picked by its index
    * modulo 5 from a repeating cycle of five values, so index 5 reuses the key of index 0. The
    * result is interned, so equal names share one String instance.
    */
   private static String decrypt(char[] obfuscated) {
       for(int i = 0, len = obfuscated.length; len > i; ++i)
           obfuscated[i] = (char) (obfuscated[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 90 : 107) : 89) : 65) : 118));
       return new String(obfuscated).intern();
   }

   /**
    * String.toCharArray returns a new array, so the later in-place changes never touch the
    * literal. A one-character input is XORed with 90 before decrypt sees it; longer inputs pass
    * through unchanged.
    */
   private static char[] toCharArray(String str) {
       char[] arr = str.toCharArray();
       if(arr.length == 1){
           arr[0] = (char) (arr[0] ^ 90);
       }
       return arr;
   }
   
}
