/*
 * Factory that gives the allocation framework a new, empty WDDescriptionTacheParallele on each
 * create() call.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class TaskDescriptionAllocator
 implements ObjectCreator<WDDescriptionTacheParallele>
{
  @Override
  public WDDescriptionTacheParallele create()
  {
    return new WDDescriptionTacheParallele();
  }

}
