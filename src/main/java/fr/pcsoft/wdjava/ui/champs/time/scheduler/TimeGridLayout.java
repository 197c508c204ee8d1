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
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.scroll.WDScrollListener;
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

final class TimeGridLayout
	extends LinearLayout
	implements SchedulerHost
{
	static private final String[] labelTemplates;

	static {
		labelTemplates = new String[] {
				(decryptString(prepareKey(""))), // 0
				(decryptString(prepareKey(""))), // 1
				(decryptString(prepareKey(""))) // 2
		};
	}

	final PlanningLayout planningLayout;

	private PlanningHeaderView mHeader;

	private SchedulerView mGrid;

	private WDScrollView mGridScrollView;

	private PackedDate[] mDays = null;

	private String[] mDayLabels = null;

	private String[] mMonthLabels = null;

	private String[] mWeekNumberLabels = null;

	private String[] mHourLabels = null;

	private float         mPixelCoef = 0;
	private int           mDayWidth  = 0;
	private int           mHeight    = 0;
	private TimeSlot      mEditTask  = null;
	private Map<PackedDate, ArrayList<AppointmentItem>> mItems     = new HashMap<>();

	private long mLastTime = 0;

	// -----------------------------------------------------------------//

	private void updateMetrics() {
		final TimeOfDay cStart = planningLayout.model.getGlobalSlotValueAlt();
		final TimeOfDay cEnd   = planningLayout.model.getGlobalSlotValue();

		if( planningLayout.organizerMode ) {
			if( planningLayout.agenda.getDisplayMode() == 3 ) {
				mDayWidth = (int) Math.floor( getWidth() / 7 );
				mHeight   = (int) Math.floor( mGrid.getMeasuredHeight() / 6f );
			}
			else {
				mDayWidth = (int) Math.floor( (float) getWidth() / getDayCount() );

				final float cHourHeight = planningLayout.agenda.isVisibleHoursModificationEnabled() ? planningLayout.agenda.getHourHeight()
																									: mGridScrollView.getMeasuredHeight() / (cEnd.hours() - cStart.hours());

				mPixelCoef = cHourHeight / 60f;

				mHeight = (int) Math.floor( mPixelCoef * 1440 );
			}
		}
		else {
			final int span = cEnd.toMinutes() - cStart.toMinutes();

			mHeight = mGrid.getMeasuredHeight();

			mPixelCoef = (float) getWidth() / getDayCount() / span;

			mDayWidth = (int) Math.floor( mPixelCoef * span );
		}
	}

	@Override
	public final void invalidateLayout() {
		clearEvents();

		final int cDayCount = getDayCount();
		if( cDayCount == 0 )
			return;

		final int cDisplayGranularity = planningLayout.agenda.getDisplayGranularity();
		final boolean cFullDay = cDisplayGranularity >= 720;

		// Dans tous les cas, on commence à la 1ere valeur horaires de la grille
		final TimeOfDay cMinTime = planningLayout.getLastDate();
		final TimeOfDay cMaxTime = planningLayout.getMaxTime();

		final boolean cContinuousAppointement = planningLayout.agenda.isContinuousAppointment();

		final Calendar cal = DataConversions.getZonedCalendar();

		cal.clear();

		mDays[0].copyTo( cal );
		final long cFirstDate = cal.getTimeInMillis();
		mDays[mDays.length - 1].copyTo( cal );

		final long cLower;
		final long cUpper;

		if( cFullDay ) {
			cLower = cFirstDate;
			cUpper = cal.getTimeInMillis() + 86340000L;
		}
		else {
			cLower = cFirstDate + cMinTime.hours() * 3600000 + cMinTime.minutes() * 60000;
			cUpper = cal.getTimeInMillis() + ( cMaxTime.hours() * 3600000 + cMaxTime.minutes() * 60000 );
		}

		final Iterator<WDRendezVous> cEventIterator = planningLayout.model.rendezVousIterator();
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

			if( cCurrentEvent.isAllDay() ) {
				if( end.opInf( start ) ) {
					end = (WDDateHeure) start.getClone();
				}
				start.setHourValue( 0 );
				start.setMinute( 0 );
				end.setHourValue( 23 );
				end.setMinute( 59 );
			}

			start.setSeconde( 0 );
			start.setMilliSeconde( 0 );
			end.setSeconde( 0 );
			end.setMilliSeconde( 0 );

			previous = start.toMillis( cal );
			current = end.toMillis( cal );

			cDuration = current - previous;

			cRepeat = cCurrentEvent.hasRepetition( true );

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

				index = planningLayout.organizerMode ? -1 : planningLayout.model.indexOfEntry( cCurrentEvent.getLocation() );
				// Plage horaire de la ressource
				final TimeInterval myInterval = planningLayout.model.findSlot( planningLayout.selectedDate,
						planningLayout.model.getEntry( index ) );

				final TimeOfDay cMinRange = myInterval.getStart();
				final TimeOfDay cMaxRange = myInterval.getUpperLimit();

				dayOffset = previous - cFirstDate != 0 ? (int) Math.floor( ( previous - cFirstDate ) / 8.64E07 ) : 0;

				cDuration = current - previous;
				int cDayCoverage = Math.max( 1, (int) Math.ceil( cDuration / 8.64E07 ) );

				// Le RV a un jour de fin != du jour de début. Jour de fin au dessus de minuit, on ajoute un jour.
				if( start.getYearValue() != end.getYearValue() || start.getMonthValue() != end.getMonthValue() || start.getDayValue() != end.getDayValue() ) {
					if( start.getHourValue() > end.getHourValue() || ( start.getHourValue() == end.getHourValue() && start.getMinuteValue() >= end.getMinuteValue() ) ) {
						cDayCoverage++;
					}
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

					availableDate = mDays[wStartIndex];

					item = new AppointmentItem( availableDate, index, cCurrentEvent );

					// Un événement avec durée au dessus d'un jour
					// On va déterminer la durée en fonction du jour traité
					overflow = false;
					if( cDayCoverage > 1 ) {
						if( dayOffset < 0 ) {
							item.span = cDayCoverage + dayOffset;
						}
						else {
							item.span = cDayCoverage;
						}
						if( item.span + dayOffset > cDayCount ) {
							item.span = cDayCount - dayOffset;
							overflow = true;
						}
					}

					if( cDisplayGranularity < 720 ) {
						// Jour de début
						if( day == 0 ) {
							item.startTime = new TimeOfDay( start.getHourValue(), start.getMinuteValue(), 0 );
							if( cMinTime.isAfter( item.startTime ) ) {
								item.startTime = cMinTime;
							}

							if( cDayCoverage > 1 ) {
								if( cContinuousAppointement ) {
									if( planningLayout.organizerMode ) {
										item.endKey = cMaxTime;
									}
									else {
										item.endKey = new TimeOfDay( end.getHourValue(), end.getMinuteValue(), 0 );
										if( item.endKey.isAfter( cMaxTime ) || overflow ) {
											item.endKey = cMaxTime;
										}
									}
								}
								else {
									item.endKey = cMaxRange;
								}
							}
						}

						// Jour de fin
						if( day == cDayCoverage - 1 ) {
							if( end.getHourValue() == 0 && end.getMinuteValue() == 0 ) {
								item.endKey = cMaxTime;
							}
							else {
								item.endKey = new TimeOfDay( end.getHourValue(), end.getMinuteValue(), 0 );
							}
							if( item.endKey.isAfter( cMaxTime ) ) {
								item.endKey = cMaxTime;
							}
							if( cDayCoverage > 1 ) {
								if( !cContinuousAppointement && !cMinRange.isAfter( item.endKey ) ) {
									item.startTime = cMinRange;
								}
								else {
									item.startTime = cMinTime;
								}
							}
						}

						// Jour du milieu
						else if( day > 0 ) {
							if( cContinuousAppointement ) {
								item.startTime = cMinTime;
								item.endKey = cMaxTime;
							}
							else {
								item.startTime = cMinRange;
								item.endKey = cMaxRange;
							}
						}
					}
					// Par demi-journée
					else if( cDisplayGranularity < 1440 ) {
						final int cMiddle = ( cMinTime.hours() * 60 ) + cMinTime.minutes()
								+ ( cMaxTime.minutesBetween( cMinTime ) / 2 );
						if( cDayCoverage == 1 ) {
							if( start.getHourValue() < 12 ) {
								item.startTime = cMinTime;
								if( end.getHourValue() == 0 && end.getMinuteValue() == 0 ) {
									item.endKey = cMaxTime;
								}
								else {
									item.endKey = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
								}
							}
							else {
								item.startTime = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
								item.endKey = cMaxTime;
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
								if( Math.abs( cDuration - cDayCoverage * 86400000L ) <= 60000L ) {
									item.endKey = cMaxTime;
								}
								else {
									if( end.getHourValue() >= 12 ) {
										item.endKey = new TimeOfDay( cMiddle / 60, cMiddle % 60, 0 );
									}
									else {
										continue;
									}
								}
							}
							else {
								item.endKey = cMaxTime;
							}
						}
					}
					else {
						item.startTime = cMinTime;
						item.endKey = cMaxTime;
					}

					if( item.startTime.isAfter( item.endKey ) ) {
						item.endKey = cMaxTime;
					}

					allItems = mItems.get( availableDate );
					if( allItems == null ) {
						allItems = new ArrayList<>();
						mItems.put( availableDate, allItems );
					}
					allItems.add( item );
					// Un rdv continu sur plusieurs jours n'est ajouté qu'une seule fois
					if( item.span > 1 && cContinuousAppointement && !planningLayout.organizerMode ) {
						break;
					}
				}

				if( !cRepeat ) {
					break;
				}
			}
			while( true );
		}

		for( int i = 0, length = mDays.length; i < length; i++ ) {
			layoutOverlaps( mDays[i] );
		}
	}

	// -----------------------------------------------------------------//

	private final void layoutOverlaps(final PackedDate pCurrentDT) {
		final ArrayList<AppointmentItem> items = mItems.get( pCurrentDT );

		int maxRow = items != null ? items.size() : 0;
		AppointmentItem item;
		AppointmentItem currentEvent;
		int r;
		int r2;
		int row;
		int localTime;

		for( r = 0; r < maxRow; r++ ) {
			item = items.get( r );
			item.rowIndex = 0;
			item.columnIndex = 0;
		}
		if( maxRow > 1 ) {
			// On trie les événements
			Collections.sort( items );

			// Colonne max du groupe courant
			int c = 0;
			HashSet<AppointmentItem> columnMap = null;
			for( r = 0; r < maxRow; ) {
				item = items.get( r );

				final boolean sameColumnRule = planningLayout.organizerMode && planningLayout.agenda.getDisplayMode() == 3;
				// Event courant
				r2 = r + 1;
				localTime = 0;
				row = 0;
				for( ; r2 < maxRow; r2++ ) {
					currentEvent = items.get( r2 );
					// On travaille par ressource ; en mode calendrier, pas de test de chevauchement
					if( item.resource != currentEvent.resource || !sameColumnRule && !item.overlaps( currentEvent ) ) {
						break;
					}
					localTime++;
					if( columnMap == null ) {
						columnMap = new HashSet<AppointmentItem>();
					}
					columnMap.add( item );
					columnMap.add( currentEvent );

					if( row == item.columnIndex ) {
						row++;
					}
					else if( item.columnIndex == currentEvent.columnIndex ) {
						row = item.columnIndex + 1;
					}
					if( currentEvent.columnIndex < row ) {
						currentEvent.columnIndex = row;
						if( currentEvent.columnIndex > c ) {
							c = currentEvent.columnIndex;
						}
					}
					row++;
				}

				if( localTime == 0 || r == maxRow - 1 ) {
					if( columnMap != null ) {
						for( AppointmentItem slotDay : columnMap ) {
							slotDay.rowIndex = c;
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

		if( planningLayout.agenda.isAutoDisplayMode() ) {
			int newMode;
			int nbId;

			final int dayCount = (int) Math.floor( w / planningLayout.agenda.getMinDayWidth() );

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

			if( planningLayout.agenda.getDisplayMode() != newMode ||
				( ( newMode == 5 || newMode == 1 ) && ( nbId != planningLayout.agenda
																	 .getDisplayedDaysCount() ) ) ) {
				planningLayout.agenda.setDisplayMode( newMode, nbId );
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
		return mHeader.getHeight();
	}

	// -----------------------------------------------------------------//

	public final int getColumnWidth() {
		return mDayWidth;
	}

	// -----------------------------------------------------------------//

	@Override
	public void onDetach() {
		mHeader.requestLayout();
	}

	// -----------------------------------------------------------------//
	public TimeGridLayout(final PlanningLayout pPlanning,
								 final Context pContext) {
		super( pContext );
		planningLayout = pPlanning;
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
		if( mItems != null && !mItems.isEmpty() ) {
			for( List<AppointmentItem> week : mItems.values() ) {
				for( AppointmentItem event : week ) {
					if( event.mSelected ) {
						// Les entrées sélectionnées sont conservées
						continue;
					}

					event.clear();
				}
				week.clear();
			}
			mItems.clear();
		}
	}

	// -----------------------------------------------------------------//

	@Override
	public final void selectResource(final PackedDate pDate,
									 final boolean pForce) {
		if( pDate.sameDateAs( getFocusedResource() ) && !pForce )
			return;

		final GregorianCalendar cal = DataConversions.getCalendar();

		pDate.copyTo( cal );

		int weekCount = 1;
		int nbDays    = 1;
		final boolean cAuto       = planningLayout.organizerMode;
		final int     cMode       = planningLayout.agenda.getDisplayMode();
		boolean       mode        = false;
		int           monthReset  = 1;
		byte          monthOfYear;

		switch( cMode ) {
			case 1:
				nbDays = planningLayout.agenda.getDisplayedDaysCount() - pDate.getDayOfWeek() + planningLayout.agenda.getFirstDayWeek();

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
				nbDays = planningLayout.agenda.getDisplayedDaysCount();
				break;
			default:
				nbDays = 1;
				break;
		}

		monthOfYear = pDate.getMonth();
		final int cFirstWeek = cal.get( Calendar.WEEK_OF_YEAR );
		int       firstDate  = cFirstWeek;

		final String  pattern = planningLayout.agenda.getDayMask();
		final WDDate  date    = new WDDate( pDate.getYear(), pDate.getMonth(), pDate.getDay() );

		mDays = new PackedDate[nbDays];
		mDayLabels = new String[nbDays];

		for( int i = 0; i < nbDays; i++ ) {
			final PackedDate calendar = new PackedDate( cal );

			mDays[i] = calendar;
			date.setDate( calendar );
			if( mode ) {
				final int day = date.getDayOfMonth();
				mDayLabels[i] = DateTimeUtils.formatDate( date, String.valueOf( day ) );

				if( day == 1 ) {
					// on ajoute le nom du mois
					mDayLabels[i] = StringUtils.replaceParams( labelTemplates[2],
							new String[] { DateTimeUtils.formatDate( date, labelTemplates[0] ), mDayLabels[i] } );
				}
			}
			else {
				if( i == 0 && planningLayout.agenda.isDisplayMonthOnFirstDate() ) {
					// Ajout du nom du mois
					mDayLabels[i] = DateTimeUtils.formatDate( date, pattern + labelTemplates[1] );
				}
				else {
					mDayLabels[i] = DateTimeUtils.formatDate( date, pattern );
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

		if( planningLayout.agenda.isShowWeekNumbersHeader() && !mode ) {
			final String mask = planningLayout.agenda.getWeekNumberMask();
			mWeekNumberLabels = new String[weekCount];
			for( int i = 0; i < weekCount; i++ ) {
				mWeekNumberLabels[i] = StringUtils.replaceParams( mask, new String[] { String.valueOf( cFirstWeek + i ) } );
			}
		}
		else {
			mWeekNumberLabels = null;
		}

		if( planningLayout.agenda.isShowMonthsHeader() && !mode ) {
			final String mask = planningLayout.agenda.getMonthMask();
			mMonthLabels = new String[monthReset];
			date.setDate( pDate );
			for( int i = 0; i < monthReset; i++ ) {
				mMonthLabels[i] = DateTimeUtils.formatDate( date, mask );
				date.addMonths( 1 );
			}
		}
		else {
			mMonthLabels = null;
		}

		if( planningLayout.agenda.isShowHours() && !mode ) {
			final String mask = planningLayout.agenda.getHourMask();
			if( planningLayout.organizerMode ) {
				final WDHeure tmp = new WDHeure( 0, 0, 0 );
				final int     s   = 24;
				mHourLabels = new String[s];
				for( int i = 0; i < s; i++ ) {
					mHourLabels[i] = DateTimeUtils.formatTime( tmp, mask, false );
					tmp.addHours( 1 );
				}
			}
			else {
				final TimeOfDay cMinTime = planningLayout.getLastDate();
				final int       cSpan    = (int) Math.ceil( ( planningLayout.getMaxTime().toMinutes() - cMinTime.toMinutes() ) / 60.f ) + 1;
				mHourLabels = new String[cSpan];
				final WDHeure tmp = new WDHeure( cMinTime.hours(), 0, 0 );
				for( int i = 0; i < cSpan; i++ ) {
					mHourLabels[i] = DateTimeUtils.formatTime( tmp, mask, false );
					tmp.addHours( 1 );
				}
			}
		}

		invalidateLayout();
		updateMetrics();
		releasePendingTask();
	}

	// -----------------------------------------------------------------//

	private final void releasePendingTask() {
		if( mEditTask != null ) {
			mEditTask.clear();
			mEditTask = null;
		}
	}

	// -----------------------------------------------------------------//

	public final void invalidateGrid() {
		mGrid.invalidate();
	}

	// -----------------------------------------------------------------//

	public final int getDayCount() {
		return mDays != null ? mDays.length : 0;
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getScrollOffset() {
		return mGridScrollView.getScrollY();
	}

	// -----------------------------------------------------------------//

	@Override
	public TimeSlot getSelection() {
		return mEditTask;
	}

	// -----------------------------------------------------------------//
	@Override
	public void setScrollOffset(final int pOffset) {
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
		mDays = null;
		mDayLabels = null;
		mWeekNumberLabels = null;
		mMonthLabels = null;
		mHourLabels = null;
		// On supprime les events
		clearEvents();
		mItems = null;
		if( mGrid != null ) {
			mGrid.clearDrag();
		}
		mHeader = null;
		if( mEditTask != null ) {
			mEditTask.clear();
			mEditTask = null;
		}
	}

	// -----------------------------------------------------------------//

	@Override
	public final void setListener(final WDScrollListener pWDListener) {
		mGridScrollView.setScrollListener( pWDListener );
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
		updateMetrics();
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getFirstVisibleRow() {
		if( planningLayout.organizerMode )
			return 0;

		final int index = getScrollOffset();
		final int r = (int) Math.floor( (double) index / planningLayout.resourceHeight );
		return r < 0 ? 0 : r;
	}

	// -----------------------------------------------------------------//

	@Override
	public final int getLastVisibleRow() {
		if( planningLayout.organizerMode )
			return 0;

		final int index = (int) Math.floor( (double) ( getScrollOffset() + mGridScrollView.getHeight() - 1 ) / planningLayout.resourceHeight );
		final int c     = planningLayout.model.entryCount();

		return index >= c ? c - 1 : index;

	}

	/**
	 * Permet de savoir quel mois est affiché au milieu du planning
	 *
	 * @return le mois
	 */
	public final int getMiddleDayMonth() {
		return mDays[mDays.length / 2].getMonth();
	}

	// -----------------------------------------------------------------//

	@Override
	public final PackedDate getFocusedResource() {
		return mDays != null && mDays.length > 0 ? mDays[0] : null;
	}

	// -----------------------------------------------------------------//

	@Override
	public PackedDate getHoveredResource() {
		return mDays != null && mDays.length > 0 ? mDays[mDays.length - 1] : null;
	}

	// -----------------------------------------------------------------//
	private static char[] prepareKey(final String pKey) {
		final char[] chars = pKey.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= ( 'V' );
		}
		return chars;
	}

	// -----------------------------------------------------------------//
	private static String decryptString(final char[] pBytes) {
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
