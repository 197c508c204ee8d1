/*
 * Tab pane that holds its child fields in a VoletContainer panel and mirrors its state,
 * visibility, image and title onto the parent tab bar at its own index. Each update to the bar is
 * skipped while indice is still negative, so values set before the pane is numbered stay only in
 * the pane.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

public class WDVoletOnglet
    extends AbstractVolet
{
  private ChampContainerView panel = null;

  public WDVoletOnglet()
  {
    super();
    panel = new VoletContainer(this, ActiviteUtils.getCurrentActivity());
  }

  @Override
  protected boolean isGroupable()
  {
    return false;
  }

  @Override
  protected void applyState(int _iEtat)
  {
    if (indice>=0) {
      ((OngletBar)ongletParent.getCompPrincipal()).setTabState(_iEtat, indice);
    }
  }

  @Override
  public void setVisible(boolean _b)
  {
    // Skipped only when the visibility is unchanged and the window already exists, so before
    // window creation the value is always applied. A pane in state 4 is never made visible.
    if (!(visible==_b && ongletParent.isFenetreCree())) {
      if (_b && etat ==4) {
        _b = false;
      }
      visible = _b;
      if (indice>=0) {
        ((OngletBar)ongletParent.getCompPrincipal()).setTabVisible(_b, indice);
      }
    }
  }

  @Override
  public void release()
  {
    super.release();
    panel = null;
  }

  @Override
  public void ajouterFils(String  _strQualifChamp, ChampAnchorable _champ)
  {
    super.ajouterFils(_strQualifChamp, _champ);
    // The child's container view is placed in this panel, which is the parent that
    // findVoletFromChamp and isChampDuVolet compare against.
    panel.ajouterVueChamp(_champ.getCompConteneur());
  }

  public ViewGroup getPanel()
  {
    return panel;
  }

  @Override
  protected void appliquerImageVolet(String _strImage)
  {
    if(indice>=0) {
      ((OngletBar)ongletParent.getCompPrincipal()).setTabDrawable(this);
    }
  }

  public Drawable getDrawable()
  {
    if (!StringUtils.isEmpty(image)) {
      return DrawableLoader.loadDrawable(image);
    }
    return null;
  }

  @Override
  public void setLibelle(String _strLibelle)
  {
    super.setLibelle(_strLibelle);
    if (indice>=0) {
      ((OngletBar)ongletParent.getCompPrincipal()).setTabTitle(libelle,indice);
    }
  }

  @Override
  public int[] getPositionVolet()
  {
    OngletBar _tabBar = ((OngletBar)ongletParent.getCompPrincipal());
    // Offset of the pane content: x is always 0. y is the tab height only when the bar position is
    // 256 and the alignment is not 16; otherwise it is 0.
    int _iHauteur = _tabBar.getTabAlignment()!=16 ? _tabBar.getTabHeight() : 0;
    return new int[]
    { 0, _tabBar.getTabPosition()!=256 ? 0 : _iHauteur };
  }

  public boolean isChampDuVolet(ChampAnchorable _composant)
  {
    return _composant.getCompConteneur().getParent() == getPanel();
  }
}
