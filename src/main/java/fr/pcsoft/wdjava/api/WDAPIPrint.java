package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.print.PrintEngine;
import fr.pcsoft.wdjava.print.PrintText;
import fr.pcsoft.wdjava.print.CloudPrinter;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

/**
 * Cette classe regroupe les fonctions et procédures de la gestion d'impression (globales d'impression).
 */
public class WDAPIPrint
{
   // Encoded strings, decoded when the class is loaded.
   private static final String[] CONTEXT_NAMES = { decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")),
         decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")), decrypt(toEncodedChars("")) };

   public static WDObjet iImprime()
   {
      return iImprime("", true);
   }

   /**
    * Description de la fonction iimprime.
    * 
    * @param p_wdPrinterName
    *           un <i>WDChaine</i>.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iImprime(String p_wdPrinterName)
   {
      return iImprime(p_wdPrinterName, true);
   }

   /**
    * Description de la fonction iimprime.
    * 
    * @param p_wdPrinterName
    *           un <i>WDChaine</i>.
    * @param p_bPrintHeaderAndFooter
    *           un <i>WDBooleen</i>.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iImprime(String p_wdPrinterName, boolean p_bPrintHeaderAndFooter)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[26]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().printText(p_wdPrinterName, true, 5 | (p_bPrintHeaderAndFooter ? 0 : 2)));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction iimprimemot.
    * 
    * @param p_wdPrinterName
    *           un <i>WDChaine</i>.
    * @return un <i>WDBooleen</i>.
    */
   public static WDBooleen iImprimeMot(String p_wdPrinterName)
   {
      return iImprimeMot(p_wdPrinterName, true);
   }

   /**
    * Description de la fonction iimprimemot.
    * 
    * @param p_wdPrinterName
    *           un <i>WDChaine</i>.
    * @param p_bCompressWords
    *           un <i>WDBooleen</i>.
    * @return un <i>WDBooleen</i>.
    */
   public static WDBooleen iImprimeMot(String p_wdPrinterName, boolean p_bCompressWords)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[2]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().printText(p_wdPrinterName, false, 1 | (p_bCompressWords ? 0 : 2)));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction ilargeurtexte.
    * 
    * @param p_wdTexte
    *           un <i>WDChaine</i>.
    * @return un réel.
    */
   public static WDReel iLargeurTexte(String p_wdTexte)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[4]);
      try
      {
         return new WDReel(PrintEngine.getInstance().measureTextWidth(p_wdTexte));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDReel iHauteurTexte(String p_wdTexte)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[27]);
      try
      {
         return new WDReel(PrintEngine.getInstance().measureZoneHeight(p_wdTexte, -1.0, null, 0, -1, -1));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDEntier4 iNumPage()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[8]);
      try
      {
         return new WDEntier4(PrintEngine.getInstance().getPageNumber());
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getCode());
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iImpressionAbandonnee()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[0]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().isPrintCancelled());
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   public static void iSauteLigne()
   {
      iSauteLigne(1);
   }

   /**
    * Description de la procédure isaute ligne.
    * 
    * @param p_nb
    *           un entier 4.
    */
   public static void iSauteLigne(int p_nb)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[22]);
      try
      {
         PrintEngine.getInstance().skipLines(p_nb);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iPosX()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[6]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getPosition(false));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iPosX(double p_wdPos)
   {
      return iPosX(p_wdPos, true);
   }

   /**
    * Description de la fonction iposH.
    * 
    * @param p_wdPos
    *           un réel.
    * @param p_bPosInSix
    *           un <i>WDBooleen</i>.
    * @return une formule.
    * @see #iPosH(double, boolean)
    */
   public static WDObjet iPosX(double p_wdPos, boolean p_bPosInSix)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[6]);
      try
      {
         return new WDChaine(PrintEngine.getInstance().formatPosition(p_wdPos, false, p_bPosInSix));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getMessage());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction Largeur Image.
    * 
    * @param p_wdFile
    *           un <i>WDChaine</i>.
    * @return un réel.
    */
   public static WDReel iLargeurImage(String p_wdFile)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[9]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getImageWidth(p_wdFile));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDReel iHauteurImage(String p_wdFile)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[21]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getImageHeight(p_wdFile));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDReel iHauteurZone(String p_wdTexte, double p_wdWidth)
   {
      return iHauteurZone(p_wdTexte, p_wdWidth, 0, -1, -1);
   }

   /**
    * Description de la fonction iHauteurZone.
    * 
    * @param p_wdTexte
    *           un <i>WDChaine</i>.
    * @param p_wdWidth
    *           un réel.
    * @param p_nStyle
    *           un entier 4.
    * @return un réel.
    */
   public static WDReel iHauteurZone(String p_wdTexte, double p_wdWidth, int p_nStyle)
   {
      return iHauteurZone(p_wdTexte, p_wdWidth, p_nStyle, -1, -1);
   }

   public static WDReel iHauteurZone(String p_wdTexte, double p_wdWidth, int p_nStyle, int p_nX)
   {
      return iHauteurZone(p_wdTexte, p_wdWidth, p_nStyle, p_nX, -1);
   }

   /**
    * Description de la procédure iHauteurZone.
    * 
    * @param p_wdTexte
    *           un <i>WDChaine</i>.
    * @param p_wdWidth
    *           un réel.
    * @param p_nStyle
    *           un entier 4.
    * @param p_nX
    *           un entier 4.
    * @param p_nAlignement
    *           un entier 4.
    * @return un réel.
    */
   public static WDReel iHauteurZone(String p_wdTexte, double p_wdWidth, int p_nStyle, int p_nX, int p_nAlignement)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[36]);
      try
      {
         return new WDReel(PrintEngine.getInstance().measureZoneHeight(p_wdTexte, p_wdWidth, null, 0, p_nX, p_nAlignement));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static WDReel iLargeurPage()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[18]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getPageWidth());
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   public static void iFinImprime()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[10]);
      try
      {
         PrintEngine.getInstance().endPrint();
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure d'avancer de page.
    */
   public static void iSautePage()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[31]);
      try
      {
         PrintEngine.getInstance().skipPage();
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   public static WDBooleen iConfigure()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[5]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().configure());
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
         return new WDBooleen(false);
      }
      finally
      {
         c.release();
      }
   }

   public static WDBooleen iConfigure(String p_wdPg)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[5]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().configurePrinter(p_wdPg));
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
         return new WDBooleen(false);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction iconfigure.
    * 
    * @param p_wdPg
    *           un <i>WDChaine</i>.
    * @param p_wdOrientation
    *           un <i>WDBooleen</i>.
    * @return un <i>WDBooleen</i>.
    */
   public static WDBooleen iConfigure(String p_wdPg, boolean p_wdOrientation)
   {
      return iConfigure(p_wdPg);
   }

   public static void iFenetreAbandon(boolean p_bVisible)
   {
      iFenetreAbandon(p_bVisible, null, null);
   }

   /**
    * Description de la procédure ifenetreabandon.
    * 
    * @param p_bVisible
    *           un <i>WDBooleen</i>.
    * @param p_wdLibelle
    *           un <i>WDChaine</i>.
    */
   public static void iFenetreAbandon(boolean p_bVisible, String p_wdLibelle)
   {
      iFenetreAbandon(p_bVisible, p_wdLibelle, null);
   }

   /**
    * Description de la procédure ifenetreabandon.
    * 
    * @param p_bVisible
    *           un <i>WDBooleen</i>.
    * @param p_wdLibelle
    *           un <i>WDChaine</i>.
    * @param p_wdTitle
    *           un <i>WDChaine</i>.
    */
   public static void iFenetreAbandon(boolean p_bVisible, String p_wdLibelle, String p_wdTitle)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[34]);
      try
      {
         PrintEngine.getInstance().setAbandonWindow(p_bVisible, p_wdLibelle, p_wdTitle);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction i parametre.
    * 
    * @param p_wdOptionNumber
    *           un entier 4.
    * @return un <i>WDChaine</i> OU un entier 4.
    */
   public static WDObjet iParametre(int p_wdOptionNumber)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[7]);
      try
      {
         return PrintEngine.getInstance().getParameter(p_wdOptionNumber);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getMessage());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure i parametre.
    * 
    * @param p_wdOptionNumber
    *           un entier 4.
    * @param p_wdOptionValue
    *           un wdobjet.
    * @return un <i>WDBooleen</i>.
    */
   public static WDBooleen iParametre(int p_wdOptionNumber, WDObjet p_wdOptionValue)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[7]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().setParameter(p_wdOptionNumber, p_wdOptionValue));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   public static void iMagentaTransparent()
   {
      iMagentaTransparent(true);
   }

   /**
    * Description de la procédure i transparence magenta.
    * 
    * @param p_wdMagentaTranparent
    *           un <i>WDBooleen</i>.
    */
   public static void iMagentaTransparent(boolean p_wdMagentaTranparent)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[11]);
      try
      {
         PrintEngine.getInstance().setMagentaTransparent(p_wdMagentaTranparent);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }

   }

   /**
    * Description de la procédure id destination.
    * 
    * @param p_nLocation
    *           un entier 4.
    * @return un <i>WDEntier4</i>.
    */
   public static WDObjet iDestination(int p_nLocation)
   {
      return iDestination(p_nLocation, "");
   }

   /**
    * Description de la procédure id destination.
    * 
    * @param p_nLocation
    *           un entier 4.
    * @param p_p_wdSubLocationObjet
    *           un <i>WDChaine</i>.
    * @return un <i>WDEntier4</i>.
    */
   public static WDObjet iDestination(int p_nLocation, String p_p_wdSubLocationObjet)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[19]);
      try
      {
         PrintEngine.getInstance().setDestination(p_nLocation, p_p_wdSubLocationObjet);
         return new WDEntier4(1);
      }
      catch (PrintText e)
      {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getErrorCode());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure i marge.
    * 
    * @param p_nLeftMargin
    *           un réel.
    * @param p_nBottomMargin
    *           un réel.
    * @param p_nRightMargin
    *           un réel.
    * @param p_nTopMargin
    *           un réel.
    */
   public static void iMarge(double p_nLeftMargin, double p_nBottomMargin, double p_nRightMargin, double p_nTopMargin)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[20]);
      try
      {
         PrintEngine.getInstance().setMargins(p_nRightMargin, p_nLeftMargin, p_nTopMargin, p_nBottomMargin);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iLigne(double p_wdX, double p_wdY, double p_wdX2, double p_wdY2)
   {
      return iLigne(p_wdX, p_wdY, p_wdX2, p_wdY2, -1, 1.0, 0);
   }

   public static WDObjet iLigne(double p_wdX, double p_wdY, double p_wdX2, double p_wdY2, int p_nPen)
   {
      return iLigne(p_wdX, p_wdY, p_wdX2, p_wdY2, p_nPen, 1.0, 0);
   }

   /**
    * Description de la fonction iligne.
    * 
    * @param p_wdX
    *           un réel.
    * @param p_wdY
    *           un réel.
    * @param p_wdX2
    *           un réel.
    * @param p_wdY2
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdPenWidth
    *           un réel.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iLigne(double p_wdX, double p_wdY, double p_wdX2, double p_wdY2, int p_nPen, double p_wdPenWidth)
   {
      return iLigne(p_wdX, p_wdY, p_wdX2, p_wdY2, p_nPen, p_wdPenWidth, 0);
   }

   /**
    * Description de la fonction iligne.
    * 
    * @param p_wdX
    *           un réel.
    * @param p_wdY
    *           un réel.
    * @param p_wdX2
    *           un réel.
    * @param p_wdY2
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdPenWidth
    *           un réel.
    * @param p_nPenStyle
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iLigne(double p_wdX, double p_wdY, double p_wdX2, double p_wdY2, int p_nPen, double p_wdPenWidth, int p_nPenStyle)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[32]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().drawLine(p_wdX, p_wdX2, p_wdY, p_wdY2, p_wdPenWidth, p_nPenStyle, p_nPen, LineCap.ROUNDED));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iTraitH(double p_wdY, double p_wdLength)
   {
      return iTraitH(p_wdY, p_wdLength, 1.0, 0, -1);
   }

   /**
    * Description de la fonction itraith.
    * 
    * @param p_wdY
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @param p_wdPenWidth
    *           un réel.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitH(double p_wdY, double p_wdLength, double p_wdPenWidth)
   {
      return iTraitH(p_wdY, p_wdLength, p_wdPenWidth, 0, -1);
   }

   /**
    * Description de la fonction itraith.
    * 
    * @param p_wdY
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @param p_wdPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitH(double p_wdY, double p_wdLength, double p_wdPenWidth, int p_nPen)
   {
      return iTraitH(p_wdY, p_wdLength, p_wdPenWidth, p_nPen, -1);
   }

   /**
    * Description de la fonction itraith.
    * 
    * @param p_wdY
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @param p_wdPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdPen
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitH(double p_wdY, double p_wdLength, double p_wdPenWidth, int p_nPen, int p_wdPen)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[35]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().drawHorizontalLine(p_wdY, p_wdLength, p_wdPenWidth, p_nPen, p_wdPen));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iTraitV(double p_wdX, double p_wdHeight)
   {
      return iTraitV(p_wdX, p_wdHeight, 1.0, 0, -1);
   }

   /**
    * Description de la fonction itraitv.
    * 
    * @param p_wdX
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitV(double p_wdX, double p_wdWidth, double p_wdLength)
   {
      return iTraitV(p_wdX, p_wdWidth, p_wdLength, 0, -1);
   }

   /**
    * Description de la fonction itraitv.
    * 
    * @param p_wdX
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitV(double p_wdX, double p_wdWidth, double p_wdLength, int p_nPen)
   {
      return iTraitV(p_wdX, p_wdWidth, p_wdLength, p_nPen, -1);
   }

   /**
    * Description de la fonction itraitv.
    * 
    * @param p_wdX
    *           un réel.
    * @param p_wdLength
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTraitV(double p_wdX, double p_wdWidth, double p_wdLength, int p_nPen, int p_wdPen)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[3]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().drawVerticalLine(p_wdX, p_wdWidth, p_wdLength, p_nPen, p_wdPen));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure d'inserer image.
    * 
    * @param p_wdFile
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nBounding
    *           un entier 4.
    */
   public static void iImprimeImage(WDObjet p_wdFile, double p_nX, double p_nY, double p_nWidth, double p_nHeight, int p_nBounding)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[25]);
      try
      {
         PrintEngine.getInstance().drawImage(p_wdFile, p_nX, p_nY, p_nWidth, p_nHeight, p_nBounding, null);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   public static void iImprimeImage(WDObjet p_wdFile, double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nRectX, double p_nRectY,
         double p_nRectWidth, double p_nRectHeight)
   {
      iImprimeImage(p_wdFile, p_nX, p_nY, p_nWidth, p_nHeight, p_nRectX, p_nRectY, p_nRectWidth, p_nRectHeight, -1);
   }

   /**
    * Description de la procédure d'insertion d'une image.
    * 
    * @param p_wdFile
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nBounding
    *           un entier 4.
    */
   public static void iImprimeImage(WDObjet p_wdFile, double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nRectX, double p_nRectY,
         double p_nRectWidth, double p_nRectHeight, int p_nBounding)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[25]);
      try
      {
         PrintEngine.getInstance().drawImage(p_wdFile, p_nX, p_nY, p_nWidth, p_nHeight, p_nBounding,
               new double[] { p_nRectX, p_nRectY, p_nRectWidth, p_nRectHeight });
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Insère une image.
    * 
    * @param p_wdFile
    *           un <i>WDChaine</i>.
    * @param p_wdX
    *           un réel.
    * @param p_wdY
    *           un réel.
    */
   public static void iImprimeImage(WDObjet p_wdFile, double p_wdX, double p_wdY)
   {
      iImprimeImage(p_wdFile, p_wdX, p_wdY, 0.0, 0.0, -1);
   }

   public static void iImprimeImage(WDObjet p_wdFile, double p_wdX, double p_wdY, double p_wdWidth, double p_wdHeight)
   {
      iImprimeImage(p_wdFile, p_wdX, p_wdY, p_wdWidth, p_wdHeight, -1);
   }

   /**
    * Description de la procédure d'image d'impression.
    * 
    * @param p_wdFile
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nBounding
    *           un entier 4.
    */
   public static void iImprimeImage(WDObjet p_wdFile, double p_nX, double p_nY, int p_nBounding)
   {
      iImprimeImage(p_wdFile, p_nX, p_nY, 0.0, 0.0, p_nBounding);
   }

   public static WDObjet iPosY(double p_wdPosition)
   {
      return iPosY(p_wdPosition, true);
   }

   /**
    * Description de la fonction iposV.
    * 
    * @param p_wdPos
    *           un réel.
    * @param p_bPromptForUnit
    *           un <i>WDBooleen</i>.
    * @return une formule.
    * @see #iPosV(double, boolean)
    */
   public static WDObjet iPosY(double p_wdPos, boolean p_bPromptForUnit)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[17]);
      try
      {
         return new WDChaine(PrintEngine.getInstance().formatPosition(p_wdPos, true, p_bPromptForUnit));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getMessage());
      }
      finally
      {
         c.release();
      }
   }

   public static WDObjet iPosY()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[17]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getPosition(true));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDChaine(e.getMessage());
      }
      finally
      {
         c.release();
      }
   }

   public static WDChaine iDernierFichier()
   {
      return iDernierFichier(0);
   }

   /**
    * Description de la fonction i dernierfichier.
    * 
    * @param p_nLanguage
    *           un entier 4.
    * @return un <i>WDChaine</i>.
    */
   public static WDChaine iDernierFichier(int p_nLanguage)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[14]);
      try
      {
         return new WDChaine(PrintEngine.getInstance().getLastFile());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure i raz.
    */
   public static void iRaz()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[13]);
      try
      {
         PrintEngine.getInstance().reset();
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction i hauteur pg.
    * 
    * @return un réel.
    */
   public static WDReel iHauteurPage()
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[12]);
      try
      {
         return new WDReel(PrintEngine.getInstance().getPageHeight());
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDReel(e.getFallbackReal());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction idhauteurpage.
    * 
    * @param p_nPage
    *           un entier 4.
    * @return un entier 4.
    */
   public static WDObjet iHauteurPage(int p_nPage)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[12]);
      try
      {
         return new WDEntier4(PrintEngine.getInstance().getPageHeightOf(p_nPage));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getCode());
      }
      finally
      {
         c.release();
      }
   }

   public static WDChaine iPolice(int p_wdFontContext)
   {
      return iPolice(p_wdFontContext, true);
   }

   /**
    * Description de la fonction ifont.
    * 
    * @param p_wdFontContext
    *           un entier 4.
    * @param p_bUseAlwaysNameView
    *           un <i>WDBooleen</i>.
    * @return un <i>WDChaine</i>.
    */
   public static WDChaine iPolice(int p_wdFontContext, boolean p_bUseAlwaysNameView)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[33]);
      try
      {
         return new WDChaine(PrintEngine.getInstance().getFontName(p_wdFontContext, p_bUseAlwaysNameView));
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
         return new WDChaine("");
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure de création de police.
    * 
    * @param p_lFontContext
    *           un entier 4.
    * @param p_lName
    *           un entier 4.
    * @param p_lSize
    *           un entier 4.
    * @param p_nWeight
    *           un <i>WDChaine</i>.
    */
   public static void iCreePolice(int p_lFontContext, int p_lName, int p_lSize, String p_nWeight)
   {
      iCreePolice(p_lFontContext, p_lName, p_lSize, p_nWeight, 0, 0);
   }

   /**
    * Description de la procédure de création de police.
    * 
    * @param p_lFontContext
    *           un entier 4.
    * @param p_lName
    *           un entier 4.
    * @param p_lSize
    *           un entier 4.
    * @param p_nWeight
    *           un <i>WDChaine</i>.
    * @param p_nItalic
    *           un entier 4.
    */
   public static void iCreePolice(int p_lFontContext, int p_lName, int p_lSize, String p_nWeight, int p_nItalic)
   {
      iCreePolice(p_lFontContext, p_lName, p_lSize, p_nWeight, p_nItalic, 0);
   }

   /**
    * Description de la procédure icreepolice.
    * 
    * @param p_eFontContext
    *           un entier 4.
    * @param p_eSize
    *           un entier 4.
    * @param p_eAngle
    *           un entier 4.
    * @param p_eWeight
    *           un <i>WDChaine</i>.
    * @param p_eItalic
    *           un entier 4.
    * @param p_eUnderline
    *           un entier 4.
    */
   public static void iCreePolice(int p_eFontContext, int p_eSize, int p_eAngle, String p_eWeight, int p_eItalic, int p_eUnderline)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[24]);
      try
      {
         PrintEngine.getInstance().createFont(p_eFontContext, p_eWeight, p_eSize, p_eAngle, p_eUnderline, p_eItalic);
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
      }
      finally
      {
         c.release();
      }
   }

   public static WDChaine iInfoImprimante()
   {
      return iInfoImprimante(true, 0);
   }

   /**
    * Description de la fonction iinfoimprimante.
    * 
    * @param p_bSummaryMode
    *           un <i>WDBooleen</i>.
    * @return un <i>WDChaine</i>.
    */
   public static WDChaine iInfoImprimante(boolean p_bSummaryMode)
   {
      return iInfoImprimante(p_bSummaryMode, 0);
   }

   /**
    * Description de la fonction iinfoimprimante.
    * 
    * @param p_bSummaryMode
    *           un <i>WDBooleen</i>.
    * @param p_wdLib
    *           un entier 4.
    * @return un <i>WDChaine</i>.
    */
   public static WDChaine iInfoImprimante(boolean p_bSummaryMode, int p_wdLib)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[29]);
      try
      {
         return new WDChaine(PrintEngine.getInstance().getPrinterInfo(!p_bSummaryMode));
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
         return new WDChaine();
      }
      finally
      {
         c.release();
      }
   }

   public static WDChaine iListeImprimante()
   {
      return ObjectAllocator.allocateString(CloudPrinter.getDefaultTitle());
   }

   /**
    * Description de la fonction iimprimePdf.
    * 
    * @param p_wdFileName
    *           un <i>WDChaine</i>.
    * @return un <i>WDBooleen</i>.
    */
   public final static WDBooleen iImprimePDF(WDObjet p_wdFileName)
   {
      WDContexte c = ContextManager.openContextFlags(CONTEXT_NAMES[30], 8);
      try
      {
         CloudPrinter.printObject(p_wdFileName);
         return new WDBooleen(true);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction iimprimedocument.
    * 
    * @param p_wdUrl
    *           un <i>WDChaine</i>.
    * @return un <i>WDBooleen</i>.
    */
   public final static WDBooleen gglImprimeDocument(String p_wdUrl)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[1]);
      try
      {
         CloudPrinter.printUrl(p_wdUrl);
         return new WDBooleen(true);
      }
      catch (PrintText e)
      {
         WDErreurManager.reportError(c, e.getMessage(), e.getExplanation());
         return new WDBooleen(false);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure de trace d'un rectangle
    * 
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nCornerWidth
    *           un réel.
    * @param p_nCornerHeight
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdColor
    *           un entier 4.
    * @param p_wdBkgndColor
    *           un entier 4.
    * @param p_nXRound
    *           un entier 4.
    */
   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight,
         double p_nPenWidth, int p_nPen, int p_wdColor, int p_wdBkgndColor, int p_nXRound)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[16]);
      try
      {
         PrintEngine.getInstance().drawFrame(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor, p_wdBkgndColor, p_nXRound, 0,
               p_nCornerWidth, p_nCornerHeight);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la procédure de trace d'un rectangle
    * 
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nCornerWidth
    *           un réel.
    * @param p_nCornerHeight
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdColor
    *           un entier 4.
    * @param p_wdBkgndColor
    *           un entier 4.
    */
   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight,
         double p_nPenWidth, int p_nPen, int p_wdColor, int p_wdBkgndColor)
   {
      iCadreArrondi(p_nX, p_nY, p_nWidth, p_nHeight, p_nCornerWidth, p_nCornerHeight, p_nPenWidth, p_nPen, p_wdColor, p_wdBkgndColor, 0);
   }

   /**
    * Description de la procédure icadrearrondi.
    * 
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nCornerWidth
    *           un réel.
    * @param p_nCornerHeight
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdColor
    *           un entier 4.
    */
   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight,
         double p_nPenWidth, int p_nPen, int p_wdColor)
   {
      iCadreArrondi(p_nX, p_nY, p_nWidth, p_nHeight, p_nCornerWidth, p_nCornerHeight, p_nPenWidth, p_nPen, p_wdColor, -1);
   }

   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight,
         double p_nPenWidth, int p_nPen)
   {
      iCadreArrondi(p_nX, p_nY, p_nWidth, p_nHeight, p_nCornerWidth, p_nCornerHeight, p_nPenWidth, p_nPen, 0, -1);
   }

   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight,
         double p_nPenWidth)
   {
      iCadreArrondi(p_nX, p_nY, p_nWidth, p_nHeight, p_nCornerWidth, p_nCornerHeight, p_nPenWidth, 0, 0, -1);
   }

   public static void iCadreArrondi(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nCornerWidth, double p_nCornerHeight)
   {
      iCadreArrondi(p_nX, p_nY, p_nWidth, p_nHeight, p_nCornerWidth, p_nCornerHeight, 1.0, 0, 0, -1);
   }

   /**
    * Description de la procédure i cadre.
    * 
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdColor
    *           un entier 4.
    * @param p_wdBkgndColor
    *           un entier 4.
    * @param p_nXRound
    *           un entier 4.
    * @param p_nYRound
    *           un entier 4.
    */

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor,
         int p_wdBkgndColor, int p_nXRound, int p_nYRound)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[23]);
      try
      {
         PrintEngine.getInstance().drawFrame(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor,
               p_wdBkgndColor, p_nXRound, p_nYRound, -1.0, -1.0);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor, int p_wdBkgndColor,
         int p_nXRound)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor, p_wdBkgndColor, p_nXRound, 15);
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor, int p_wdBkgndColor)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor, p_wdBkgndColor, 0, 15);
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor, -1, 0, 15);
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, 0, -1, 0, 15);
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, 0, 0, -1, 0, 15);
   }

   public static void iCadre(double p_nX, double p_nY, double p_nWidth, double p_nHeight)
   {
      iCadre(p_nX, p_nY, p_nWidth, p_nHeight, 1.0, 0, 0, -1, 0, 15);
   }

   public static WDObjet iTrait(double p_wdX1, double p_wdY1, double p_wdX2, double p_wdY2)
   {
      return iTrait(p_wdX1, p_wdY1, p_wdX2, p_wdY2, 1.0, 0, -1);
   }

   /**
    * Description de la fonction itrait.
    * 
    * @param p_wdX1
    *           un réel.
    * @param p_wdY1
    *           un réel.
    * @param p_wdX2
    *           un réel.
    * @param p_wdY2
    *           un réel.
    * @param p_wdPenWidth
    *           un réel.
    * @return une formule.
    * @see #iTrait(double, double, double, double)
    */
   public static WDObjet iTrait(double p_wdX1, double p_wdY1, double p_wdX2, double p_wdY2, double p_wdPenWidth)
   {
      return iTrait(p_wdX1, p_wdY1, p_wdX2, p_wdY2, p_wdPenWidth, 0, -1);
   }

   /**
    * Description de la fonction itrait.
    * 
    * @param p_wdX1
    *           un réel.
    * @param p_wdY1
    *           un réel.
    * @param p_wdX2
    *           un réel.
    * @param p_wdY2
    *           un réel.
    * @param p_wdPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @return une formule.
    * @see #iTrait(double, double, double, double)
    */
   public static WDObjet iTrait(double p_wdX1, double p_wdY1, double p_wdX2, double p_wdY2, double p_wdPenWidth, int p_nPen)
   {
      return iTrait(p_wdX1, p_wdY1, p_wdX2, p_wdY2, p_wdPenWidth, p_nPen, -1);
   }

   /**
    * Description de la fonction itrait.
    * 
    * @param p_nX1
    *           un réel.
    * @param p_nY1
    *           un réel.
    * @param p_nX2
    *           un réel.
    * @param p_nY2
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdPen
    *           un entier 4.
    * @return un <i>WDBooleen</i>.
    */
   public static WDObjet iTrait(double p_nX1, double p_nY1, double p_nX2, double p_nY2, double p_nPenWidth, int p_nPen, int p_wdPen)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[28]);
      try
      {
         return new WDBooleen(PrintEngine.getInstance().drawLine(p_nX1, p_nX2, p_nY1, p_nY2, p_nPenWidth,
               p_nPen, p_wdPen, LineCap.BUTT));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDBooleen(e.getFallbackBoolean());
      }
      finally
      {
         c.release();
      }
   }

   public static void iEllipse(double p_wdX, double p_wdY, double p_wdWidth, double p_wdHeight)
   {
      iEllipse(p_wdX, p_wdY, p_wdWidth, p_wdHeight, 1.0, 0, 0, -1);
   }

   public static void iEllipse(double p_wdX, double p_wdY, double p_wdWidth, double p_wdHeight, double p_wdPenWidth)
   {
      iEllipse(p_wdX, p_wdY, p_wdWidth, p_wdHeight, p_wdPenWidth, 0, 0, -1);
   }

   public static void iEllipse(double p_wdX, double p_wdY, double p_wdWidth, double p_wdHeight, double p_wdPenWidth, int p_wdPen)
   {
      iEllipse(p_wdX, p_wdY, p_wdWidth, p_wdHeight, p_wdPenWidth, p_wdPen, 0, -1);
   }

   public static void iEllipse(double p_wdX, double p_wdY, double p_wdWidth, double p_wdHeight, double p_wdPenWidth, int p_wdPen, int p_wdColor)
   {
      iEllipse(p_wdX, p_wdY, p_wdWidth, p_wdHeight, p_wdPenWidth, p_wdPen, p_wdColor, -1);
   }

   /**
    * Description de la procédure i ellipse.
    * 
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nPenWidth
    *           un réel.
    * @param p_nPen
    *           un entier 4.
    * @param p_wdColor
    *           un entier 4.
    * @param p_wdBkgndColor
    *           un entier 4.
    */
   public static void iEllipse(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor,
         int p_wdBkgndColor)
   {
      iEllipse(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor, p_wdBkgndColor, 0);
   }

   public static void iEllipse(double p_nX, double p_nY, double p_nWidth, double p_nHeight, double p_nPenWidth, int p_nPen, int p_wdColor,
         int p_wdBkgndColor, int p_nMode)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[37]);
      try
      {
         PrintEngine.getInstance().drawEllipse(p_nX, p_nY, p_nWidth, p_nHeight, p_nPenWidth, p_nPen, p_wdColor,
               p_wdBkgndColor, p_nMode);
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction iimprimezone.
    * 
    * @param p_nTextToPrint
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @return un entier 4.
    */
   public static WDObjet iImprimeZone(String p_nTextToPrint, double p_nX, double p_nY, double p_nWidth, double p_nHeight)
   {
      return iImprimeZone(p_nTextToPrint, p_nX, p_nY, p_nWidth, p_nHeight, 4, -1, -1);
   }

   /**
    * Description de la fonction iimprimezone.
    * 
    * @param p_nTextToPrint
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nStyle
    *           un entier 4.
    * @return un entier 4.
    */
   public static WDObjet iImprimeZone(String p_nTextToPrint, double p_nX, double p_nY, double p_nWidth, double p_nHeight, int p_nStyle)
   {
      return iImprimeZone(p_nTextToPrint, p_nX, p_nY, p_nWidth, p_nHeight, p_nStyle, -1, -1);
   }

   /**
    * Description de la fonction iimprimezone.
    * 
    * @param p_nTextToPrint
    *           un <i>WDChaine</i>.
    * @param p_nX
    *           un réel.
    * @param p_nY
    *           un réel.
    * @param p_nWidth
    *           un réel.
    * @param p_nHeight
    *           un réel.
    * @param p_nStyle
    *           un entier 4.
    * @return un entier 4.
    */
   public static WDObjet iImprimeZone(String p_nTextToPrint, double p_nX, double p_nY, double p_nWidth, double p_nHeight, int p_nStyle, int p_nHAlignment)
   {
      return iImprimeZone(p_nTextToPrint, p_nX, p_nY, p_nWidth, p_nHeight, p_nStyle, p_nHAlignment, -1);
   }

   public static WDObjet iImprimeZone(String p_nTextToPrint, double p_nX, double p_nY, double p_nWidth, double p_nHeight, int p_nStyle, int p_nHAlignment,
         int p_nVAlignment)
   {
      WDContexte c = ContextManager.openDefaultContext(CONTEXT_NAMES[15]);
      try
      {
         return new WDEntier4(PrintEngine.getInstance().printZone(p_nTextToPrint, p_nX, p_nY, p_nWidth,
               p_nHeight, p_nStyle, 6, p_nHAlignment < 0 ? 1 : p_nHAlignment,
               p_nVAlignment < 0 ? p_nTextToPrint.length() : p_nVAlignment));
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
         return new WDEntier4(e.getCode());
      }
      finally
      {
         c.release();
      }
   }

   /**
    * Description de la fonction i position horizontal.
    * 
    * @return un réel.
    */
   public static WDObjet iPosH()
   {
      return iPosX();
   }

   public static WDObjet iPosH(double p_wdPos)
   {
      return iPosX(p_wdPos);
   }

   /**
    * Description de la fonction iposH.
    * 
    * @param p_wdPos
    *           un réel.
    * @param p_bPromptForUnit
    *           un <i>WDBooleen</i>.
    * @return une formule.
    * @see #iPosX(double, boolean)
    */
   public static WDObjet iPosH(double p_wdPos, boolean p_bPromptForUnit)
   {
      return iPosX(p_wdPos, p_bPromptForUnit);
   }

   /**
    * Description de la fonction i position vertical.
    * 
    * @return un réel.
    */
   public static WDObjet iPosV()
   {
      return iPosY();
   }

   /**
    * Description de la fonction iposV.
    * 
    * @param p_wdPos
    *           un réel.
    * @return une formule.
    * @see #iPosY(double)
    */
   public static WDObjet iPosV(double p_wdPos)
   {
      return iPosY(p_wdPos);
   }

   /**
    * Description de la fonction iposV.
    * 
    * @param p_wdPos
    *           un réel.
    * @param p_bPromptForUnit
    *           un <i>WDBooleen</i>.
    * @return une formule.
    * @see #iPosY(double, boolean)
    */
   public static WDObjet iPosV(double p_wdPos, boolean p_bPromptForUnit)
   {
      return iPosY(p_wdPos, p_bPromptForUnit);
   }

   private static String decrypt(char[] c)
   {
      int lenght = c.length;
      for (int i = 0; lenght > i; i++)
         switch (i % 5)
         {
            case 0:
               c[i] = ((char) (c[i] ^ '\''));
               break;
            case 1:
               c[i] = ((char) (c[i] ^ '('));
               break;
            case 2:
               c[i] = ((char) (c[i] ^ 23));
               break;
            case 3:
               c[i] = ((char) (c[i] ^ 'h'));
               break;
            case 4:
               c[i] = ((char) (c[i] ^ 'x'));
               break;
         }
      return new String(c).intern();
   }

   private static char[] toEncodedChars(String paramString)
   {
      char[] arrayOfChar = paramString.toCharArray();
      if (arrayOfChar.length == 1)
         arrayOfChar[0] = ((char) (arrayOfChar[0] ^ 'x'));
      return arrayOfChar;
   }

}
