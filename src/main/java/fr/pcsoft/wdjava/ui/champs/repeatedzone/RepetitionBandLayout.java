/*
 * Keeps a vertical band of sticky rupture headers above a list in step with its scroll position.
 * Each child is a RuptureLayout for one liaison index. updateStickyHeaders picks the header item
 * for each liaison from the first visible row, binds it through the subclass's bindHeader and
 * slides it up while the next header pushes in. scheduleUpdate merges repeated requests into a
 * single runnable posted on the main handler, tracking idle, active or pending in the state field.
 * release cancels that runnable and drops the index arrays.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.Arrays;

import fr.pcsoft.wdjava.thread.UiThread;

public abstract class RepetitionBandLayout extends LinearLayout {
    /**
     * One liaison index per child, in child order. getLiaisonIndex and the update loop depend on
     * this alignment.
     */
    protected int[] liaisonIndices = new int[2];
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PENDING = 2;
    private int state;
    final WDAbstractZRRenderer renderer;
    /**
     * Last header row index bound for each liaison, created lazily and filled with -1 so the first
     * update always binds.
     */
    protected int[] ruptureTops = null;
    private Runnable pendingUpdate = null;

    /**
     * Returns the key-th child (counting from 1) whose getIndex equals relativeIndex, or null. A
     * key of 0 or 1 returns the first match, and a key above the child count returns null without
     * scanning. For example, key 2 returns the second matching RuptureLayout.
     */
    public RuptureLayout findChildByKey(int relativeIndex, int key) {
        RuptureLayout ruptureLayout;
        View child;
        int childCount = this.getChildCount();
        if (key > childCount) {
            return null;
        }
        for (int i = 0; i < childCount; ++i) {
            child = this.getChildAt(i);
            if (!(child instanceof RuptureLayout) || (ruptureLayout = (RuptureLayout) child).getIndex() != relativeIndex) continue;
            if (key <= 1) {
                return ruptureLayout;
            }
            --key;
        }
        return null;
    }

    /**
     * The force flag rebinds headers even when the header row has not changed since the last
     * update.
     */
    public final void updateStickyHeaders(boolean force) {
        AbsListView listView = (AbsListView) this.renderer.zone.getListView();
        int firstVisible = listView.getFirstVisiblePosition();
        TableRowItem firstItem;
        // A negative first position, meaning no rows are shown, leaves every header untouched.
        if (firstVisible >= 0) {
            firstItem = this.renderer.zone.getItemAt(firstVisible);
        } else {
            firstItem = null;
        }
        if (firstItem != null) {
            int liaisonCount = this.liaisonIndices.length;
            // when set, the following headers are hidden
            boolean isFirstVisibleHeader = false;
            for (int i = 0; i < liaisonCount; ++i) {
                int liaisonIndex = this.liaisonIndices[i];
                RuptureBoundary boundary = this.renderer.zone.getLiaisonRuptureAt(liaisonIndex);
                // Liaisons without any rupture are skipped and keep their current visibility.
                if (boundary.getFirstRupture() == null) continue;
                if (this.ruptureTops == null) {
                    this.ruptureTops = new int[this.liaisonIndices.length];
                    Arrays.fill(this.ruptureTops, -1);
                }
                RuptureLayout ruptureLayout = (RuptureLayout) this.getChildAt(i);
                // Only the first liaisons up to the one that settles the top get a visible header.
                // Once isFirstVisibleHeader is set, each later header is made invisible (4 is
                // View.INVISIBLE).
                if (!isFirstVisibleHeader) {
                    if (ruptureLayout.getVisibility() != 0) {
                        ruptureLayout.setVisibility(0);
                    }
                    // The first visible row's own header index is used. When it has none, the zone
                    // works out the header above that row for this boundary.
                    int firstVisibleHeaderIndex = firstItem.getRuptureHeaderIndex(liaisonIndex);
                    if (firstVisibleHeaderIndex < 0) {
                        firstVisibleHeaderIndex = this.renderer.zone.getIndiceHautRupture(boundary, firstVisible);
                    }
                    TableRowItem topItemLocal = null;
                    // first child of the list that has a height
                    View child = listView.getChildAt(1);
                    // Child 0 is skipped, and zero-height children are passed over to reach the
                    // first laid-out row below the top.
                    int childIndex = 1;
                    while (child != null && child.getHeight() <= 0) {
                        child = listView.getChildAt(++childIndex);
                    }
                    int offset = 0;
                    if (child != null) {
                        AbsListView absListView = (AbsListView) this.renderer.zone.getListView();
                        int positionOfChild = absListView.getPositionForView(child);
                        TableRowItem itemAtPosition = this.renderer.zone.getItemAt(positionOfChild);
                        // Only a row that is itself the start of a header for this liaison can
                        // push the sticky header.
                        if (itemAtPosition != null && itemAtPosition.getRuptureHeaderIndex(liaisonIndex) == positionOfChild) {
                            // the next rupture header pushes the current one upwards
                            if (child != null && child.getTop() > ruptureLayout.getTop() && child.getTop() < ruptureLayout.getBottom()) {
                                // The header moves up by the overlap, clamped to its own height
                                // and never down. For example, a header spanning 0 to 50 with the
                                // next header's top at 40 gives an offset of -10.
                                offset = child.getTop() - ruptureLayout.getBottom();
                                if (Math.abs(offset) > ruptureLayout.getHeight()) {
                                    offset = ruptureLayout.getHeight() * -1;
                                }
                                if (offset > 0) {
                                    offset = 0;
                                }
                                topItemLocal = this.renderer.zone.getItemAt(firstVisibleHeaderIndex);
                            } else if (child.getTop() <= ruptureLayout.getTop()) {
                                topItemLocal = itemAtPosition;
                            } else if (child.getTop() >= ruptureLayout.getBottom()) {
                                topItemLocal = firstItem;
                            }
                        }
                    }
                    // Rebinding happens only when forced or when the header row changed, and
                    // ruptureTops records the new row so an unchanged scroll skips this step.
                    if (firstVisibleHeaderIndex >= 0 && (force || firstVisibleHeaderIndex != this.ruptureTops[i])) {
                        if (topItemLocal == null) {
                            topItemLocal = firstItem;
                        }
                        this.ruptureTops[i] = firstVisibleHeaderIndex;
                    }
                    if (topItemLocal != null) {
                        this.bindHeader(topItemLocal, ruptureLayout, liaisonIndex);
                    }
                    // A header that is being pushed, or is not in pressed state, fills the top.
                    // That hides the headers of the following liaisons.
                    isFirstVisibleHeader = offset != 0 || !ruptureLayout.isPressedState();
                    ruptureLayout.setTranslationY(offset);
                    continue;
                }
                ruptureLayout.setVisibility(4);
            }
        }
    }

    /**
     * Static accessors for the update state, so other classes holding a layout can read or reset
     * it. The setter returns the value it stored.
     */
    static int setUpdateState(RepetitionBandLayout layout, int state) {
        layout.state = state;
        return state;
    }

    static int getUpdateState(RepetitionBandLayout layout) {
        return layout.state;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Drawing order is reversed, so earlier children are drawn last and appear on top when
        // headers overlap during translation.
        return childCount - i - 1;
    }

    public RepetitionBandLayout(WDAbstractZRRenderer renderer, Context context, int[] liaisonIndices) {
        super(context);
        // Starts idle (STATE_IDLE).
        this.state = 0;
        this.renderer = renderer;
        this.setOrientation(LinearLayout.VERTICAL);
        this.liaisonIndices = liaisonIndices;
        // Required for getChildDrawingOrder to be consulted.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public final void scheduleUpdate(boolean force) {
        // One runnable is reused for all requests, so removeCallbacks can cancel an earlier post.
        if (pendingUpdate == null) {
            this.pendingUpdate = new StickyUpdateTask(this);
        }
        Handler handler = UiThread.getMainHandler();
        int previousState = this.state;
        // If an update is already posted, it is removed so only one runs. A forced request still
        // waiting keeps force set, so a later unforced call cannot downgrade it.
        if (previousState != STATE_IDLE) {
            handler.removeCallbacks(this.pendingUpdate);
            if (state == STATE_PENDING) {
                force = true;
            }
        }
        // Records whether the posted update is forced (STATE_PENDING) or plain (STATE_ACTIVE)
        // before posting it.
        this.state = force ? STATE_PENDING : STATE_ACTIVE;
        handler.post(this.pendingUpdate);
    }

    public abstract void populate(Context context);

    public void release() {
        // Cancelling the posted runnable stops a queued update from running after release.
        this.liaisonIndices = null;
        this.ruptureTops = null;
        if (this.pendingUpdate != null) {
            UiThread.getMainHandler().removeCallbacks(this.pendingUpdate);
            this.pendingUpdate = null;
        }
    }

    protected abstract void bindHeader(TableRowItem item, RuptureLayout ruptureLayout, int liaisonIndex);

    /**
     * ruptureLayout must be a direct child, because indexOfChild returns -1 otherwise and that is
     * not a valid array index.
     */
    public int getLiaisonIndex(RuptureLayout ruptureLayout) {
        int childIndex = this.indexOfChild(ruptureLayout);
        return this.liaisonIndices[childIndex];
    }
}
