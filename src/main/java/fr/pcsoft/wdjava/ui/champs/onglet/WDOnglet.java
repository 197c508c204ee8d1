/*
 * Tab control field. A PagerTabs bar shows the panes held in a VoletCollection, while an
 * OngletOwner container manager holds the child fields and receives the forwarded lifecycle,
 * anchoring, value and traversal calls. Panes are added through ajouterVolet, which numbers them
 * and applies the initial selection, and the value seen by code is the 1-based selected pane.
 * selectionInProgress separates selections made by code from user selections, so only the latter
 * post a ChampChangeTask. release tears down the bar, the panes and the manager, then nulls them.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.ContainerManager;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampDescriptor;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.GridStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;

public class WDOnglet
    extends ChampAnchorable
  implements OngletChampHost, SelectionListener, View.OnTouchListener
{
  /**
   * Created as PagerTabs in initView; several methods cast it back to PagerTabs to reach its
   * pager.
   */
  private OngletBar tabView;
  private String     libelle         = ""; // title
  /**
   * 1-based number of the pane selected at start. ajouterVolet selects that pane when it is added,
   * if it is initially visible.
   */
  private int        valeurInitiale  = 0;
  private int        imageIndex      = 1;
  /**
   * Set before a selection made by code so onSelectionVolet can skip the change event for it.
   */
  private boolean    selectionInProgress = false;

  protected ContainerManager conteneurManager   = new OngletOwner(this);
  private VoletCollection    volets             = new VoletCollection();

  public WDOnglet()
  {
    initView();
  }

  private final void initView()
  {
    tabView = new PagerTabs(ActiviteUtils.getCurrentActivity());
    tabView.setManager(volets);
  }

  @Override
  public View getCompPrincipal()
  {
    return tabView;
  }

  @Override
  public View getCompConteneur()
  {
    return tabView;
  }

  @Override
  public void activerEcouteurModification()
  {
    tabView.addTabListener(this, -1);
  }

  @Override
  public Iterator getLstFils()
  {
    return conteneurManager.elementIterator();
  }

  @Override
  public void ajouter(String _strQualificatifChamp,ChampObjet _champ)
  {
    conteneurManager.addElement(_strQualificatifChamp, _champ);
  }

  @Override
  public void appliquerAncrage(int _iPosHorizontale,int _iPosVerticale,int _iLargeur,int _iHauteur,int _iDeltaX)
  {
    conteneurManager.applyAnchoring(_iPosHorizontale, _iPosVerticale, _iLargeur, _iHauteur, _iDeltaX);
  }

  public Border getCadreExterieur()
  {
    return cadre;
  }

  @Override
  public void installerChamp(WDChamp _champ)
  {
  }

  @Override
  public WDObjet get(int _iIndiceVolet)
  {
    // Pane numbers are 1-based: with 3 panes, 1 to 3 return volets.get(0) to get(2), while 0 or 4
    // raise an error and return null.
    if(_iIndiceVolet>0 && _iIndiceVolet<=getNbVoletTotal())
    {
      return volets.get(_iIndiceVolet - 1);
    }

    WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0],String.valueOf(_iIndiceVolet),getName(),"",String.valueOf(getNbVoletTotal())));
    return null;
  }

  @Override
  public void removeObjAPCode(ChampObjet _fils)
  {
    conteneurManager.removeElementObject(_fils);
  }

  @Override
  public ChampObjet getFils(String _strChemin)
  {
    return conteneurManager.findElement(_strChemin, true);
  }

  @Override
  public ChampObjet getFils(long _qDer)
  {
    return conteneurManager.findElementByQuid(_qDer,true);
  }

  @Override
  public void terminerInitialisation()
  {
    tabView.refresh();
    // With finger scrolling enabled, the bar's touch listener is removed and this field listens on
    // the pager instead.
    if(tabView.isFlagEnabled())
    {
      tabView.setOnTouchListener(null);
      ((PagerTabs)tabView).getPager().setOnTouchListener(this);
    }
    // Visible panes are recounted once all are added and the bar is refreshed.
    volets.updateVisibleCount();
  }

  /**
   * Each of the position codes 1, 2 and 3 has its own display mode; any other value, such as 0,
   * falls to the default mode.
   */
  private final void setTabPosition(int _iPos)
  {
    switch(_iPos)
    {
      case 1:
        tabView.setDisplayMode(32768);
        break;
      case 2:
        tabView.setDisplayMode(4096);
        break;
      case 3:
        tabView.setDisplayMode(8192);
        break;
      default:
        tabView.setDisplayMode(16384);
        break;
    }
  }

  @Override
  protected boolean isInterceptTouchEventForScroll()
  {
    // && binds tighter than ||, so the extra case is state 0 together with finger scrolling
    // enabled.
    return super.isInterceptTouchEventForScroll() || _getEtat()==0 && tabView.isFlagEnabled();
  }

  @Override
  protected boolean canScroll(int dx, int dy)
  {
    // If the parent cannot scroll, a mostly horizontal gesture is left to the pager. For example,
    // dx=30 and dy=10 asks the pager whether it can scroll by 30, while a mostly vertical gesture
    // returns false.
    boolean _scroll = super.canScroll(dx, dy);
    if(!_scroll)
    {
      if(Math.abs(dx)>Math.abs(dy)) {
        return ((PagerTabs)tabView).getPager().canScrollHorizontally(dx);
      }
      else {
        _scroll = false;
      }
    }
    return _scroll;
  }

  @Override
  public void raz(boolean _bPartielle)
  {
    super.raz(_bPartielle);
    conteneurManager.resetAll(_bPartielle);
  }

  @Override
  public ContainerManager getConteneurManager()
  {
    return conteneurManager;
  }

  @Override
  public ChampObjet getFilsDirect(String _strQdResp)
  {
    return conteneurManager.findElement(_strQdResp, false);
  }

  @Override
  public void sourceToScreen(String _strSource)
  {
    super.sourceToScreen(_strSource);
    conteneurManager.sourceToScreen(_strSource);
  }

  @Override
  public void screenToSource(String _strSource)
  {
    super.screenToSource(_strSource);
    conteneurManager.screenToSource(_strSource);
  }

  @Override
  public void setValeur(WDObjet _source)
  {
    setValeur(_source.getInt());
  }

  @Override
  protected void setPersistant(boolean _bPersistant)
  {
    persistant = _bPersistant;
  }

  @Override
  public WDObjet getValeurInitiale()
  {
    return new WDEntier4(valeurInitiale);
  }

  @Override
  public void setValeurInitiale(WDObjet _source)
  {
    setValeurInitiale(_source.getInt());
  }

  @Override
  protected void applyState(int _iEtat)
  {
    // The bar is disabled for states 1 and 4 and enabled for any other state.
    tabView.setEnabled(_iEtat!=1 && _iEtat!=4);
  }

  @Override
  public boolean restaurerValeur()
  {
    boolean _b = super.restaurerValeur();
    // Processing 17 runs only when the inherited restore succeeded; child values are restored
    // either way.
    if(_b) {
      appelPCode(17);
    }
    conteneurManager.restoreAllValues();
    return _b;
  }

  @Override
  public void sauverValeur()
  {
    super.sauverValeur();
    conteneurManager.saveAllValues();
  }

  @Override
  public void majOrdreNavigation(FenetreOuvrable _fenetre)
  {
    conteneurManager.updateNavigationOrder(_fenetre);
  }

  @Override
  public void majPlan(int _iPlan)
  {
    super.majPlan(_iPlan);
    conteneurManager.updatePlan(_iPlan);
  }

  @Override
  public void init()
  {
    // Children are initialised before the field itself, and postInit and finInit keep the same
    // order.
    conteneurManager.initAll();
    super.init();
  }

  @Override
  protected void postInit()
  {
    conteneurManager.postInitAll();
    super.postInit();
  }

  @Override
  public void finInit()
  {
    conteneurManager.finInitAll();
    super.finInit();
  }

  @Override
  public void release()
  {
    super.release();
    if(tabView!=null) {
      // The tab listener is removed before the bar is released, so the bar no longer calls
      // onSelectionVolet.
      tabView.removeTabListener(this);
      tabView.release();
      tabView = null;
    }
    libelle = null;
    if(volets!=null) {
      volets.releaseVolets();
      volets = null;
    }
    if(conteneurManager!=null) {
      conteneurManager.releaseAll();
      conteneurManager = null;
    }
  }

  @Override
  protected void appliquerTransparent()
  {

  }

  @Override
  protected void appliquerCouleur(int _iCouleur)
  {
    // Only the frame takes the colour; with no frame, the colour is ignored.
    if(cadre!=null) {
      cadre.setCouleur(_iCouleur);
    }
  }

  @Override
  public void parcourirObjetAPCode(ElementVisitor _iterant, boolean _bSensDirect)
  {
    conteneurManager.forEachElement(_iterant, _bSensDirect);
  }

  @Override
  public void parcourirChamp(ElementVisitor _iterant, boolean _bSensDirect)
  {
    conteneurManager.forEachChamp(_iterant, _bSensDirect);
  }

  @Override
  public boolean isSauverValeurEnFinEditionZR()
  {
    return true;
  }

  final int getImageIndex()
  {
    return imageIndex;
  }

  @Override
  public boolean isConteneur()
  {
    return true;
  }

  @Override
  public boolean isChampFocusable()
  {
    return true;
  }

  @Override
  public boolean setPositionChamp(int _iX, int _iY, int _iFlags)
  {
   return super.setPositionChamp(_iX,_iY,_iFlags);
  }

  @Override
  public boolean setTailleChamp(int _iLargeur, int _iHauteur, int _iFlags)
  {
    // Children are anchored to the size change before the field itself is resized. The delta is
    // measured from the component size when flag 2 is set, otherwise from the field's current
    // size; for example, width 300 from 200 gives 100.
    conteneurManager.applyAnchoringFlags(_iLargeur-((_iFlags&2)>0?largeurComposant:_getLargeur()),_iHauteur-((_iFlags&2)>0?hauteurComposant:_getHauteur()), _iFlags);
    return super.setTailleChamp(_iLargeur, _iHauteur, _iFlags);
  }

  public int getNbVoletTotal()
  {
    return volets.getSize();
  }

  @Override
  public WDVoletOnglet getVoletFromChamp(ChampDescriptor _champ)
  {
    return volets.findVoletFromChamp(_champ);
  }

  @Override
  public boolean isOnglet()
  {
    return true;
  }

  @Override
  public WDEntier4 getOccurrence()
  {
    return new WDEntier4(getNbVoletTotal());
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(messages[1]);
  }

  @Override
  public WDChaine getLibelle()
  {
    return new WDChaine(libelle);
  }

  @Override
  public void setLibelle(String _strLibelle)
  {
    libelle = _strLibelle;
  }

  @Override
  public void setImageEtat(int _intImage)
  {
    // Negative image indices are clamped to 0.
    imageIndex = Math.max(0,_intImage);
  }

  @Override
  public void setValeur(int _iOnglet)
  {
    // Non-positive numbers become -1 and are ignored, and positive ones go through toZeroBased.
    // The result is applied only if it falls within the panes and differs from the current
    // selection.
    _iOnglet = _iOnglet > 0 ? DataConversions.toZeroBased(_iOnglet) : -1;
    if(_iOnglet>=0 && _iOnglet<getNbVoletTotal() && _iOnglet!=getSelectedIndex()) {
      // Marks the change as made by code so onSelectionVolet does not post a change event.
      selectionInProgress = true;
      tabView.setTabSelected(_iOnglet, false);
    }
  }

  @Override
  public void setValeurInitiale(int _iOnglet)
  {
    valeurInitiale = _iOnglet;
    // Also selects the pane now. If that pane is not yet added, setValeur ignores it, and
    // ajouterVolet selects it later.
    setValeur(_iOnglet);
  }

  public void ajouterVolet(WDVoletOnglet _voletOnglet)
  {
    // Selections during addition count as made by code; the finally block clears the flag even if
    // pane setup throws.
    selectionInProgress = true;
    try
    {
      _voletOnglet.setPere(this);
      volets.add(_voletOnglet);
      volets.updateVisibleCount();
      // Pane indices are 0-based positions in the collection. The third pane added gets index 2,
      // and with valeurInitiale 3 it is selected at index 2 if initially visible.
      int _index = getNbVoletTotal();
      _voletOnglet.setIndice(_index - 1);
      if(_index==valeurInitiale && _voletOnglet.visibleInitial) {
        tabView.setTabSelected(valeurInitiale-1,false);
      }
      // State and visibility are applied after the index is set, because WDVoletOnglet only pushes
      // them to the bar when its index is non-negative.
      _voletOnglet.setEtat(_voletOnglet.getInitalState());
      if (!_voletOnglet.visibleInitial) {
        _voletOnglet.setVisible(false);
      }
    }
    finally
    {
      selectionInProgress = false;
    }
  }

  protected void setStyleVoletActif(int p_iCouleurVolet,int p_iCouleurFond,SystemFont _police,int _iBordure,int _iPosition,int _iInutilise)
  {
    // During a layout change, only the font of the existing style is replaced and the field
    // repainted. Otherwise a new style is built from both colours, and the bar position is
    // applied.
    if(isChangementAgencementEnCours()) {
      tabView.getNormalStyle().setProperty(4, _police);
      repeindreChamp();
    }
    else {
      tabView.setNormalStyle(new GridStyle(WDCadreFactory.creerCadre(1,0,0, ColorConverter.toAndroidColor(p_iCouleurFond),0,0),
                              _police, ColorConverter.toAndroidColor(p_iCouleurVolet),ColorConverter.toAndroidColor(p_iCouleurFond),_iBordure,1));
      setTabPosition(_iPosition);
    }
  }

  protected void setStyleVoletInactif(int p_iCouleurVolet,int p_iCouleurFond,SystemFont _police,int _iBordure,int _iPosition,int _iInutilise)
  {
    // Same pattern for the bar's selected style, except that the position is left unchanged.
    if(isChangementAgencementEnCours()) {
      tabView.getSelectedStyle().setProperty(4,_police);
      repeindreChamp();
    }
    else {
      tabView.setSelectedStyle(new GridStyle(WDCadreFactory.creerCadre(1,0,0, ColorConverter.toAndroidColor(p_iCouleurFond),0,0),
                                          _police,ColorConverter.toAndroidColor(p_iCouleurVolet),ColorConverter.toAndroidColor(p_iCouleurFond),_iBordure,1));
    }
  }

  public final VoletCollection getModele()
  {
    return volets;
  }

  @Override
  public final void setScrollAuDoigt(boolean p_bScrolldoigt)
  {
    tabView.setFlagEnabled(p_bScrolldoigt);
  }

  int getSelectedIndex()
  {
    return tabView.getSelectedIndex();
  }

  @Override
  public void onSelectionVolet( int _iVolet )
  {
    // User selections post a ChampChangeTask to the UI thread. A selection made by code skips it
    // once, and the flag is cleared either way.
    if(!selectionInProgress) {
      UiThread.post2(new ChampChangeTask(this));
    }
    selectionInProgress = false;
  }

  protected final void setParamTabs(int _deltaX,int _iLargeur,int _iPos)
  {
    // The absolute value of _deltaX, converted from the display unit to pixels, becomes the tab
    // height.
    tabView.setTabHeight(DisplayUtils.unitToPxIntDefault(Math.abs(_deltaX),getDisplayUnit()));
    tabView.setTabAlignment(_iLargeur);
    tabView.setTabPosition(_iPos);
  }

  protected void setImage(String p_strImage,boolean p_bVisible)
  {
    tabView.setLabel(p_strImage);
  }

  @Override
  public WDEntier4 getImageEtat()
  {
    return new WDEntier4(getImageIndex());
  }

  @Override
  public WDObjet getScrollAuDoigt()
  {
    return new WDBooleen(tabView.isFlagEnabled());
  }

  @Override
  public WDObjet getValeur()
  {
    return new WDEntier4(DataConversions.toOneBased(getSelectedIndex()));
  }

  @Override
  public View getScrollableView()
  {
    return ((PagerTabs)tabView).getPager();
  }

  public WDOnglet getWDOngletThis()
  {
    return this;
  }
  
  /**
   * tools
   */
  private static final String[] messages = {
    decodeChars(toXoredChars("")), //$NON-NLS-1$
    decodeChars(toXoredChars("")) //$NON-NLS-1$
  };
  
  private static String decodeChars(char[] a){int i=0,j=a.length;for(;j>i;++i)a[i]^=((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?0x42:0x5c):0xb):0x49):0x68);return new String(a).intern();}
  private static char[] toXoredChars(String s) {final char[] a=s.toCharArray();if(a.length == 1)a[0]=(char)(0x42^a[0]);return a;}
}
