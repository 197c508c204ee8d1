/*
 * Keeps three TimeGridLayout pages (previous, current and next) for paging between consecutive
 * agenda periods, and presents them to callers as a single SchedulerHost. Commands that change
 * layout, zoom, scroll start, attachment or pending tasks go to all three pages. Queries such as
 * visible rows, focused or hovered date, start index, scroll offset and selection are answered by
 * the current page alone. selectResource is the hub: it dates the current page and derives the
 * neighbours' dates from the agenda's previous and next period first days, so the three pages stay
 * consecutive after every page change.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.utils.TripleViewPager;

final /*package*/ class PeriodPagerAdapter extends TripleViewPager<TimeGridLayout> implements SchedulerHost {

   /**
    * Owning planning layout; createView hands it to each page, and the page callbacks read its
    * agenda and listener.
    */
   final /*package*/ PlanningLayout layout;

   /**
    * layout is assigned before initPages runs, because creating pages through createView reads it.
    */
   public PeriodPagerAdapter(PlanningLayout layout, Context context) {
      super(context);
      this.layout = layout;
      initPages(context);
   }

   /**
    * Turns a time of day into a pixel offset for each page; for example 08:00 is 480 minutes,
    * which gives 960 px at a pixel scale of 2. Each page applies its own scale.
    */
   public void applyZoom(TimeOfDay value) {
      int minutes = value.toMinutes();
      TimeGridLayout view = this.getPreviousView();
      view.setScrollOffset(Math.round(minutes * view.getPixelScale()));
      view = this.getCurrentView();
      view.setScrollOffset(Math.round(minutes * view.getPixelScale()));
      view = this.getNextView();
      view.setScrollOffset(Math.round(minutes * view.getPixelScale()));
   }

   public final void reset() {
      this.getPreviousView().invalidateGrid();
      this.getCurrentView().invalidateGrid();
      this.getNextView().invalidateGrid();
   }

   /**
    * The three pages are attached first and the superclass last.
    */
   @Override
   public void onAttach() {
      this.getPreviousView().onAttach();
      this.getCurrentView().onAttach();
      this.getNextView().onAttach();
      super.onAttach();
   }

   @Override
   public void onDetach() {
      this.getPreviousView().onDetach();
      this.getCurrentView().onDetach();
      this.getNextView().onDetach();
   }

   /**
    * Takes the next period's first day from the current page's focused date, re-dates all three
    * pages without forcing layout, then tells the layout's listener if one is set.
    */
   @Override
   public void initViews() {
      PackedDate pd = this.layout.agenda.getNextPeriodFirstDay(this.getFocusedResource());
      this.selectResource(pd,false);
      if (this.layout.listener!=null) {
         this.layout.listener.onPeriodChanged();
      }
   }

   @Override
   public TimeGridLayout createView(Context context) {
      return new TimeGridLayout(this.layout, context);
   }

   /**
    * Same sequence as initViews but starting from the previous period's first day of the focused
    * date.
    */
   @Override
   public void onPageSelected() {
      PackedDate pd = this.layout.agenda.getPreviousPeriodFirstDay(this.getFocusedResource());
      this.selectResource(pd,false);
      if (this.layout.listener!=null) {
         this.layout.listener.onPeriodChanged();
      }
   }

   @Override
   public void refreshViews() {
   }

   @Override
   public void scrollToStart() {
      this.getPreviousView().scrollToStart();
      this.getCurrentView().scrollToStart();
      this.getNextView().scrollToStart();
   }

   /**
    * Only the current page is invalidated at once. The two neighbours are refreshed by a
    * ViewRefreshTask posted to the main thread's handler, so they redraw after this call has
    * returned.
    */
   @Override
   public void selectResource(PackedDate selectedDate, boolean forceLayout) {
      TimeGridLayout v1 = this.getCurrentView();
      v1.selectResource(selectedDate,forceLayout);
      v1 = this.getPreviousView();
      v1.selectResource(this.layout.agenda.getPreviousPeriodFirstDay(selectedDate),forceLayout);
      v1 = this.getNextView();
      v1.selectResource(this.layout.agenda.getNextPeriodFirstDay(selectedDate),forceLayout);
      this.getCurrentView().invalidateAll();
      // Rafraîchissement des vues précédente et suivante via le UiThread
      UiThread.getMainHandler().post(new ViewRefreshTask(this,this.getPreviousView(),this.getNextView()));
   }

   /**
    * Only the current page is given the listener here; the neighbour pages are not.
    */
   @Override
   public void setListener(ScrollListener listener) {
      this.getCurrentView().setListener(listener);
   }

   /**
    * This getter and those below report the current page only.
    */
   @Override
   public int getFirstVisibleRow() {
      return this.getCurrentView().getFirstVisibleRow();
   }

   @Override
   public int getLastVisibleRow() {
      return this.getCurrentView().getLastVisibleRow();
   }

   @Override
   public PackedDate getFocusedResource() {
      return this.getCurrentView().getFocusedResource();
   }

   @Override
   public PackedDate getHoveredResource() {
      return this.getCurrentView().getHoveredResource();
   }

   @Override
   public int getStartIndex() {
      return this.getCurrentView().getStartIndex();
   }

   @Override
   public int getScrollOffset() {
      return this.getCurrentView().getScrollOffset();
   }

   @Override
   public void setScrollOffset(int scrollOffset) {
      this.getCurrentView().setScrollOffset(scrollOffset);
   }

   @Override
   public void invalidateLayout() {
      this.getPreviousView().invalidateLayout();
      this.getCurrentView().invalidateLayout();
      this.getNextView().invalidateLayout();
   }
   @Override
   public TimeSlot getSelection() {
      return this.getCurrentView().getSelection();
   }

   /**
    * Releases the pending task of each of the three pages.
    */
   public void releaseResources() {
      this.getPreviousView().releasePendingTask();
      this.getCurrentView().releasePendingTask();
      this.getNextView().releasePendingTask();
   }
}
