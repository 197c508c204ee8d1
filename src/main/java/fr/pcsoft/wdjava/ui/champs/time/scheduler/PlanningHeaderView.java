/*
 * Draws the stacked header band above a time grid. It holds an optional month row and an optional
 * week-number row. A day-name row follows, one header height taller per day-mask marker found.
 * Outside organizer mode an hour ruler runs along the bottom. onMeasure counts rows with the same
 * label checks onDraw uses, and drawTimeRuler anchors itself to getHeight(), so both must change
 * together. Every row reads days, labels, column width and pixel scale from the TimeGridLayout and
 * shares the planning's single textPaint and clipRect, which stay modified after drawing.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.StyleConstants;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final /*package*/ class PlanningHeaderView extends View {
   final /*package*/ TimeGridLayout timeGrid;

   /**
    * Marker text searched for in the agenda's day mask; each occurrence adds one header height to
    * the day-name row, and both searches are skipped when it is empty.
    */
   private static final String dayMarker = decrypt(prepareKey(""));

   /*package*/ PlanningHeaderView(TimeGridLayout timeGrid, Context context) {
      super(context);
      this.timeGrid = timeGrid;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Height is a count of header rows times getHeadersHeight; for example month and week
      // labels, no day markers and hour labels outside organizer mode give 4 header heights.
      int h = 0, headerHeight = this.timeGrid.planning.agenda.getHeadersHeight();
      if (this.timeGrid.getMonthLabels() != null && this.timeGrid.getMonthLabels().length > 0) {
         h = 1 * headerHeight;
      }
      if (this.timeGrid.getWeekLabels() != null && this.timeGrid.getWeekLabels().length > 0) {
         h += 1 * headerHeight;
      }
      // The day-name row is always counted, even without day labels.
      h += headerHeight;

      // Recherche des marqueurs additionnels pour les jours
      String dayMask = this.timeGrid.planning.agenda.getDayMask();
      // Each search resumes one char after the previous match, so overlapping occurrences are
      // counted too.
      for (int pos = -1; !dayMarker.isEmpty() && (pos = dayMask.indexOf(dayMarker, pos + 1)) >= 0; ) {
         h += headerHeight;
      }

      // The hour ruler row exists only outside organizer mode, matching the early return in
      // drawTimeRuler.
      if (!this.timeGrid.planning.organizerMode) {
         if (this.timeGrid.getHourLabels() != null && this.timeGrid.getHourLabels().length > 0) {
            h += 1 * headerHeight;
         }
      }
      // Width is taken as offered by the spec; only the height is computed.
      this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      this.drawDayHeaders(canvas);
      this.drawTimeRuler(canvas);
   }

   private void drawDayHeaders(Canvas canvas) {
      int dayCount = this.timeGrid.getDayCount();
      // With no days nothing is painted, not even the month row.
      if (dayCount == 0) {
         return;
      }

      final int headersHeight = this.timeGrid.planning.agenda.getHeadersHeight();

      int colWidth = this.timeGrid.getColumnWidth();

      int top = 0;

      final int monthCount = this.timeGrid.getMonthLabels() != null ? this.timeGrid.getMonthLabels().length : 0;
      if (monthCount > 0) {
         final ElementStyle monthHeadingStyle = this.timeGrid.planning.agenda.getStyleEnteteMois();
         // A font is applied only when the style defines one (property 4). Otherwise textPaint
         // keeps the font of whatever drew last; the same pattern recurs for each row.
         Object attr = monthHeadingStyle.getProperty(4, true);
         if (null != attr) {
            ((SystemFont) attr).applyToPaint(this.timeGrid.planning.textPaint);
         }
         this.timeGrid.planning.textPaint.setColor(this.timeGrid.planning.getTextColor(monthHeadingStyle));

         final int alignH = (Integer) monthHeadingStyle.getAttribute(6, StyleConstants.DEFAULT_H_ALIGN);
         final int alignV = (Integer) monthHeadingStyle.getAttribute(7, StyleConstants.DEFAULT_V_ALIGN);

         Border border = (Border) monthHeadingStyle.getProperty(1, true);

         int left = 0;
         int width = 0;

         // Walks the days adding column width and closes a month cell when the month changes or on
         // the last day. Each closed cell takes the next month label in order, so getMonthLabels
         // must hold at least as many entries as cells drawn.
         int curMonth = this.timeGrid.getDays()[0].getMonth();
         int idxMonth = -1;
         for (int d = 0; d < dayCount; ++d) {
            width += colWidth;

            int nextMonth = this.timeGrid.getDays()[d].getMonth();
            if (nextMonth != curMonth || d == dayCount - 1) {
               curMonth = this.timeGrid.getDays()[d].getMonth();

               this.timeGrid.planning.clipRect.set(left, top, left + width, top + headersHeight);
               if (null != border) {
                  border.draw(canvas, this.timeGrid.planning.clipRect, null);
               }
               idxMonth++;
               CanvasUtils.drawText(canvas, this.timeGrid.getMonthLabels()[idxMonth], this.timeGrid.planning.clipRect, PlanningLayout.PADDING_SMALL, alignH, alignV, this.timeGrid.planning.textPaint, false);
               left += width;
            }
         }

         // Each drawn row moves top down by one header height, stacking month, week and day rows.
         top += headersHeight;
      }

      final int weekCount = this.timeGrid.getWeekLabels() != null ? this.timeGrid.getWeekLabels().length : 0;
      if (weekCount > 0) {
         final ElementStyle numWeekHeadingStyle = this.timeGrid.planning.agenda.getStyleEnteteNumSemaine();
         Object attr = numWeekHeadingStyle.getProperty(4, true);
         if (null != attr) {
            ((SystemFont) attr).applyToPaint(this.timeGrid.planning.textPaint);
         }

         this.timeGrid.planning.textPaint.setColor(this.timeGrid.planning.getTextColor(numWeekHeadingStyle));
         final int alignH = (Integer) numWeekHeadingStyle.getAttribute(6, StyleConstants.DEFAULT_H_ALIGN);
         final int alignV = (Integer) numWeekHeadingStyle.getAttribute(7, StyleConstants.DEFAULT_V_ALIGN);

         Border border = (Border) numWeekHeadingStyle.getProperty(1, true);

         // Width of a full week cell: the displayed day count when the period type is 1, otherwise
         // 7 days, never more than the day count; for example 10 days with type 2 give 7 columns.
         int stdWidth = colWidth * Math.min(dayCount, this.timeGrid.planning.agenda.getPeriodType() == 1 ? this.timeGrid.planning.agenda.getDisplayedDaysCount() : 7);

         int left = 0;
         int width = colWidth;

         // Calcul nombre de jours sur première semaine (si semaines incomplètes à la première semaine)
         for (int i = 1; i < dayCount; i++) {
            // Sizes the leading partial week: columns are added until a day's day-of-week is not
            // greater than the first day's, so values 5, 6, 7, 1 give a first cell three columns
            // wide.
            if (this.timeGrid.getDays()[i].getDayOfWeek() <= this.timeGrid.getDays()[0].getDayOfWeek()) {
               break;
            }
            width += colWidth;
         }
         // Right edge of the last day column; week cells are clipped to it so the final week
         // cannot run past the grid.
         final int overflow = this.timeGrid.getDayCount()*this.timeGrid.getColumnWidth();

         for (int i = 0; i < weekCount; i++) {
            // Only the first week uses the partial width; each later week uses the full width and
            // starts where the previous cell ended.
            int w = i == 0 ? width : stdWidth;
            this.timeGrid.planning.clipRect.set(left, top, left + w, top + headersHeight);
            if (this.timeGrid.planning.clipRect.right > overflow) {
               this.timeGrid.planning.clipRect.right = overflow;
            }
            if (null != border) {
               border.draw(canvas, this.timeGrid.planning.clipRect, null);
            }
            CanvasUtils.drawText(canvas, this.timeGrid.getWeekLabels()[i], this.timeGrid.planning.clipRect, PlanningLayout.PADDING_SMALL, alignH, alignV, this.timeGrid.planning.textPaint, false);
            left += w;
         }
         top += headersHeight;
      }

      // Recherche des marqueurs additionnels pour les jours
      String dayMask = this.timeGrid.planning.agenda.getDayMask();
      // Starts at one for the plain day-name line and adds one per marker found, as onMeasure
      // does, so this row fills the height reserved for it; when any marker was found, drawText
      // gets true as its last argument.
      int numDayMarker = 1;
      for (int pos = -1; !dayMarker.isEmpty() && (pos = dayMask.indexOf(dayMarker, pos + 1)) >= 0; ) {
         numDayMarker++;
      }
      final int dayNameHeight = numDayMarker * headersHeight;
      boolean drawDayMarkers = numDayMarker > 1;

      final ElementStyle dayHeadingStyle = this.timeGrid.planning.agenda.getStyleEnteteJourSemaine();
      Object attr = dayHeadingStyle.getProperty(4, true);
      if (null != attr) {
         ((SystemFont) attr).applyToPaint(this.timeGrid.planning.textPaint);
      }
      this.timeGrid.planning.textPaint.setColor(this.timeGrid.planning.getTextColor(dayHeadingStyle));
      final int alignH = (Integer) dayHeadingStyle.getAttribute(6, StyleConstants.DEFAULT_H_ALIGN);
      final int alignV = (Integer) dayHeadingStyle.getAttribute(7, StyleConstants.DEFAULT_V_ALIGN);

      Border border = (Border) dayHeadingStyle.getProperty(1, true);

      // In organizer mode with period type 3, the row shows seven weekday names built from the
      // first day of the week, replacing the real day count and the per-day labels.
      boolean shortDayNames = this.timeGrid.planning.organizerMode && this.timeGrid.planning.agenda.getPeriodType() == 3;

      if(shortDayNames) {
         dayCount = 7;
      }

      int left = 0;
      for (int d = 0; d < dayCount; ++d) {
         this.timeGrid.planning.clipRect.set(left, top, left + colWidth, top + dayNameHeight);
         if (null != border) {
            border.draw(canvas, this.timeGrid.planning.clipRect, null);
         }

         String string;
         if (shortDayNames) {
            // Weekday numbers start at getFirstDayWeek and wrap past 7; for example first day 3
            // and d = 6 give 9, which becomes 2.
            int dow = this.timeGrid.planning.agenda.getFirstDayWeek() + d;
            if (dow > 7) {
               dow -= 7;
            }
            // Whether the full name, an abbreviation or the uppercase initial is drawn depends on
            // the column width compared with dayNameWidth plus the screen margin.
            if (this.timeGrid.getColumnWidth() >= (this.timeGrid.planning.dayNameWidth + DisplayUtils.SCREEN_MARGIN)) {
               string = DateTimeUtils.getDayName(dow);
            } else if (this.timeGrid.getColumnWidth() >= this.timeGrid.planning.dayNameWidth + DisplayUtils.SCREEN_MARGIN) {
               string = DateTimeUtils.getAbbreviatedDayName(dow, false);
            } else {
               string = DateTimeUtils.getDayInitial(dow).toUpperCase();
            }
         } else {
            // Days beyond the label array get an empty string instead of an index error.
            string = d < this.timeGrid.getDayLabels().length ? this.timeGrid.getDayLabels()[d] : "";
         }
         CanvasUtils.drawText(canvas, string, this.timeGrid.planning.clipRect, PlanningLayout.PADDING_SMALL, alignH, alignV, this.timeGrid.planning.textPaint, drawDayMarkers);
         left += colWidth;
      }
   }

   private void drawTimeRuler(Canvas canvas) {
      int dayCount = this.timeGrid.getDayCount();
      // The ruler is skipped with no days, no hour labels or in organizer mode, mirroring
      // onMeasure's hour-row test.
      if (dayCount == 0 || this.timeGrid.getHourLabels() == null || this.timeGrid.getHourLabels().length == 0 || this.timeGrid.planning.organizerMode) {
         return;
      }
      // Draw time ruler
      final ElementStyle slotStyle = this.timeGrid.planning.agenda.getStylePlageHoraire();
      Object attr = slotStyle.getProperty(4, true);
      if (null != attr) {
         ((SystemFont) attr).applyToPaint(this.timeGrid.planning.textPaint);
      }
      this.timeGrid.planning.textPaint.setColor(this.timeGrid.planning.getTextColor(slotStyle));

      Border border = (Border) slotStyle.getProperty(1, true);

      // hourWidth is in minutes. It and span double until one labelled interval is wide enough in
      // pixels for the first hour label plus padding, stopping at a span of 8. At 1 px per minute
      // and a 100 px label, 60 becomes 120 with span 2, so every second hour is labelled.
      int hourWidth = 60;

      int labelWidth = (int) Math.ceil(this.timeGrid.planning.textPaint.measureText(this.timeGrid.getHourLabels()[0])) + PlanningLayout.PADDING_SMALL * 2;
      int span = 1;
      while (hourWidth * this.timeGrid.getPixelScale() < labelWidth && span < 8) {
         hourWidth *= 2;
         span *= 2;
      }

      int colWidth = this.timeGrid.getColumnWidth();
      int colCount = this.timeGrid.getHourLabels().length;

      // The ruler occupies the bottom header-height strip of the view, which is why onMeasure adds
      // its row last.
      this.timeGrid.planning.clipRect.bottom = getHeight();
      this.timeGrid.planning.clipRect.top = this.timeGrid.planning.clipRect.bottom - this.timeGrid.planning.agenda.getHeadersHeight();
      this.timeGrid.planning.clipRect.left = 0;

      int timeRow = 0;
      int left = 0;
      for (int d = 0; d < dayCount; ++d) {
         for (int n = 0; n < colCount; n += span) {
            if (n == 0) {
               // timeRow counts minutes from the start of the day column. The first cell covers
               // what is left of the first hour after the minutes of getLastDate, plus the span's
               // extra hours; 30 minutes with span 2 give 90.
               timeRow = (60 - this.timeGrid.planning.getLastDate().minutes()) + (span - 1) * 60;
            } else if (n == colCount - 1) {
               TimeOfDay tod = this.timeGrid.planning.getMaxTime();
               // This branch runs only when colCount - 1 is a multiple of span. A maximum time on
               // the hour ends the day with no trailing cell; otherwise its minutes plus the
               // span's extra hours are added.
               if (tod.minutes() == 0) {
                  break;
               }
               timeRow += tod.minutes() + (span - 1) * 60;
            } else {
               timeRow += hourWidth;
            }
            // Minutes become pixels through the grid's scale, rounded up, then are clamped to the
            // end of the current day column.
            this.timeGrid.planning.clipRect.right = (int) Math.ceil(timeRow * this.timeGrid.getPixelScale()) + left;
            if (this.timeGrid.planning.clipRect.right > left + colWidth) {
               this.timeGrid.planning.clipRect.right = left + colWidth;
            }
            if (null != border) {
               border.draw(canvas, this.timeGrid.planning.clipRect, null);
            }
            CanvasUtils.drawText(canvas, this.timeGrid.getHourLabels()[n], this.timeGrid.planning.clipRect, PlanningLayout.PADDING_SMALL, 0, 1, this.timeGrid.planning.textPaint, false);
            this.timeGrid.planning.clipRect.left = this.timeGrid.planning.clipRect.right;
         }
         // The next day starts at the right edge of this day's last cell, just as each cell starts
         // where the previous one ended.
         left = this.timeGrid.planning.clipRect.right;
      }
   }

   /**
    * XORs each char in place with one of five constants chosen by index modulo 5 and returns the
    * interned result.
    */
   private static String decrypt(char[] tmp) {
      for (int i = 0, len = tmp.length; i < len; ++i) {
         char b = tmp[i];
         switch (i % 5) {
            case 0:
               b ^= 118;
               break;
            case 1:
               b ^= 95;
               break;
            case 2:
               b ^= 89;
               break;
            case 3:
               b ^= 31;
               break;
            default:
               b ^= 6;
               break;
         }
         tmp[i] = b;
      }
      return new String(tmp).intern();
   }

   /**
    * Copies the string into a char array; a one-char array has its char XORed with 6 first, while
    * empty or longer arrays are returned as they are.
    */
   private static char[] prepareKey(String add) {
      char[] keyChar = add.toCharArray();
      if (keyChar.length == 1) {
         keyChar[0] ^= 6;
      }
      return keyChar;
   }
}
