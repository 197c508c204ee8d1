/*
 * Allocator through which the runtime creates WDBTLEService instances; like
 * CharacteristicAllocator, it reports that class, type code 111, and non-dynamic allocation.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

@SuppressWarnings({ "rawtypes", "javadoc" })
public class ServiceAllocator implements IWDAllocateur {

  @Override
  public WDObjet creerInstance() { return new WDBTLEService(); }

  @Override
  public Class getClasseWD() { return WDBTLEService.class; }

  @Override
  public int getTypeWL() { return 111; }

  @Override
  public boolean isDynamique() { return false; }
  
}
