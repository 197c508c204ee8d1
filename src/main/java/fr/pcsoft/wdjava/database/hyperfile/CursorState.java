/*
 * Snapshot of a RowNavigator cursor: the row values array, kept by reference rather than copied,
 * the index the cursor was at, and the navigator that made it.
 */
package fr.pcsoft.wdjava.database.hyperfile;

class CursorState
{
    private int position;
    private Object[] values;
    final RowNavigator owner;

    public Object[] getValues()
    {
        return values;
    }

    public int getPosition()
    {
        return position;
    }

    protected CursorState(RowNavigator owner, Object[] values, int position)
    {
        this.owner = owner;
        this.position = 0;
        this.values = null;
        this.values = values;
        this.position = position;
    }
}
