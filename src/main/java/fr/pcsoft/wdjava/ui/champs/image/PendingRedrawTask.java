/*
 * Applies the control's pending update when run, provided the control is not released and bit 0x40
 * of stateFlags is still set at that moment.
 */
package fr.pcsoft.wdjava.ui.champs.image;

class PendingRedrawTask
  implements Runnable
{
  final WDChampImage champ;
  
  PendingRedrawTask(WDChampImage paramWDChampImage)
  {
    this.champ = paramWDChampImage;
  }
  
  @Override
  public void run()
  {
    if ((!this.champ.isReleased()) && ((this.champ.stateFlags & 0x40) == 64)) {
      this.champ.applyPendingUpdate();
    }
  }
}
