/*
 * Builds a query from a parsed query description and registers it with the active database context
 * as soon as it is constructed.
 */
package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

public class WDRequeteSQL extends HFRequete {
  public WDRequeteSQL(WDDescRequeteWDR r) {
    super(r);
    WDHF_Contexte.getActiveContext().addRequete(this);
  }
}
