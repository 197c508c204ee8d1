/*
 * Edits a repeated-zone row by laying one container of clones of the zone's editable fields over
 * the row's content view. The container is built once in the constructor. bindEditor moves it onto
 * the row being edited and records the position and field. commitEdit hides the edited clone, and
 * endEdit detaches the container and hides all of its children. onRangeChanged re-measures the
 * container to the row size, and setEditorBounds locates the edited clone inside its repetition
 * view.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Editeur de la zone répétée qui affiche dans un container les clones des champs éditables
 */
public class SingleChampZRItem extends CellEditor
{
   private static final String debugTag=decrypt(stringToChars(""));
   /*
      Container qui contient les clones des champs éditables
   */
   public ChampContainerView champContainer=null;

   /**
    * The container's context is the activity that is current when this editor is constructed.
    */
   public SingleChampZRItem(WDZoneRepetee parentZone)
   {
      super(parentZone);

      // Création du container
      champContainer=new CachedDrawView(this,ActiviteUtils.getCurrentActivity());
      // Initialisation du container
      populateContainer();
   }

   /**
    * Ajoute dans le container les clones des champs éditables
    */
   private void populateContainer()
   {
      // vérification que le container est vide
      DebugChecks.assertNotEqualsLong(champContainer.getChildCount(),0,debugTag);
      ChampAnchorable l;
      ChampAnchorable clone;
      Iterator<ChampAnchorable> iterateurChamp=zone.getChampIterator();
      while (iterateurChamp.hasNext())
      {
         l=iterateurChamp.next();
         // Only fields that are editable in the zone get a clone, and a null clone is skipped.
         // Each added clone starts hidden through appliquerVisibilite(false).
         if (l.isChampEditableDansZR())
         {
            clone=l.cloneChampForZR(true,true);
            if (clone!=null)
            {
               champContainer.addView(clone.getCompConteneur());
               clone.appliquerVisibilite(false);
            }
         }
      }
   }

   /**
    * On the same row and the same field, nothing changes. On the same row with another field, the
    * current edit is committed with false; on a different row, tryEditWithoutCommit runs. newRow
    * is true when the container had to move, or when there was no valid previous position. For
    * example, a container already on this content view with a valid previous position gives false,
    * even if the position number differs. newRow is passed to the renderer and decides whether
    * appelPCode(19) is called.
    */
   @Override
   protected void bindEditor(int position, WDAbstractZRRenderer.AbstractRepetitionView repetitionView, ChampAnchorable editedChamp)
   {
      boolean validPosition=hasValidPosition();
      if (validPosition)
      {
         if (position==currentPosition)
         {
            if (this.editedChamp==editedChamp)
               return;
            commitEdit(false);
         }
         else tryEditWithoutCommit();
      }

      boolean newRow=true;
      ViewGroup p=(ViewGroup)champContainer.getParent();
      if (p!=repetitionView.getContentView())
      {
        if (p!=null)
            p.removeView(champContainer);
         // MATCH_PARENT in both directions makes the overlay cover the whole row.
         repetitionView.getContentView().addView(champContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
      }
      else
         newRow=!validPosition;

      currentPosition=position;
      this.editedChamp=editedChamp;
      zone.getRenderer().onBindEditor(newRow);
      
      // Called only after the new position and edited field are stored and the renderer has been
      // told.
      selectOrClick();

      if (newRow)
         zone.appelPCode(19);
   }

   /**
    * Starts from an empty rect, which stays empty when no field is being edited, the field has no
    * edit clone, or no repetition view ancestor is found. Otherwise the rect is the clone's offset
    * inside that ancestor plus the clone's size. For example, an offset of (10,40) and a size of
    * 100x30 give (10,40,110,70).
    */
   @Override
   public void setEditorBounds(Rect rect)
   {
      rect.set(0,0,0,0);
      if (editedChamp==null)return;
      ChampAnchorable editor = editedChamp.getCloneForEdition();
      if (editor==null)return;
      View editorView = editor.getCompConteneur();

      // recherche de la vue de répétition qui contient le champ
      ViewParent vp=editorView.getParent();
      // Walks up to the nearest AbstractRepetitionView ancestor.
      while (vp!=null && !(vp instanceof WDAbstractZRRenderer.AbstractRepetitionView) && vp instanceof ViewGroup)
         vp=vp.getParent();
      if (vp!=null)
      {
         int[] xy=new int[]{0,0};
         ViewUtils.computeOffsetInParent(editorView,xy,(ViewGroup)vp);
         rect.left=xy[0];
         rect.top=xy[1];
         rect.right=rect.left+editorView.getWidth();
         rect.bottom=rect.top+editorView.getHeight();
      }
   }

   @Override
   public int getEditorType()
   {
      return 1;
   }

   @Override
   public View getEditorView()
   {
      return champContainer;
   }

   @Override
   protected void commitEdit(boolean bModeValide)
   {
      // Hides the edited field's edit clone before the base commit runs.
      if (editedChamp!=null)
         editedChamp.getCloneForEdition().appliquerVisibilite(false);
      super.commitEdit(bModeValide);
   }

   @Override
   protected void endEdit(boolean bModeValide)
   {
      // Focus is moved to the zone's main component before the edit ends, so it is not left inside
      // a container that is about to be detached.
      View v=getEditorView();
      if (v!=null && v.findFocus()!=null)
         zone.getCompPrincipal().requestFocus();
      super.endEdit(bModeValide);
      removeContainer();
   }

   private final void removeContainer()
   {
      // Children are made INVISIBLE rather than removed, so the clones stay available for the next
      // bindEditor; only the container itself is detached from its parent.
      int c=champContainer.getChildCount();
      for (int i=0;i<c;++i)
         champContainer.getChildAt(i).setVisibility(View.INVISIBLE);
      ViewParent parent=champContainer.getParent();
      if (parent!=null)
         ((ViewGroup)parent).removeView(champContainer);
   }
	
   @Override
   public void onRangeChanged(int rowWidth, int rowHeight)
   {
      super.onRangeChanged(rowWidth,rowHeight);
      // passer en mode édition sans écriture...
      tryEditWithoutCommit();
      View editorView=getEditorView();
      // Adding EXACTLY to a size builds an exact measure spec, the same as
      // MeasureSpec.makeMeasureSpec for sizes that fit in the spec's size bits.
      int wSpec=rowWidth+View.MeasureSpec.EXACTLY;
      int hSpec=View.MeasureSpec.EXACTLY+rowHeight;
      editorView.measure(wSpec,hSpec);
      editorView.layout(0,0,rowWidth,rowHeight);
   }

   private static String decrypt(char[] string)
   {
      int j;
      for (int i = 0, c = string.length; c>i; ++i)
      {
         char chht;
         // Same scheme as in the other containers: each character is XORed with a key picked by
         // its index modulo 5.
         switch (i%5)
         {
            case 0: j = 10; break;
            case 1: j = 20; break;
            case 2: j = 96; break;
            case 3: j = 3; break;
            default: j = 53;
         }
         chht = string[i];
         chht^=j;
         string[i]=chht;
      }
      return new String(string).intern();
   }

   private static char[] stringToChars(String s)
   {
      char[] e = s.toCharArray();
      int c=e.length;
      if (c==1)
      {
         char ch=e[0];
         ch^=53;
         e[0]=ch;
      }
      return e;
   }
}
