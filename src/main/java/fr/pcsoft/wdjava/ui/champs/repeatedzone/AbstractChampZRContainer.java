/*
 * Holds clones of a repeated zone's source fields inside one item view and refreshes them from a
 * row model. Subclasses supply populate(), which is expected to feed a source iterator to
 * addClonedChamps. The first time applyValues runs on a visible container it calls populate();
 * after that it copies column font settings, item values and attribute values onto each clone. The
 * loaded flag keeps cloning to a single pass, and the champs list is shared by focus routing,
 * findClone and getChampIterator.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;

import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

public abstract class AbstractChampZRContainer extends ChampContainerView
{
  /**
   * Gives access to the owning zone through renderer.zone, which is used for editing state, value
   * application and clone initialisation.
   */
  final DefaultZRRenderer renderer;

  /**
   * Les clones des champs affichés dans l'item de la zone répétée
   */
  protected LinkedList<ChampAnchorable> champs=new LinkedList<ChampAnchorable>();
  /**
   * Set by addClonedChamps after the first cloning pass; while it is false, applyValues triggers
   * populate().
   */
  protected boolean loaded=false;

  /**
   * Focus is redirected only when the zone's editor is on this item's row, judged by comparing the
   * editor position with the parent RepetitionView's position, so the parent must be a
   * RepetitionView. In that case the main component of the first focusable clone of the edited
   * field takes the focus. Otherwise, or when no clone matches, the default descendant search
   * runs.
   */
  @Override
  protected boolean onRequestFocusInDescendants(int c,Rect r)
  {
    if (renderer.zone.isEditing())
    {
      CellEditor oEditor=renderer.zone.getEditor();
      if (oEditor.getPosition()==((RepetitionView)getParent()).getPosition())
      {
        ChampAnchorable vClone;
        for (Iterator<ChampAnchorable> it=champs.iterator();it.hasNext();)
        {
          vClone=it.next();
          if (vClone.getChampSourceClone()==renderer.zone.getEditor().getEditedChamp() && vClone.isChampFocusable())
          {
            View v=vClone.getCompPrincipal();
            return v.requestFocus(c,r);
          }
        }
      }
    }
    return super.onRequestFocusInDescendants(c,r);
  }

  /**
   * Returns at once for a container that is not VISIBLE, so clones are only built once an item is
   * shown. When byUser is true, flag 256 is set on each clone for the duration of its update and
   * removed in finally, so it does not stay set even if applying throws.
   */
  public void applyValues(TableRowItem model,boolean byUser)
  {
    if (getVisibility()!=View.VISIBLE)
      return;

    // Création des clones si nécessaire
    if (!loaded)
      populate();

    // Parcours des champs clones
    for (Iterator<ChampAnchorable> it=champs.iterator();it.hasNext();)
    {
      ChampAnchorable vClone=it.next();
      try
      {
        if (byUser)
          vClone.addFlag(256);
        ChampAnchorable srcChamp=vClone.getChampSourceClone();
        // la cellule d'une colonne prend la police du champ de sa colonne, sous les valeurs de sa ligne
        if (srcChamp.getTableColumn()!=null && srcChamp.getCompPrincipal() instanceof TextView && vClone.getCompPrincipal() instanceof TextView)
        {
          TextView police=(TextView)srcChamp.getCompPrincipal(), texte=(TextView)vClone.getCompPrincipal();
          // The size is copied in pixels so the clone matches the source's rendered size, with no
          // density rescaling.
          texte.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,police.getTextSize());
          texte.setTypeface(police.getTypeface());
          texte.setPaintFlags(police.getPaintFlags());
        }
        renderer.zone.applyItemValues(vClone,model,byUser);
        
        // Each attribute of the source field pushes the model's value at that attribute's index
        // onto the clone; this runs after applyItemValues for the same clone.
        for (int i=0,j=srcChamp.getNbAttributs();j>i;++i)
        {
          ChampAttribut va=srcChamp.getAttributAt(i);
          va.affecterValeurChampAssocie(vClone,model.getAttributeValue(va.getIndiceAttribut()));
        }
      }
      finally
      {
        if (byUser)
          vClone.removeFlag(256);
      }
    }
  }

  /**
   * The layout params are cast to CellLayoutParams after ajouterVueChamp has attached the view.
   * The float position of the source is truncated, so an x of 12.7 becomes 12.
   */
  protected void addChamp(ChampAnchorable vClone)
  {
    // Le clone se place à la position de son champ source (setPositionChamp), non sous les autres
    View vSource=vClone.getChampSourceClone().getCompConteneur();
    ajouterVueChamp(vClone.getCompConteneur());
    CellLayoutParams lp=(CellLayoutParams)vClone.getCompConteneur().getLayoutParams();
    lp.x=(int)vSource.getX();
    lp.y=(int)vSource.getY();
    champs.add(vClone);
  }

  protected abstract void populate();

  public AbstractChampZRContainer(DefaultZRRenderer parent,Context context)
  {
    super(context);
    renderer=parent;
    setBackgroundDrawable(null);
  }

  /**
   * Returns immediately when already loaded, so a second call adds no duplicates. Each source
   * field is cloned, prepared by the zone for display, then placed by addChamp. The loaded flag is
   * set even when the iterator was empty, so an empty source is not cloned again.
   */
  protected final void addClonedChamps(Iterator<ChampAnchorable> srcChampIt)
  {
    if (loaded)
      return;

    // Clonage des champs source et ajout dans le conteneur
    ChampAnchorable vClone;
    while (srcChampIt.hasNext())
    {
      vClone=srcChampIt.next().cloneChampForZR(false,true);
      renderer.zone.initChampPourAffichageDansZR(vClone);
      addChamp(vClone);
    }
    loaded=true;
  }

  /**
   * Returns null only if champs has been set to null.
   */
  public final Iterator<ChampAnchorable> getChampIterator()
  {
    return champs!=null?champs.iterator():null;
  }

  /**
   * Matches by identity against each clone's source field and returns the first match. It returns
   * null when the field has no clone here, which includes every call made before populate has run.
   */
  public ChampAnchorable findClone(ChampAnchorable srcChamp)
  {
    ChampAnchorable vClone;
    for (Iterator<ChampAnchorable> it=champs.iterator();it.hasNext();)
    {
      vClone=it.next();
      if (vClone.getChampSourceClone()==srcChamp)
      {
        return vClone;
      }
    }
    return null;
  }
}
