/*
 * Lays out repeated-zone items as justified rows of images for a GridLayoutManager. rebuildColumns
 * splits the zone's rows into groups that fill the inner width. Each group is built greedily by
 * buildColumn and adjusted by fitColumn, which calls computeShrinkDeltas to share out width
 * surplus or deficit. Each ItemPositionList keeps a width per item (getIndex), a height per item
 * (getReverseIndex) and the group height as its anchor. SpanSizeProvider and getColumnAt then map
 * flat adapter positions onto these groups, so rebuildColumns must run before spans are queried.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.image.ImageSize;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class ZoneGridLayoutManager extends GridLayoutManager {
    List<ItemPositionList> columns = new ArrayList<ItemPositionList>();
    WDZoneRepeteeEx owner;
    private int maxColumnSize = 0;
    /**
     * Property key under which each row's ImageSize is read in buildColumn.
     */
    private static final String decodedTag = ZoneGridLayoutManager.decodeChars(ZoneGridLayoutManager.toKeyChars(""));

    public void rebuildColumns() {
        this.maxColumnSize = 0;
        this.columns.clear();
        RepeatedZoneAdapter repeatedZoneAdapter = this.owner.getDataModel();
        // Works on a copy of the rows so buildColumn can remove items as it assigns them.
        ArrayList<TableRowItem> items = new ArrayList<TableRowItem>(repeatedZoneAdapter.getRows());
        repeatedZoneAdapter.getItems().apply(items);
        int width = ViewUtils.getInnerWidth(this.owner.getCompPrincipal());
        // With no width yet, columns stay empty, and SpanSizeProvider then gives every item the
        // full span.
        if (width == 0) {
            return;
        }
        // Groups are built until every item has been placed. buildColumn always takes at least one
        // item, so the loop ends.
        while (items.size() != 0) {
            ItemPositionList itemPositionList = this.buildColumn(width, items);
            if (!this.columns.add(itemPositionList)) continue;
            int size = itemPositionList.size();
            if (size <= this.maxColumnSize) continue;
            this.maxColumnSize = size;
        }
    }

    private final boolean fitColumn(ItemPositionList itemPositionList, int remainingCount, int availableWidth) {
        // Special handling applies only to the last group, when nothing remains and earlier groups
        // exist.
        if (remainingCount == 0 && !this.columns.isEmpty()) {
            boolean singleItems = itemPositionList.size() == 1;
            if (singleItems) {
                int columnCount = this.columns.size();
                for (int i = 0; i < columnCount; ++i) {
                    if (this.columns.get(i).size() <= 1) continue;
                    singleItems = false;
                    break;
                }
            }
            // If every group so far holds a single item, the last one is stretched to the full
            // width, keeping its aspect ratio. For example, 400x300 at width 800 becomes 800x600.
            if (singleItems) {
                int height = (int) Math.round((double) itemPositionList.getReverseIndex(0) / itemPositionList.getIndex(0) * availableWidth);
                itemPositionList.setIndex(availableWidth, 0);
                itemPositionList.setReverseIndex(height, 0);
            } else {
                int columnCount = this.columns.size();
                int maxAnchor = 0;
                for (int i = 0; i < columnCount; ++i) {
                    int anchor = this.columns.get(i).getAnchor();
                    if (anchor <= maxAnchor) continue;
                    maxAnchor = anchor;
                }
                // Otherwise a last group taller than every earlier group is brought down to that
                // height. Each width is rescaled by its own ratio and kept between the minimum and
                // the available width.
                if (itemPositionList.getAnchor() > maxAnchor) {
                    int minWidth = this.owner.getChampPrincipal()._getLargeurInitiale();
                    int size = itemPositionList.size();
                    for (int i = 0; i < size; ++i) {
                        double ratio = (double) itemPositionList.getIndex(i) / itemPositionList.getReverseIndex(i);
                        itemPositionList.setReverseIndex(maxAnchor, i);
                        int width = (int) Math.round(maxAnchor * ratio);
                        width = Math.min(availableWidth, width);
                        width = Math.max(minWidth, width);
                        itemPositionList.setIndex(width, i);
                    }
                    itemPositionList.setAnchor(maxAnchor);
                }
            }
        }
        int size = itemPositionList.size();
        int totalWidth = 0;
        for (int i = 0; i < size; ++i) {
            totalWidth += itemPositionList.getIndex(i);
        }
        int excess = totalWidth - availableWidth;
        // Widths are adjusted when more items follow, or when the group overflows. A short last
        // group is left narrower than the width. The method returns false when the difference
        // cannot be shared out.
        if ((remainingCount > 0 || excess > 0) && itemPositionList.size() > 0 && excess != 0) {
            int[] deltas = this.computeShrinkDeltas(itemPositionList, totalWidth, Math.abs(excess), excess > 0);
            if (deltas == null) {
                return false;
            }
            for (int i = 0; i < size; ++i) {
                if (excess > 0) {
                    itemPositionList.setIndex(itemPositionList.getIndex(i) - deltas[i], i);
                } else {
                    itemPositionList.setIndex(itemPositionList.getIndex(i) + deltas[i], i);
                }
            }
        }
        return true;
    }

    public ZoneGridLayoutManager(Context context, WDZoneRepeteeEx owner) {
        // The span count starts at 1.
        super(context, 1);
        this.owner = owner;
        SpanSizeProvider spanSizeProvider = new SpanSizeProvider(this);
        // Span indices are cached, which relies on span sizes staying stable between layouts.
        spanSizeProvider.setSpanIndexCacheEnabled(true);
        this.setSpanSizeLookup(spanSizeProvider);
    }

    /**
     * Returns how much to remove from, or add to, each item's width to absorb amount pixels, or
     * null if that cannot be done without going under the minimum width.
     */
    private final int[] computeShrinkDeltas(ItemPositionList itemPositionList, int totalWidth, int amount, boolean shrink) {
        int[] deltas = new int[itemPositionList.size()];
        int minWidth = this.owner.getChampPrincipal()._getLargeurInitiale();
        // proportional distribution of the amount
        while (totalWidth > 0 && amount > 0) {
            int size = itemPositionList.size();
            int nextTotal = totalWidth;
            int distributed = 0;
            for (int i = 0; i < size; ++i) {
                int width = itemPositionList.getIndex(i);
                int previous = deltas[i];
                // Deltas accumulate over passes, each pass adding a floored share proportional to
                // the item's width. When shrinking, the result is clamped so no item goes below
                // the minimum width.
                deltas[i] = (int) (deltas[i] + Math.floor((double) width / totalWidth * amount));
                if (shrink && width - deltas[i] < minWidth) {
                    deltas[i] = width - minWidth;
                    nextTotal -= minWidth;
                }
                distributed += deltas[i] - previous;
            }
            // This stops once flooring leaves nothing to share. For example, widths 600 and 200
            // shrinking by 81 get 60 and 20 in the first pass, leaving 1.
            if (distributed == 0) break;
            amount -= distributed;
            totalWidth = nextTotal;
        }
        // the rest is distributed one pixel at a time
        while (amount > 0) {
            int size = itemPositionList.size();
            int changed = 0;
            for (int i = 0; i < size && amount > 0; ++i) {
                int width = itemPositionList.getIndex(i);
                // Leftover pixels go one per item in order, skipping items already at the minimum
                // when shrinking. In the example the remaining 1 goes to the first item, giving
                // deltas 61 and 20.
                if (shrink && width - deltas[i] <= minWidth) continue;
                ++deltas[i];
                ++changed;
                --amount;
            }
            if (changed == 0) break;
        }
        if (amount > 0) return null;
        return deltas;
    }

    /**
     * Takes items from the front of list into one group for as long as they fit at an acceptable
     * height. The last item tried goes back to list when it does not fit, unless it is the only
     * one.
     */
    private final ItemPositionList buildColumn(int width, List<TableRowItem> list) {
        ItemPositionList itemPositionList = new ItemPositionList();
        int cellWidth = this.owner.getCellWidth();
        ChampAnchorable champAnchorable = this.owner.getChampPrincipal();
        int minWidth = champAnchorable._getLargeurInitiale();
        int minHeight = champAnchorable._getHauteurInitiale();
        while (list.size() > 0) {
            int imageHeight = 0;
            itemPositionList.add(list.remove(0));
            // Each item costs the gap between the cell width and the main field's initial width,
            // so that padding is removed from the width before images are sized.
            int available = width - (cellWidth - champAnchorable._getLargeurInitiale()) * itemPositionList.size();
            int size = itemPositionList.size();
            double ratioSum = 0.0;
            int remaining = available;
            for (int i = 0; i < size; ++i) {
                ImageSize imageSize = (ImageSize) itemPositionList.get(i).getProperty(decodedTag);
                int imageWidth;
                if (imageSize != null) {
                    imageWidth = imageSize.getWidth();
                    imageHeight = imageSize.getHeight();
                } else {
                    imageWidth = 0;
                }
                // Images at least the minimum size keep their own dimensions and add their aspect
                // ratio to the sum. Smaller or missing images take the minimum size and reduce the
                // width left for the others.
                if (imageSize != null && imageWidth >= minWidth && imageHeight >= minHeight) {
                    itemPositionList.setIndex(imageWidth, i);
                    itemPositionList.setReverseIndex(imageHeight, i);
                    ratioSum += (double) imageSize.getWidth() / imageSize.getHeight();
                } else {
                    itemPositionList.setIndex(minWidth, i);
                    itemPositionList.setReverseIndex(minHeight, i);
                    remaining -= minWidth;
                }
                imageHeight = 0;
            }
            int minItemHeight = Integer.MAX_VALUE;
            int minItemWidth = Integer.MAX_VALUE;
            int maxItemWidth = 0;
            int maxItemHeight = 0;
            for (int i = 0; i < size; ++i) {
                int itemWidth = itemPositionList.getIndex(i);
                int itemHeight = itemPositionList.getReverseIndex(i);
                if (itemWidth > minWidth && itemHeight > minHeight) {
                    double widthValue = itemWidth;
                    double heightValue = itemHeight;
                    double ratio = heightValue / widthValue;
                    // Image items share the remaining width in proportion to their aspect ratios.
                    // For example, 300x100 and 100x100 images with 800 pixels left get widths 600
                    // and 200, so both end up about 200 tall.
                    itemWidth = (int) Math.floor(widthValue / heightValue / ratioSum * remaining);
                    if (itemWidth < minWidth) {
                        itemWidth = minWidth;
                    }
                    itemHeight = (int) Math.floor(itemWidth * ratio);
                    itemPositionList.setIndex(itemWidth, i);
                    itemPositionList.setReverseIndex(itemHeight, i);
                }
                if (itemWidth < minItemWidth) {
                    minItemWidth = itemWidth;
                }
                if (itemWidth > maxItemWidth) {
                    maxItemWidth = itemWidth;
                }
                if (itemHeight < minItemHeight) {
                    minItemHeight = itemHeight;
                }
                if (itemHeight > maxItemHeight) {
                    maxItemHeight = itemHeight;
                }
                // The anchor tracks the tallest item so far, giving the group's height.
                itemPositionList.setAnchor(maxItemHeight);
            }
            boolean fitted = this.fitColumn(itemPositionList, list.size(), available);
            // More items are added while every item stays at least the minimum height and the
            // widths still fit.
            if (minItemHeight >= minHeight && fitted) {
                continue;
            }
            // the last item does not fit: it goes back to the list
            if (size > 1) {
                list.add(0, itemPositionList.remove(size - 1));
            }
            break;
        }
        int available = width - (cellWidth - champAnchorable._getLargeurInitiale()) * itemPositionList.size();
        // Final fit with the true number of items left, so a last group gets the last-group
        // handling.
        this.fitColumn(itemPositionList, list.size(), available);
        return itemPositionList;
    }

    public final int getMaxColumnSize() {
        return this.maxColumnSize;
    }

    /**
     * Maps a flat position to the group containing it by subtracting group sizes, returning null
     * when the position is negative or past the last group.
     */
    public final ItemPositionList getColumnAt(int position) {
        int columnCount = this.columns.size();
        int i = 0;
        do {
            if (i >= columnCount) break;
            ItemPositionList itemPositionList = this.columns.get(i);
            int size = itemPositionList.size();
            if (position >= 0 && position < size) {
                return itemPositionList;
            }
            position -= size;
            ++i;
        } while (true);
        return null;
    }

    // XOR with a five-character key
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        // Characters are rewritten in place in the given array, and the result is interned.
        for (int i = 0; length > i; ++i) {
            char current = chars[i];
            char key = switch (i % 5) {
                case 0 -> '*';
                case 1 -> 'l';
                case 2 -> 'S';
                case 3 -> 'n';
                default -> 'J';
            };
            chars[i] = (char) (current ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toKeyChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character input has its character changed. Other inputs come back as their
        // plain character array.
        if (chars.length == 1) {
            char first = chars[0];
            chars[0] = (char) (74 ^ first);
        }
        return chars;
    }
}
