/*
 * Ordered list of a tab control's panes that also caches how many are visible and converts between
 * a rank among visible panes and a pane index. getVisibleCount only returns the cached count, so
 * updateVisibleCount must run after visibility changes; each recount notifies the registered
 * listener.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.ViewParent;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampDescriptor;

import java.util.ArrayList;

public class VoletCollection
    extends ArrayList<WDVoletOnglet>
{
  /**
   * le nombre de volet visible
   */
  private int              visibleCount = 0;
  /**
   * Notification de la mise à jour du nombre de volet visible
   */
  private UpdateListener listener = null;

  public void updateVisibleCount()
  {
    visibleCount = 0;
    for(int i=0,_size=getSize();i<_size;i++) {
      if(get(i)._isVisible()) {
        visibleCount++;
      }
    }
    if(listener!=null) {
      listener.onUpdate();
    }
  }

  public final int getSize()
  {
    return size();
  }

  /**
   * Maps a 0-based rank among visible panes to that pane's index. For example, with A hidden and B
   * and C visible, rank 1 makes the counter reach 1 at C and returns C's index; an out-of-range
   * rank gives -1.
   */
  public final int getVoletIndiceAt(int _iVolet)
  {
    for(int i=0,_returnedVoletIndice=-1,_size=getSize();i<_size;i++)
    {
      WDVoletOnglet _wdVolet = get(i);
      if (_wdVolet._isVisible()) {
        _returnedVoletIndice++;
      }
      if (_returnedVoletIndice==_iVolet) {
        return _wdVolet.getIndiceVolet();
      }
    }
    return -1;
  }

  /**
   * Inverse of getVoletIndiceAt: returns the 0-based rank among visible panes of the pane with
   * this index, or -1 if that pane is hidden or absent.
   */
  public int getVisiblePosition(int _intIndice)
  {
    for(int i=0,_returnIndice=-1,_size=getSize();i<_size;i++) {
      WDVoletOnglet _wdVolet = get(i);
      if (_wdVolet._isVisible()) {
        _returnIndice++;
        if(_intIndice==_wdVolet.getIndiceVolet())
        {
          return _returnIndice;
        }
      }
    }
    return -1;
  }

  public WDVoletOnglet findVoletFromChamp(ChampDescriptor _champ)
  {
    // The cast requires a ChampAnchorable. A match needs the field's container view to sit
    // directly in a pane's panel; otherwise the result is null.
    ViewParent _voletContainer = ((ChampAnchorable)_champ).getCompConteneur().getParent();
    for(int i=0,_size=getSize();i<_size;i++) {
      WDVoletOnglet _wdVolet = get(i);
      if(_voletContainer==_wdVolet.getPanel()) {
        return _wdVolet;
      }
    }
    return null;
  }

  public final int getVisibleCount()
  {
    return visibleCount;
  }

  public void releaseVolets()
  {
    setListener(null);
    if(!isEmpty()) {
      for(WDVoletOnglet _volet:this) {
        _volet.release();
      }
    }
  }

  /**
   * Définit l'écouteur notifié de la mise à jour du nombre de volet visible
   */
  public final void setListener(UpdateListener p_listener)
  {
    listener = p_listener;
  }
}
