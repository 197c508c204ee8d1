/*
 * Gives each grid position its span size from the per-column widths computed by
 * ZoneGridLayoutManager.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.support.v7.widget.GridLayoutManager;

class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    final ZoneGridLayoutManager layoutManager;

    public int getSpanSize(int position) {
        // With no computed columns, or for a position the adapter marks as full span, the item
        // takes every span.
        if (this.layoutManager.columns.isEmpty() || this.layoutManager.owner.getAdapter().isFullSpan(position)) {
            return this.layoutManager.getSpanCount();
        }
        int columnCount = this.layoutManager.columns.size();
        int width = 0;
        // Walks the columns, subtracting each size until the position falls inside one. For
        // example, with sizes 3 and 2, position 4 becomes index 1 of the second column. A position
        // past every column leaves width at 0.
        for (int i = 0; i < columnCount; ++i) {
            ItemPositionList itemPositionList = (ItemPositionList) this.layoutManager.columns.get(i);
            int size = itemPositionList.size();
            if (position >= 0 && position < size) {
                width = itemPositionList.getIndex(position);
                break;
            }
            position -= size;
        }
        return this.layoutManager.owner.computeSpanSize(width);
    }

    SpanSizeProvider(ZoneGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
