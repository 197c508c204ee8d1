/*
 * Supplies new, default-valued WDRepetition instances through the ObjectCreator interface.
 */
package fr.pcsoft.wdjava.rdv;

final class RepetitionFactory implements fr.pcsoft.wdjava.core.allocation.ObjectCreator<WDRepetition> {

   @Override
   public WDRepetition create(){
      return new WDRepetition() ;
   }
}
