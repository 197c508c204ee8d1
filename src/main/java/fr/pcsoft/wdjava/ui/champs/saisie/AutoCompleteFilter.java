package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.fichier.FichierHF;
import fr.pcsoft.wdjava.thread.UiThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filtre de la liste de suggestion.
 * Il sert comme worker dans le cadre spécial du mode de saisie assistée 1.
 *
 */
class AutoCompleteFilter extends android.widget.Filter {
	/** L'adapter associé au filtre.
	 * C'est lui qui fournit les données à filtrer. */
	final SuggestionAdapter adapter;
	
	/** Object de verrouillage pour l'accès aux valeurs */
	private final Object filterLock = new Object();
	
	AutoCompleteFilter(SuggestionAdapter a) {
		super();
		adapter = a;
	}
	
    @Override
    protected FilterResults performFiltering( CharSequence filterValue)
    {
      FilterResults newValues = new FilterResults();
      final int displayMode = adapter.champ.getModeSaisieAssistee();
    	
      switch(displayMode) {
      	case 1:{
	    	// Recherche des suggestions dans le fichier HF
	    	ArrayList<String> listeSuggestion;
	      	if ((adapter.champ.source instanceof FichierHF)
	      			&& (adapter.champ.source.isOpen())) {
	      		SuggestionQuery taskAutoCompletion  = new SuggestionQuery(this, filterValue); // Tâche d'auto-complétion
	        	listeSuggestion = UiThread.runAndWait(taskAutoCompletion);
	      	} else {
	      		listeSuggestion = new ArrayList<String>();
	      	}
	      	newValues.values = listeSuggestion;
	      	newValues.count = (listeSuggestion != null ? listeSuggestion.size() : 0);
	      } break;	
	      default: {
      
		      	final String constraint = (filterValue != null) ? filterValue.toString() : null;
	
		        // Initialisation si besoin de la liste des valeurs possibles
		        if (adapter.allItems == null) {
		            synchronized (filterLock) {
		                adapter.allItems = new ArrayList<String>(adapter.visibleItems);
		            }
		        }
	
		        boolean checkJetons = adapter.champ.isTagInputEnabled() && !adapter.champ.getTagInputModel().isAllowDuplicates() && adapter.champ.getTagInputModel().size() > 0;
		        
		        if (StringUtils.isEmpty(constraint) || adapter.filterMode == 0) {
		        	synchronized (filterLock) {
		        		// Si on a des jetons alors il faut réduire la liste
		        		if(checkJetons) {
		        			List<String> list = new ArrayList<String>(adapter.allItems);
		        			Iterator<String> ite = list.iterator();
		        			while(ite.hasNext()) {
		        				// On supprime de la liste ceux déjà présent dans les jetons en cours
		        				if(adapter.champ.getTagInputModel().findByName(ite.next()) != null) {
		        					ite.remove();
                                }
		        			}
		        			newValues.values = list;
		        			newValues.count = list.size();
		        		}
		        		else {
		        			newValues.values = adapter.allItems;
		        			newValues.count = adapter.allItems.size();
		        		}
		        	}
		        }
		        else {
		            // Un filtre est défini => il faut réduire la liste en fonction de la condition du filtre
		            final ArrayList<String> newStrings = new ArrayList<String>();
		            
		            // On transforme la chaine de recherche
		            final String str = StringUtils.normalize(constraint,adapter.separator,0);
		            
		            String strInSuggestion;
		            for(String suggestion : adapter.allItems) {
		            	// Ne pas proposer les éléments déjà présents dans les jetons
		            	
		            	if(checkJetons && adapter.champ.getTagInputModel().findByName(suggestion) != null) {
		            		continue;
                        }
		            	strInSuggestion = StringUtils.normalize(suggestion, adapter.separator, 0);
		            	// On tient compte du mode de filtrage
		            	if(adapter.filterMode == 31979) {
		            		if (strInSuggestion.startsWith(str)) {
			            		newStrings.add(suggestion);
			            	}
		            	}
		            	else {
		            		if (strInSuggestion.contains(str)) {
			            		newStrings.add(suggestion);
			            	}
		            	}
		            }
	            	newValues.values = newStrings;
	            	newValues.count = newStrings.size();
		        }
	      } break;      }
      return newValues;
    }
 
    @SuppressWarnings("unchecked") // values = (List<String>) results.values
	@Override
    protected void publishResults(CharSequence contraint, FilterResults results)
    {
        if (results.values != null) {
           adapter.visibleItems = (List<String>) results.values;
        } else {
           // aucun résultat : liste vide
           adapter.visibleItems = new ArrayList<String>();
       }
 
       if (results.count > 0) {
          adapter.notifyDataSetChanged();
       } else {
         adapter.notifyDataSetInvalidated();
       }
    }
}
