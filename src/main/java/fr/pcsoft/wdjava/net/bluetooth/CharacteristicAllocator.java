/*
 * Allocator through which the runtime creates WDBTLECaracteristique instances; it reports that
 * class, type code 111, and non-dynamic allocation.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

@SuppressWarnings({ "rawtypes", "javadoc" })
public class CharacteristicAllocator
  implements IWDAllocateur
{
  @Override
  public WDObjet creerInstance() {
    return new WDBTLECaracteristique();
  }

  @Override
  public Class getClasseWD() {
    return WDBTLECaracteristique.class;
  }

  @Override
  public int getTypeWL() { return 111; }
  @Override
  public boolean isDynamique(){ return false; }
  
  }
