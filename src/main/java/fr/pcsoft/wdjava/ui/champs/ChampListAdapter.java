/*
 * Supplies the rows of a ChampListe, either a plain list or a combo, from its held ListItem
 * entries. For a non-combo list, getView hands off to getDropDownView. For a combo, getView styles
 * the collapsed view, and getDropDownView builds each popup row through an ItemRenderer, using the
 * field's default properties where an item sets none. When the field's source uses direct access,
 * the count comes from the source and positions are shifted back by offset before lookup.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.text.TextFormat;
import fr.pcsoft.wdjava.ui.text.TextFormatRenderer;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class ChampListAdapter extends ArrayAdapter<ListItem> {
   private static final String logTag = decodeChars( toKeyChars( "" ) );

   /**
    * Offset pour gérer la virtualisation de la liste...
    */
   private int offset = 0;

   /**
    * référence vers le champ.
    */
   final ChampListe owner;

   /**
    * écouteur des clics sur les éléments de la liste déroulante
    */
   public ChampListe listener = null;

   /**
    * Méthode pour initialiser l'écouteur des clics de la liste déroulante
    * @param listener le champ qui reçoit les clics
    */
   public final void setListener( ChampListe listener ) {
      this.listener = listener;
   }

   /**
    * Constructeur de l'adapter.
    *
    * @param owner Le champ associé à l'adapter
    * @param context
    * @param resource
    */
   public ChampListAdapter( ChampListe owner, Context context, int resource ) {
      super( context, resource );

      this.owner = owner;

      // The scroll listener is installed only for non-combo fields whose source uses direct
      // access, and mainView is cast to ListView in that case.
      if (!owner.isCombo() && owner.source != null && owner.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
         ((ListView) owner.mainView).setOnScrollListener( new ListScrollListener( this, owner ) );
      }
   }

   static int setOffset( ChampListAdapter adapter, int offset ) {
      adapter.offset = offset;
      // Returns the value it stores, so a caller can assign it and use it in the same expression.
      return offset;
   }

   static int getOffset( ChampListAdapter adapter ) {
      return adapter.offset;
   }

   /**
    * Counts only the items held in the adapter, unlike getCount in direct-access mode; getItem
    * checks its bounds against this count.
    */
   public final int getBaseCount() {
      return super.getCount();
   }

   @Override
   public int getCount() {
      if (owner.source != null && owner.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
         // Reports every row of the source, so the view may ask for positions beyond the held
         // items; with offset 200, position 230 reads held item 30.
         return owner.source.getRowCount();
      }

      return super.getCount();
   }

   @Override
   public View getDropDownView( int position, View convertView, ViewGroup parent ) {
      boolean combo = owner.isCombo();

      if (!combo) {
         if (owner.source != null && owner.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
            position -= offset;
         }
      }

      /**
       *
       * (re)connecter le onClic sur la liste déroulante
       *
       */
      if (owner.isCombo() && parent != null && parent instanceof ListView) {
         // The popup ListView's listeners are checked on each row build, and any listener that is
         // not the expected ChampListe is replaced.
         ListView lv = (ListView) parent;

         AdapterView.OnItemClickListener listener = lv.getOnItemClickListener();
         AdapterView.OnItemLongClickListener listenerLong = lv.getOnItemLongClickListener();

         /**
          * ? L'utilisateur a modifié l'écouteur.
          */
         ChampListe itemListener = owner;
         if (this.listener != null) {
            itemListener = this.listener;
         }

         if (listener != itemListener) {
            /**
             * Mais on lui dit que l'auditeur c'est nous et qu'il est obligé de nous appeler
             * après.
             */
            itemListener.userItemClickListener = listener;
            lv.setOnItemClickListener( itemListener );
         }
         if (listenerLong != itemListener) {
            lv.setOnItemLongClickListener( itemListener );
         }

      }

      // This local shadows the field, so the ChampListe is reached through this.owner below.
      ItemRenderer owner;
      if (convertView == null) {
         owner = this.owner.creerRenderer( getContext() );
      }
      else {
         owner = (ItemRenderer) convertView;
      }

      ListItem item = getItem( position );
      DebugChecks.assertNull( item, logTag );
      // A null item, such as one outside the held range after the offset shift, leaves the
      // renderer as it was but still returns its view.
      if (item != null) {
         owner.setPosition( position );

         final TextView textView = owner.getTextView();

         // Propriétés de l'élément, sinon celles par défaut du champ
         CellBorderStyle cellRightBorder = (CellBorderStyle) item
               .getProperty( 2 );
         if (cellRightBorder == null) {
            cellRightBorder = (CellBorderStyle) this.owner.defaultProperties
                  .getProperty( 2 );
         }

         CellBorderStyle cellBottomBorder = (CellBorderStyle) item
               .getProperty( 3 );
         if (cellBottomBorder == null) {
            cellBottomBorder = (CellBorderStyle) this.owner.defaultProperties
                  .getProperty( 3 );
         }

         SystemFont cellFont = (SystemFont) item
               .getProperty( 4 );
         if (cellFont == null) {
            cellFont = (SystemFont) this.owner.defaultProperties
                  .getProperty( 4 );
         }

         Integer alignment;
         int cellAlignment;
         if ((alignment = (Integer) item.getProperty( 10 )) != null
               || (alignment = (Integer) this.owner.defaultProperties.getProperty( 10 )) != null) {
            cellAlignment = alignment;
         }
         else {
            // Falls back to 48 when neither the item nor the defaults set key 10.
            cellAlignment = 48;
         }

         int cellColor = cellRightBorder.getColor();
         int borderColor = cellBottomBorder.getColor();

         // A key-2 value in secondaryProperties overrides only the colour passed as the third
         // argument to update.
         CellBorderStyle cellTopBorder = (CellBorderStyle) this.owner.secondaryProperties
               .getProperty( 2 );

         int topBorderColor = (cellTopBorder != null) ? cellTopBorder
               .getColor()
               : cellColor;

         // Dans une combo sur fond transparent, on inverse la couleur si elle se confond avec le thème
         int backgroundColor = combo && ColorConverter.getAlpha( borderColor ) == 0 && this.owner.parentWindow != null
               && ((WDFenetre) this.owner.parentWindow).isThemeDark() == ColorConverter.isCouleurFoncee( cellColor )
               ? ColorConverter.invert( cellColor ) : cellColor;

         owner.update( item.getText( false ), backgroundColor, topBorderColor, borderColor, cellFont, cellAlignment );

         ViewUtils.applyTextOptions( textView, this.owner.textOptions );
      }

      return owner.getTextView();
   }

   @Override
   public View getView( int position, View convertView, ViewGroup parent ) {
      if (owner.isCombo()) {
         // Styling is applied only when a new view is created, so a recycled view keeps the
         // styling it already has.
         if (convertView == null) {
            // On laisse la chaine standard créer la vue.
            View view = super.getView( position, convertView, parent );
            // On colore la vue.
            if (view instanceof TextView) {
               TextView textView = (TextView) view;
               // Couleur du texte.
               CellBorderStyle border = (CellBorderStyle) owner.defaultProperties
                     .getProperty( 2 );
               if (border != null) {
                  textView.setTextColor( border.getColor() );
               }

               ViewUtils.applyTextOptions( textView, this.owner.textOptions );

               // Police.
               SystemFont font = (SystemFont) owner.defaultProperties.getProperty( 4 );
               if (font != null) {
                  font.apply( textView );
               }

               String str = textView.getText().toString();
               // Formatted text is rendered by TextFormatRenderer instead of being shown raw.
               if (TextFormat.isFormatted( str )) {
                  TextFormatRenderer.apply( textView, str );
               }
            }

            convertView = view;
         }
         // Sinon on le convertit simplement.
         else {
            convertView = super.getView( position, convertView, parent );
         }
         // Sans sélection, la combo ne montre aucun élément (même une fois la liste reconstruite).
         convertView.setVisibility( owner.getSelectedIndex() >= 0 ? View.VISIBLE : View.INVISIBLE );
         return convertView;
      }
      else {
         return getDropDownView( position, convertView, parent );
      }
   }

   @Override
   public ListItem getItem( int position ) {
      // Returns null for any position outside [0, getBaseCount()) instead of letting the parent
      // class throw.
      return (position >= 0 && position < getBaseCount())
            ? super.getItem( position ) : null;
   }

   private static String decodeChars( char[] a ) {
      for (int i = 0, iLim = a.length; iLim > i; i++) {
         // Each char is XORed with a five-entry key that cycles by index, and the result is
         // interned.
         a[i] = (char) (a[i] ^ new int[] { 17, 73, 120, 43, 'Z' }[(i % 5)]);
      }

      return new String( a ).intern();
   }

   private static char[] toKeyChars( String s ) {
      char[] chars = s.toCharArray();
      // Only a single-char input is XORed here; other inputs are returned as plain chars.
      if (chars.length == 1) {
         chars[0] = (char) (chars[0] ^ 'Z');
      }

      return chars;
   }
}
