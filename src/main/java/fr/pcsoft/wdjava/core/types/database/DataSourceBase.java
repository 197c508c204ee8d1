package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Source de données (fichier de données, requête) vue comme un objet du langage :
 * ses propriétés de description, de filtre et de connexion.
 */
public abstract class DataSourceBase extends WDObjet
{
	public abstract String getNomSourceDonnees();

	public abstract DataSourceBase getSourceDonnees(boolean virtuelle);

	public abstract boolean isFichier();

	public abstract boolean isSourceDonnees();

	public abstract WDObjet chercherSousElement(String nomElement);

	public abstract String getMessageAccesPropieteInterdite(String nomPropriete);

	public abstract String getMessageLecturePropieteInterdite(String nomPropriete);

	public abstract WDChaine getNomDecrit();

	public abstract WDChaine getNomPhysique();

	public abstract WDChaine getNomPhysiqueDecrit();

	public abstract WDChaine getAbreviation();

	public abstract WDChaine getBaseDeDonnees();

	public abstract WDChaine getConnexion();

	public abstract void setConnexion(String nom);

	public abstract WDEntier4 getNbRubrique();

	public abstract WDEntier4 getNbRubriqueCle();

	public abstract WDEntier4 getNbRubriqueMemo();

	public abstract WDBooleen getNouvelEnregistrement();

	public abstract WDBooleen getNullSupporte();

	public abstract WDChaine getConditionFiltre();

	public abstract WDChaine getRubriqueFiltree();

	public abstract WDBooleen getFiltreAvecBornes();

	public abstract WDObjet getBorneMin();

	public abstract WDObjet getBorneMax();

	/**
	 * La propriété de ce nom (sans tenir compte de la casse), ou <code>null</code> si aucune propriété ne porte ce nom.
	 */
	public WDObjet getPropertyAccessor(String nom)
	{
		return getPropertyByName(nom, EWDPropriete.values());
	}
}
