package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface of the scheduler grid.
 * <p>
 * This view draws the time slots, the opened/closed hours backgrounds, the
 * grid lines, the selected time slot, the current day and the appointments,
 * and handles the clicks and the drag &amp; drop of the appointments.
 */
final class SchedulerView extends View implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Parent grid layout.
	 */
	final TimeGridLayout mContainer;

	/**
	 * Last X coordinate where the user touched the screen.
	 */
	private int	touchX	= 0;
	/**
	 * Last Y coordinate where the user touched the screen.
	 */
	private int	touchY	= 0;

	/**
	 * Copy of the dragged appointment taken when the drag started, used to
	 * detect what changed when it ends.
	 */
	private AppointmentItem	dragBackup				= null;
	/**
	 * Appointment currently being dragged via drag & drop.
	 */
	private AppointmentItem	draggedAppointment		= null;

	/**
	 * Index of the first visible slot in the grid.
	 */
	private int			firstVisibleSlot	= 0;

	/**
	 * Index of the last visible slot in the grid.
	 */
	private int			lastVisibleSlot		= 0;

	/**
	 * Default constructor.
	 *
	 * @param grid
	 *            parent grid layout.
	 * @param context
	 *            Utilisé pour initialiser la vue.
	 */
	SchedulerView(TimeGridLayout grid, Context context)
	{
		super( context );
		mContainer = grid;

		setClickable( true );
		setLongClickable( true );
		// The view is its own click and long-click listener.
		setOnClickListener( this );
		setOnLongClickListener( this );
		setHapticFeedbackEnabled( true );
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged( w, h, oldw, oldh );
		if( mContainer.planning.organizerMode )
		{
			// In organizer mode, the grid's scroll offset is applied again after a size change.
			mContainer.planning.grid.setScrollOffset( mContainer.planning.grid.getScrollOffset() );
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if( !mContainer.planning.organizerMode )
		{
			// Example: 12 resources of 60 px give 720 px.
			int h = mContainer.planning.model.entryCount() * mContainer.planning.resourceHeight;

			setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), h );
		}
		else
		{
			/* month view */
			if( mContainer.planning.agenda.getPeriodType() == 3 )
			{
				super.onMeasure( widthMeasureSpec, heightMeasureSpec );
			}
			else
			{
				setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.makeMeasureSpec( mContainer.dayHeight,
						MeasureSpec.EXACTLY ) );
			}
		}
	}

	/**
	 * Draws the grid (backgrounds, lines, selected slot, current day) then the
	 * appointments.
	 *
	 * @param canvas
	 *            canvas used to draw the scheduler.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if( mContainer.planning.organizerMode && mContainer.planning.agenda.getPeriodType() == 3 )
		{
			drawMonthView( canvas );
			return;
		}

		/* no resource, nothing to draw */
		if( !mContainer.planning.organizerMode && mContainer.planning.model.entryCount() == 0 )
		{
			return;
		}

		/* display granularity in minutes */
		final int				alignmentJour = mContainer.planning.agenda.getDisplayGranularity();

		/* dimension of the container */
		final int				height = getHeight();
		final int				width = getWidth();
		/* color of the grid lines (0: no line) */
		final int				adjustedGridColor = mContainer.planning.getCadreBorderWidth();

		/* displayed hours */
		final TimeOfDay lastDate = mContainer.planning.getLastDate(), maxTime = mContainer.planning.getMaxTime();

		/* first and last visible slot (resource) */
		final int firstSlot = mContainer.planning.grid.getFirstVisibleRow();
		final int lastSlot = mContainer.planning.grid.getLastVisibleRow();
		// drawAppointments, called at the end of this method, skips items whose resource lies
		// outside this range, so these must be set before it runs.
		firstVisibleSlot = firstSlot;
		lastVisibleSlot = lastSlot;

		/* nombre de jour d'affichage */
		final int nombreJour = mContainer.getDayCount();

		int cumulatedWidth = 0, cumulatedHeight, cellHeight;

		/* height of the line / slot in pixels */
		int unitHeight = mContainer.planning.organizerMode ? mContainer.dayHeight : mContainer.planning.resourceHeight;

		for( int j = 0; j < nombreJour; ++j )
		{
			/* selected date */
			mContainer.planning.selectedDate = mContainer.days[j];

			/* opened and closed hours background colors for this day */
			CellBorderStyle styleBordureCellule = mContainer.planning.agenda.getCouleurFondHoraireOuvrableSelonJour( mContainer.planning.selectedDate );
			final int couleurFond = styleBordureCellule != null ? styleBordureCellule.getColor() : 0;
			styleBordureCellule = mContainer.planning.agenda.getCouleurFondHoraireNonOuvrableSelonJour( mContainer.planning.selectedDate );
			final int couleurFondHorsHoraire = styleBordureCellule != null ? styleBordureCellule.getColor() : 0;

			// Starts at the first visible row. Example: firstSlot 3 with 60 px rows gives 180.
			cumulatedHeight = mContainer.planning.resourceHeight * firstSlot + 0;

			for( int i = firstSlot; i <= lastSlot; i++ )
			{
				mContainer.planning.fillPaint.setStyle( Paint.Style.FILL );

				ResourceLabel null_resLibelle = mContainer.planning.organizerMode ? null : mContainer.planning.model.getEntry( i );

				cellHeight = unitHeight;

				/* background color, possibly overridden by the style of the resource */
				int couleurFondEffectif = couleurFond;

				if( null_resLibelle != null )
				{
					ElementStyle theStyle = null_resLibelle.getStyle();
					// A resource style with attribute 3 replaces only the opened-hours color; the
					// closed-hours color is kept.
					if( theStyle != null && (styleBordureCellule = (CellBorderStyle) theStyle.getProperty(3)) != null )
					{
						couleurFondEffectif = styleBordureCellule.getColor();
					}
				}

				drawSlotFill( canvas, cumulatedWidth, cumulatedHeight, couleurFondEffectif, couleurFondHorsHoraire, null_resLibelle );

				if( adjustedGridColor != 0 )
				{
					mContainer.planning.fillPaint.setColor( adjustedGridColor );
					mContainer.planning.fillPaint.setStyle( Paint.Style.STROKE );

					float epaissCadre = DisplayUtils.PX_1DP;
					// Half the stroke, rounded up, moves each line so its stroke sits before the
					// cell edge. Example: a 3 px stroke gives 2.
					int demiCadre = (int) Math.ceil( epaissCadre / 2f );

					mContainer.planning.fillPaint.setStrokeWidth( epaissCadre );

					/* vertical separator between days */
					if( j > 0 )
					{
						int posx = cumulatedWidth - demiCadre;
						// Keeps the stroke from being drawn past the left edge of the view.
						if( posx < demiCadre )
						{
							posx = demiCadre;
						}
						canvas.drawLine( posx, cumulatedHeight, posx, cumulatedHeight + cellHeight, mContainer.planning.fillPaint );

						// The last day also gets a line on its right edge.
						if( j == nombreJour - 1 )
						{
							float lastX = mContainer.dayWidth + cumulatedWidth - demiCadre;
							canvas.drawLine( lastX, cumulatedHeight, lastX,
									cumulatedHeight + cellHeight, mContainer.planning.fillPaint );
						}
					}

					/* lines for the time steps */
					drawTimeLines( canvas, cumulatedWidth, cumulatedHeight, demiCadre, alignmentJour );

					// drawTimeLines may leave the paint at alpha 150 for lines that are not on a
					// full hour.
					mContainer.planning.fillPaint.setAlpha( 255 );

					// draw horizontal line
					if( null_resLibelle != null )
					{
						float y = cumulatedHeight + mContainer.planning.resourceHeight - demiCadre;
						canvas.drawLine( cumulatedWidth, y, mContainer.dayWidth + cumulatedWidth, y, mContainer.planning.fillPaint );
					}
				}

				/* if selected, shows selected slot time */
				if( mContainer.selectedSlot != null && mContainer.selectedSlot.index == i
				        && mContainer.selectedSlot.slotDate.sameDateAs( mContainer.planning.selectedDate ) )
				{
					ElementStyle theStyle = mContainer.planning.agenda.getStyleHoraireSelectionne();
					styleBordureCellule = (CellBorderStyle) theStyle.getProperty( 3, true );
					int couleurFondSelection = styleBordureCellule != null ? styleBordureCellule.getColor() : 0;

					mContainer.planning.fillPaint.setColor( couleurFondSelection );
					mContainer.planning.fillPaint.setStyle( Paint.Style.FILL );

					/* duration of the selection in minutes */
					int largeurSlot = mContainer.selectedSlot.offset;

					TimeOfDay startTime = mContainer.selectedSlot.slotTime;

					if( !mContainer.planning.organizerMode )
					{
						// Granularities of 720 and above cover half or all of the displayed range.
						// Example: displayed 480 to 1080, so half is 300; a slot at 780 (>= 720)
						// starts at 480 + 300 = 780, and a slot at 540 keeps its time.
						if( alignmentJour >= 720 )
						{
							/* half day */
							if( alignmentJour < 1440 )
							{
								largeurSlot = maxTime.minutesBetween( lastDate ) / 2;
								if( startTime.toMinutes() >= alignmentJour )
								{
									startTime = new TimeOfDay( lastDate.toMinutes() + largeurSlot );
								}
							}
							/* full day */
							else
							{
								largeurSlot = maxTime.minutesBetween( lastDate );
								startTime = lastDate;
							}
						}
						else if( startTime.toMinutes() + largeurSlot > maxTime.toMinutes() )
						{
							// clip to last hour
							if( startTime.isBefore( lastDate ) )
							{
								// A slot that starts before the first hour and ends past the last
								// one covers the whole displayed range.
								largeurSlot = maxTime.minutesBetween( lastDate );
							}
							else
							{
								// Example: last hour 1080; a slot at 1050 of 60 minutes is cut to
								// 30.
								largeurSlot = maxTime.minutesBetween( startTime );
							}
						}
						else if( mContainer.selectedSlot.slotTime.isBefore( lastDate ) )
						{
							// The part before the first displayed hour is removed, and Math.max(0,
							// ...) below starts the rectangle at the day edge. Example: first hour
							// 480; a slot at 450 of 60 minutes keeps 30.
							largeurSlot -= lastDate.minutesBetween( startTime );
						}
					}

					int startx, starty;
					int cellWidth, cellHeigh;

					if( mContainer.planning.organizerMode )
					{
						starty = cumulatedHeight + (int) Math.ceil( mContainer.pixelsPerMinute * Math.max( 0,
						        startTime.minutesBetween( lastDate ) ) );

						cellWidth = mContainer.dayWidth;
						cellHeigh = Math.round( mContainer.pixelsPerMinute * largeurSlot );
						startx = cumulatedWidth;
					}
					else
					{
						startx = (int) Math.ceil( mContainer.pixelsPerMinute * Math.max( 0,
						        startTime.minutesBetween( lastDate ) ) ) + cumulatedWidth;

						cellWidth = Math.round( mContainer.pixelsPerMinute * largeurSlot );
						cellHeigh = mContainer.planning.resourceHeight;
						starty = cumulatedHeight;
					}

					canvas.drawRect( startx, starty, startx + cellWidth, starty + cellHeigh, mContainer.planning.fillPaint );

					if( mContainer.planning.agenda.isAppointmentEditionEnabled() )
					{
						styleBordureCellule = (CellBorderStyle) theStyle.getProperty( 2, true );
						int couleurCadreSelection = styleBordureCellule != null ? styleBordureCellule.getColor() : 0;

						mContainer.planning.fillPaint.setStyle( Paint.Style.STROKE );
						mContainer.planning.fillPaint.setColor( couleurCadreSelection );

						final int MAX_LONGUEUR_ICONE_1 = DisplayUtils.PX_10DP;

						/* draw a "+" in the middle of the selection */

						// draw horizontal sub line
						int iconSize = Math.min( cellWidth, MAX_LONGUEUR_ICONE_1 );
						// Each arm of the "+" is at most 10 dp and never longer than the
						// selection. Example: a 6 px wide selection gives a 6 px arm.
						int iconX = (cellWidth - iconSize) / 2 + startx;
						float middleY = cellHeigh / 2 + starty;
						canvas.drawLine( iconX, middleY, iconX + iconSize, middleY, mContainer.planning.fillPaint );

						// draw vertical sub line
						iconSize = Math.min( cellHeigh, MAX_LONGUEUR_ICONE_1 );
						int iconY = starty + (cellHeigh - iconSize) / 2;
						float middleX = startx + cellWidth / 2;

						canvas.drawLine( middleX, iconY, middleX, iconY + iconSize, mContainer.planning.fillPaint );
					}
				}

				cumulatedHeight += mContainer.planning.resourceHeight;

				/* stops if we're off screen */
				if( cumulatedHeight > height )
				{
					break;
				}
			}

			/* frame signaling the current day */
			if( mContainer.planning.selectedDate.sameDateAs( PackedDate.now() ) )
			{
				ElementStyle theStyle = mContainer.planning.agenda.getStyleAjourdhui();
				if( theStyle != null )
				{
					final Border circuit = (Border) theStyle.getProperty(1);
					if( circuit != null )
					{
						// The frame stops at the view height or at the bottom of the last visible
						// row, whichever is smaller.
						circuit.draw( canvas, cumulatedWidth, 0, mContainer.dayWidth - circuit.getThickness(),
						        Math.min( getHeight(), (lastSlot + 1) * unitHeight ), null );
					}
				}
			}

			/* go to next day */
			cumulatedWidth += mContainer.dayWidth;

			/* stop because we are out of the screen */
			if( cumulatedWidth > width )
				break;
		}

		drawAppointments( canvas );

	}

	/**
	 * Fills the background of a cell.
	 *
	 * @param canvas
	 *            canvas used to draw.
	 * @param cumulatedWidth
	 *            x position of the cell.
	 * @param cumulatedHeight
	 *            y position of the cell.
	 * @param RGBcouleurFond
	 *            background color inside the opened hours (0: no fill).
	 * @param RGBcouleurFondNonOuvrable
	 *            background color outside the opened hours.
	 * @param null_resLibelle
	 *            resource of the cell, or null.
	 */
	private void drawSlotFill(Canvas canvas,
	        final int cumulatedWidth,
	        final int cumulatedHeight,
	        final int RGBcouleurFond,
	        final int RGBcouleurFondNonOuvrable,
	        final ResourceLabel null_resLibelle)
	{
		/* height of the line / slot in pixels */
		final int cellHeight = mContainer.planning.organizerMode ? mContainer.dayHeight : mContainer.planning.resourceHeight;

		TimeOfDay HeureMin = mContainer.planning.getLastDate();
		TimeOfDay HeureMax = mContainer.planning.getMaxTime();

		if( mContainer.planning.agenda.isShowHours() )
		{
			/* opened hours for given date / resource */
			TimeInterval plageHorariale = mContainer.planning.model.findSlot( mContainer.planning.selectedDate, null_resLibelle );
			TimeOfDay heureDebut = plageHorariale.getStart(), heureFin = plageHorariale.getUpperLimit();

			final boolean plageRestreinte = plageHorariale.getLowerLimit() != null;

			/* closed hours background on the whole cell if not a full day */
			if( plageRestreinte && (!HeureMin.sameTime( heureDebut ) || !HeureMax.sameTime( heureFin )) )
			{
				// The closed-hours color first covers the whole cell; the opened range and the
				// break are painted over it, so this order decides which color shows.
				mContainer.planning.fillPaint.setColor( RGBcouleurFondNonOuvrable );

				canvas.drawRect( cumulatedWidth, cumulatedHeight,
				        mContainer.dayWidth + cumulatedWidth, cumulatedHeight + cellHeight, mContainer.planning.fillPaint );
			}

			// 0 means no opened-hours fill. The range is clipped to the displayed hours. Example:
			// working 420 to 1140 with displayed 480 to 1080 fills 480 to 1080.
			if( RGBcouleurFond != 0 )
			{
				/* clip out of range hours */
				if( HeureMin.isAfter( heureDebut ) )
				{
					heureDebut = HeureMin;
				}

				if( heureFin.isAfter( HeureMax ) )
				{
					heureFin = HeureMax;
				}

				mContainer.planning.fillPaint.setColor( RGBcouleurFond );

				/* vertical organization */
				if( mContainer.planning.organizerMode )
				{
					// Example: pixelsPerMinute 2, opened from 540, displayed from 480; the fill
					// starts 120 px into the cell.
					int premierPixel = (int) Math.ceil( mContainer.pixelsPerMinute * heureDebut.minutesBetween( HeureMin ) ) + cumulatedHeight;
					canvas.drawRect( cumulatedWidth,
					        premierPixel,
					        mContainer.dayWidth + cumulatedWidth,
					        premierPixel + mContainer.pixelsPerMinute * heureFin.minutesBetween( heureDebut ),
					        mContainer.planning.fillPaint );
				}
				else
				{
					int premierPixel = (int) Math.ceil( mContainer.pixelsPerMinute * heureDebut.minutesBetween( HeureMin ) ) + cumulatedWidth;
					canvas.drawRect( premierPixel,
					        cumulatedHeight,
					        premierPixel + mContainer.pixelsPerMinute * heureFin.minutesBetween( heureDebut ),
					        cumulatedHeight + mContainer.planning.resourceHeight,
					        mContainer.planning.fillPaint );
				}

			}

			/* closed period inside the opened hours */
			heureFin = plageHorariale.getEnd();
			// heureFin and heureDebut are reused for the break start and end. The break is painted
			// over the opened fill with the closed-hours color and is not clipped to the displayed
			// hours.
			if( plageRestreinte && heureFin != null )
			{
				heureDebut = plageHorariale.getLowerLimit();
				mContainer.planning.fillPaint.setColor( RGBcouleurFondNonOuvrable );

				/* vertical organization */
				if( mContainer.planning.organizerMode )
				{
					int premierPixel = cumulatedHeight + (int) Math.ceil( mContainer.pixelsPerMinute * heureFin.minutesBetween( HeureMin ) );
					canvas.drawRect( cumulatedWidth,
					        premierPixel,
					        cumulatedWidth + mContainer.dayWidth,
					        premierPixel + mContainer.pixelsPerMinute * heureDebut.minutesBetween( heureFin ),
					        mContainer.planning.fillPaint );
				}
				else
				{
					int premierPixel = cumulatedWidth + (int) Math.ceil( mContainer.pixelsPerMinute * heureFin.minutesBetween( HeureMin ) );
					canvas.drawRect( premierPixel,
					        cumulatedHeight,
					        premierPixel + mContainer.pixelsPerMinute * heureDebut.minutesBetween( heureFin ),
					        cumulatedHeight + cellHeight,
					        mContainer.planning.fillPaint );
				}
			}
		}
		else
		{

			// Without working hours, the whole cell takes the opened-hours color. A color of 0 is
			// fully transparent, so with the default paint mode it leaves the cell unchanged.
			mContainer.planning.fillPaint.setColor( RGBcouleurFond );
			/* draw the rectangle */
			canvas.drawRect( cumulatedWidth, cumulatedHeight,
			        cumulatedWidth + mContainer.dayWidth, cumulatedHeight + cellHeight,
			        mContainer.planning.fillPaint );
		}
	}

	/**
	 * Draws the lines of the time steps of a cell.
	 *
	 * @param canvas
	 *            canvas used to draw.
	 * @param x
	 *            x position of the cell.
	 * @param y
	 *            y position of the cell.
	 * @param demiCadre
	 *            half of the line width.
	 * @param alignmentJour
	 *            display granularity in minutes.
	 */
	private void drawTimeLines(Canvas canvas, int x, int y, int demiCadre, int alignmentJour)
	{
		TimeOfDay heureMin = mContainer.planning.getLastDate();
		TimeOfDay heureMax = mContainer.planning.getMaxTime();

		/* step between two lines in minutes (0: no line) */
		int pas = 30;
		// Step table: up to 5 gives 5, up to 10 gives 10, up to 15 gives 15, up to 20 gives 20, 21
		// to 30 gives 30, 31 to 719 gives 60, 720 to 1439 gives half the displayed range, 1440 and
		// more draws no line.
		if( alignmentJour <= 5 )
		{
			pas = 5;
		}
		else if( alignmentJour <= 10 )
		{
			pas = 10;
		}
		else if( alignmentJour <= 15 )
		{
			pas = 15;
		}
		else if( alignmentJour <= 20 )
		{
			pas = 20;
		}
		else if( alignmentJour > 30 )
		{
			if( alignmentJour < 720 )
			{
				pas = 60;
			}
			else if( alignmentJour < 1440 )
			{
				pas = heureMax.minutesBetween( heureMin ) / 2;
			}
			else
			{
				pas = 0;
			}
		}

		if( pas > 0 )
		{
			// The first line is the next multiple of the step strictly after
			// heureMin.toMinutes(), so no line falls on the start edge. Example: toMinutes() 10
			// with step 15 gives 15, drawn 5 minutes after the start.
			int minute = heureMin.toMinutes() + (pas - heureMin.toMinutes() % pas);
			int fin = heureMax.minutesBetween( heureMin ) + minute;
			for( ; minute < fin; minute += pas )
			{
				/* full hours are opaque */
				if( minute % 60 == 0 )
				{
					mContainer.planning.fillPaint.setAlpha( 255 );
				}
				else
				{
					mContainer.planning.fillPaint.setAlpha( 150 );
				}

				if( mContainer.planning.organizerMode )
				{
					// Position counted from the start of the range as (minute - toMinutes()) *
					// pixelsPerMinute, rounded up, then moved back half a stroke.
					float pos = (int) Math.ceil( (minute - heureMin.toMinutes()) * mContainer.pixelsPerMinute ) + y - demiCadre;
					canvas.drawLine( x, pos, mContainer.dayWidth + x, pos, mContainer.planning.fillPaint );
				}
				else
				{
					float pos = (int) Math.ceil( (minute - heureMin.toMinutes()) * mContainer.pixelsPerMinute ) + x - demiCadre;
					canvas.drawLine( pos, y, pos, mContainer.planning.resourceHeight + y, mContainer.planning.fillPaint );
				}
			}
		}
	}

	/**
	 * Draws the appointments of the displayed days.
	 *
	 * @param canvas
	 *            canvas used to draw the appointments.
	 */
	private void drawAppointments(Canvas canvas)
	{
		/* start of the displayed hours */
		final TimeOfDay heureMin = mContainer.planning.getLastDate();
		/* end of the displayed hours */
		final TimeOfDay lastDate = mContainer.planning.getMaxTime();

		/* appointments over several days drawn as a single block */
		final boolean modeRDVContinu = mContainer.planning.agenda.isContinuousAppointment();
		/* display mode of the agenda */
		final int modeAffRDV = mContainer.planning.agenda.getPeriodType();

		/* style for this appointment */
		final ElementStyle styleRDV = mContainer.planning.agenda.getStyleRendezVous();
		/* style for this selected appointment */
		ElementStyle styleRDVCouleurSelection = mContainer.planning.agenda.getStyleRendezVousSelectionne();

		/* appointments displayed through an internal window */
		boolean initAffichageRDVFI = mContainer.planning.agenda.isUseAppointmentFI();

		/* get the height of the text */
		SystemFont police;
		// The font of the selected-appointment style sets the row height for every appointment,
		// whatever font each one is drawn with.
		if( (police = ((SystemFont) styleRDVCouleurSelection.getProperty( 4, true ))) != null )
		{
			police.applyToPaint( mContainer.planning.textPaint );
		}
		final Paint.FontMetrics fm = mContainer.planning.textPaint.getFontMetrics();
		/* height of text inside appointment */
		final int TEXT_ROW_HEIGHT = (int) Math.ceil( Math.abs( fm.top ) + fm.bottom );

		/* display mode of the label */
		final int modeAffichage = (Integer) (styleRDV.getAttribute( 11, Integer.valueOf( 0 ) ));

		final int NB_JOURS = mContainer.getDayCount();
		/* position of the current day */
		int dayLeft = 0, topOffset = 0;

		ElementStyle styleDefaut = null;

		// for each day
		for( int jour = 0; jour < NB_JOURS; jour++ )
		{
			mContainer.planning.selectedDate = mContainer.days[jour];

			List<AppointmentItem> lstRDVJour = (List<AppointmentItem>) mContainer.reservationsVisibles.get( mContainer.planning.selectedDate );
			if( lstRDVJour != null && !lstRDVJour.isEmpty() )
			{
				WDFenetreInterne fiRDV = mContainer.planning.agenda.getFenetreInterneRDV();

				{
					View fiView = fiRDV != null ? fiRDV.getCompConteneur() : null;

					for( AppointmentItem rendezVous : lstRDVJour )
					{
						int posXH, posYH, boxWidth, boxHeight;
						if( mContainer.planning.organizerMode )
						{
							if( modeAffRDV == 3 )
							{
								/* month view: one text row per appointment */
								if( mContainer.planning.agenda.getDayLabelVerticalAlignment() == 0 )
								{
									// When the day label vertical alignment is 0, the first row
									// moves down one text row plus margin.
									posYH = topOffset + (PlanningLayout.PADDING_SMALL + TEXT_ROW_HEIGHT);
								}
								else
								{
									posYH = topOffset;
								}
								boxWidth = mContainer.dayWidth - PlanningLayout.DOUBLE_GAP;
								boxHeight = TEXT_ROW_HEIGHT + PlanningLayout.PADDING_SMALL * 2;
								posXH = dayLeft;
							}
							else
							{
								// Example: start at 570 minutes with pixelsPerMinute 1.5 gives 855
								// px below topOffset.
								posYH = topOffset + (int) Math.ceil( rendezVous.startTime.toMinutes() * mContainer.pixelsPerMinute );
								boxWidth = mContainer.dayWidth - PlanningLayout.DOUBLE_GAP;
								boxHeight = (int) Math.ceil( rendezVous.endTime.minutesBetween( rendezVous.startTime )
								        * mContainer.pixelsPerMinute ) - PlanningLayout.GAP;
								posXH = dayLeft;
							}
						}
						else
						{
							int jourResourceRDVPosition = rendezVous.resourceIndex;
							if( jourResourceRDVPosition < 0 )
							{
								// RDV is not to be displayed, reset its click area
								rendezVous.clickArea = null;
								continue;
							}
							posYH = mContainer.planning.resourceHeight * jourResourceRDVPosition;

							// resource not visible
							if( jourResourceRDVPosition < firstVisibleSlot || jourResourceRDVPosition > lastVisibleSlot )
							{
								rendezVous.clickArea = null;
								continue;
							}

							posXH = dayLeft + (int) Math.ceil( rendezVous.startTime.minutesBetween( heureMin ) * mContainer.pixelsPerMinute );
							if( rendezVous.dayCount > 1 && modeRDVContinu && !mContainer.planning.organizerMode )
							{
								// A continuous appointment spans three parts: the first day from
								// its start to the last hour, dayCount - 2 full days, and the last
								// day from the first hour to its end. Example: range 480 to 1080,
								// 0.5 px/min, 3 days, start 960, end 600: 60 + 300 + 60 = 420 px
								// minus the gap.
								boxWidth =
								        (int) Math.ceil( lastDate.minutesBetween( rendezVous.startTime ) * mContainer.pixelsPerMinute )
								                + (int) Math.ceil( lastDate.minutesBetween( heureMin ) * mContainer.pixelsPerMinute )
								                * (rendezVous.dayCount - 2)
								                + (int) Math.ceil( rendezVous.endTime.minutesBetween( heureMin ) * mContainer.pixelsPerMinute ) - PlanningLayout.DOUBLE_GAP;
							}
							else
							{
								boxWidth =
								        (int) Math.ceil( rendezVous.endTime.minutesBetween( rendezVous.startTime ) * mContainer.pixelsPerMinute ) - PlanningLayout.DOUBLE_GAP;
							}

							boxHeight = mContainer.planning.resourceHeight - PlanningLayout.GAP;
						}

						// The Rect is reused between draws. It is also the hit area read by
						// getAppointmentAt, so it holds the last drawn position.
						if( rendezVous.clickArea == null )
						{
							rendezVous.clickArea = new Rect();
						}
						final Rect rectRDV = rendezVous.clickArea;
						rectRDV.set( posXH, posYH, posXH + boxWidth, posYH + boxHeight );

						/* overlapping appointments share the space */
						if( rendezVous.overlapCount > 0 )
						{
							if( mContainer.planning.organizerMode )
							{
								if( modeAffRDV == 3 )
								{
									// In display mode 3, overlapping items stack as rows. An item
									// starting below the cell is skipped with an empty click area,
									// which Rect.contains never matches.
									rectRDV.top = posYH + rendezVous.overlapIndex * boxHeight;
									rectRDV.bottom = Math.min( rectRDV.top + boxHeight, topOffset + mContainer.dayHeight );
									if( rectRDV.bottom <= rectRDV.top )
										// RDV outside the bottom of the cell
										continue;
								}
								else
								{
									// Example: dayWidth 300 with overlapCount 2 gives 100 px each;
									// overlapIndex 1 starts 100 px to the right. boxWidth is
									// reassigned so the window is measured at the shared width.
									boxWidth = mContainer.dayWidth / (rendezVous.overlapCount + 1);
									rectRDV.left = posXH + rendezVous.overlapIndex * boxWidth;
									rectRDV.right = rectRDV.left + boxWidth - PlanningLayout.DOUBLE_GAP;
								}
							}
							else
							{
								// The same split is made on the height. Example: a 60 px row with
								// overlapCount 1 gives 30 px each.
								boxHeight = mContainer.planning.resourceHeight / (rendezVous.overlapCount + 1);
								rectRDV.top = posYH + rendezVous.overlapIndex * boxHeight;
								rectRDV.bottom = rectRDV.top + boxHeight - PlanningLayout.GAP;
							}
						}

						// A dragged item (cursor) always takes the plain branch, so it can be
						// drawn semi-transparent.
						if( !rendezVous.cursor && initAffichageRDVFI && fiRDV != null )
						{
							/* style used for drawing */
							ElementStyle theStyleLoc;
							if( mContainer.planning.agenda.isCurrentRendezVous( rendezVous.appointment ) )
							{
								theStyleLoc = styleRDVCouleurSelection;
							}
							else
							{
								theStyleLoc = styleRDV;
							}
							/* style borders. */
							Border circuit =
							        (Border) theStyleLoc.getProperty( 1, true );
							if( circuit != null )
							{
								circuit.setBackgroundColor( rendezVous.appointment.getColor() );
								// clipPath is reset, then filled by drawBackground, and used below
								// to clip the internal window to the border's shape.
								mContainer.planning.clipPath.reset();
								circuit.drawBackground( canvas, rectRDV, mContainer.planning.clipPath );
							}

							// One internal window view serves every appointment: it is rebound,
							// measured, laid out and drawn for each one in turn.
							mContainer.planning.bindAppointment( rendezVous.appointment, theStyleLoc );

							// Adding EXACTLY to a non-negative size gives the same value as
							// MeasureSpec.makeMeasureSpec(size, EXACTLY).
							fiView.measure( boxWidth + MeasureSpec.EXACTLY, MeasureSpec.EXACTLY + boxHeight );
							fiView.layout( 0, 0, boxWidth, boxHeight );

							fiView.requestLayout();

							fiRDV.execDeclarationGlobales( new WDObjet[] { rendezVous.appointment } );

							if( mContainer.planning.primaryChamp != null )
							{
								TextView labelChamp = (TextView) mContainer.planning.primaryChamp.getCompLibelle();

								// In label modes 4 and 2, the first field's height is fitted to
								// its text plus 4 dp, and the second field is moved to just below
								// it.
								if( modeAffichage == 4 || modeAffichage == 2 )
								{
									mContainer.planning.primaryChamp.setCadrageVertical( 0 );

									int hauteur =
									        CanvasUtils.mesurerTexte( labelChamp, labelChamp.getText()
									                .toString(), 6 ).getHauteur()
									                +
									                (DisplayUtils.PX_4DP);

									mContainer.planning.primaryChamp.setTailleChamp( labelChamp.getWidth(), hauteur, 0 );
									// adjust size of label
									labelChamp.layout( labelChamp.getLeft(), labelChamp.getTop(), labelChamp
									        .getRight(), labelChamp.getTop() + hauteur );

									if( mContainer.planning.secondaryChamp != null )
									{
										View view2 =
										        mContainer.planning.secondaryChamp.getCompConteneur();

										int top = labelChamp.getBottom();
										mContainer.planning.secondaryChamp.setPositionChamp( view2.getLeft(), top, 0 );
										view2.layout( view2.getLeft(), top,
										        view2.getRight(), view2.getBottom() );
									}
								}
							}

							// save/restore undoes the clip and the translation; the border is
							// drawn after restore, in view coordinates.
							canvas.save();
							if( circuit != null )
							{
								canvas.clipPath( mContainer.planning.clipPath );
							}

							canvas.translate( rectRDV.left, rectRDV.top );

							/* draw the view */
							fiView.draw( canvas );

							/* separator line under the first field */
							if( (modeAffichage == 3 || modeAffichage == 2) && mContainer.planning.primaryChamp != null
							        && !mContainer.planning.primaryChamp.getString().equals( "" ) && mContainer.planning.secondaryChamp != null
							        && !mContainer.planning.secondaryChamp.getString().equals( "" ) )
							{
								// The default style is read once per call, on first need.
								if( styleDefaut == null )
								{
									styleDefaut = mContainer.planning.agenda.getStyleDefaut();
								}

								View view1 = mContainer.planning.primaryChamp.getCompConteneur();
								if( view1.getBottom() < fiView.getBottom() )
								{
									CellBorderStyle bordureTexte =
									        (CellBorderStyle) styleDefaut.getAttribute( 3, null );

									if( bordureTexte != null )
									{
										mContainer.planning.fillPaint.setColor( bordureTexte.getColor() );
										mContainer.planning.fillPaint.setStyle( Paint.Style.STROKE );
										canvas.drawLine( view1.getLeft(), view1.getBottom(),
										        view1.getRight(), view1.getBottom(), mContainer.planning.fillPaint );
									}
								}
							}
							canvas.restore();

							/* draw the border if necessary */
							if( circuit != null )
							{
								circuit.draw(canvas, rectRDV, null);
							}
						}
						else
						{
							// -1 means there is no opacity to restore.
							int previousOpacity = -1;

							/* style used for drawing */
							ElementStyle theStyleLoc =
							        rendezVous.cursor ? styleRDVCouleurSelection : styleRDV;
							/* style borders. */
							Border circuit =
							        (Border) theStyleLoc.getProperty( 1, true );

							if( circuit != null )
							{
								// dragged appointment is semi-transparent
								if( rendezVous.cursor )
								{
									previousOpacity = circuit.getOpacity();
									// The Border comes from a style shared by all appointments, so
									// its opacity is put back after drawing.
									circuit.setOpacity( 125 );
								}
								circuit.setBackgroundColor( rendezVous.appointment.getColor() );
								circuit.draw( canvas, rectRDV, null );
								if( previousOpacity >= 0 )
								{
									circuit.setOpacity( previousOpacity );
								}
							}

							String texteField = rendezVous.appointment.getTitre().getString();

							if( !StringUtils.isEmpty( texteField ) )
							{
								if( (police = ((SystemFont) theStyleLoc.getProperty( 4, true ))) != null )
								{
									police.applyToPaint( mContainer.planning.textPaint );
								}

								mContainer.planning.textPaint.setColor( mContainer.planning.getTextColor( theStyleLoc ) );

								// dragged appointment is semi-transparent
								if( rendezVous.cursor )
								{
									previousOpacity = mContainer.planning.textPaint.getAlpha();
									mContainer.planning.textPaint.setAlpha( 125 );
								}

								CanvasUtils.drawText( canvas, texteField, rectRDV, PlanningLayout.PADDING_SMALL, 0, 0, mContainer.planning.textPaint, false );

								// reset alpha
								if( previousOpacity >= 0 )
									mContainer.planning.textPaint.setAlpha( previousOpacity );
							}
						}
					}
				}
			}

			// next day
			dayLeft += mContainer.dayWidth;
			if( dayLeft > getWidth() )
			{
				break;
			}

			/* month view: new week on a new line */
			if( mContainer.planning.organizerMode && modeAffRDV == 3
			        && (jour + 1) % 7 == 0 )
			{
				// In display mode 3, every seventh day moves down one row and back to the left.
				topOffset += mContainer.dayHeight;
				dayLeft = 0;
			}
		}
	}

	/**
	 * Draws the month view then its appointments.
	 * 
	 * @param canvas
	 *            canvas used for drawing.
	 */
	protected void drawMonthView(Canvas canvas)
	{
		int x, i = 0;

		// alignment of the day labels
		final int textXAlignem = mContainer.planning.agenda.getDayLabelHorizontalAlignment();
		final int textYAlignem = mContainer.planning.agenda.getDayLabelVerticalAlignment();

		// rectangle of the current cell
		final Rect clipRect = mContainer.planning.clipRect;

		int moisRef = mContainer.getMiddleDayMonth();
		CellBorderStyle bordureCellule;
		Border theStyleBordure;

		// Six rows of seven read days[0] to days[41] in order.
		for( int k = 0, offsetY = 0; k < 6; k++, offsetY += mContainer.dayHeight )
		{
			for( int w = 0, offsetX = 0; w < 7; w++, offsetX += mContainer.dayWidth, i++ )
			{
				mContainer.planning.selectedDate = mContainer.days[i];

				clipRect.set( offsetX, offsetY,
				        mContainer.dayWidth + offsetX, mContainer.dayHeight + offsetY );

				/* background according to styles */
				ElementStyle theStyle = mContainer.planning.agenda.getStyleJourAgendaAuMois( mContainer.planning.selectedDate, moisRef, k );
				if( (bordureCellule = (CellBorderStyle) theStyle.getProperty( 3, true )) != null )
				{
					mContainer.planning.fillPaint.setStyle( Paint.Style.FILL );
					mContainer.planning.fillPaint.setColor( bordureCellule.getColor() );
					canvas.drawRect( clipRect, mContainer.planning.fillPaint );
				}
				/* label of the day */
				String mois;
				// dayLabels may be shorter than days; a missing label draws no text.
				if( i < mContainer.dayLabels.length )
				{
					mois = mContainer.dayLabels[i];
				}
				else
				{
					mois = null;
				}

				if( !StringUtils.isEmpty( mois ) )
				{
					/* get the font */
					SystemFont police = (SystemFont) theStyle.getProperty( 4, true );
					if( police != null )
					{
						police.applyToPaint( mContainer.planning.textPaint );
					}

					mContainer.planning.textPaint.setColor( mContainer.planning.getTextColor( theStyle ) );

					CanvasUtils.drawText( canvas, mois, clipRect, PlanningLayout.PADDING_SMALL, textXAlignem, textYAlignem, mContainer.planning.textPaint, false );
				}

				// draw cell lines
				if( (x = mContainer.planning.getCadreBorderWidth()) != 0 )
				{
					mContainer.planning.fillPaint.setColor( x );
					mContainer.planning.fillPaint.setStyle( Paint.Style.STROKE );
					float epaissCadre = DisplayUtils.PX_1DP;
					int demiCadre = (int) Math.ceil( epaissCadre / 2f );

					mContainer.planning.fillPaint.setStrokeWidth( epaissCadre );

					// draw vertical line
					float lineX = offsetX - demiCadre;
					// Each cell draws only its left and top lines; the neighbouring cells supply
					// the others.
					canvas.drawLine( lineX, offsetY, lineX, mContainer.dayHeight + offsetY, mContainer.planning.fillPaint );
					// draw horizontal line
					float lineY = offsetY - demiCadre;
					canvas.drawLine( offsetX, lineY, offsetX + mContainer.dayWidth, lineY, mContainer.planning.fillPaint );
				}

				// this is the current day
				if( mContainer.planning.selectedDate.sameDateAs( PackedDate.now() ) )
				{
					theStyle = mContainer.planning.agenda.getStyleAjourdhui();
					if( theStyle != null )
					{
						theStyleBordure = (Border) theStyle.getProperty(1);
						if( theStyleBordure != null )
						{
							theStyleBordure.draw( canvas, offsetX, offsetY, mContainer.dayWidth - theStyleBordure.getThickness(), mContainer.dayHeight - theStyleBordure.getThickness() , null );
						}
					}
				}
			}
		}
		drawAppointments( canvas );
	}

	/**
	 * Handles the moves of the dragged appointment, then forwards the event
	 * to the agenda and its gesture detector.
	 *
	 * @param event
	 *            touch event.
	 * @return result of the default processing.
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		/* ignores multiple touches by just retrieving the action */
		action &= MotionEvent.ACTION_MASK;

		// onClick and onLongClick receive only the View, so they read the position stored here
		// from the last touch event.
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		if( draggedAppointment != null )
		{
			switch( action )
			{
				case MotionEvent.ACTION_MOVE:
				{
					final PackedDate nouvelleDate;
					if( (nouvelleDate = getDayAt( touchX, touchY )) != null )
					{
						/* the finger is near the right or left edge of the view:
						 * scrolls through the days of the calendar */
						final boolean casDroit = touchX > getWidth() - DisplayUtils.PX_10DP;
						final boolean casGauche = touchX < DisplayUtils.PX_10DP;
						if( casDroit || casGauche )
						{
							long curTime = System.currentTimeMillis();
							// Edge scrolling happens at most once per 1000 ms, timed with
							// timeLastTouch. Returning here skips the agenda PCode and gesture
							// detector for this event, but super.onTouchEvent still runs.
							if( (curTime - mContainer.timeLastTouch) > 1000L )
							{
								if( casDroit )
								{
									mContainer.planning.showNextPeriod();
								}
								else
								{
									mContainer.planning.showPreviousPeriod();
								}
								mContainer.timeLastTouch = curTime;
								return super.onTouchEvent( event );
							}
						}

						/* displayed hours */
						final TimeOfDay lastDate = mContainer.planning.getLastDate(),
						        HeureMax = mContainer.planning.getMaxTime();

						final int alignmentJour = mContainer.planning.agenda.getDisplayGranularity();

						/* duration of the dragged appointment in minutes */
						final int postReservation = draggedAppointment.endTime.minutesBetween( draggedAppointment.startTime );

						/* new start time of the appointment */
						int student = getTimeAt( nouvelleDate, touchX, touchY );

						if( alignmentJour == 720 )
						{/* half day: start of the morning or end of the afternoon */
							// A granularity of exactly 720 snaps to one of two positions: the
							// start of the displayed range, or ending at its end. Example:
							// displayed 480 to 1080, midpoint 780; a time of 700 gives 480; a time
							// of 800 with a 120 minute appointment gives 960.
							if( student < lastDate.toMinutes()
							        + HeureMax.minutesBetween( lastDate ) / 2 )
							{
								student = lastDate.toMinutes();
							}
							else
							{
								student = HeureMax.toMinutes() - postReservation;
							}
						}
						else
						{
							/* rounded to the nearest step */
							student -= postReservation / 2;
							final int MODULO_GAUCHE = student % alignmentJour;
							if( MODULO_GAUCHE <= alignmentJour / 2 )
							{
								student = student - MODULO_GAUCHE;
							}
							else
							{
								student = student + ( alignmentJour - MODULO_GAUCHE);
							}
						}

						// Only one-day appointments are pulled back to end at the last displayed
						// hour; longer ones may run past it.
						if( student + postReservation > HeureMax.toMinutes() &&
						        draggedAppointment.dayCount <= 1 )
						{
							student = HeureMax.toMinutes() - postReservation;
						}

						// This runs after the right clamp, so the start never precedes the first
						// displayed hour, even when the duration is longer than the displayed
						// range.
						if( student < lastDate.toMinutes() )
						{// left border
							student = lastDate.toMinutes();
						}

						boolean enCoursDeluplication;
						boolean auMoinsUnDeplacement;
						if( draggedAppointment.startTime.toMinutes() == student && draggedAppointment.date == nouvelleDate )
						{
							auMoinsUnDeplacement = false;
							enCoursDeluplication = false;
						}
						else
						{
							// Moving to another month in display mode 3 is refused. The event then
							// skips the agenda PCode and gesture detector.
							if( mContainer.planning.organizerMode
							        && mContainer.planning.agenda.getPeriodType() == 3
							        && nouvelleDate.getMonth() != mContainer.getMiddleDayMonth() )
							{
								// the appointment cannot be moved to another month.
								return super.onTouchEvent( event );
							}

							if( !mContainer.planning.agenda.isAppointmentOverlapEnabled() )
							{
								/* temporary appointment to check for collisions */
								AppointmentItem rendezVousTemp = new AppointmentItem( draggedAppointment );

								rendezVousTemp.startTime = new TimeOfDay( student );
								rendezVousTemp.endTime = new TimeOfDay( student + postReservation );

								// check if the appointment collides with another one
								ArrayList<AppointmentItem> lstRDVJour = (ArrayList<AppointmentItem>) mContainer.reservationsVisibles.get( nouvelleDate );
								enCoursDeluplication = false;
								if( lstRDVJour != null )
								{
									for( AppointmentItem p : lstRDVJour )
									{
										// The dragged item is skipped, otherwise it would always
										// collide with itself.
										if( p != draggedAppointment && p.overlaps( rendezVousTemp ) )
										{// overlap, move not acceptable
											enCoursDeluplication = true;
											break;
										}
									}
								}

								/* no collision: accept the move */
								if( !enCoursDeluplication )
								{
									draggedAppointment.startTime = rendezVousTemp.startTime;
									draggedAppointment.endTime = rendezVousTemp.endTime;
									auMoinsUnDeplacement = true;
								}
								else
								{
									auMoinsUnDeplacement = false;
								}
							}
							else
							{
								draggedAppointment.startTime = new TimeOfDay( student );
								draggedAppointment.endTime = new TimeOfDay( student + postReservation );
								auMoinsUnDeplacement = true;
								enCoursDeluplication = false;
							}
						}

						/* assign the appointment to the new day */
						boolean changementJour;
						// Moves the item from its old day's list to the new day's list, creating
						// that list when missing. Drawing and hit-testing then find it under the
						// new day for the rest of the drag.
						if( !enCoursDeluplication && !draggedAppointment.date.sameDateAs( nouvelleDate ) )
						{
							ArrayList<AppointmentItem> liste = (ArrayList<AppointmentItem>) mContainer.reservationsVisibles.get( draggedAppointment.date );
							if( liste != null )
								liste.remove( draggedAppointment );
							draggedAppointment.date = nouvelleDate;
							ArrayList<AppointmentItem> listeJour = (ArrayList<AppointmentItem>) mContainer.reservationsVisibles.get( nouvelleDate );
							if( listeJour == null )
							{
								listeJour = new ArrayList<>();
								mContainer.reservationsVisibles.put( nouvelleDate, listeJour );
							}
							listeJour.add( draggedAppointment );
							changementJour = true;
						}
						else
						{
							changementJour = false;
						}

						/* is the appointment moved to another resource */
						boolean changementRessource;
						int index;
						if( mContainer.planning.agenda.isAppointmentReassignEnabled() && (index = getResourceAt( touchX, touchY )) >= 0
						        && index != draggedAppointment.resourceIndex )
						{
							draggedAppointment.resourceIndex = index;
							changementRessource = true;
						}
						else
						{
							changementRessource = false;
						}

						if( changementJour || auMoinsUnDeplacement || changementRessource )
						{
							invalidate();
						}
					}
				}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				{
					/* end of the drag, processed later on the UI thread */
					UiThread.getMainHandler().post( new DeferredRefreshTask( this ) );
				}
				break;
			}
		}

		mContainer.planning.agenda.onTouch( this, event );
		GestureDetector geste = mContainer.planning.agenda.getGestureDetector();
		if( geste != null )
		{
			geste.onTouchEvent( event );
		}

		// Every exit of this method calls super.onTouchEvent. That call drives View's click and
		// long-press detection, and so onClick and onLongClick.
		return super.onTouchEvent( event );
	}

	/**
	 * Selects the clicked appointment, or selects a time slot, or creates a
	 * new appointment when the selected time slot is clicked again.
	 *
	 * @param v
	 *            sender
	 */
	@Override
	public void onClick(View v)
	{
		// Clicks do nothing unless _getEtat() returns 0.
		if( mContainer.planning.agenda._getEtat() != 0 )
		{
			return;
		}

		final AppointmentItem rdv = getAppointmentAt( touchX, touchY );

		if( rdv != null )
		{
			if( mContainer.planning.listener != null )
			{
				mContainer.planning.listener.onAppointmentSelected( rdv.appointment );
			}
			// Selecting an appointment drops the time slot selection.
			mContainer.releasePendingTask();
			mContainer.invalidateAll();
		}
		else
		{
			/* no slot selection in the month view */
			if( mContainer.planning.organizerMode
			        && mContainer.planning.agenda.getPeriodType() == 3 )
			{
				return;
			}

			final int ressource = getResourceAt( touchX, touchY );
			if( ressource < 0 )
				return;

			final PackedDate nouvelleDate = getDayAt( touchX, touchY );
			if( nouvelleDate == null )
			{
				return;
			}

			final int alignmentJour = mContainer.planning.agenda.getDisplayGranularity();
			final int alignmentRDV = mContainer.planning.agenda.getDurationGranularity();

			/* time at the clicked position */
			int student = getTimeAt( nouvelleDate, touchX, touchY );

			boolean initSelectionDate = true;

			// click inside the selected time slot
			if( mContainer.selectedSlot != null && mContainer.selectedSlot.slotDate.sameDateAs( nouvelleDate ) )
			{
				// Only a click strictly inside the selected slot counts. Example: a slot at 540 of
				// 30 minutes accepts 541 to 569; a click at 540 selects again.
				if( mContainer.selectedSlot.index == ressource
				        && (mContainer.selectedSlot.slotTime.toMinutes() < student)
				        & (student < mContainer.selectedSlot.slotTime.toMinutes() + mContainer.selectedSlot.offset) )
				{
					initSelectionDate = false;
				}
			}

			if( initSelectionDate )
			{
				if( mContainer.planning.agenda.isPeriodSelectionEnabled() )
				{
					/* start aligned on the display granularity */
					TimeOfDay debut = new TimeOfDay( student - (student % alignmentJour) );
					if( mContainer.selectedSlot == null )
					{
						mContainer.selectedSlot = new TimeSlot( nouvelleDate, debut, alignmentRDV, ressource );
					}
					else
					{
						mContainer.selectedSlot.slotDate = nouvelleDate;
						mContainer.selectedSlot.slotTime = debut;
						mContainer.selectedSlot.offset = alignmentRDV;
						mContainer.selectedSlot.index = ressource;
					}

					mContainer.planning.agenda.clearAppointmentSelection();
				}
			}
			else
			{
				if( mContainer.planning.agenda.isAppointmentEditionEnabled() )
				{
					if( mContainer.planning.listener != null )
					{
						/* new appointment on the selected time slot */
						WDRendezVous rdv_double = new WDRendezVous();
						rdv_double.setProp( EWDPropriete.PROP_DATEDEBUT, new WDDateHeure( mContainer.selectedSlot.slotDate, mContainer.selectedSlot.slotTime ) );
						rdv_double.setProp( EWDPropriete.PROP_DATEFIN, new WDDateHeure( mContainer.selectedSlot.getEndDate(), new TimeOfDay(
						        mContainer.selectedSlot.slotTime.toMinutes() + mContainer.selectedSlot.offset ) ) );

						/* initialize resource */
						if( !mContainer.planning.organizerMode )
						{
							// The resource is set only in resource mode.
							rdv_double.setProp( EWDPropriete.PROP_RESSOURCE, mContainer.planning.model.getEntry( mContainer.selectedSlot.index ).getText() );
						}

						mContainer.planning.listener.onNewAppointment( rdv_double );
					}

					// The selection is cleared even when no listener received a new appointment.
					mContainer.releasePendingTask();
				}
			}
			invalidate();
		}
	}

	/**
	 * Starts the drag of the pressed appointment, otherwise forwards the long
	 * click to the agenda.
	 *
	 * @param v
	 *            pressed view.
	 * @return <code>true</code> if the long click was processed.
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v)
	{
		// A drag starts only in state 0 with moving enabled; otherwise the long click goes to the
		// agenda when the planning is long clickable.
		if( mContainer.planning.agenda._getEtat() == 0
		        && mContainer.planning.agenda.isAppointmentMoveEnabled() )
		{
			final AppointmentItem rendezVous = getAppointmentAt( touchX, touchY );
			if( rendezVous != null )
			{
				// do not process long click on non editable RDV
				if( rendezVous.appointment.isLocked( true ) )
				{
					return false;
				}

				if( mContainer.planning.listener != null )
				{
					mContainer.planning.listener.onAppointmentSelected( rendezVous.appointment );
				}

				beginDrag( rendezVous );
				return true;
			}

		}
		if( mContainer.planning.isLongClickable() )
		{
			return mContainer.planning.agenda.onLongClick( this );
		}
		return false;
	}

	/**
	 * Start dragging appointment.
	 * 
	 * @param rendezVous
	 *            appointment to be dragged and dropped.
	 */
	private final void beginDrag(final AppointmentItem rendezVous)
	{
		rendezVous.cursor = true;
		dragBackup = new AppointmentItem( rendezVous );

		draggedAppointment = rendezVous;

		// Keeps the parent from intercepting the following move events, which would take the
		// gesture away from the drag.
		getParent().requestDisallowInterceptTouchEvent( true );

		// Only the item's area is repainted; with cursor set it is drawn semi-transparent.
		// clickArea is non-null here because getAppointmentAt returns only items with a click
		// area.
		invalidate( rendezVous.clickArea );
	}

	/**
	 * Ends the drag: updates the dates and the resource of the appointment
	 * and notifies the listener.
	 */
	final void endDrag()
	{
		AppointmentItem rendezVous = draggedAppointment;
		int nombreJour = mContainer.getDayCount();

		/* is the day of the appointment still displayed */
		boolean jourVisible = false;
		// After edge scrolling, the item's date may no longer be among the displayed days; it is
		// then set to the first or the last displayed day.
		for( int i = 0; i < nombreJour; i++ )
		{
			if( mContainer.days[i].sameDateAs( rendezVous.date ) )
			{
				jourVisible = true;
				break;
			}
		}
		if( !jourVisible )
		{
			if( mContainer.days[0].compareTo( rendezVous.date ) < 0 )
			{
				rendezVous.date = mContainer.days[0];
			}
			else
			{
				rendezVous.date = mContainer.days[nombreJour - 1];
			}
		}

		rendezVous.cursor = false;
		getParent().requestDisallowInterceptTouchEvent( true );

		// Both tests compare against the copy taken in beginDrag.
		boolean changementJour = !dragBackup.date.sameDateAs( rendezVous.date );
		boolean changementHeure = !(dragBackup.startTime.sameTime( rendezVous.startTime ) && dragBackup.endTime.sameTime( rendezVous.endTime ));

		if( changementJour || changementHeure )
		{
			/* keeps the duration of the appointment */
			WDObjet duree = rendezVous.appointment.getProp( EWDPropriete.PROP_DATEFIN )
			        .opMoins( rendezVous.appointment.getProp( EWDPropriete.PROP_DATEDEBUT ) );
			rendezVous.appointment.setProp( EWDPropriete.PROP_DATEDEBUT,
			        new WDDateHeure( rendezVous.date.toKey() + rendezVous.startTime.toCompactString() ) );
			rendezVous.appointment.setProp( EWDPropriete.PROP_DATEFIN,
			        rendezVous.appointment.getProp( EWDPropriete.PROP_DATEDEBUT ).opPlus( duree ) );
			if( mContainer.planning.listener != null )
			{
				mContainer.planning.listener.onAppointmentMoved( rendezVous.appointment );
			}
		}

		boolean changementRessource = dragBackup.resourceIndex != rendezVous.resourceIndex;
		if( changementRessource )
		{
			rendezVous.appointment.setProp( EWDPropriete.PROP_RESSOURCE, mContainer.planning.model.getEntry( rendezVous.resourceIndex ).getText() );
			if( mContainer.planning.listener != null )
			{
				// A resource change also fires onAppointmentMoved, so a move that changes both
				// time and resource calls it twice.
				mContainer.planning.listener.onAppointmentMoved( rendezVous.appointment );
				mContainer.planning.listener.onAppointmentReassigned( rendezVous.appointment );
			}
		}

		// A day change refreshes both the old and the new day; other changes refresh only the
		// current one.
		if( changementJour )
		{
			mContainer.layoutOverlaps( dragBackup.date );
			mContainer.layoutOverlaps( rendezVous.date );
		}
		else if( changementRessource || changementHeure )
		{
			mContainer.layoutOverlaps( rendezVous.date );
		}

		mContainer.invalidateLayout();
		invalidate();
		// invalidate only schedules a draw, so that draw sees no dragged item.
		draggedAppointment = null;
		dragBackup = null;

		// The neighbouring pages are refreshed too, since the dragged item may have come from one
		// of them or gone to one.
		TimeGridLayout precedent = (TimeGridLayout) mContainer.planning.grid.getPreviousView();
		precedent.invalidateLayout();
		precedent.invalidateAll();
		TimeGridLayout suivant = (TimeGridLayout) mContainer.planning.grid.getNextView();
		suivant.invalidateLayout();
		suivant.invalidateAll();
	}

	/**
	 * Get calendar date associated with the given coordinate.
	 * 
	 * @param x
	 *            X-coordinate inside the scheduler.
	 * @param y
	 *            Y-coordinate inside the scheduler.
	 * @return on success, return date, in other case return null.
	 */
	final PackedDate getDayAt(int x,int y)
	{
		int cellule;
		if( mContainer.planning.organizerMode
		        && mContainer.planning.agenda.getPeriodType() == 3 )
		{
			// Example: dayWidth 100, dayHeight 80, x 250, y 170 gives row 2, column 2, cell 16.
			// Flooring doubles turns small negative coordinates into -1, which is rejected below.
			cellule =
			        ((int) Math.floor( (double) y / mContainer.dayHeight ))
			                * 7 + (int) Math.floor( (double) x / mContainer.dayWidth );
		}
		else
		{
			cellule = (int) Math.floor( (double) x / mContainer.dayWidth );
		}

		if( cellule >= 0 && cellule < mContainer.days.length )
		{
			return mContainer.days[cellule];
		}
		return null;
	}

	/**
	 * Get the resource index at a given position.
	 *
	 * @param x
	 *            X-coordinate inside the scheduler.
	 * @param y
	 *            Y-coordinate inside the scheduler.
	 * @return index of the resource, or -1 if no resource available at this
	 *         coordinate.
	 */
	final int getResourceAt(int x, int y)
	{
		if( mContainer.planning.organizerMode )
		{
			// This mode has a single row, so the index is always 0.
			return 0;
		}
		/* resource number */
		int nombreRessources = mContainer.planning.model.entryCount();

		/* resource associated with the click line */
		int ressource = y / mContainer.planning.resourceHeight;
		// Example: 50 px rows and y 120 give 2; a row at or past the resource count gives -1.
		if( ressource >= nombreRessources )
		{
			/* click outside the resource area */
			ressource = -1;
		}
		return ressource;
	}

	/**
	 * Retrieves the time at a given position of a day.
	 *
	 * @param nouvelleDate
	 *            day in current page
	 * @param x
	 *            X-coordinate, in pixels.
	 * @param y
	 *            Y-coordinate, in pixel.
	 * @return time in minutes.
	 */
	final int getTimeAt( 	PackedDate nouvelleDate,
	                 		int x,
	                 		int y )
	{
		if( mContainer.planning.organizerMode )
		{
			// In organizer mode, the minutes are counted from the top of the view, without adding
			// the first hour.
			return Math.round( y / mContainer.pixelsPerMinute );
		}

		int count = mContainer.getDayCount();
		/* width of the column day */
		final int largeurColonne = mContainer.getColumnWidth();
		/* x position of the day */
		int offset = 0;
		// If the day is not displayed, the offset reaches count columns.
		for( int i = 0; i < count && !mContainer.days[i].sameDateAs( nouvelleDate ); i++ )
		{
			offset += largeurColonne;
		}
		// Example: column width 300, 0.5 px/min, second day, x 400, first hour 480: 480 + 200 =
		// 680.
		return mContainer.planning.getLastDate().toMinutes() + Math.round( (x - offset) * (1.0F / mContainer.pixelsPerMinute) );
	}

	/**
	 * Retrieves the drawn appointment at the last touched position.
	 *
	 * @param x
	 *            X-coordinate, in pixels.
	 * @param y
	 *            Y-coordinate, in pixel.
	 * @return appointment at the last touched position or null.
	 */
	final AppointmentItem getAppointmentAt(int x, int y)
	{
		final PackedDate nouvelleDate = getDayAt( touchX, touchY );
		if( nouvelleDate != null )
		{
			final List<AppointmentItem> lstRDVJour =
			        (List<AppointmentItem>) mContainer.reservationsVisibles.get( nouvelleDate );
			if( lstRDVJour != null )
			{
				for( AppointmentItem rdv : lstRDVJour )
				{
					// The first item in list order whose click area contains the point wins.
					if( rdv.clickArea != null && rdv.clickArea.contains( touchX, touchY ) )
					{
						return rdv;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Clears the drag & drop.
	 */
	public void clearDrag()
	{
		// Drops the drag state without endDrag's updates and notifications; the item's cursor flag
		// is left as it is.
		draggedAppointment = null;
		dragBackup = null;
	}

	/**
	 * Attached to window.
	 * 
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if( !DeviceUtils.isSdkAtLeast( AndroidVersion.JELLY_BEAN_MR2 ) && isHardwareAccelerated() )
		{
			DrawableCache.getInstance().applySoftwareLayer( this );
		}
	}

	/**
	 * Get last visible slot.
	 * 
	 * @return last visible slot.
	 */
	public final int getLastVisibleSlot()
	{
		return lastVisibleSlot;
	}

	/**
	 * Get first visible slot.
	 * @return first visible slot.
	 */
	public final int getFirstVisibleSlot() {
		return firstVisibleSlot;
	}
}
