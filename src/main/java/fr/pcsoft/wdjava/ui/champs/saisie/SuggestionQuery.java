/*
 * Searches the field's HF file for entries matching the typed text and returns at most 100 of them
 * as strings. AutoCompleteFilter creates it and runs it through UiThread.runAndWait. The browse is
 * ended in a finally block, so it is closed even when reading an element throws.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;
import fr.pcsoft.wdjava.database.hf.fichier.FichierHF;

class SuggestionQuery extends NotifyingTask<ArrayList<String>> {
	final CharSequence filterValue;
	final AutoCompleteFilter filter;
    SuggestionQuery(AutoCompleteFilter filter,CharSequence filterValue) {
        this.filter = filter;
		this.filterValue = filterValue;
    }
    @Override
    public ArrayList<String> call() throws Exception {
    	ArrayList<String> listeSaisieAssistee = new ArrayList<String>();
    	FichierHF fichierHF = null;
    	String strRecherche = null;
    	int typeRecherche;
    	try {
    		fichierHF = (FichierHF)filter.adapter.champ.source;
    		strRecherche = (filterValue != null ? filterValue.toString() : null);
    		// Filter mode 31979, the adapter's default and prefix matching in AutoCompleteFilter,
    		// maps to search type 2; every other mode maps to 64.
    		typeRecherche = (filter.adapter.filterMode == 31979 ? 2 : 64);
    	} catch(Exception e) {
    		throw e;
    	}
    	// Restriction à 100 résultats
		final int nbMax = 100;
    	final IWDParcours parcours = fichierHF.rechercher(true, strRecherche, typeRecherche, true);
    	try {
    		String strResultat;
			// Stops at the end of the browse or once 100 strings are collected, whichever comes
			// first.
			while (parcours.testParcours() && (listeSaisieAssistee.size() < nbMax)) {
				try {
					strResultat = parcours.getElementCourant().toString();
		        	listeSaisieAssistee.add(strResultat);
				} catch(Exception e) {
					throw e;
				}
			}
    	} finally {
			if (parcours != null) {
				try {
					parcours.finParcours();
				} catch(Exception e) {
					throw e;
				}
			}
    	}
        return listeSaisieAssistee;
    }
}
