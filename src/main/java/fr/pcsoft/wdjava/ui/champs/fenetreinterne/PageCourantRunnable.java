/*
 * Task that brings the field's display up to date with the page its data model marks as current.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class PageCourantRunnable implements Runnable
{
  final WDChampFenetreInterneExt champ;
  
  PageCourantRunnable(WDChampFenetreInterneExt p)
  {

    this.champ = p;
  }
  
  @Override
  public void run() {
    PageFenetreInterne page = champ.modeleDonnees.getPageCourante();
    // Notifies only when a current page exists and its content is not the very object already
    // shown, so a repeated run causes no redundant notification.
    if(page!=null && page.getContenu()!=champ.contenuAffiche)
      champ.onPageAffichee(page, true);
    
  }
  
  
}
