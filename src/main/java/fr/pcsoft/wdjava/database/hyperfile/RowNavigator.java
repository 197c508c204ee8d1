/*
 * Buffers the rows fetched for one HFColumn and moves a cursor over them, checking each row's key
 * value against an optional filter. store fills the buffer by row number and doubles pageSize when
 * it is full. first, last, next and previous move index, skip any positions recorded by
 * markPosition, and set the record's flags from matches. forward and back jump by a count, also
 * skipping marks, but do not filter. saveState and restoreState keep CursorState snapshots keyed
 * by position, while reset and release empty the buffer.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class RowNavigator
    implements HFCountable, Cloneable
{
    /**
     * Four strings built once at class load. matches renders a nonzero number as labels[0] and
     * zero as labels[2] and passes labels[1] to an assertion. copyWithSource logs with labels[3].
     */
    private static final String[] labels = new String[4];

    /**
     * Rows by row number, each an Object[]. Every move method treats a null slot as the end of the
     * data.
     */
    private Object[] buffer;
    /**
     * Cursor position in buffer. Move methods set it only on success, except that next and
     * previous also shift it past marked positions before their range check.
     */
    private int index;
    private HFColumn source;
    private String filter;
    private boolean ignoreCase;
    private boolean valid;
    private boolean modified;
    private boolean strict;
    /**
     * CursorState snapshots keyed by Integer position, created on the first saveState.
     */
    private HashMap             savedStates;
    private Object[] current;
    private int mode;
    /**
     * Positions that the move methods skip, kept sorted. lastPosition is the number of used slots
     * minus one, or -1 when there are none.
     */
    private int[] positions;
    private int lastPosition;
    private boolean enabled;
    /**
     * Set by restoreState when it has to reset instead of restoring a snapshot; cleared by reset.
     */
    private boolean pending;
    /**
     * Initial buffer length and growth unit, 50 on Android and 100 elsewhere. store doubles it
     * when a row number reaches it, and markPosition sizes its array with it.
     */
    private int pageSize;
    /**
     * First position given to saveState since the last reset, or -1. restoreState treats any lower
     * position as unsaved.
     */
    private int markStart;
    private boolean exhausted;
    private boolean arrayMode;
    private boolean fetchAll;
    /**
     * Set once at class load: 0.9 on Android and 3.0 on any other platform.
     */
    public static final float   SCALE_FACTOR;

    static
    {
        labels[0] = unscramble(toScrambled(""));
        labels[1] = unscramble(toScrambled(""));
        labels[2] = unscramble(toScrambled(""));
        labels[3] = unscramble(toScrambled(""));
        SCALE_FACTOR = DeviceUtils.getPlatform() == Platform.ANDROID ? 0.9F : 3.0F;
    }

    /**
     * Steps one row back, first stepping over marked positions; i and index drop together.
     * Example: with index 5 and position 4 marked, i becomes 3 and index 4, and on success index
     * becomes 3.
     */
    public Object[] previous(HFRecord rec)
    {
        int i = index - 1;
        while (isMarked(i))
        {
            --i;
            --index;
        }
        // Out of range or an empty slot: the record gets setActif(true) and setModifie(false), and
        // null is returned, with index left where the skip loop put it.
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            rec.setActif(true);
            rec.setModifie(false);
            return null;
        }
        Object[] row = (Object[]) buffer[i];
        rec.setActif(false);
        --index;
        // A composite key is rebuilt from the row's component values before filtering, while a
        // plain key is read at the column's own index in the row.
        if (source.isComposite())
        {
            rec.setModifie(matches(WDHF_Manager.buildCompositeValue(source.getRecord(), source, source.getComponentValues(row))));
        } else {
            int idx = source.getIndex();
            rec.setModifie(matches(row[idx]));
        }
        // In strict mode a row that fails the filter ends the move: null is returned and current
        // is unchanged, although index has already moved.
        if (strict && !rec.isModifie())
        {
            rec.setActif(true);
            return null;
        }
        current = row;
        return row;
    }

    /**
     * After release the navigator must not be moved. buffer stays null even through reset, which
     * only replaces a buffer that is not null.
     */
    public void release()
    {
        if (buffer != null)
        {
            int length = buffer.length;
            for (int i = 0; length > i; ++i) {
                buffer[i] = null;
            }
            buffer = null;
        }
        source = null;
        filter = null;
        if (savedStates != null)
        {
            savedStates.clear();
            savedStates = null;
        }
        current = null;
        positions = null;
    }

    /**
     * Prepares a new pass in newMode: rows, marks and flags are cleared, but savedStates, current
     * and filter are kept. Because markStart becomes -1, restoreState treats every saved position
     * as out of range until saveState runs again.
     */
    public void reset(int newMode)
    {
        if (buffer != null)
        {
            int length = buffer.length;
            for (int i = 0; length > i; ++i) {
                buffer[i] = null;
            }
            // The buffer becomes an empty array rather than null, so isEmpty reports true and the
            // move methods fail their range check instead of throwing.
            buffer = new Object[0];
        }
        positions = null;
        markStart = -1;
        index = 0;
        mode = newMode;
        modified = false;
        exhausted = false;
        pending = false;
        valid = true;
    }

    /**
     * Decides whether a key value passes the filter; a null value passes only when there is no
     * filter. Otherwise the value becomes text: for types 11 and 14 a Timestamp is cut to its
     * java.sql Time or Date form, and for type 37 a number becomes one of two labels, depending on
     * whether it is zero.
     */
    public boolean matches(Object obj)
    {
        if (obj == null) {
            return filter == null;
        }
        String v = obj.toString();
        int dataType = source.getType();
        switch (dataType)
        {
            case 11:
                if (obj instanceof Timestamp)
                {
                    Time time = new Time(((Timestamp) obj).getTime());
                    v = time.toString();
                }
                break;
            case 14:
                if (obj instanceof Timestamp)
                {
                    Date date = new Date(((Timestamp) obj).getTime());
                    v = date.toString();
                }
                break;

            case 37:
                if (obj instanceof Number)
                {
                    int boolVal = ((Number) obj).intValue();
                    v = boolVal == 0 ? labels[2] : labels[0];
                }
        }
        // Folded comparison applies when the column ignores case or accents. For a composite key
        // the components decide: it applies only when every component ignores one of them, and
        // with no components the column's own setting stands.
        boolean needsLower = false;
        if (source.isCaseInsensitive() || source.isAccentInsensitive()) {
            needsLower = true;
        }
        if (source.isComposite())
        {
            Iterator it = source.getComponentNames();
            while (it.hasNext())
            {
                String key = it.next().toString();
                final HFColumn column = (HFColumn) source.getRecord().getLink(key);
                DebugChecks.assertNull(column, labels[1]);
                if (column.isCaseInsensitive() || column.isAccentInsensitive()) {
                    needsLower = true;
                } else {
                    needsLower = false;
                    break;
                }
            }
        }
        if (needsLower)
        {
            // When folding, ignoreCase demands a whole-value match that ignores case, and
            // otherwise a lowercase prefix is enough. Example: filter "ab" passes "ABC" only when
            // ignoreCase is false.
            if (filter != null) {
                return ignoreCase ? v.compareToIgnoreCase(filter) == 0 : v.toLowerCase().startsWith(filter.toLowerCase());
            }
        } else if (filter != null && !v.equals(filter)) {
            return false;
        }
        return true;
    }

    /**
     * Row 0 starts a new buffer of pageSize slots and drops earlier rows. Row numbers should
     * arrive one by one from 0, since one call grows the buffer by a single doubling. Example:
     * with pageSize 50, row 50 grows the buffer to 100 slots and copies rows 0 to 49.
     */
    public void store(Object[] row, int rowNumber)
    {
        if (rowNumber == 0) {
            buffer = new Object[pageSize];
        }
        if (rowNumber >= pageSize)
        {
            pageSize *= 2;
            final Object[] oldBuffer = new Object[pageSize];
            System.arraycopy(buffer, 0, oldBuffer, 0, buffer.length);
            buffer = oldBuffer;
        }
        buffer[rowNumber] = row;
    }

    /**
     * Starts from the buffer's final slot, not from the last row stored, and steps back only over
     * marked positions. If the slot it reaches is null, the move fails.
     */
    public Object[] last(HFRecord rec)
    {
        int i = buffer.length - 1;
        while (this.isMarked(i)) {
            --i;
        }
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            rec.setActif(true);
            rec.setModifie(false);
            return null;
        }
        final Object[] row = (Object[]) buffer[i];
        rec.setActif(false);
        index = i;
        if (source.isComposite())
        {
            rec.setModifie(matches(WDHF_Manager.buildCompositeValue(source.getRecord(), source, source.getComponentValues(row))));
        } else {
            int idx1 = source.getIndex();
            rec.setModifie(matches(row[idx1]));
        }
        if (strict && !rec.isModifie())
        {
            rec.setActif(true);
            return null;
        }
        current = row;
        return current;
    }

    /**
     * Takes the first unmarked slot from 0, then applies the same filter and strict rules as next.
     */
    public Object[] first(HFRecord rec)
    {
        int i = 0;
        while (isMarked(i)) {
            ++i;
        }
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            rec.setActif(true);
            rec.setModifie(false);
            return null;
        }
        final Object[] row = (Object[]) buffer[i];
        rec.setActif(false);
        index = i;
        if (source.isComposite())
        {
            rec.setModifie(matches(WDHF_Manager.buildCompositeValue(source.getRecord(), source, source.getComponentValues(row))));
        } else {
            int idx2 = source.getIndex();
            rec.setModifie(matches(row[idx2]));
        }
        if (strict && !rec.isModifie())
        {
            rec.setActif(true);
            return null;
        }
        current = row;
        return current;
    }

    /**
     * Jumps count rows back without filtering, so setModifie(true) is forced. Marks are scanned
     * from the highest down, and each one between the target and index pushes the target one row
     * further back. Example: index 10, count 3 and a mark at 8 give row 6.
     */
    public Object[] back(int count, HFRecord rec)
    {
        int i = index - count;
        if (positions != null)
        {
            int j = lastPosition;
            while (j >= 0)
            {
                int pos = positions[j];
                if (pos <= index && pos >= i) {
                    --i;
                }
                --j;
            }
        }
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            rec.setActif(true);
            rec.setModifie(false);
            return null;
        }
        final Object[] row = (Object[]) buffer[i];
        rec.setActif(false);
        rec.setModifie(true);
        index = i;
        current = row;
        return row;
    }

    /**
     * Defaults are written first and then overwritten by the arguments, so only the buffer,
     * pageSize and the remaining flags keep their defaults.
     */
    public RowNavigator(HFColumn column, int initialMode, String filter, boolean ignoreCase, boolean strict)
    {
        buffer = new Object[0];
        index = 0;
        source = null;
        this.filter = null;
        this.ignoreCase = false;
        valid = true;
        this.modified = false;
        this.strict = false;
        savedStates = null;
        current = null;
        mode = 0;
        positions = null;
        lastPosition = -1;
        enabled = true;
        pending = false;
        pageSize = DeviceUtils.getPlatform() == Platform.ANDROID ? 50 : 100;
        markStart = -1;
        exhausted = false;
        source = column;
        mode = initialMode;
        this.filter = filter;
        this.ignoreCase = ignoreCase;
        this.strict = strict;
    }

    /**
     * Same as the five-argument form with no filter, case-sensitive matching and strict off.
     */
    public RowNavigator(HFColumn column, int initialMode)
    {
        buffer = new Object[0];
        index = 0;
        source = null;
        filter = null;
        ignoreCase = false;
        valid = true;
        modified = false;
        strict = false;
        savedStates = null;
        current = null;
        mode = 0;
        positions = null;
        lastPosition = -1;
        enabled = true;
        pending = false;
        pageSize = DeviceUtils.getPlatform() == Platform.ANDROID ? 50 : 100;
        markStart = -1;
        exhausted = false;
        source = column;
        mode = initialMode;
    }

    /**
     * Clones the navigator onto another column. The buffer, saved states, current row and marks
     * are copied one level deep, so the copy's arrays and map change apart from this one. The row
     * arrays and CursorState objects inside stay shared, and those snapshots still name this
     * navigator as owner.
     */
    public RowNavigator copyWithSource(HFColumn column)
    {
        RowNavigator copy = null;
        try
        {
            copy = (RowNavigator) super.clone();
            copy.source = column;
            if (buffer != null) {
                copy.buffer = (Object[]) buffer.clone();
            }
            if (savedStates != null) {
                copy.savedStates = (HashMap) savedStates.clone();
            }
            if (current != null) {
                copy.current = (Object[]) current.clone();
            }
            if (positions != null) {
                copy.positions = (int[]) positions.clone();
            }
            return copy;
        } catch (CloneNotSupportedException ex) {
            DebugChecks.logError(labels[3], ex);
            // If cloning fails, this navigator itself is returned, still bound to its own column
            // and not to the one given.
            copy = this;
            return copy;
        }
    }

    /**
     * Takes effect at the next store of row 0 or the next growth, and sets the size of a new marks
     * array.
     */
    public void setPageSize(int s)
    {
        pageSize = s;
    }

    /**
     * Mirror of back. Marks are scanned in ascending order, so a target already pushed forward can
     * reach later marks. Example: index 2, count 3 and marks at 4 and 6 give row 7.
     */
    public Object[] forward(int count, HFRecord record)
    {
        int i = index + count;
        if (positions != null)
        {
            for (int j = 0; lastPosition >= j; ++j)
            {
                int pos = positions[j];
                if (pos >= index && pos <= i) {
                    ++i;
                }
            }
        }
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            record.setActif(true);
            record.setModifie(false);
            return null;
        }
        final Object[] row = (Object[]) buffer[i];
        record.setActif(false);
        record.setModifie(true);
        index = i;
        current = row;
        return row;
    }

    /**
     * Same skip and filter steps as previous, one row forward. On success index ends equal to the
     * row returned.
     */
    public Object[] next(HFRecord rec)
    {
        int i = index + 1;
        while (isMarked(i))
        {
            ++i;
            ++index;
        }
        if (i < 0 || i >= buffer.length || buffer[i] == null)
        {
            rec.setActif(true);
            rec.setModifie(false);
            return null;
        }
        Object[] row = (Object[]) buffer[i];
        rec.setActif(false);
        ++index;
        if (source.isComposite())
        {
            rec.setModifie(matches(WDHF_Manager.buildCompositeValue(source.getRecord(), source, source.getComponentValues(row))));
        } else {
            int idx1 = source.getIndex();
            rec.setModifie(matches(row[idx1]));
        }
        if (strict && !rec.isModifie())
        {
            rec.setActif(true);
            return null;
        }
        current = row;
        return row;
    }

    public boolean isExhausted()
    {
        return exhausted;
    }

    /**
     * Snapshots the current row reference and index under position, and saving the same position
     * again replaces the earlier snapshot. The first position saved becomes markStart until the
     * next reset.
     */
    public void saveState(Integer position)
    {
        if (savedStates == null) {
            savedStates = new HashMap();
        }
        Object[] values = current != null ? current : null;
        CursorState state = new CursorState(this, values, index);
        if (markStart == -1) {
            markStart = position.intValue();
        }
        savedStates.put(position, state);
    }

    public void restoreState(Integer position, int newMode, boolean keep)
    {
        if (savedStates == null)
        {
            reset(newMode);
            current = null;
            return;
        }
        final CursorState state = (CursorState) savedStates.get(position);
        // If no start position is set, the position comes before it, or nothing was saved there,
        // the navigator is reset and marked pending, keeping only the saved row as current.
        // Otherwise index and current come back from the snapshot and the buffer is left as it is.
        // Unless keep is true, the snapshot is removed either way.
        if (markStart == -1 || position.intValue() < markStart || state == null)
        {
            reset(newMode);
            pending = true;
            if (state != null && state.getValues() != null) {
                current = state.getValues();
            } else {
                current = null;
            }
            if (!keep) {
                removeState(position);
            }
        } else {
            index = state.getPosition();
            current = state.getValues();
            if (!keep) {
                removeState(position);
            }
        }
    }

    public void removeState(Integer position)
    {
        if (savedStates != null) {
            savedStates.remove(position);
        }
    }

    /**
     * The binary search depends on positions staying sorted, which markPosition ensures by sorting
     * after each insert.
     */
    public boolean isMarked(int position)
    {
        if (positions == null) {
            return false;
        }
        return Arrays.binarySearch(positions, position) >= 0;
    }

    /**
     * Records the current index as a position to skip, writing it into the first unused slot and
     * re-sorting, so used slots stay at 0 to lastPosition. At most pageSize marks fit, using
     * pageSize as it was when the array was created. Marking the same index twice stores it twice,
     * and forward and back then shift by two for it.
     */
    public void markPosition()
    {
        if (positions == null)
        {
            positions = new int[pageSize];
            // unused slots hold MAX_VALUE so the used ones stay first once sorted
            Arrays.fill(positions, Integer.MAX_VALUE);
            lastPosition = -1;
        }
        ++lastPosition;
        positions[lastPosition] = index;
        Arrays.sort(positions);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setMode(int newMode)
    {
        mode = newMode;
    }

    public void setIndex(int newIndex)
    {
        index = newIndex;
    }

    public void setCurrent(Object[] current)
    {
        this.current = current;
    }

    public Object[] getCurrent()
    {
        return current;
    }

    public void setValid(boolean flag)
    {
        valid = flag;
    }

    public void setPending(boolean flag)
    {
        pending = flag;
    }

    /**
     * True before the first store, after reset and after release.
     */
    public boolean isEmpty()
    {
        return buffer == null || buffer.length == 0;
    }

    public void setExhausted(boolean flag)
    {
        exhausted = flag;
    }

    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public boolean isStrict()
    {
        return strict;
    }

    public int getMode()
    {
        return mode;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean isIgnoreCase()
    {
        return ignoreCase;
    }

    public Object[] getBuffer()
    {
        return buffer;
    }

    public boolean isPending()
    {
        return pending;
    }

    public boolean isModified()
    {
        return modified;
    }

    public boolean isValid()
    {
        return valid;
    }

    /** The navigator was built for an array of values. */
    public boolean isArrayMode()
    {
        return arrayMode;
    }

    public void setArrayMode(boolean flag)
    {
        arrayMode = flag;
    }

    /** The buffer holds every row of the result: none is left to read on the server. */
    public boolean isLast()
    {
        return fetchAll;
    }

    public void setFetchAll(boolean flag)
    {
        fetchAll = flag;
    }

    /**
     * Same in-place XOR scheme as in ErrorInfo, but with its own five keys.
     */
    private static String unscramble(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; ++i)
        {
            char c = chars[i];
            char decoded;
            switch (i % 5)
            {
                case 0:
                    decoded = 43;
                    break;
                case 1:
                    decoded = 122;
                    break;
                case 2:
                    decoded = 82;
                    break;
                case 3:
                    decoded = 94;
                    break;
                default:
                    decoded = 117;
                    break;
            }
            chars[i] = (char)(c ^ decoded);
        }
        return (new String(chars)).intern();
    }

    /**
     * Only a one-character string is XORed here, with 117; longer ones pass through unchanged.
     */
    private static char[] toScrambled(String s)
    {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char)(result[0] ^ 117);
        }
        return result;
    }

    /**
     * One flag read with opposite senses by isAscending and isBidirectional; it is false by
     * default.
     */
    private boolean reverse;

    /**
     * Sens du parcours : croissant tant qu'il n'a pas été inversé.
     */
    public boolean isAscending()
    {
        return !reverse;
    }

    public void setReverse(boolean flag)
    {
        reverse = flag;
    }

    /**
     * Un parcours inversé lit dans les deux sens.
     */
    public boolean isBidirectional()
    {
        return reverse;
    }

    public void setSingleStep(boolean flag)
    {
    }

    /**
     * Position de départ : la première position dont l'état a été sauvegardé.
     */
    public boolean hasStartPosition()
    {
        return markStart != -1;
    }

    /**
     * True only while a snapshot exists at markStart. removeState, or restoreState without keep,
     * on that position makes it false while hasStartPosition stays true.
     */
    public boolean isStartPositionValid()
    {
        return savedStates != null && savedStates.containsKey(Integer.valueOf(markStart));
    }

    /**
     * Returns the same filter that matches compares against.
     */
    public String getSavedCondition()
    {
        return filter;
    }
}
