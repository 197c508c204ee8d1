package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.pdf.WDPDFDocumentWL;
import fr.pcsoft.wdjava.pdf.PdfDocumentFunctions;
import fr.pcsoft.wdjava.print.render.RenderException;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

public class WDAPIPDF
{
  /**
   * Retourne le document PDF contenu dans un fichier ou buffer.
   * <p>
   *
   * @param pContent
   *          Nom du fichier ou contenu du document PDF.
   *          <p>
   * @param pstrMotDePasse
   *          Mot de passe à utiliser pour ouvrir le document
   *          <p>
   * @return Le document PDF.
   */
  public static WDObjet pdfOuvre( WDObjet pContent,
                          String pstrMotDePasse )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[0], 16);
    try
    {
      return PdfDocumentFunctions.openDocument(pContent,
                                                   pstrMotDePasse);
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
    return new WDPDFDocumentWL();
  }

  /**
   * Retourne le document PDF contenu dans un fichier ou buffer.
   * <p>
   *
   * @param pContent
   *          Nom du fichier ou contenu du document PDF.
   *          <p>
   * @return Le document PDF.
   */
  public static WDObjet pdfOuvre( WDObjet pContent )
  {
    return pdfOuvre(pContent,
                    "");
  }

  /**
   * Ferme la liaison entre une variable contenant un document PDF et le fichier PDF associé.
   * <p>
   *
   * @param pContent
   *          Document PDF à fermer.
   *          <p>
   */
  public static void pdfFerme( WDObjet pContent )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[1], 16);
    try
    {
      final WDPDFDocumentWL libre = pContent.checkType(
                                                           WDPDFDocumentWL.class);

      if( libre != null )try 
    {
      PdfDocumentFunctions.closeDocument(libre);
    }
    catch( WDJNIException e )
    {
      throw e;
    }
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Sauvegarde un document PDF dans un fichier.
   * <p>
   *
   * @param pPDF
   *          Variable contenant le document PDF à sauver.
   *          <p>
   * @param pstrChemin
   *          Emplacement et nom du fichier PDF à utiliser.
   *          <p>
   * @return Booléen indiquant si la fonction s'est correctement déroulée ou non.
   */
  public static WDObjet pdfSauve( WDObjet pPDF,
                          String pstrChemin )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[2], 16);
    try
    {
      final WDPDFDocumentWL libre = pPDF.checkType(
                                                           WDPDFDocumentWL.class);

      if( libre != null )
      {
        return new WDBooleen(PdfDocumentFunctions.saveToFile(libre,
                                                                 pstrChemin));
      }
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDBooleen(e.getErrorBoolean());
    }
    finally
    {
      c.release();
    }
    return new WDBooleen(false);
  }

  /**
   * Extrait l'image d'une page d'un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pintPage
   *          Numéro de la page du document dont l'image doit être récupérée.
   *          <p>
   * @param pintMaxX
   *          Dimension de l'image dans laquelle la page doit être insérée.
   *          <p>
   * @return Image.
   */
  public static WDObjet pdfExtraitPage( String pContent,
                                int pintPage,
                                int pintMaxX )
  {
    return pdfExtraitPage(pContent,
                          pintPage,
                          pintMaxX,
                          0,
                          null);
  }

  /**
   * Retourne le nombre de pages contenues dans un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @return Entier.
   */
  public static WDObjet pdfNombreDePages( String pContent )
  {
    return pdfNombreDePages(pContent,
                            "");
  }

  /**
   * Extrait le texte contenu dans un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pstrMotDePasse
   *          Mot de passe à utiliser pour ouvrir le document
   *          <p>
   * @param pstrSeparateur
   *          Séparateur.
   *          <p>
   * @return Le texte extrait.
   */
  public static WDObjet pdfVersTexte( String pContent,
                              String pstrMotDePasse,
                              String pstrSeparateur )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[3], 16);
    try
    {
      return new WDChaine(
                  PdfDocumentFunctions.getDocumentInfo(pContent,
                                                     pstrMotDePasse,
                                                     pstrSeparateur));
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDChaine(e.getErrorString());
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Extrait le texte contenu dans un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pstrMotDePasse
   *          Mot de passe à utiliser pour ouvrir le document
   *          <p>
   * @return Le texte extrait.
   */
  public static WDObjet pdfVersTexte( String pContent,
                              String pstrMotDePasse )
  {
    return pdfVersTexte(pContent,
                        pstrMotDePasse,
                        "");
  }

  /**
   * Extrait le texte contenu dans un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @return Le texte extrait.
   */
  public static WDObjet pdfVersTexte( String pContent )
  {
    return pdfVersTexte(pContent,
                        "",
                        "");
  }

  /**
   * Extrait l'image d'une page d'un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pintPage
   *          Numéro de la page du document dont l'image doit être récupérée.
   *          <p>
   * @param pintMaxX
   *          Dimension de l'image dans laquelle la page doit être insérée.
   *          <p>
   * @param pintMaxY
   *          Dimension de l'image dans laquelle la page doit être insérée.
   *          <p>
   * @return Image.
   */
  public static WDObjet pdfExtraitPage( String pContent,
                                int pintPage,
                                int pintMaxX,
                                int pintMaxY )
  {
    return pdfExtraitPage(pContent,
                          pintPage,
                          pintMaxX,
                          pintMaxY,
                          null);
  }

  /**
   * Extrait l'image d'une page d'un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pintPage
   *          Numéro de la page du document dont l'image doit être récupérée.
   *          <p>
   * @param pintMaxX
   *          Dimension de l'image dans laquelle la page doit être insérée.
   *          <p>
   * @param pintMaxY
   *          Dimension de l'image dans laquelle la page doit être insérée.
   *          <p>
   * @param pstrMotDePasse
   *          Mot de passe à utiliser pour ouvrir le document
   *          <p>
   * @return Image.
   */
  public static WDObjet pdfExtraitPage( String pContent,
                                int pintPage,
                                int pintMaxX,
                                int pintMaxY,
                                String pstrMotDePasse )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[5], 16);
    try
    {
      return new WDImage(PdfDocumentFunctions.renderPageToBitmap(pContent,
                                                DataConversions.toZeroBased(pintPage),
                                                pintMaxX,
                                                pintMaxY,
                                                pstrMotDePasse));
    }
    catch( RenderException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
    return new WDImage();
  }

  /**
   * Fusionne un ensemble de documents PDF
   * <p>
   *
   * @param pstrMotDePasse
   *          Mot de passe.
   *          <p>
   * @param pPathsPDFs
   *          Documents PDF à fusionner.
   *          <p>
   * @return Booléen indiquant si la fonction s'est correctement déroulée ou non.
   */
  public static WDObjet pdfFusionneAvecMotDePasse( String pstrMotDePasse,
                                           WDObjet... pPathsPDFs )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[4], 16);
    try
    {
      return new WDBooleen(
                  PdfDocumentFunctions.invokeWithEvenPaths(pstrMotDePasse,
                                                                          pPathsPDFs));
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDBooleen(e.getErrorResult());
    }
    finally
    {
      c.release();
    }
    
  }

  /**
   * Fusionne un ensemble de documents PDF
   * <p>
   *
   * @param pPDFSortant
   *          PDF généré à partir de la fusion des documents.
   *          <p>
   * @param pPathsPDFs
   *          N valeurs variables, ou une seule Collection, contenants le nom des documents PDF à fusionner.
   *          <p>
   * @return Booléen indiquant si la fonction s'est correctement déroulée ou non.
   */
  public static WDObjet pdfFusionne( String pPDFSortant,
                             WDObjet... pPathsPDFs )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[8], 16);
    try
    {
      
      IWDCollection l = (pPathsPDFs != null && pPathsPDFs.length == 1) ? pPathsPDFs[0].checkType(
                                                                                                           IWDCollection.class)
                                                                       : null;
      WDObjet[] vPathsPDF = (l != null) ? ListUtils.toObjetArray(l)
                                        : pPathsPDFs;
      return new WDBooleen(PdfDocumentFunctions.invokeWithPaths(pPDFSortant,
                                                                  vPathsPDF));
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDBooleen(e.getErrorResult());
    }
    finally
    {
      c.release();
    }
    
  }

  /**
   * Extrait l'image d'une page d'un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pintPage
   *          Numéro de la page du document dont l'image doit être récupérée.
   *          <p>
   * @return Image.
   */
  public static WDObjet pdfExtraitPage( String pContent,
                                int pintPage )
  {
    return pdfExtraitPage(pContent,
                          pintPage,
                          0,
                          0,
                          null);
  }

  /**
   * Est-ce qu'un document PDF est protégé par un mot de passe ?
   * <p>
   *
   * @param pstrCheminFichier
   *          Le nom du document pdf à ouvrir.
   *          <p>
   * @return Booléen indiquant si le document est protégé.
   */
  public static WDObjet pdfEstProtege( String pstrCheminFichier )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[6], 16);
    try
    {
      
      return new WDBooleen(
                  PdfDocumentFunctions.isValidDocument(pstrCheminFichier));
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDBooleen(e.getErrorBoolean());
    }
    finally
    {
      c.release();
    }
    
  }

  /**
   * Retourne le nombre de pages contenues dans un document PDF.
   * <p>
   *
   * @param pContent
   *          Chemin du document PDF.
   *          <p>
   * @param pstrMotDePasse
   *          Mot de passe à utiliser pour ouvrir le document
   *          <p>
   * @return Entier.
   */
  public static WDObjet pdfNombreDePages( String pContent,
                                  String pstrMotDePasse )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[7], 16);
    try
    {
      return new WDEntier4(
                   PdfDocumentFunctions.getDocumentStatus(pContent,
                                                         pstrMotDePasse));
    }
    catch( WDJNIException e )
    {
      WDErreurManager.handleException(e);
      return new WDEntier4(e.getErrorInt());
    }
    finally
    {
      c.release();
    }
  }

  // PWD_TAG_DEBUT_GESTION_STR
  /**
   * Décodage des chaines de caractères.
   * <p>
   *
   * @param pcharEncoded
   *          Chaine encodée.
   *          <p>
   * @return La chaine décodée.
   */
  private static String decode( char[] pcharEncoded )
  {
    // Recherche de la taille du tableau.
    int iSize = pcharEncoded.length;

    // Parcours du tableau.
    for( int i = 0; iSize > i; i++ )
    {
      // Décodage de la chaine.
      int iDecodeKey;
      switch( i % 5 )
      {
        case 0:
          iDecodeKey = 29;
          break;

        case 1:
          iDecodeKey = 104;
          break;

        case 2:
          iDecodeKey = 112;
          break;

        case 3:
          iDecodeKey = 106;
          break;

        default:
          iDecodeKey = 35;
          break;
      }
      pcharEncoded[i] = (char)(pcharEncoded[i] ^ iDecodeKey);
    }

    // Retour de la chaine décodée.
    return (new String(pcharEncoded)).intern();
  }

  /**
   * Conversion d'une chaine en tableau de caractères, avec traitement des chaines de moins de deux caractères.
   * <p>
   *
   * @param pstr
   *          Paramètre : String.
   *          <p>
   * @return Le tableau de caractères.
   */
  private static char[] toChars( String pstr )
  {
    // Conversion de la chaine en tableau de caractères.
    char[] pcharStr = pstr.toCharArray();

    // Encodage si besoin de la chaine.
    if( pcharStr.length == 1 )
    {
      pcharStr[0] ^= 35;
    }

    // Retour du tableau de caractères.
    return pcharStr;
  }

  // PWD_TAG_FIN_GESTION_STR
  // Chaines encodées de la classe.
  // PWD_TAG_DEBUT_CHAINE_ENCODEE
  private final static String[] encodedStrings = new String[] {decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars(""))};
  // PWD_TAG_FIN_CHAINE_ENCODEE
}
