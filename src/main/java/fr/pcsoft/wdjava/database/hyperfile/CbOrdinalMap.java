package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Table de correspondance entre l'ordinal d'un type d'élément
 * et l'indice de branchement qui lui est associé.
 */
class CbOrdinalMap {
	
	static final int[] cbMap = new int[TypeElementHF.values().length];
	static {
		try {
			cbMap[TypeElementHF.CONNEXION.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			cbMap[TypeElementHF.FICHIER.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			cbMap[TypeElementHF.REQUETE.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			cbMap[TypeElementHF.RUBRIQUE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
	}
}
