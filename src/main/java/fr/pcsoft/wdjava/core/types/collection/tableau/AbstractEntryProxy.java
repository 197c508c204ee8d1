/*
 * Wraps a key that may have no element yet in an associative array, so that emptiness and
 * occurrence reads, writes, and increment, decrement and negation can be handled on it. Each
 * constructor turns the given key into a fresh object of the array's key type and records an
 * index. The reported type and type name come from the array's element type, not from the key.
 * Subclasses supply getTarget, countOccurrences and isEmpty. Every setter and operator here calls
 * getTarget again, so the target is resolved anew on each call.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDValeurBase;

import java.math.BigDecimal;

abstract class AbstractEntryProxy extends BaseObject {
  final WDTableauAssociatif tableau;
  /**
   * The key, converted to the array's key type; release clears it.
   */
  protected WDObjet        value = null;
  /**
   * Stored with the key; subclasses pass it along with the key when they search, count or insert.
   */
  protected int            index = 0;

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, boolean v, int i) {
    tableau = tableauAssociatif;
    // The key object is allocated from the array's key type, so the stored key always has that
    // type whatever primitive was passed.
    value = ObjectAllocator.allocate(tableau.keyType);
    value.setValeur(v);
    index = i;
  }

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, double value, int i) {
    tableau = tableauAssociatif;
    this.value = ObjectAllocator.allocate(tableau.keyType);
    this.value.setValeur(value);
    index = i;
  }

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, long value, int i) {
    tableau = tableauAssociatif;
    this.value = ObjectAllocator.allocate(tableau.keyType);
    this.value.setValeur(value);
    index = i;
  }

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, int value, int i) {
    tableau = tableauAssociatif;
    this.value = ObjectAllocator.allocate(tableau.keyType);
    this.value.setValeur(value);
    index = i;
  }

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, WDObjet value, int i) {
    tableau = tableauAssociatif;
    this.value = value;
    // A key already of the key type is cloned, so the proxy keeps its own copy; any other object
    // is assigned into a newly allocated key-type object instead.
    if (value.getValeur().getTypeVar() == tableau.keyType) {
      this.value = ((WDObjet) value).getClone();
    }
    else {
      this.value = (WDObjet) ObjectAllocator.allocate(tableau.keyType);
      this.value.setValeur((WDObjet) value);
    }
    index = i;
  }

  public AbstractEntryProxy(WDTableauAssociatif tableauAssociatif, String value, int i) {
    tableau = tableauAssociatif;
    this.value = ObjectAllocator.allocate(tableau.keyType);
    this.value.setValeur(value);
    index = i;
  }

  @Override
  public WDObjet getProp(EWDPropriete ewdPropriete) {
    // Only emptiness and occurrence are answered here; every other property falls through to the
    // base class.
    switch (ewdPropriete) {
    case PROP_VIDE: {
      return getVide();
    }

    case PROP_OCCURRENCE: {
      return getOccurrence();
    }
    }

    return super.getProp(ewdPropriete);
  }

  @Override
  public WDBooleen getVide() {
    return new WDBooleen(isEmpty());
  }

  @Override
  public WDEntier4 getOccurrence() {
    return new WDEntier4(countOccurrences());
  }

  protected abstract int countOccurrences();

  protected abstract boolean isEmpty();

  protected abstract WDObjet getTarget();

  /**
   * Reports the element type because the proxy stands in for the element stored under the key, not
   * for the key itself.
   */
  @Override
  public int getTypeVar() {
    return tableau.elementType;
  }

  @Override
  public void setValeur(boolean b) {
    getTarget().setValeur(b);
  }

  @Override
  public void setValeur(byte b) {
    getTarget().setValeur(b);
  }

  @Override
  public void setValeur(short s) {
    getTarget().setValeur(s);
  }

  @Override
  public void setValeur(int intValue) {
    getTarget().setValeur(intValue);
  }

  @Override
  public void setValeur(long i) {
    getTarget().setValeur(i);
  }

  @Override
  public void setValeur(double d) {
    getTarget().setValeur(d);
  }

  @Override
  public void setValeur(WDObjet o) {
    getTarget().setValeur(o);
  }

  @Override
  public void setValeur(String s) {
    getTarget().setValeur(s);
  }

  @Override
  public void setValeur(byte[] t) {
    getTarget().setValeur(t);
  }

  @Override
  public void setValeur(WDProcedureInterne c) {
    getTarget().setValeur(c);
  }

  @Override
  public void setValeur(BigDecimal b) {
    getTarget().setValeur(b);
  }

  @Override
  public void opPriseReference(WDObjet objet) {
    getTarget().opPriseReference(objet);
  }

  /**
   * Drops only the key; the array stays referenced.
   */
  @Override
  public void release() {
    value = null;
  }

  @Override
  public String getNomType() {
    return DataConversions.getTypeName(tableau.elementType);
  }

  @Override
  public WDValeurBase opInc() {
    return getTarget().opInc();
  }

  @Override
  public WDValeurBase opDec() {
    return getTarget().opDec();
  }

  @Override
  public WDValeurBase opMoinsUnaire() {
    return getTarget().opMoinsUnaire();
  }
}
