/*
 * Serves the repeated zone's rows to an AdapterView. getView and getCount read either a
 * direct-access data source or the zone's model, converting view indices to model indices. Views
 * are created by the zone's renderer or recycled and filled through renderItem. A DataSetNotifier
 * is posted at most once while pendingRunnable is set; clearPending or setPendingRunnable reset it
 * so another notification can be queued.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;

import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.thread.UiThread;

public class ZoneAdapter extends BaseAdapter implements Filterable {
    final WDZoneRepetee zone;
    private Runnable pendingRunnable = null;

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (this.zone.dataSource != null && this.zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
            // In direct-access mode, view positions are mapped to model positions. A negative
            // result means the row is not available yet, so one data-set refresh is posted.
            position = this.zone.convertirIndiceVueVersModele(position);
            if (position < 0 && this.pendingRunnable == null) {
                this.pendingRunnable = new DataSetNotifier(this);
                UiThread.getMainHandler().post(this.pendingRunnable);
            }
        }
        if (view != null) {
            WDAbstractZRRenderer.AbstractRepetitionView recycledView = (WDAbstractZRRenderer.AbstractRepetitionView) view;
            // A recycled view left swiped from another row is reset through setFrontView, so the
            // new row does not appear swiped.
            if (this.zone.isSwipeEnabled() && this.zone.recyclerView.isSwiped(recycledView.getPosition()) && recycledView.getPosition() != position) {
                this.zone.setFrontView(recycledView);
            }
        }
        WDAbstractZRRenderer.AbstractRepetitionView repetitionView;
        if (view == null) {
            repetitionView = this.zone.renderer.createRepetitionView(this.zone.listView.getContext(), false);
        } else {
            repetitionView = (WDAbstractZRRenderer.AbstractRepetitionView) view;
        }
        this.zone.renderItem(repetitionView, position);
        return repetitionView;
    }

    public boolean isEnabled(int position) {
        // All rows are disabled while the zone's itemsDisabled flag is set. Otherwise a row is
        // enabled only if its item exists and its state is not 4.
        if (this.zone.itemsDisabled) {
            return false;
        }
        TableRowItem tableRowItem = this.getItem(this.zone.convertirIndiceVueVersModele(position));
        if (tableRowItem != null && tableRowItem._getEtat() != 4) {
            return true;
        }
        return false;
    }

    public int getCount() {
        // In direct-access mode the count comes straight from the data source. Otherwise it comes
        // from the model.
        if (this.zone.dataSource != null && this.zone.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
            return this.zone.dataSource.getRowCount();
        }
        int count = this.zone.getModelItemCount();
        // A horizontal zone lays its rows out as a single GridView row, so the column count is
        // kept equal to the item count.
        if (this.zone.isHorizontale() && this.zone.listView.getChildCount() != count) {
            ((GridView) this.zone.listView).setNumColumns(count);
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The recycler's state is reset before observers are notified, so views rebuilt by the
        // notification see the reset.
        if (this.zone.recyclerView != null) {
            this.zone.recyclerView.reset();
        }
        super.notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    public TableRowItem getItem(int position) {
        return this.zone.model.getItem(position);
    }

    static Runnable setPendingRunnable(ZoneAdapter adapter, Runnable runnable) {
        adapter.pendingRunnable = runnable;
        return runnable;
    }

    public Filter getFilter() {
        return this.zone.model.getFilter();
    }

    public boolean areAllItemsEnabled() {
        // With ruptures present, some rows may be disabled, so not every item is reported as
        // enabled.
        return !this.zone.isAvecRupture();
    }

    public ZoneAdapter(WDZoneRepetee zone) {
        this.zone = zone;
    }

    public void clearPending() {
        this.pendingRunnable = null;
    }
}
