/*
 * Lays out a scheduler screen as a vertical stack: a header view on top and a grid view inside a
 * scroll view below it, with this object as the host both views read from. selectResource takes a
 * start date and the agenda's period type and builds the displayed days and the day, week, month
 * and hour labels. It then calls invalidateLayout, which turns the model's appointments, including
 * repeated occurrences, into per-day AppointmentItem entries clipped to the visible time range.
 * layoutOverlaps then gives each entry an overlap column. updateMetrics turns the measured sizes
 * into column width, day height and pixels per minute, and runs on measure, on resize and after
 * each selection.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.scroll.WDScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements SchedulerHost; the header and grid receive this instance in their constructors and
 * read days, labels and metrics back through the getters below.
 */
final class TimeGridLayout
	extends LinearLayout
	implements SchedulerHost
{
	/**
	 * Three format templates used by index in selectResource: 0 formats the month name, 2 joins
	 * that name with a day label, 1 is appended to the agenda's day mask.
	 */
	static private final String[] labelTemplates;

	static {
		// Each template is built once at class load by running decryptString over the char array
		// from prepareKey.
		labelTemplates = new String[] {
				(decryptString(prepareKey(""))), // 0
				(decryptString(prepareKey(""))), // 1
				(decryptString(prepareKey(""))) // 2
		};
	}

	/**
	 * Owner of the model, the agenda settings, organizerMode, the visible time bounds and the
	 * selected date that every layout step reads.
	 */
	final PlanningLayout planning;

	private PlanningHeaderView mHeader;

	private SchedulerView mGrid;

	private WDScrollView mGridScrollView;

	/**
	 * One entry per displayed column, in date order; null until selectResource runs and again
	 * after onAttach, in which case getDayCount returns 0.
	 */
	PackedDate[] days = null;

	/**
	 * Header text for each column, index-aligned with days.
	 */
	String[] dayLabels = null;

	/**
	 * One label per calendar month touched by days; null when the months header is hidden or in
	 * the 42-cell month grid.
	 */
	private String[] mMonthLabels = null;

	/**
	 * One label per calendar week touched by days; null when the week header is hidden or in the
	 * month grid.
	 */
	private String[] mWeekNumberLabels = null;

	/**
	 * Hour captions for the time axis; not rebuilt when hours are hidden or in the month grid.
	 */
	private String[] mHourLabels = null;

	/**
	 * In organizer day or week views this scales minutes vertically; in resource mode it scales
	 * them horizontally; the month grid leaves it unchanged.
	 */
	float pixelsPerMinute = 0;
	int dayWidth = 0;
	int dayHeight = 0;
	TimeSlot selectedSlot = null;
	/**
	 * Visible items grouped by day; every item in one list holds the same days[] element as its
	 * date, which layoutOverlaps compares by reference.
	 */
	Map<PackedDate, ArrayList<AppointmentItem>> reservationsVisibles     = new HashMap<>();

	long timeLastTouch = 0;

	// -----------------------------------------------------------------//

	private void updateMetrics() {
		final TimeOfDay cStart = planning.model.getGlobalSlotValueAlt();
		final TimeOfDay cEnd   = planning.model.getGlobalSlotValue();

		// Three cases: organizer month grid, organizer day/week columns with vertical time, and
		// resource rows with time running horizontally.
		if( planning.organizerMode ) {
			if( planning.agenda.getPeriodType() == 3 ) {
				// The month grid is 7 columns by 6 rows, which matches the 42 days that
				// selectResource builds for it.
				dayWidth = (int) Math.floor( getWidth() / 7 );
				dayHeight   = (int) Math.floor( mGrid.getMeasuredHeight() / 6f );
			}
			else {
				dayWidth = (int) Math.floor( (float) getWidth() / getDayCount() );

				// The hour height is either fixed by the agenda or fitted so the visible range
				// fills the scroll view; for example, a 600 px view and 08:00–18:00 give 60 px per
				// hour.
				final float cHourHeight = planning.agenda.isVisibleHoursModificationEnabled() ? planning.agenda.getHourHeight()
																									: mGridScrollView.getMeasuredHeight() / (cEnd.hours() - cStart.hours());

				pixelsPerMinute = cHourHeight / 60f;

				// The day column always spans the full 1440 minutes, so hours outside the visible
				// range are reached by scrolling; with 1 px per minute the height is 1440.
				dayHeight = (int) Math.floor( pixelsPerMinute * 1440 );
			}
		}
		else {
			// Example: a width of 1400 over 7 days with a 600-minute span gives 200 px per day and
			// 0.333 px per minute, and dayWidth comes back to 200.
			final int span = cEnd.toMinutes() - cStart.toMinutes();

			dayHeight = mGrid.getMeasuredHeight();

			pixelsPerMinute = (float) getWidth() / getDayCount() / span;

			dayWidth = (int) Math.floor( pixelsPerMinute * span );
		}
	}

	@Override
	public final void invalidateLayout() {
		// Clears the previous pass first; items flagged as cursor keep their state, but every list
		// is emptied.
		clearEvents();

		final int cDayCount = getDayCount();
		if( cDayCount == 0 )
			return;

		final int cDisplayGranularity = planning.agenda.getDisplayGranularity();
		// A granularity of 720 or more (half-day or full-day cells) makes the window cover whole
		// days instead of the visible hours.
		final boolean cFullDay = cDisplayGranularity >= 720;

		// Dans tous les cas, on commence à la 1ere valeur horaires de la grille
		final TimeOfDay cMinTime = planning.getLastDate();
		final TimeOfDay cMaxTime = planning.getMaxTime();

		final boolean cContinuousAppointement = planning.agenda.isContinuousAppointment();

		final Calendar cal = DataConversions.getZonedCalendar();

		// Clearing the calendar first means only the date fields copied from a PackedDate
		// contribute, so cFirstDate is midnight of the first displayed day; cal is then left
		// holding the last day.
		cal.clear();

		days[0].copyDateTo( cal );
		final long cFirstDate = cal.getTimeInMillis();
		days[days.length - 1].copyDateTo( cal );

		final long cLower;
		final long cUpper;

		if( cFullDay ) {
			cLower = cFirstDate;
			// 86340000 ms is 23 h 59 min, so the window ends at 23:59 of the last day.
			cUpper = cal.getTimeInMillis() + 86340000L;
		}
		else {
			// Example: a minimum time of 08:30 puts cLower at the first day plus 28800000 +
			// 1800000 ms.
			cLower = cFirstDate + cMinTime.hours() * 3600000 + cMinTime.minutes() * 60000;
			cUpper = cal.getTimeInMillis() + ( cMaxTime.hours() * 3600000 + cMaxTime.minutes() * 60000 );
		}

		final Iterator<WDRendezVous> cEventIterator = planning.model.rendezVousIterator();
		long previous;
		long current;
		long cDuration;
		long searchFrom;
		boolean cRepeat;
		int index;
		int dayOffset;
		while( cEventIterator.hasNext() ) {
			final WDRendezVous cCurrentEvent = cEventIterator.next();

			final WDDateHeure start = (WDDateHeure) cCurrentEvent.getDateDebut();
			WDDateHeure       end   = (WDDateHeure) cCurrentEvent.getDateFin();

			// All-day events are widened to 00:00–23:59, and an end before the start is replaced
			// by a copy of the start so the event stays one day long.
			if( cCurrentEvent.isAllDay() ) {
				if( end.opInf( start ) ) {
					end = (WDDateHeure) start.getClone();
				}
				start.setHour( 0 );
				start.setMinute( 0 );
				end.setHour( 23 );
				end.setMinute( 59 );
			}

			// Seconds and milliseconds are zeroed so that the durations and the hour/minute
			// comparisons below work on whole minutes.
			start.setSecond( 0 );
			start.setMillisecond( 0 );
			end.setSecond( 0 );
			end.setMillisecond( 0 );

			previous = start.toMillis( cal );
			current = end.toMillis( cal );

			cDuration = current - previous;

			cRepeat = cCurrentEvent.hasRepetition( true );

			// For repeated events the search starts 1000 ms before the later of the window start
			// and the event start; each occurrence found keeps the first occurrence's duration,
			// and the next search starts from its end.
			searchFrom = cRepeat ? Math.max( cLower, previous ) - 1000 : 0;
			// On va pour chaque événement déterminer les cellules horaires à afficher
			do {
				if( cRepeat ) {
					final Date current1 = cCurrentEvent.nextOccurrence( searchFrom, cal );
					if( current1 == null ) {
						break;
					}
					else {
						previous = current1.getTime();
						current = previous + cDuration;
						searchFrom = current;
					}
				}

				// L'occurence courante n'est pas traitable ?
				if( ( previous > cLower || current <= cLower ) && ( previous < cLower || previous >= cUpper ) ) {
					break;
				}

				// Organizer mode has no resource rows, so index is -1; otherwise it is the row of
				// the event's resource.
				index = planning.organizerMode ? -1 : planning.model.indexOfEntry( cCurrentEvent.getRessource() );
				// Plage horaire de la ressource
				final TimeInterval myInterval = planning.model.findSlot( planning.selectedDate,
						planning.model.getEntry( index ) );

				final TimeOfDay cMinRange = myInterval.getStart();
				final TimeOfDay cMaxRange = myInterval.getUpperLimit();

				// Whole days from the first column, floored, so an event starting 1.5 days before
				// the window gets -2 and one starting on the first day gets 0.
				dayOffset = previous - cFirstDate != 0 ? (int) Math.floor( ( previous - cFirstDate ) / 8.64E07 ) : 0;

				cDuration = current - previous;
				// Example: 10:00 to 09:00 the next day is 23 h, so ceil gives 1; the check below
				// sees the end hour is earlier than the start hour and raises it to 2.
				int cDayCoverage = Math.max( 1, (int) Math.ceil( cDuration / 8.64E07 ) );

				// Le RV a un jour de fin != du jour de début. Jour de fin au dessus de minuit, on ajoute un jour.
				if( start.getYearValue() != end.getYearValue() || start.getMonthValue() != end.getMonthValue() || start.getDayValue() != end.getDayValue() ) {
					if( start.getHourValue() > end.getHourValue() || ( start.getHourValue() == end.getHourValue() && start.getMinuteValue() >= end.getMinuteValue() ) ) {
						cDayCoverage++;
					}
					// An end exactly at midnight does not occupy its end day; for Monday 10:00 to
					// Tuesday 00:00 the coverage goes 1, then 2, then back to 1.
					if( end.getHourValue() == 0 && end.getMinuteValue() == 0 ) {
						cDayCoverage--;
					}
				}

				AppointmentItem item;
				PackedDate      availableDate;
				boolean         overflow;
				ArrayList<AppointmentItem> allItems;
				int     wStartIndex;

				// On va déterminer les zones à dessiner pour chaques jour de celui-ci
				for( int day = 0; day < cDayCoverage; day++ ) {
					wStartIndex = dayOffset + day;
					if( wStartIndex >= cDayCount ) {
						break;
					}

					if( wStartIndex < 0 ) {
						continue;
					}

					availableDate = days[wStartIndex];

					item = new AppointmentItem( availableDate, index, cCurrentEvent );

					// Un événement avec durée au dessus d'un jour
					// On va déterminer la durée en fonction du jour traité
					overflow = false;
					// Example: coverage 5 starting 2 days before the window gives dayCount 3;
					// coverage 4 at offset 5 in a 7-day view is clamped to 2 and marked as
					// overflowing.
					if( cDayCoverage > 1 ) {
						if( dayOffset < 0 ) {
							item.dayCount = cDayCoverage + dayOffset;
						}
						else {
							item.dayCount = cDayCoverage;
						}
						if( item.dayCount + dayOffset > cDayCount ) {
							item.dayCount = cDayCount - dayOffset;
							overflow = true;
						}
					}

					// Below half-day granularity the item uses the event's real times, clamped to
					// the visible range.
					if( cDisplayGranularity < 720 ) {
						// Jour de début
						if( day == 0 ) {
							item.startTime = new TimeOfDay( start.getHourValue(), start.getMinuteValue(), 0 );
							if( cMinTime.isAfter( item.startTime ) ) {
								item.startTime = cMinTime;
							}

							// The first day of a multi-day event ends at the visible maximum for
							// continuous organizer items, at the event's own end (clamped) for
							// continuous resource items, and at the resource's range end
							// otherwise.
							if( cDayCoverage > 1 ) {
								if( cContinuousAppointement ) {
									if( planning.organizerMode ) {
										item.endTime = cMaxTime;
									}
									else {
										item.endTime = new TimeOfDay( end.getHourValue(), end.getMinuteValue(), 0 );
										if( item.endTime.isAfter( cMaxTime ) || overflow ) {
											item.endTime = cMaxTime;
										}
									}
								}
								else {
									item.endTime = cMaxRange;
								}
							}
						}

						// Jour de fin
						if( day == cDayCoverage - 1 ) {
							if( end.getHourValue() == 0 && end.getMinuteValue() == 0 ) {
								item.endTime = cMaxTime;
							}
							else {
								item.endTime = new TimeOfDay( end.getHourValue(), end.getMinuteValue(), 0 );
							}
							if( item.endTime.isAfter( cMaxTime ) ) {
								item.endTime = cMaxTime;
							}
							if( cDayCoverage > 1 ) {
								// The resource range start is used only when it is not after the
								// computed end; otherwise the visible minimum is used.
								if( !cContinuousAppointement && !cMinRange.isAfter( item.endTime ) ) {
									item.startTime = cMinRange;
								}
								else {
									item.startTime = cMinTime;
								}
							}
						}

						// Jour du milieu
						else if( day > 0 ) {
							// A middle day is filled completely: by the visible range when
							// continuous, by the resource range otherwise.
							if( cContinuousAppointement ) {
								item.startTime = cMinTime;
								item.endTime = cMaxTime;
							}
							else {
								item.startTime = cMinRange;
								item.endTime = cMaxRange;
							}
						}
					}
					// Par demi-journée
					else if( cDisplayGranularity < 1440 ) {
						// Minutes from midnight of the midpoint of the visible range; if
						// minutesBetween gives 600 for 08:00–18:00, cMiddle is 780, i.e. 13:00.
						final int cMiddle = ( cMinTime.hours() * 60 ) + cMinTime.minutes()
								+ ( cMaxTime.minutesBetween( cMinTime ) / 2 );
						if( cDayCoverage == 1 ) {
							// A one-day event starting before 12:00 takes the first half cell (the
							// whole day if it ends at midnight); a later start takes the second
							// half.
							if( start.getHourValue() < 12 ) {
								item.startTime = cMinTime;
								if( end.getHourValue() == 0 && end.getMinuteValue() == 0 ) {
									item.endTime = cMaxTime;
								}
								else {
									item.endTime = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
								}
							}
							else {
								item.startTime = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
								item.endTime = cMaxTime;
							}
						}
						else {
							if( start.getHourValue() >= 12 && day == 0 ) {
								item.startTime = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
							}
							else {
								item.startTime = cMinTime;
							}
							if( day == cDayCoverage - 1 ) {
								// A duration within one minute of a whole number of days fills the
								// last day; otherwise an end at or after noon ends at the midpoint
								// and an earlier end adds no item for that day.
								if( Math.abs( cDuration - cDayCoverage * 86400000L ) <= 60000L ) {
									item.endTime = cMaxTime;
								}
								else {
									if( end.getHourValue() >= 12 ) {
										item.endTime = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
									}
									else {
										continue;
									}
								}
							}
							else {
								item.endTime = cMaxTime;
							}
						}
					}
					else {
						// At full-day granularity every item covers the whole visible range.
						item.startTime = cMinTime;
						item.endTime = cMaxTime;
					}

					// If the rules above left start after end, the item is stretched to the
					// visible maximum rather than dropped.
					if( item.startTime.isAfter( item.endTime ) ) {
						item.endTime = cMaxTime;
					}

					allItems = reservationsVisibles.get( availableDate );
					if( allItems == null ) {
						allItems = new ArrayList<>();
						reservationsVisibles.put( availableDate, allItems );
					}
					allItems.add( item );
					// Un rdv continu sur plusieurs jours n'est ajouté qu'une seule fois
					if( item.dayCount > 1 && cContinuousAppointement && !planning.organizerMode ) {
						break;
					}
				}

				if( !cRepeat ) {
					break;
				}
			}
			while( true );
		}

		// Overlap columns are assigned only after all events are placed, so each day is handled
		// with its full list.
		for( int i = 0, length = days.length; i < length; i++ ) {
			layoutOverlaps( days[i] );
		}
	}

	// -----------------------------------------------------------------//

	final void layoutOverlaps(final PackedDate pCurrentDT) {
		// Each item's overlap state is reset first, so a day with one item always ends with index
		// 0 and count 0.
		final ArrayList<AppointmentItem> items = reservationsVisibles.get( pCurrentDT );

		int maxRow = items != null ? items.size() : 0;
		AppointmentItem item;
		AppointmentItem currentEvent;
		int r;
		int r2;
		int row;
		int localTime;

		for( r = 0; r < maxRow; r++ ) {
			item = items.get( r );
			item.overlapCount = 0;
			item.overlapIndex = 0;
		}
		if( maxRow > 1 ) {
			// On trie les événements
			Collections.sort( items );

			// Colonne max du groupe courant
			int c = 0;
			HashSet<AppointmentItem> columnMap = null;
			for( r = 0; r < maxRow; ) {
				item = items.get( r );

				// In the organizer month grid all items of a cell are stacked, whatever their
				// times.
				final boolean sameColumnRule = planning.organizerMode && planning.agenda.getPeriodType() == 3;
				// Event courant
				r2 = r + 1;
				localTime = 0;
				row = 0;
				// Pushes each following item of the group to a column at least one past the
				// running row; c tracks the highest column in the group.
				for( ; r2 < maxRow; r2++ ) {
					currentEvent = items.get( r2 );
					// On travaille par ressource ; en mode calendrier, pas de test de chevauchement
					if( item.date != currentEvent.date || !sameColumnRule && !item.overlaps( currentEvent ) ) {
						break;
					}
					localTime++;
					if( columnMap == null ) {
						columnMap = new HashSet<AppointmentItem>();
					}
					columnMap.add( item );
					columnMap.add( currentEvent );

					if( row == item.overlapIndex ) {
						row++;
					}
					else if( item.overlapIndex == currentEvent.overlapIndex ) {
						row = item.overlapIndex + 1;
					}
					if( currentEvent.overlapIndex < row ) {
						currentEvent.overlapIndex = row;
						if( currentEvent.overlapIndex > c ) {
							c = currentEvent.overlapIndex;
						}
					}
					row++;
				}

				// Once an item has no overlapping follower, or the last item is reached, every
				// item gathered in the group gets overlapCount c, the highest column index. For
				// example, 9–11, 10–12 and 10:30–11:30 end with columns 0, 1 and 2, each with
				// count 2.
				if( localTime == 0 || r == maxRow - 1 ) {
					if( columnMap != null ) {
						for( AppointmentItem slotDay : columnMap ) {
							slotDay.overlapCount = c;
						}
						columnMap.clear();
					}
					c = 0;
				}
				r++;
			}
		}
	}

	// -----------------------------------------------------------------//

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged( w, h, oldw, oldh );

		if( planning.agenda.isAutoDisplayMode() ) {
			int newMode;
			int nbId;

			// Example: a width of 1000 with a minimum day width of 140 fits 7 days, which selects
			// period type 1 with 7 days.
			final int dayCount = (int) Math.floor( w / planning.agenda.getMinDayWidth() );

			if( dayCount >= 31 ) {
				nbId = 1;
				newMode = 3;
			}
			else if( dayCount >= 14 ) {
				nbId = 14;
				newMode = 5;
			}
			else if( dayCount >= 7 ) {
				nbId = 7;
				newMode = 1;
			}
			else if( dayCount >= 5 ) {
				nbId = 5;
				newMode = 1;
			}
			else if( dayCount >= 3 ) {
				nbId = 3;
				newMode = 5;
			}
			else if( dayCount >= 2 ) {
				nbId = 2;
				newMode = 5;
			}
			else {
				nbId = 1;
				newMode = 0;
			}

			// The period is re-applied only when the type changes or, for types 5 and 1, when the
			// day count differs, which avoids rebuilding on every resize.
			if( planning.agenda.getPeriodType() != newMode ||
				( ( newMode == 5 || newMode == 1 ) && ( nbId != planning.agenda
																	 .getDisplayedDaysCount() ) ) ) {
				planning.agenda.applyPeriod( newMode, nbId );
			}
		}
		updateMetrics();
	}

	// -----------------------------------------------------------------//

	public void invalidateAll() {
		mGrid.invalidate();
		mHeader.invalidate();
	}

	// -----------------------------------------------------------------//

	@Override
	public int getStartIndex() {
		// The grid starts below the header, so the header height is the vertical origin of the
		// grid.
		return mHeader.getHeight();
	}

	// -----------------------------------------------------------------//

	public final int getColumnWidth() {
		return dayWidth;
	}

	// -----------------------------------------------------------------//

	@Override
	public void onDetach() {
		mHeader.requestLayout();
	}

	// -----------------------------------------------------------------//
	public TimeGridLayout(final PlanningLayout pPlanning,
								 final Context pContext) {
		// The header wraps its content at the top, and the scroll view takes the remaining height;
		// fillViewport keeps the grid at least as tall as the visible area.
		super( pContext );
		planning = pPlanning;
		setOrientation( VERTICAL );

		mHeader = new PlanningHeaderView( this, pContext );
		addView( mHeader, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );

		mGrid = new SchedulerView( this, pContext );

		mGridScrollView = new WDScrollView( pContext );
		mGridScrollView.setFillViewport( true );
		mGridScrollView.addView( mGrid );

		addView( mGridScrollView, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	}

	// -----------------------------------------------------------------//

	private final void clearEvents() {
		// The null check is needed because onAttach sets the map to null.
		if( reservationsVisibles != null && !reservationsVisibles.isEmpty() ) {
			for( List<AppointmentItem> week : reservationsVisibles.values() ) {
				for( AppointmentItem event : week ) {
					if( event.cursor ) {
						// Les entrées sélectionnées sont conservées
						continue;
					}

					event.clear();
				}
				week.clear();
			}
			reservationsVisibles.clear();
		}
	}

	// -----------------------------------------------------------------//

	@Override
	public final void selectResource(final PackedDate pDate,
									 final boolean pForce) {
		// Unless forced, reselecting the date already in the first column does nothing.
		if( pDate.sameDateAs( getFocusedResource() ) && !pForce )
			return;

		final GregorianCalendar cal = DataConversions.getCalendar();

		pDate.copyDateTo( cal );

		int weekCount = 1;
		int nbDays    = 1;
		final boolean cAuto       = planning.organizerMode;
		final int     cMode       = planning.agenda.getPeriodType();
		boolean       mode        = false;
		int           monthReset  = 1;
		byte          monthOfYear;

		// Column count by period type. For type 1 with 7 displayed days, first weekday 1 and a
		// date on weekday 3, the count is 5, and a result outside 0–7 falls back to 1. For type 3,
		// organizer mode uses 42 cells; otherwise it counts from the 10th of a 31-day month to the
		// end, giving 22.
		switch( cMode ) {
			case 1:
				nbDays = planning.agenda.getDisplayedDaysCount() - pDate.getDayOfWeek() + planning.agenda.getFirstDayWeek();

				if( nbDays > 7 || nbDays < 0 ) {
					nbDays = 1;
				}
				break;

			case 3:
				if( cAuto ) {
					nbDays = 42;
					mode = true;
				}
				else {
					nbDays = cal.getActualMaximum( Calendar.DAY_OF_MONTH ) - pDate.getDay() + 1;
				}
				break;

			case 5:
				nbDays = planning.agenda.getDisplayedDaysCount();
				break;
			default:
				nbDays = 1;
				break;
		}

		// Week and month changes are counted while building days, to size the week and month
		// header arrays.
		monthOfYear = pDate.getMonth();
		final int cFirstWeek = cal.get( Calendar.WEEK_OF_YEAR );
		int       firstDate  = cFirstWeek;

		final String  pattern = planning.agenda.getDayMask();
		final WDDate  date    = new WDDate( pDate.getYear(), pDate.getMonth(), pDate.getDay() );

		days = new PackedDate[nbDays];
		dayLabels = new String[nbDays];

		// Each column gets its own PackedDate copied from cal before cal moves forward by one day.
		for( int i = 0; i < nbDays; i++ ) {
			final PackedDate calendar = new PackedDate( cal );

			days[i] = calendar;
			date.setDate( calendar );
			// Month-grid cells show the day number, and the first day of each month is combined
			// with the month name through labelTemplates[2].
			if( mode ) {
				final int day = date.getDay();
				dayLabels[i] = DateTimeUtils.formatDate( date, String.valueOf( day ) );

				if( day == 1 ) {
					// on ajoute le nom du mois
					dayLabels[i] = MessageFormatter.format( labelTemplates[2],
							new String[] { DateTimeUtils.formatDate( date, labelTemplates[0] ), dayLabels[i] } );
				}
			}
			else {
				if( i == 0 && planning.agenda.isDisplayMonthOnFirstDate() ) {
					// Ajout du nom du mois
					dayLabels[i] = DateTimeUtils.formatDate( date, pattern + labelTemplates[1] );
				}
				else {
					dayLabels[i] = DateTimeUtils.formatDate( date, pattern );
				}
			}
			cal.add( Calendar.DAY_OF_YEAR, 1 );

			final int cFirstDate = cal.get( Calendar.WEEK_OF_YEAR );
			if( firstDate != cFirstDate ) {
				firstDate = cFirstDate;
				weekCount++;
			}
			final byte cCurrentMonth = calendar.getMonth();
			if( monthOfYear != cCurrentMonth ) {
				monthOfYear = cCurrentMonth;
				monthReset++;
			}
		}

		if( planning.agenda.isShowWeekNumbersHeader() && !mode ) {
			final String mask = planning.agenda.getWeekNumberMask();
			mWeekNumberLabels = new String[weekCount];
			for( int i = 0; i < weekCount; i++ ) {
				// Week labels are numbered consecutively from the first column's week of year.
				mWeekNumberLabels[i] = MessageFormatter.format( mask, new String[] { String.valueOf( cFirstWeek + i ) } );
			}
		}
		else {
			mWeekNumberLabels = null;
		}

		if( planning.agenda.isShowMonthsHeader() && !mode ) {
			final String mask = planning.agenda.getMonthMask();
			mMonthLabels = new String[monthReset];
			// Month labels start at the selected date's month and advance one month per label.
			date.setDate( pDate );
			for( int i = 0; i < monthReset; i++ ) {
				mMonthLabels[i] = DateTimeUtils.formatDate( date, mask );
				date.addMonths( 1 );
			}
		}
		else {
			mMonthLabels = null;
		}

		if( planning.agenda.isShowHours() && !mode ) {
			final String mask = planning.agenda.getHourMask();
			if( planning.organizerMode ) {
				final WDHeure tmp = new WDHeure( 0, 0, 0 );
				final int     s   = 24;
				mHourLabels = new String[s];
				// Organizer mode always labels all 24 hours starting at 00:00.
				for( int i = 0; i < s; i++ ) {
					mHourLabels[i] = DateTimeUtils.formatTime( tmp, mask, false );
					tmp.addHours( 1 );
				}
			}
			else {
				final TimeOfDay cMinTime = planning.getLastDate();
				// Example: 08:00 to 18:00 gives ceil(600 / 60) + 1 = 11 labels, 08 through 18.
				final int       cSpan    = (int) Math.ceil( ( planning.getMaxTime().toMinutes() - cMinTime.toMinutes() ) / 60.f ) + 1;
				mHourLabels = new String[cSpan];
				final WDHeure tmp = new WDHeure( cMinTime.hours(), 0, 0 );
				for( int i = 0; i < cSpan; i++ ) {
					mHourLabels[i] = DateTimeUtils.formatTime( tmp, mask, false );
					tmp.addHours( 1 );
				}
			}
		}

		// Items are laid out first, metrics are then recomputed for the new day count, and any
		// pending slot selection is dropped because it refers to the old days.
		invalidateLayout();
		updateMetrics();
		releasePendingTask();
	}

	// -----------------------------------------------------------------//

	final void releasePendingTask() {
		if( selectedSlot != null ) {
			selectedSlot.clear();
			selectedSlot = null;
		}
	}

	// -----------------------------------------------------------------//

	public final void invalidateGrid() {
		mGrid.invalidate();
	}

	// -----------------------------------------------------------------//

	public final int getDayCount() {
		return days != null ? days.length : 0;
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getScrollOffset() {
		return mGridScrollView.getScrollY();
	}

	// -----------------------------------------------------------------//

	@Override
	public TimeSlot getSelection() {
		return selectedSlot;
	}

	// -----------------------------------------------------------------//
	@Override
	public void setScrollOffset(final int pOffset) {
		// An offset beyond the grid's current height cannot be reached yet, so the scroll is
		// posted to the main thread through ScrollToPositionTask instead of being applied now.
		if( pOffset > mGrid.getHeight() ) {
			UiThread.getMainHandler().post( new ScrollToPositionTask( this, pOffset ) );
		}
		else {
			mGridScrollView.scrollTo( mGridScrollView.getScrollX(), pOffset );
		}
	}

	// -----------------------------------------------------------------//

	@Override
	public final void onAttach() {
		// Releases all per-selection state and the header reference; selectResource must run again
		// before days or labels are used.
		days = null;
		dayLabels = null;
		mWeekNumberLabels = null;
		mMonthLabels = null;
		mHourLabels = null;
		// On supprime les events
		clearEvents();
		reservationsVisibles = null;
		if( mGrid != null ) {
			mGrid.clearDrag();
		}
		mHeader = null;
		if( selectedSlot != null ) {
			selectedSlot.clear();
			selectedSlot = null;
		}
	}

	// -----------------------------------------------------------------//

	@Override
	public final void setListener(final ScrollListener pWDListener) {
		mGridScrollView.setOnScrollListener( pWDListener );
	}

	// -----------------------------------------------------------------//

	public final View getScrollView() {
		return mGridScrollView;
	}

	// -----------------------------------------------------------------//
	@Override
	public final void scrollToStart() {
		mGrid.requestLayout();
	}

	// -----------------------------------------------------------------//

	public SchedulerView getGridView() {
		return mGrid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		// Metrics depend on the measured heights of the grid and the scroll view, so they are
		// refreshed after every measure pass.
		updateMetrics();
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getFirstVisibleRow() {
		// Organizer mode has a single row, so both visible-row bounds are 0.
		if( planning.organizerMode )
			return 0;

		final int index = getScrollOffset();
		// Example: a scroll offset of 250 with 100 px rows gives first row 2.
		final int r = (int) Math.floor( (double) index / planning.resourceHeight );
		return r < 0 ? 0 : r;
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getLastVisibleRow() {
		if( planning.organizerMode )
			return 0;

		// Uses the last visible pixel, then clamps to the last model entry.
		final int index = (int) Math.floor( (double) ( getScrollOffset() + mGridScrollView.getHeight() - 1 ) / planning.resourceHeight );
		final int c     = planning.model.entryCount();

		return index >= c ? c - 1 : index;

	}

	/**
	 * Permet de savoir quel mois est affiché au milieu du planning
	 *
	 * @return le mois
	 */
	public final int getMiddleDayMonth() {
		// Requires days to be non-empty; for the 42-cell month grid it reads days[21].
		return days[days.length / 2].getMonth();
	}

	// -----------------------------------------------------------------//

	@Override
	public final PackedDate getFocusedResource() {
		return days != null && days.length > 0 ? days[0] : null;
	}

	// -----------------------------------------------------------------//

	@Override
	public PackedDate getHoveredResource() {
		return days != null && days.length > 0 ? days[days.length - 1] : null;
	}

	// -----------------------------------------------------------------//
	public final float getPixelScale() {
		// Minutes-to-pixels factor computed by updateMetrics.
		return pixelsPerMinute;
	}

	public final PackedDate[] getDays() {
		return days;
	}

	public final String[] getDayLabels() {
		return dayLabels;
	}

	public final String[] getMonthLabels() {
		return mMonthLabels;
	}

	public final String[] getWeekLabels() {
		return mWeekNumberLabels;
	}

	public final String[] getHourLabels() {
		return mHourLabels;
	}

	// -----------------------------------------------------------------//
	private static char[] prepareKey(final String pKey) {
		// Only a one-character input is changed, by XOR with a fixed character; longer inputs are
		// returned as their plain char array.
		final char[] chars = pKey.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= ( 'V' );
		}
		return chars;
	}

	// -----------------------------------------------------------------//
	private static String decryptString(final char[] pBytes) {
		// XORs each character, in place, with one of five fixed characters chosen by its index
		// modulo 5, then returns the interned result.
		for( int i = 0, length = pBytes.length; length > i; i++ ) {
			final char current = pBytes[i];
			final int  r       = i % 5;
			final char c;
			switch( r ) {
				case 0:
					c = (char) ( 'a' ^ current );
					break;
				case 1:
					c = (char) ( 0x1d ^ current );
					break;
				case 2:
					c = (char) ( 'S' ^ current );
					break;
				case 3:
					c = (char) ( '{' ^ current );
					break;
				default:
					c = (char) ( 'V' ^ current );
					break;
			}
			pBytes[i] = c;
		}
		return new String( pBytes ).intern();
	}
}
