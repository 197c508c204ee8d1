/*
 * Dashboard field that keeps a WidgetCollection model and shows it in a DashboardLayout2 view,
 * forwarding grid settings and widget size and position changes to that view. Widgets declared
 * during setup are serialized in finInit as the initial configuration, after which a persisted
 * configuration may replace them and the model is bound to the view. Layout events come back
 * through the DashboardListener methods and are posted as tasks, and the numbered handlers in
 * executerTraitement route to overridable hooks. Widget refreshes share one pending Runnable on
 * the main Handler, and release tears down the view, model, styles, callbacks and that Runnable.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ValueAllocator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.persistance.CameraStateStore;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Acts as the view's DashboardListener once terminerInitialisation registers it.
 */
@ClassAnnotation(types=WDAPITdb.class)
public class WDChampTDB extends ChampBase implements DashboardListener,Procedurable,View.OnTouchListener {
   private static final String PERSISTENCE_KEY;
   private static final String[] MESSAGES;
   /**
    * Set at the end of finInit; before that get reports an error, and afterwards
    * setInitialWidgetConfiguration does.
    */
   private boolean initialized = false;
   /**
    * Model serialized in finInit before any persisted configuration is loaded;
    * restoreInitialConfiguration reloads it.
    */
   private String initialConfiguration = null;
   /**
    * Each callback is created lazily by its setCallbackPCode method and then registered; release
    * frees and nulls each one.
    */
   private WDCallback callbackAjoutWidget = null;
   private WDCallback callbackSuppressionWidget = null;
   private WDCallback callbackRedimensionnementWidget = null;
   private WDCallback callbackDeplacementWidget = null;
   /**
    * Single task reused by scheduleWidgetUpdate and updateWidgets; only release sets it back to
    * null.
    */
   private Runnable pendingUpdate = null;
   /**
    * Normal and edit-mode widget styles; the border getters dereference them, so the matching
    * setter must have run first.
    */
   private ElementStyle styleWidget = null;
   private ElementStyle styleWidgetModeEdition = null;
   WidgetCollection widgetModel = new WidgetCollection();
   /**
    * Field initializers run before the constructor body, so the view already exists when the
    * constructor adds it to the container.
    */
   DashboardLayout2 view = new DashboardLayout2( ActiviteUtils.getCurrentActivity(),this);
   /**
    * Values for setModeEdition: MODE_NONE hides the toolbar, any other value is passed on to the
    * view.
    */
   public static final int MODE_NONE = 0;
   public static final int MODE_SINGLE = 1;
   public static final int MODE_MULTIPLE = 2;
   /**
    * Overridable hooks reached through executerTraitement for handlers 194 to 197; empty here.
    */
   protected void trtAjoutWidget() {
   }
   protected void trtSuppressionWidget() {
   }
   protected void trtDeplacementWidget() {
   }
   protected void trtRedimensionnementWidget() {
   }
   /**
    * Applies visibility, size and position to an existing widget; a call after finInit reports an
    * error through MESSAGES[7].
    */
   public final void setInitialWidgetConfiguration( int nWidgetPosition,  int nPositionX,  int nPositionY,  int nWidthCase,  int nHeightCase) {
      if( this.initialized ) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[7], new String[0]));
      }
      DashboardWidget widget = this.getWidgetByIndex(nWidgetPosition);
      widget.setVisible( true);
      widget.setSize( nWidthCase,nHeightCase);
      widget.setPosition( nPositionX,nPositionY);
   }
   public final int getOptionsModeEdition() {
      return this.view.getMode();
   }
   /**
    * Removing the task before posting it keeps at most one copy queued; a new task is created only
    * when none is held yet.
    */
   private void scheduleWidgetUpdate( DashboardWidget widget) {
      Handler handler = UiThread.getMainHandler();
      if( this.pendingUpdate != null ) {
         handler.removeCallbacks( this.pendingUpdate);
      } else {
         this.pendingUpdate = new WidgetUpdateTask(this,widget);
      }
      handler.post( this.pendingUpdate);
   }

   /**
    * setGaps takes the column gap first and the row gap second, so this keeps the current row gap.
    */
   public void setMargeHauteur( int nMargeHauteur) {
      this.view.setGaps(nMargeHauteur, this.view.getRowGap());
   }
   /**
    * Looks the position up in the model; a missing widget is reported with the external form of
    * the index, the field name and the widget count, and null comes back if the report returns.
    */
   private DashboardWidget getWidgetByIndex( int position) {
      DashboardWidget widget = this.widgetModel.getWidget(position);
      if( widget == null ) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[8], String.valueOf(DataConversions.toExternalIndex(position)), this.getName(), "", String.valueOf(this.widgetModel.getWidgetCount())));
      }
      return widget;
   }
   /**
    * Linear scan over normalized names, so when names repeat the first match wins; no match
    * reports MESSAGES[0] with the normalized name.
    */
   private DashboardWidget getWidgetByName(String s) {
      String searchedName = StringUtils.normalize(s, 20, 0);
      int count = this.widgetModel.getWidgetCount();
      for( int i = 0; i < count; ++i ) {
         DashboardWidget widget = this.widgetModel.getWidget(i);
         if( searchedName.equals(StringUtils.normalize(widget.getName(), 20, 0)) ) {
            return widget;
         }
      }
      WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[0], searchedName));
      return null;
   }

   /**
    * Like the other listener callbacks, this only wraps the widget in a task and posts it through
    * UiThread.post2.
    */
   @Override
   public void onWidgetMoved( DashboardWidget widget) {
      UiThread.post2( new WidgetHideTask(this,widget));
   }

   public void setCompacteOption( boolean bIsCompacte) {
      this.view.setEditMode( bIsCompacte);
   }

   public WDObjet getCompacteOption() {
      return new WDBooleen(this.view.isEditMode());
   }
   /**
    * The callback is built once from the procedure name; later calls keep that first callback but
    * register it again.
    */
   protected final void setCallbackPCodeAjoutWidget( String prcDeRappel) {
      if( this.callbackAjoutWidget == null ) {
         this.callbackAjoutWidget = WDCallback.getCallback( prcDeRappel,-1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register( this.callbackAjoutWidget);
   }

   public void setNombreColonne( int nNbColonne) {
      this.view.setRowCount(nNbColonne);
   }

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   protected void appliquerTransparent() {
   }

   /**
    * Only stores the flag; finInit and sauverValeur check isPersistant before loading or saving.
    */
   @Override
   protected void setPersistant( boolean z) {
      this.persistant = z;
   }

   public void setHauteurElement( int nHauteurElement) {
      this.view.setColumns(nHauteurElement);
   }

   /**
    * The parent releases first; styles, callbacks and the pending task are released and nulled, so
    * a repeated call skips them, while the view and model are released but kept.
    */
   @Override
   public void release() {
      super.release();
      if( this.view != null ) {
         this.view.release();
      }
      if( this.widgetModel != null ) {
         this.widgetModel.releaseWidgets();
      }
      if( this.styleWidget != null ) {
         this.styleWidget.release();
         this.styleWidget = null;
      }
      if( this.styleWidgetModeEdition != null ) {
         this.styleWidgetModeEdition.release();
         this.styleWidgetModeEdition = null;
      }
      if( this.callbackAjoutWidget != null ) {
         this.callbackAjoutWidget.release();
         this.callbackAjoutWidget = null;
      }
      if( this.callbackSuppressionWidget != null ) {
         this.callbackSuppressionWidget.release();
         this.callbackSuppressionWidget = null;
      }
      if( this.callbackDeplacementWidget != null ) {
         this.callbackDeplacementWidget.release();
         this.callbackDeplacementWidget = null;
      }
      if( this.callbackRedimensionnementWidget != null ) {
         this.callbackRedimensionnementWidget.release();
         this.callbackRedimensionnementWidget = null;
      }
      // Drops the queued refresh so it cannot run against released widgets.
      if( this.pendingUpdate != null ) {
         UiThread.getMainHandler().removeCallbacks( this.pendingUpdate);
         this.pendingUpdate = null;
      }
   }

   protected void activerEcouteurTouch() {
   }

   public void setLargeurElement( int nLargeurElement) {
      this.view.setGridWidth(nLargeurElement);
   }
   /**
    * Widget width, widget height and both gaps are converted from the field's display unit to
    * pixels; the cell padding and column count are passed unchanged.
    */
   protected final void setParamAffichage( int nMargeEntreCellule,  int nNbColonne,  int nLargeurWidget,  int nHauteurWidget,  int nMargeHauteur,  int nMargeLargeur,  boolean bCompacte) {
      this.view.setInnerPadding(nMargeEntreCellule);
      this.view.setRowCount(nNbColonne);
      int displayUnit = this.getDisplayUnit();
      this.view.setGridWidth(DisplayUtils.toPixels(nLargeurWidget, displayUnit));
      this.view.setColumns(DisplayUtils.toPixels(nHauteurWidget, displayUnit));
      this.view.setGaps(DisplayUtils.toPixels(nMargeHauteur, displayUnit), DisplayUtils.toPixels(nMargeLargeur, displayUnit));
      this.view.setEditMode(bCompacte);
   }
   /**
    * Bit 1 of nNewDesignAlgorithm converts both values with computeSpan (true for the width, false
    * for the height) and bit 2 becomes applySize's boolean; e.g. 3 does both, 2 passes raw values
    * with the flag set, 0 does neither.
    */
   public final void setWidgetSize( int index,  int nNbColonne,  int nHauteurWidget,  int nNewDesignAlgorithm) {
      if( (nNewDesignAlgorithm & 1) > 0 ) {
         nNbColonne = this.view.computeSpan( nNbColonne,true);
         nHauteurWidget = this.view.computeSpan( nHauteurWidget,false);
      }
      this.view.applySize(this.getWidgetByIndex(index), nNbColonne,nHauteurWidget,(nNewDesignAlgorithm & 2) > 0);
   }
   protected final void setCallbackPCodeSuppressionWidget( String prcDeRappel) {
      if( this.callbackSuppressionWidget == null ) {
         this.callbackSuppressionWidget = WDCallback.getCallback( prcDeRappel,-1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register( this.callbackSuppressionWidget);
   }
   /**
    * The cast requires the container component to be a ViewGroup.
    */
   public WDChampTDB() {
      ( (ViewGroup) this.getCompConteneur()).addView( this.view);
   }

   @Override
   public boolean isEvaluable() {
      return false;
   }

   @Override
   public final View getCompPrincipal() {
      return this.view;
   }

   /**
    * Reading the value always reports an error built from MESSAGES[1] and MESSAGES[2], then
    * returns null.
    */
   @Override
   public WDObjet getValeur() {
      WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[1], this.getNomType()) + "\n" + MessageFormatter.getMessage(MESSAGES[2], this.getNomType()));
      return null;
   }

   @Override
   public boolean restaurerValeur() {
      return false;
   }
   protected final void setCallbackPCodeRedimensionnementWidget( String prcDeRappel) {
      if( this.callbackRedimensionnementWidget == null ) {
         this.callbackRedimensionnementWidget = WDCallback.getCallback( prcDeRappel,-1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register( this.callbackRedimensionnementWidget);
   }
   protected final void setCallbackPCodeDeplacementWidget( String prcDeRappel) {
      if( this.callbackDeplacementWidget == null ) {
         this.callbackDeplacementWidget = WDCallback.getCallback( prcDeRappel,-1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register( this.callbackDeplacementWidget);
   }
   /**
    * During a layout change only the font in slot 4 of the existing style is replaced and the
    * field repainted, so styleWidget must already exist; otherwise a new CadreStyle is built from
    * the border, font and both colors.
    */
   protected void setStyleWidget( final Border bordure,  final int nCouleurArrierePlan,  final int nCouleurArrierePlanSelection,  final SystemFont police) {
      if( this.isChangementAgencementEnCours() ) {
         this.styleWidget.setProperty(4, police);
         this.repeindreChamp();
      } else {
         CellBorderStyle selectionColor = ColorConverter.toStyleColor(nCouleurArrierePlanSelection);
         this.styleWidget = new CadreStyle( bordure, police, selectionColor, ColorConverter.toStyleColor(nCouleurArrierePlan));
      }
   }
   protected void setStyleWidgetModeEdition( final Border bordure,  final int nCouleurArrierePlan,  final int nCouleurArrierePlanSelection,  final SystemFont police) {
      if( this.isChangementAgencementEnCours() ) {
         this.styleWidgetModeEdition.setProperty(4, police);
         this.repeindreChamp();
      } else {
         CellBorderStyle selectionColor = ColorConverter.toStyleColor(nCouleurArrierePlanSelection);
         CellBorderStyle backgroundColor = ColorConverter.toStyleColor(nCouleurArrierePlan);
         // Math.ceil(204.0) is 204; the alpha is set on the caller's Border object itself before
         // that object goes into the edit-mode style.
         bordure.setAlpha( (int) Math.ceil(204.0));
         this.styleWidgetModeEdition = new CadreStyle( bordure, police, selectionColor, backgroundColor);
      }
   }
   /**
    * Same flag bits as setWidgetSize: bit 1 converts the coordinates with computeSpan, bit 2 is
    * passed to moveWidget.
    */
   public final void setWidgetLocation( int index,  int nPositionX,  int nPositionY,  int nNewDesignAlgorithm) {
      if( (nNewDesignAlgorithm & 1) > 0 ) {
         nPositionX = this.view.computeSpan( nPositionX,true);
         nPositionY = this.view.computeSpan( nPositionY,false);
      }
      this.view.moveWidget(this.getWidgetByIndex(index), nPositionX,nPositionY,(nNewDesignAlgorithm & 2) > 0);
   }
   /**
    * Returns -1 when no widget lies under the point, otherwise that widget's index in the model.
    */
   public final int getWidgetIndexForPoint( int nPositionX,  int nPositionY) {
      int index;
      DashboardWidget widget = this.view.widgetAt(nPositionX, nPositionY);
      if( widget != null ) {
         index = this.widgetModel.indexOfWidget(widget);
      } else {
         index = -1;
      }
      return index;
   }
   public final void removeWidget( int nNoWidget) {
      this.widgetModel.removeWidget(this.getWidgetByIndex(nNoWidget));
   }
   /**
    * The style's slot 1 is read as the border; styleWidget must have been set by setStyleWidget.
    */
   final Border getWidgetBorder() {
      return ( Border) this.styleWidget.getProperty(1);
   }

   @Override
   protected void appliquerCouleur( int nNouvelleCouleur) {
   }

   /**
    * The snapshot is taken before the saved configuration is loaded, so
    * restoreInitialConfiguration goes back to the declared layout rather than the persisted one.
    */
   @Override
   public void finInit() {
      super.finInit();
      this.initialConfiguration = this.widgetModel.toSerializedString();
      if( this.isPersistant() ) {
         String savedConfiguration = CameraStateStore.getInstance().loadValue(this);
         // An empty saved string leaves the declared widgets in place.
         if( !StringUtils.isEmpty( savedConfiguration) ) {
            try {
               this.widgetModel.loadFromString(savedConfiguration);
            } catch(DashboardException ignored){
               // an unreadable saved configuration is ignored
            }
         }
      }
      // The model reaches the view only after any saved configuration has been loaded into it, and
      // initialized is set last.
      this.view.setModel( this.widgetModel);
      this.initialized = true;
   }
   /**
    * Shares pendingUpdate with scheduleWidgetUpdate, so at most one refresh task is queued
    * whichever method asked for it.
    */
   public final void updateWidgets() {
      Handler handler = UiThread.getMainHandler();
      if( this.pendingUpdate != null ) {
         handler.removeCallbacks( this.pendingUpdate);
      } else {
         this.pendingUpdate = new WidgetRefreshAllTask(this);
      }
      handler.post( this.pendingUpdate);
   }
   /**
    * Positions go through DataConversions.toIndex while sizes are kept as given; flag 1 here and
    * flag 2 in addWidget tell the two ways of adding apart.
    */
   protected final void ajouterWidgetConfigInitial( String type,  boolean isVisible,  int nPositionX,  int nPositionY,  int nLargeurWidget,  int nHauteurWidget,  String name) {
      DashboardWidget widget = this.widgetModel.addWidget( type,name);
      widget.setVisible( isVisible);
      widget.setPosition(DataConversions.toIndex( nPositionX),DataConversions.toIndex( nPositionY));
      widget.setSize( nLargeurWidget,nHauteurWidget);
      widget.addFlags(1);
   }

   /**
    * Assigning a value always reports an error combining MESSAGES[4], [5] and [3]; the value is
    * discarded.
    */
   @Override
   public void setValeur( WDObjet newValue) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[4], this.getNomType()) + "\n" + MessageFormatter.getMessage(MESSAGES[5], this.getName(), this.getNomType()) + " " + MessageFormatter.getMessage(MESSAGES[3], new String[0]));
   }
   final Border getWidgetBorderModeEdition() {
      return ( Border) this.styleWidgetModeEdition.getProperty(1);
   }

   /**
    * Handlers 194 to 197 go to the four widget hooks and return null; any other number goes to the
    * parent class.
    */
   @Override
   protected WDObjet executerTraitement( int nNumeroTrt) {
      WDObjet result;
      switch( nNumeroTrt) {
         case 194 :
            this.trtAjoutWidget();
            result = null;
            break;
         case 195 :
            this.trtSuppressionWidget();
            result = null;
            break;
         case 196 :
            this.trtDeplacementWidget();
            result = null;
            break;
         case 197 :
            this.trtRedimensionnementWidget();
            result = null;
            break;
         default:
            result = super.executerTraitement(nNumeroTrt);
      }
      return result;
   }

   @Override
   public void terminerInitialisation() {
      super.terminerInitialisation();
      this.view.setListener( this);
      this.view.initViews();
   }
   /**
    * Resolves the widget to its model index and delegates, so the flag bits behave as in the index
    * overload.
    */
   public final void setWidgetLocation( DashboardWidget widget,  int nPositionX,  int nPositionY,  int nNewDesignAlgorithm) {
      this.setWidgetLocation(this.widgetModel.indexOfWidget(widget), nPositionX,nPositionY,nNewDesignAlgorithm);
   }
   /**
    * The name lookup reports an unknown name before the index overload runs.
    */
   public final void setInitialWidgetConfiguration( String name,  int nPositionX,  int nPositionY,  int nWidthCase,  int nHeightCase) {
      this.setInitialWidgetConfiguration(this.widgetModel.indexOfWidget(this.getWidgetByName(name)), nPositionX,nPositionY,nWidthCase,nHeightCase);
   }
   /**
    * Adds a widget at run time with flag 2 and returns its index in the model.
    */
   public final int addWidget( String type,  String name,  WDObjet... args) {
      DashboardWidget widget = this.widgetModel.addWidget( type,name,args);
      widget.addFlags(2);
      return this.widgetModel.indexOfWidget(widget);
   }

   @Override
   public void onWidgetResized( DashboardWidget widget) {
      UiThread.post2( new WidgetResizedRunnable(this,widget));
   }
   /**
    * Reloads the snapshot taken in finInit; before finInit it is null and nothing happens.
    */
   public final void restoreInitialConfiguration() {
      if( !StringUtils.isEmpty( this.initialConfiguration) ) {
         try {
            this.widgetModel.loadFromString(this.initialConfiguration);
         } catch(DashboardException ignored){
            // an unreadable configuration is ignored
         }
      }
   }
   public final void updateWidget( String name) {
      this.scheduleWidgetUpdate(this.getWidgetByName(name));
   }

   /**
    * These getters wrap the view's current int through ValueAllocator.allocate.
    */
   public WDObjet getHauteurElement() {
      return ValueAllocator.allocate(this.view.getColumns());
   }

   public WDEntier4 getNombreColonne() {
      return ValueAllocator.allocate(this.view.getAvailableWidth());
   }

   public WDObjet getMargeLargeur() {
      return ValueAllocator.allocate(this.view.getRowGap());
   }

   public WDObjet getMargeHauteur() {
      return ValueAllocator.allocate( this.view.getColumnGap());
   }
   public final void removeAllWidgets() {
      this.widgetModel.clearWidgets();
   }
   public final void updateWidget( int index) {
      this.scheduleWidgetUpdate(this.getWidgetByIndex(index));
   }
   public final WidgetCollection getModel() {
      return this.widgetModel;
   }

   public WDObjet getLargeurElement() {
      return ValueAllocator.allocate(this.view.getGridWidth());
   }

   @Override
   public void onWidgetRemoved( DashboardWidget widget) {
      UiThread.post2( new WidgetShowTask(this,widget));
   }

   public void setMargeLargeur( int nMargeLargeur) {
      this.view.setGaps(this.view.getColumnGap(), nMargeLargeur);
   }

   @Override
   public void onWidgetAdded( DashboardWidget widget) {
      UiThread.post2( new WidgetAddedRunnable(this,widget));
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(MESSAGES[6], new String[0]);
   }

   /**
    * Saves the serialized model only for persistent fields; finInit reads the same store back.
    */
   @Override
   public void sauverValeur() {
      if( this.isPersistant() ) {
         CameraStateStore.getInstance().saveValue(this, this.widgetModel.toSerializedString());
      }
   }
   public final void setWidgetSize( DashboardWidget widget,  int nNbColonne,  int nHauteurWidget,  int nNewDesignAlgorithm) {
      this.setWidgetSize(this.widgetModel.indexOfWidget(widget), nNbColonne,nHauteurWidget,nNewDesignAlgorithm);
   }
   /**
    * 0 hides the toolbar; any other value, such as MODE_SINGLE or MODE_MULTIPLE, shows it and is
    * passed on as the mode.
    */
   public final void setModeEdition( int nModeEdition) {
      if( nModeEdition == 0 ) {
         this.view.setToolbarVisible(false, 0);
      } else {
         this.view.setToolbarVisible(true, nModeEdition);
      }
   }

   /**
    * The index is converted and the widget looked up before the initialized check, so an
    * out-of-range index is reported first; each call returns a new WidgetPropertiesAdapter.
    */
   @Override
   public WDObjet get( int nIndex) {
      DashboardWidget widget = this.getWidgetByIndex( DataConversions.toIndex(nIndex));
      if( !this.initialized ) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(MESSAGES[9], String.valueOf(nIndex)));
      }
      return new WidgetPropertiesAdapter(this,widget);
   }
   static {
      // The ten message strings and the persistence key are built once, when the class loads.
      MESSAGES = new String[10];
      PERSISTENCE_KEY = decrypt( prepareEncodedChars( ""));
      MESSAGES[0] = decrypt( prepareEncodedChars( ""));
      MESSAGES[1] = decrypt( prepareEncodedChars( ""));
      MESSAGES[2] = decrypt( prepareEncodedChars( ""));
      MESSAGES[3] = decrypt( prepareEncodedChars( ""));
      MESSAGES[4] = decrypt( prepareEncodedChars( ""));
      MESSAGES[5] = decrypt( prepareEncodedChars( ""));
      MESSAGES[6] = decrypt( prepareEncodedChars( ""));
      MESSAGES[7] = decrypt( prepareEncodedChars( ""));
      MESSAGES[8] = decrypt( prepareEncodedChars( ""));
      MESSAGES[9] = decrypt( prepareEncodedChars( ""));
   }
   /**
    * Turns the text into a char array; only a one-character text has its character XORed here,
    * other lengths pass through unchanged.
    */
   private static char[] prepareEncodedChars( String data) {
      char[] chars = data.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 121;
      }
      return chars;
   }
   // XOR with a key repeating every 5 characters
   private static String decrypt( char[] chars) {
      int length = chars.length;
      for( int i = 0; length > i; ++i ) {
         int c = chars[i];
         int keyIndex = i % 5;
         chars[i] = ( char)( c ^ (keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 121 : 98) : 49) : 114) : 109));
      }
      return new String(chars).intern();
   }

   /** Touches on the grid go on to the grid (long press, drag in edit mode). */
   @Override
   public boolean onTouch(View v, android.view.MotionEvent event) {
      return false;
   }
}
