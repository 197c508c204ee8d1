/*
 * Declares what a record source adds to DatabaseItem: its name, typed lookups by name of child and
 * linked HfInfo items, and opening an IWDParcours cursor.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.database.DatabaseItem;

public interface RecordSource
    extends DatabaseItem
{
    public abstract <T extends HfInfo> T getChild(String name);
    public abstract <T extends HfInfo> T getLink(String name);
    public abstract String getName();
    public abstract IWDParcours openCursor(boolean flag);
}
