/*
 * Orders objects by a list of key columns, each with its own direction flag. compare reads the
 * current column's property from both objects. On equality it recurses onto the next non-null
 * column, then restores the column, depth and direction in a finally block, so the next comparison
 * starts again from the first column. The comparator changes its own fields during compare.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.TypeInfo;

import java.util.Comparator;

class MultiKeyComparator implements Comparator<WDObjet> {
  private final KeyColumn[] keys;
  private KeyColumn         currentKey;
  private int               depth;
  private boolean           ascending;
  private final boolean[] ascendingFlags;

  public MultiKeyComparator(KeyColumn[] keys,
                            boolean[] ascendingFlags) {
    super();
    this.keys = keys;
    this.ascendingFlags = ascendingFlags;
    // Columns and flags are read at the same depth, so the flags array must be at least as long as
    // the columns array.
    currentKey = keys[0];
    ascending = this.ascendingFlags[0];
  }

  @Override
  public int compare(WDObjet element1,
                     WDObjet element2) {
    WDObjet value1 = currentKey.extractProperty((WDObjet) element1
        .checkType(TypeInfo.class)),
            value2 = currentKey.extractProperty((WDObjet) element2
                .checkType(TypeInfo.class));
    if (value1.opEgal(value2)) {
      // Tie: compare on the next non-null key, then restore the current state
      if (depth < keys.length - 1) {
        int pos = depth;
        try {
          depth++;
          currentKey = keys[depth];
          // Example: with columns [A, null, C] and a tie on A, depth moves from 0 to 1 to 2, and C
          // decides using flag 2; if every remaining column is null, the result is 0.
          while (currentKey == null && depth < keys.length - 1) {
            depth++;
            currentKey = keys[depth];
          }
          ascending = ascendingFlags[depth];
          return currentKey != null ? compare(element1,element2) : 0;
        }
        finally {
          depth = pos;
          currentKey = keys[depth];
          ascending = ascendingFlags[depth];
        }
      }
      return 0;
    }
    if (value1.opSup(value2)) {
      // A descending column simply swaps the sign of the result.
      return (ascending ? 1 : -1);
    }
    return (ascending ? -1 : 1);
  }
}
