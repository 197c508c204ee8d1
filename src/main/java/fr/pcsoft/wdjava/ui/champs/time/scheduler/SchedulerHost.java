/*
 * Declares what the layout needs from a scheduler grid: layout invalidation, the visible row
 * range, start index and scroll offset, selection and scroll control, a scroll listener, and
 * attach/detach notifications.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;

interface SchedulerHost {

    void invalidateLayout();

    PackedDate getFocusedResource();

    PackedDate getHoveredResource();

    int getStartIndex();

    int getFirstVisibleRow();

    int getLastVisibleRow();

    int getScrollOffset();

    TimeSlot getSelection();

    void setListener(ScrollListener listener);

    void selectResource(PackedDate resource, boolean select);

    void setScrollOffset(int offset);

    void scrollToStart();

    void onAttach();

    void onDetach();
}
