package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.BaseRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.ParsedQuery;

public class WDRequeteSQL extends BaseRequete {
  public WDRequeteSQL(ParsedQuery r) {
    super(r);
    WDHF_Contexte.getActiveContext().addRequete(this);
  }
}
