/*
 * Refreshes the control's in-memory image when run, passing on the erase flag, and repaints only
 * if updateImageMemoire returns true; it does nothing once the control is released, its window is
 * closed or it has no memory image.
 */
package fr.pcsoft.wdjava.ui.champs.image;

class RefreshImageMemoryTask
  implements Runnable
{
  final WDChampImage champ;
  final boolean effacementImgMemoire;
  
  RefreshImageMemoryTask(WDChampImage paramWDChampImage, boolean paramBoolean)
  {
    this.champ = paramWDChampImage;
    this.effacementImgMemoire = paramBoolean;
  }
  
  @Override
  public void run()
  {
    if ((!this.champ.isReleased()) && (this.champ.parentWindow.estOuverte()) && (this.champ.memoryImage != null) && (this.champ.updateImageMemoire(this.effacementImgMemoire))) {
      this.champ.repeindreChamp();
    }
  }
}
