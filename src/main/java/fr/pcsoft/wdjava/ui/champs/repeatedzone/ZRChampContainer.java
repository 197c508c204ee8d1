/*
 * For a RuptureRowView, clones the fields of row.champ into a container tied to that row's
 * renderer, with the cloning deferred until populate() is called.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

class ZRChampContainer extends AbstractChampZRContainer
{
  final RuptureRowView row;

  ZRChampContainer(RuptureRowView row,Context context)
  {
    super(row.renderer,context);
    this.row=row;
  }

  @Override
  protected void populate()
  {
    addClonedChamps(row.champ.getChampIterator());
  }
}
