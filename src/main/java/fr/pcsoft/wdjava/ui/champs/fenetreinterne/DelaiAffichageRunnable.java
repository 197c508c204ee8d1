/*
 * Task that, when run, makes the given internal window call its p-code event 1144.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class DelaiAffichageRunnable implements Runnable
{
  final WDFenetreInterne fenetre;
  DelaiAffichageRunnable(WDFenetreInterne fi)
  {

    this.fenetre = fi;
  }
  
  @Override
  public void run() {
    fenetre.appelPCode(1144);
    
  }
  
  
}
