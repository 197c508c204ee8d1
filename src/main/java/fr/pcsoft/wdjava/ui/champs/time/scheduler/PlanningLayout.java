/*
 * Lays out a scheduler control with a header label on top, a column of resource rows (organizer or
 * timeline variant) on the left and a paged grid of periods filling the rest. The layout listens
 * to the agenda's model, the grid and each added appointment. Model changes recompute the column
 * width and row height and schedule one coalesced redraw on the main thread. Grid scrolling is
 * mirrored into the neighbouring pages. release drops the references and cancels the pending
 * redraw.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.time.TimeComponent;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollSource;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;

public class PlanningLayout extends RelativeLayout implements TimeComponent,
															  SchedulerCallback, 
															  ScrollListener,
															  RendezVousListener {
	
	
	/**
	 * Index 0 is the header text; index 1 is appended to every cell label built by getItemLabel.
	 */
	private static final String[]	LABELS								= { decodeChars(encodeString("")),
																	decodeChars(encodeString("")) };

	
	/**
	 * Names looked up among the direct children of the appointment internal window when the view
	 * is attached.
	 */
	private static final String	PRIMARY_CHAMP_ALT_NAME				= decodeChars(encodeString(""));
	private static final String	PRIMARY_CHAMP_NAME					= decodeChars(encodeString(""));
	private static final String	SECONDARY_CHAMP_NAME				= decodeChars(encodeString(""));

	static final int			PADDING_LARGE						= DisplayUtils.PX_40DP;
	private static final int		VIEW_ID_HEADER							= 1;
	private static final int		STYLE_INDEX_3								= 3;

	static final int			PADDING_SMALL						= DisplayUtils.PX_2DP;
	/**
	 * Index of the font property in an ElementStyle; elsewhere in this class index 2 is read as
	 * the text colour and index 1 as the border.
	 */
	private static final int		FONT_STYLE_INDEX							= 4;
	static final int			GAP									= DisplayUtils.PX_2DP;
	static final int			DOUBLE_GAP							= GAP * 2;

	static final int			MAX_ROW_HEIGHT						= DisplayUtils.unitToPxIntDefault(60f, 2);
	private static final int		VIEW_ID_BODY								= 2;
	private static final int		ZERO_INDEX								= 0;

	private static final String	SECONDARY_CHAMP_ALT_NAME			= decodeChars(encodeString(""));

	RendezVousPlanning					model								= null;
	WDChampPlanningEtAgenda							agenda;

	TextPaint			textPaint;
	Paint				fillPaint;
	Rect				clipRect;
	Path				clipPath;

	private FlingSurface						resourceView;
	/**
	 * Width of the resource label column and height of one resource row, in pixels; clear resets
	 * both to 0.
	 */
	int					resourceHeaderWidth									= 0;
	int					resourceHeight									= 0;
	/**
	 * scrollable grid holding the content
	 */
	PeriodPagerAdapter					grid;

	AppointmentListener listener							= null;
	
	private TextView	headerView								= null;

	PackedDate					selectedDate							= null;

	boolean					organizerMode = false;
	
	protected int		dayNameWidth						= 0;
	
	protected int		dayLabelWidth						= 0;
	ChampAnchorable				primaryChamp						= null;
	ChampAnchorable				secondaryChamp						= null;
	
	
	/**
	 * Single runnable reused by scheduleRefresh and cancelled by release.
	 */
	Runnable			pendingRefresh = null;

	static final int			MIN_ROW_HEIGHT						= DisplayUtils.unitToPxIntDefault(48f, 2);
	
	@Override
	public void onScrollChanged(ScrollSource itemList, int deltaX, int deltaY, boolean userGesture) {
		
		resourceView.invalidate();
		PeriodPagerAdapter fc = grid;

		// The rows the adapter reports as visible are compared with the slot range the current
		// grid view drew. If the rows reach outside that range, the current page is redrawn at
		// once and both neighbours are queued for redraw.
		int sv1 = fc.getFirstVisibleRow();
		int ev1 = fc.getLastVisibleRow();
		int sv2 = fc.getCurrentView().getGridView().getFirstVisibleSlot();
		int ev2 = fc.getCurrentView().getGridView().getLastVisibleSlot();

		if ((sv1 < sv2) || (ev1 > ev2)) {
			fc.getCurrentView().getGridView().invalidate();
			fc.getPreviousView().getGridView().postInvalidate();
			fc.getNextView().getGridView().postInvalidate();
		}

		// The neighbouring pages take the current offset, so a page change shows the same vertical
		// position.
		int off = fc.getScrollOffset();
		fc.getNextView().setScrollOffset(off);
		fc.getPreviousView().setScrollOffset(off);
	}
	
	public PlanningLayout(Context context, WDChampPlanningEtAgenda champ) {
		super(context);

		agenda = champ;
		// organizerMode is read once here and decides the resource column's class, so switching
		// modes needs a new layout.
		organizerMode = agenda.isOrganizer();
		
		model = agenda.getModel();
		model.setListener(this);
		
		
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		fillPaint = new Paint();
		clipRect = new Rect();
		clipPath = new Path();

		// labels
		{
			headerView = new TextView(context);
			headerView.setText(LABELS[0]);
			headerView.setId(VIEW_ID_HEADER);
		}

		// resource rows and grid
		{
			resourceView = organizerMode ? new OrganizerRowsView(this, context) :new TimelineRowsView(this, context);
			resourceView.setId(VIEW_ID_BODY);

			grid = new PeriodPagerAdapter(this, context);
		}

		RelativeLayout.LayoutParams layoutParams = null;

		// header
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(headerView, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.BELOW, VIEW_ID_HEADER);
		addView(resourceView, layoutParams);

		// content
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, VIEW_ID_HEADER);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_BODY);
		addView(grid, layoutParams);

		grid.setListener(this);
	}

	/**
	 * Rebuilds resourceHeaderWidth from scratch. Without a fixed width it measures every label in
	 * the resource style's font and keeps the widest plus PADDING_SMALL on each side, so 57.3 px
	 * becomes 58 + 2 * PADDING_SMALL. Empty labels count as 0. With a fixed width, the agenda's
	 * value is used only when at least one resource exists.
	 */
	private final void recomputeHeaderWidth() {

		resourceHeaderWidth = 0;

		if (!agenda.isFixedResourceHeaderWidth()) {
			SystemFont font = (SystemFont) (agenda.getStyleRessource().getProperty(FONT_STYLE_INDEX, true));
			if (font != null) {
				font.applyToPaint(textPaint);
			}

			Iterator<ResourceLabel> ite = model.entryIterator();

			int width = 0;

			while (ite.hasNext()) {
				String name = ite.next().getLabel();

				if (StringUtils.isEmpty(name)) {
					width = 0;
				} else {
					width = (int) Math.ceil(textPaint.measureText(name));
					width += PADDING_SMALL * 2;					
				}
				if (width > resourceHeaderWidth) {
					resourceHeaderWidth = width;
				}
			}			
			resourceView.requestLayout();
		} else {
			if (model.entryCount() > 0) {
				resourceHeaderWidth = agenda.getResourceHeaderWidth();
			}
		}
	
	}

	
	public final TextView getHeaderView() {
		return headerView;
	}

	public final PackedDate getFocusDate() {
		return grid.getFocusedResource();
	}
	
	public final PackedDate getFirstDate() {
		return grid.getHoveredResource();
	}
	
	public final TimeOfDay getLastDate() {
		// In organizer mode both bounds are fixed at midnight and end of day instead of being read
		// from the model.
		return organizerMode ? TimeOfDay.MIDNIGHT: model.getGlobalSlotValueAlt();
	}
	
	public final TimeOfDay getMaxTime() {
		return organizerMode ? TimeOfDay.END_OF_DAY: model.getGlobalSlotValue();
	}
	
	public final ResourceLabel getSelectedItem() {
		// Uses the first visible row; a negative index means there is no row, which gives null.
		int rowIndex = grid.getFirstVisibleRow();
		return (rowIndex >= 0) ? model.getEntry(rowIndex) : null;
	}

	public final void scrollToRow(int position) {
		// Rows have a uniform height, so row 3 with 120 px rows scrolls to offset 360.
		grid.setScrollOffset(position * resourceHeight);
	}
		
	
	public final String getItemText(int colIndex, int rowIndex) {

		String text = "";

		SchedulerView slotView = grid.getCurrentView().getGridView();

		if (slotView != null) {

			// Cell coordinates are resolved through the current page's grid view to a model entry
			// index; an empty string is returned when there is no view, no index or no entry.
			int i = slotView.getResourceAt(colIndex, rowIndex);
			if (i >= 0) {
				ResourceLabel date = model.getEntry(i);
				if (date != null) {
					text = date.getText();
				}
			}
		}
		return text;
	}

	public final String getItemLabel(int colIndex, int rowIndex) {

		String label = "";

		SchedulerView slotView = grid.getCurrentView().getGridView();

		if (slotView != null) {

			PackedDate date = slotView.getDayAt(colIndex, rowIndex);
			if (date != null) {

				TimeOfDay time = new TimeOfDay(slotView.getTimeAt(date, 
						colIndex, rowIndex));

				// The label is the date key, then the slot time in compact form, then LABELS[1].
				label = date.toKey() + time.toCompactString() + LABELS[1];
			}
		}

		return label;
	}

	public final int  getItemColor(int colIndex, int rowIndex) {

		int  color = Color.WHITE;
		SchedulerView slotView = grid.getCurrentView().getGridView();

		if (slotView != null) {

			AppointmentItem rd = slotView.getAppointmentAt(colIndex, rowIndex);
			if (rd != null) {
				
				// Returns the appointment's position in the model, converted with toOneBased, not
				// a colour value; Color.WHITE is returned when no appointment lies at that cell.
				color = DataConversions.toOneBased(model.indexOfRendezVous(rd.appointment));
			}
		}

		return color;
	}
	public final void setListener(AppointmentListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Order: select in the grid, then relayout, which scrolls back to the start, then redraw.
	 */
	final void selectDate(PackedDate date, boolean center) {

		grid.selectResource(date, center);

		relayout();

		invalidate();
	}

	/**
	 * Starts from the agenda's row height. When heights are anchored, leftover space is shared
	 * out: with 500 px below the grid's start index, 4 rows of 100 px each get floor(100 / 4) = 25
	 * extra, giving 125. With no height yet but some rows, a PlanningLayoutListener is registered
	 * and the method returns with only the base height set. A relayout and scroll reset happen
	 * only on an actual change.
	 */
	final void updateResourceHeight() {
		int oldHeight = resourceHeight;
		resourceHeight = agenda.getResourceHeight();
		
		if (agenda.isAnchorResourceHeight()){
			int itemCount  = model.entryCount();
			int h = getHeight();
			if ( h == 0 && itemCount > 0){
				getViewTreeObserver().addOnGlobalLayoutListener(
						new PlanningLayoutListener(this));				
				return;
			}
			h -= grid.getStartIndex();			
			if ( itemCount > 0 && (itemCount * resourceHeight) < h){
				resourceHeight += (int)Math.floor((h - itemCount * resourceHeight)/(double)itemCount) ;
			}
		}
			
		if (oldHeight != resourceHeight) {
			resourceView.requestLayout();
			grid.scrollToStart();
		}
		
	}
	
	
	final void relayout() {

		resourceView.requestLayout();
		grid.scrollToStart();
		grid.onDetach();
	}

	
	private static String decodeChars(char[] tab) {
		for (int i = 0, iLength = tab.length; iLength > i; i++) {
			switch (i % 5) {
				case 0:
					tab[i] ^= 22;
					break;
				case 1:
					tab[i] ^= 48;
					break;
				case 2:
					tab[i] ^= 97;
					break;
				case 3:
					tab[i] ^= 121;
					break;
				default:
					tab[i] ^= 76;
					break;
			}
		}
		return new String(tab).intern();
	

	}

	@Override
	public void refresh() {
		if(ViewCompat.isAttachedToWindow(this)){
			refreshSelection();
		}
	}
			
	
	public final void resetScroll() {		
		grid.scrollToStart();
	}

	public final void refreshGrid() {
		
		grid.selectResource(grid.getFocusedResource(), true);
	}
	
	public final int getResourceHeight() {
		return resourceHeight;
	}

	@Override
	public void addRessource(ResourceLabel date) {
		if (organizerMode){
			return;
		}
		// Without a fixed width the column only widens here, by measuring the new label alone;
		// with a fixed width the code falls back to a full recompute.
		if (!agenda.isFixedResourceHeaderWidth()) {
			SystemFont font = (SystemFont) (agenda.getStyleRessource().getProperty(FONT_STYLE_INDEX, true));
			if (font != null) {
				font.applyToPaint(textPaint);
			}
			int width = 0;
			String name = date.getLabel();
			if (StringUtils.isEmpty(name)) {
				width = 0;
			} else {
				width = (int) Math.ceil(textPaint.measureText(name));
				width += PADDING_SMALL * 2;					
			}
			if (width > resourceHeaderWidth) {
				resourceHeaderWidth = width;
			}
			resourceView.requestLayout();
		} else {
			recomputeHeaderWidth();
		}
		// Row height is recomputed afterwards because anchored heights depend on the row count.
		updateResourceHeight();
		
		resourceView.invalidate();
		grid.scrollToStart();

	}

	@Override
	public void removeRessource(ResourceLabel date) {
		// A removal can narrow the column, so the width is rebuilt from all remaining labels and
		// the grid is reset.
		recomputeHeaderWidth();
		updateResourceHeight();
		resourceView.invalidate();
		grid.reset();
	}

	/**
	 * applies the font and text color of the style to the two appointment fields
	 */
	private void applyAppointmentStyle(WDRendezVous rd, ElementStyle style) {
		// Both fields get the same treatment; a missing field, or one whose main view is not a
		// TextView, is skipped.
		for (int i = 0; i < 2; i++) {
			ChampAnchorable champ;
			if (i == 0) {
				champ = primaryChamp;
			} else {
				champ = secondaryChamp;
			}
			if (champ != null) {
				View view = champ.getCompPrincipal();
				if (view instanceof TextView) {
					SystemFont font = (SystemFont) style.getProperty(FONT_STYLE_INDEX, true);
					if (font != null) {
						font.apply((TextView) view);
					}
					CellBorderStyle c = (CellBorderStyle) style.getProperty(2, true);
					if (c != null) {
						// Luminance is 0.299 R + 0.587 G + 0.114 B. A white background gives 255 -
						// 255 = 0, which is <= 65, so black. Pure red gives 255 - 76 = 179, so
						// white.
						if (c == CellBorderStyle.AUTOMATIC) {
							// black on bright backgrounds, white otherwise
							int background = rd.getColor();
							champ.setCouleur(255 - (int) (android.graphics.Color.red(background) * 0.299
									+ android.graphics.Color.green(background) * 0.587 + android.graphics.Color.blue(background) * 0.114)
									<= 65 ? 0 : 16777215);
						} else {
							champ.setCouleur(c.getColor());
						}
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		// Only the sizes and the scroll are reset here; the redraw itself is deferred to
		// scheduleRefresh.
		resourceHeight = 0;
		resourceHeaderWidth  = 0;
		grid.scrollToStart();						
		scheduleRefresh();
		if (!organizerMode){
			resourceView.invalidate();
		}
	}

	final int getCadreBorderWidth() {
		int w = 0;
		Border b =  (Border)agenda.getStyleDefaut().getProperty(1);
		if ( b != null){
			w = b.getThickness();
		}
		return w;
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {

		// draw the outer border below the children
		Border cg = agenda.getCadreExterieur();

		if (cg != null) {
			// When the header is visible, the border rectangle starts below it, so the border
			// frames only the column and the grid.
			clipRect.set(0, 0, getWidth(), getHeight());
			if( headerView.getVisibility() == View.VISIBLE ){
				clipRect.top = headerView.getHeight();
			}			
			cg.draw(canvas, clipRect, null);
		}
		
		super.dispatchDraw(canvas);
	}

	/** Shows the next period (the API's next-period function). */
	public final void showNextPeriod() {
		grid.showNext(true);
	}

	/** Shows the previous period. */
	public final void showPreviousPeriod() {
		grid.showPrevious(true);
	}

	public TimeSlot getVisibleSlot() {
		return grid.getSelection();
	}

	public final int getTextColor(ElementStyle style) {
		int color = Color.BLACK;
		if (isEnabled()) {		
			CellBorderStyle c = ((CellBorderStyle)style.getProperty(2, true));
			if (c != null){
				color = c.getColor();
			}
		} else {
			color = Color.GRAY;
		}
		return color;
	}

	public final PackedDate getSelectedDate() {
		return selectedDate;
	}
	
		
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		WDFenetreInterne fi = agenda.getFenetreInterneRDV();
		if (fi != null) {
			// The primary field is looked up by its main name, then by the alternate; the
			// secondary is looked up by its alternate name first. A result that is not a
			// ChampAnchorable leaves the field unchanged.
			ChampObjet f = fi.getFilsDirect(PRIMARY_CHAMP_NAME);
			if(f==null){
				f = fi.getFilsDirect(PRIMARY_CHAMP_ALT_NAME);
			}
			if(f instanceof ChampAnchorable){
				primaryChamp = (ChampAnchorable)f;
			}
						
			f = fi.getFilsDirect(SECONDARY_CHAMP_ALT_NAME);
			if(f==null){
				f = fi.getFilsDirect(SECONDARY_CHAMP_NAME);
			}
			
			if(f instanceof ChampAnchorable){
				secondaryChamp = (ChampAnchorable)f;
			}	
		}

		// measure day names
		if (organizerMode) {
			((SystemFont) (agenda.getStyleEnteteJourSemaine().getProperty(FONT_STYLE_INDEX, true))).applyToPaint(textPaint);
			// Indices 1 to 6 are measured; the widths accumulate with Math.max and are never reset
			// between attachments.
			for (int i = 1; i < 7; ++i) {
				dayNameWidth = Math.max(dayNameWidth,(int) Math.ceil(textPaint.measureText(DateTimeUtils.getDayName(i))));
				dayLabelWidth = Math.max(dayLabelWidth,	(int) Math.ceil(textPaint.measureText(DateTimeUtils.getAbbreviatedDayName(i,false))));				
			}

		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Acts only on a real change. Disabling adds a 1 dp white text shadow and releases the
		// current page's pending task; enabling removes the shadow.
		if( isEnabled() != enabled ){
			if(! enabled){
				textPaint.setShadowLayer(DisplayUtils.PX_1DP, DisplayUtils.PX_1DP, DisplayUtils.PX_1DP,Color.WHITE);  
				grid.getCurrentView().releasePendingTask();
			}
			else
			{				
				textPaint.setShadowLayer(0, 0, 0,0); 
			}
			super.setEnabled(enabled);
		}
	}
	
	public final void refreshSelection(){		
		PackedDate date = getFocusDate();		
		if( date != null ){
			selectDate(date,true);
		}
	}
			
	@Override
	public void removeRendezVous(WDRendezVous rd) {
		// Detaches this layout from the removed appointment before the redraw.
		rd.setListener((RendezVousListener) null);
		scheduleRefresh();
	}

	@Override
	public void addRendezVous(WDRendezVous rd) {
		// An appointment with this colour value gets a colour derived from its resource's hash.
		// With a 3-colour palette and a hash of 7 it gets palette[1]; without a palette,
		// ColorConverter maps the hash.
		if( rd.getColor() == -16777215 ){
			final int color;
			int hc = Math.abs(rd.getRessource().hashCode());			
			int []palette = agenda.getAppointmentColors();
			if(palette != null ){
				color = palette[hc % palette.length];
			} else{
				color = ColorConverter.getCouleur(hc, 0);
			}			
			rd.setColor(color);
		}
		rd.setListener(this);
		scheduleRefresh();
	}
	@Override
	public void onPropertyChanged(WDRendezVous rd, EWDPropriete propName, boolean value) {
		if (value){
			scheduleRefresh();
		}		
	}
			

	@Override
	public void release() {
	
		// After this, methods that use the model, grid or agenda hit null fields.
		agenda = null;
		model = null;
		textPaint = null;
		fillPaint = null;		
		clipRect = null;	
		clipPath = null;
		if(resourceView!=null){
			resourceView.releaseResources();
			resourceView = null;
		}
		selectedDate = null;	
	
		if(grid != null){
			grid.releaseResources();
			grid = null;
		}
	
		listener = null;
		primaryChamp = null;
		secondaryChamp = null;		
		if( pendingRefresh != null ){ 
			UiThread.getMainHandler().removeCallbacks(pendingRefresh);
			pendingRefresh = null;
		}
	}
	/**
	 * force full redraw
	 */
	public void scheduleRefresh(){

		// Coalesces bursts of calls: a refresh that is already posted is removed and reposted, so
		// only one run happens after the last call. The runnable is created once and reused.
		Handler h = UiThread.getMainHandler();
		if( pendingRefresh != null ){ 
			h.removeCallbacks(pendingRefresh);
		} else {
			pendingRefresh = new ReleaseTask(this);
		}
		h.post(pendingRefresh);		
	}

	private static char[] encodeString(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 76;
		}
		return chars;
	}


	/**
	 * Shows an appointment in the appointments' internal window: its title in the first field, its note in the second,
	 * both in the style's font and text colour.
	 */
	final void bindAppointment(WDRendezVous rdv, ElementStyle style) {
		// The style is applied before the values; each field is optional and is skipped when
		// absent.
		applyAppointmentStyle(rdv, style);
		if (primaryChamp != null) {
			primaryChamp.setValeur(rdv.getTitre());
		}
		if (secondaryChamp != null) {
			secondaryChamp.setValeur(rdv.getNote());
		}
	}
}
