package fr.pcsoft.wdjava.ui.champs.pdf;

import android.view.View;

import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PdfLoadRequest;
import fr.pcsoft.wdjava.pdf.PdfNativeDocument;
import fr.pcsoft.wdjava.pdf.TextMatchInfo;
import fr.pcsoft.wdjava.pdf.TextSearch;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@ClassAnnotation(types = WDAPILecteurPDF.class)
public class WDChampLecteurPDF extends ToggleableField
{
  private static final String[] messages =
  {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };

  private String initialValue  = null;
  // outer border and background style given by the window's code
  Border cadreExterieur = null;
  int styleFond = 0;
  private TextSearch currentSearch = null;
  PdfLoadRequest document      = null;
  private PdfView pdfView          = null;

  public WDChampLecteurPDF()
  {
    pdfView = new PdfView(ActiviteUtils.getCurrentActivity());
    pdfView.setAntialias(true);
  }

  /**
   * Cherche la première occurrence du texte dans le document visualisé.
   *
   * @param texte le texte à chercher.
   * @param options options de la recherche
   * @return Vrai si le texte a été trouvé, faux sinon.
   */
  public final boolean searchFirst(String texte, int options)
  {
    if(currentSearch != null)
    {
      currentSearch.close();
      currentSearch = null;
    }
    if(StringUtils.isEmpty(texte))
    {
      return false;
    }

    PdfNativeDocument document = pdfView.getDocument();
    if(document == null) return false;

    int startPage = pdfView.getVisiblePageIndex();
    if(startPage < 0) startPage = 0;
    currentSearch = new TextSearch(document, texte, options, pdfView.getCurrentPage(), startPage);
    TextMatchInfo info = currentSearch.searchForward();
    if(info != null)
    {
      pdfView.selectText(info.getIndex(), info.getLength(), info.getPageNumber());
    }
    else if(!StringUtils.isEmpty(texte))
    {
      pdfView.clearSelection();
    }
    return info != null;
  }

  /**
   * Appelé à la confirmation du chargement du document.
   */
  protected void trtApresChargementDocument()
  {
    // Vide
  }

  private static String decodeString(char[] chars)
  {
    for(int i = 0, l = chars.length; l > i; i++)
    {
      switch(i % 5)
      {
        case 0:
          chars[i] ^= 82;
          break;
        case 1:
          chars[i] ^= 85;
          break;
        case 2:
          chars[i] ^= 49;
          break;
        case 3:
          chars[i] ^= 106;
          break;
        case 4:
          chars[i] ^= 95;
          break;
        default:
          break;
      }
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if(chars.length == 1)
    {
      chars[0] ^= 95;
    }
    return chars;
  }

  /**
   * {@inheritDoc}
   */
  protected void setPropInt(EWDPropriete prop, int valeur)
  {
    switch(prop)
    {
      case PROP_NUMEROPAGE:
        pdfView.scrollToPage(DataConversions.toZeroBased(valeur));
        break;
      case PROP_ZOOMLECTEURPDF:
        pdfView.setZoomMode(valeur);
        break;
      default:
        super.setProp(prop, valeur);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isChampFocusable()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View getCompPrincipal()
  {
    return getView();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(messages[2], new String[0]);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getValeurInitiale()
  {
    return new WDChaine(this.initialValue);
  }

  /**
   * Ouvre le document donné.
   *
   * @param document le document.
   * @param cdpass le mot de passe du document.
   * @throws PdfDocumentException si une erreur survient lors du chargement du document.
   */
  public final void openDocument(WDObjet document, String cdpass, boolean ownsData)
          throws PdfDocumentException
  {
    PdfLoadRequest cdocument = new PdfLoadRequest();
    try
    {
      if(document.isMemoBinaire())
      {
        // on a un document contenu dans un Buffer
        cdocument.data = document.getDonneeBinaire();
      }
      else
      {
        cdocument.filePath = document.getString();
      }
      cdocument.password = cdpass;
      cdocument.ownsData = ownsData;

      pdfView.loadSource(cdocument);
      this.document = cdocument;
    }
    catch(PdfDocumentException pdfe)
    {
      throw pdfe;
    }
  }

  /**
   * Cherche le texte spécifié dans le document et surligne toutes les occurrences trouvées.
   *
   * @param texte      le texte à chercher.
   * @param options    les options de la recherche.
   * @param surlignage le surlignage à appliquer aux occurrences.
   * @return le nombre d'occurrences trouvées.
   */
  public final int highlightText(String texte, int options, int surlignage)
  {
    PdfNativeDocument document = pdfView.getDocument();
    if(document == null) return 0;

    if(!StringUtils.isEmpty(texte))
    {
      int index = 0;
      TextSearch ht = new TextSearch(document, texte, options, 0, 0);
      TextMatchInfo info = ht.searchForward();
      while(info != null)
      {
        ++index;

        pdfView.addAnnotation(info.getIndex(), info.getLength(), info.getPageNumber(), surlignage);

        info = ht.getNextMatch();
      }
      return index;
    }

    pdfView.clearHighlights();

    return 0;
  }

  /**
   * Ferme le document courant s'il y en a un.
   */
  public final void closeDocument()
  {
    document = null;
    pdfView.reset();
    pdfView.invalidate();
  }

  /**
   * Appelé lorsque le document va être fermé.
   *
   * @return le résultat du traitement.
   */
  protected WDObjet trtAvantFermetureDocument()
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected WDObjet executerTraitement(int evt)
  {
    WDObjet result = null;

    switch(evt)
    {
      // Avant la fermeture du document
      case 273:
        result = trtAvantFermetureDocument();
        break;
      // Après le chargement du document
      case 272:
        trtApresChargementDocument();
        break;
      default:
        result = super.executerTraitement(evt);
        break;
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getProp(EWDPropriete nid)
  {
    switch(nid)
    {
      case PROP_NUMEROPAGE:
        return new WDEntier4(DataConversions.toOneBased(pdfView.getCurrentPage()));
      case PROP_ZOOMLECTEURPDF:
        return new WDEntier4(pdfView.getZoomPercent());
      case PROP_NOMCOMPLET:
        return new WDChaine(document != null ? document.filePath : ""); //$NON-NLS-1$
      case PROP_NOMBREPAGES:
        return new WDEntier4(pdfView.getPageCount());
      default:
        return super.getProp(nid);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getValeur()
  {
    if(document != null && document.data != null)
    {
      return new WDBuffer(document.data);
    }
    else if(document != null && document.filePath != null)
    {
      return new WDChaine(document.filePath);
    }
    return new WDChaine();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void release()
  {
    super.release();

    if(pdfView != null)
    {
      pdfView.destroy();
      pdfView = null;
    }

    if(currentSearch != null)
    {
      currentSearch.close();
      currentSearch = null;
    }

    this.initialValue = null;
    this.document = null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void appliquerCouleur(int arg0)
  {
    // Vide
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void appliquerTransparent()
  {
    // Vide
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void appliquerCadreExterieur(Border cadre)
  {
    this.cadreExterieur = cadre;
    if(this.cadreExterieur != null)
    {
      pdfView.setBackground(new BorderDrawable(this.cadreExterieur, true));
    }
  }

  /**
   * Affiche le texte suivant.
   * <p>La méthode {@link #searchFirst(String, int) searchFirst} doit être appelée au préalable.</p>
   *
   * @return Vrai si le texte suivant a été trouvé, faux sinon.
   */
  public final boolean searchNext()
  {
    if(currentSearch == null)
    {
      return false;
    }
    if(pdfView.getDocument() != currentSearch.getDocument())
    {
      currentSearch.close();
      currentSearch = null;
      return false;
    }
    TextMatchInfo info = currentSearch.getNextMatch();
    if(info != null)
    {
      pdfView.selectText(info.getIndex(), info.getLength(), info.getPageNumber());
    }
    return info != null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur)
  {
    switch(prop)
    {
      case PROP_NUMEROPAGE:
      case PROP_ZOOMLECTEURPDF:
        setPropInt(prop, valeur.getInt());
        break;
      case PROP_NOMBREPAGES:
      case PROP_NOMCOMPLET:
        WDErreurManager.raiseError(MessageFormatter.format(messages[3], prop.getNom()));
        break;
      default:
        super.setProp(prop, valeur);
        break;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValeur(WDObjet valeur)
  {
    try
    {
      openDocument(valeur, "", false); //$NON-NLS-1$
    }
    catch(PdfDocumentException pdfe)
    {
      DebugChecks.logError(messages[0], pdfe);
    }
  }

  /**
   * Affiche le texte précédant.
   * <p>La méthode {@link #searchFirst(String, int) searchFirst} doit être appelée au préalable.</p>
   *
   * @return Vrai si le texte précédant a été trouvé, faux sinon.
   */
  public final boolean searchPrevious()
  {
    if(currentSearch == null)
    {
      return false;
    }
    if(pdfView.getDocument() != currentSearch.getDocument())
    {
      currentSearch.close();
      currentSearch = null;
      return false;
    }
    TextMatchInfo info = currentSearch.getPreviousMatch();
    if(info != null)
    {
      pdfView.selectText(info.getIndex(), info.getLength(), info.getPageNumber());
    }
    return info != null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValeurInitiale(WDObjet valeur)
  {
    if(isFenetreCree())
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[1], EWDPropriete.PROP_VALEURINITIALE.getNom()));
    }

    this.initialValue = valeur.getString();
    setValeur(valeur);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View getCompConteneur()
  {
    return getView();
  }

  /**
   * {@inheritDoc}
   */
  public final void setStyleFond(int fondTransparent)
  {
    this.styleFond = fondTransparent;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    ((WDFenetre)getFenetreMere()).requestActionBarVisibilityControlOnScroll(this);
    setCouleurFond(styleFond);
  }

  public final PdfView getView()
  {
    return pdfView;
  }

}
