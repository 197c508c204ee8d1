package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SuggestionAdapter extends ArrayAdapter<String> {
    /** Le filtre associé à l'adapter. */
    Filter mFilter = null;

    /** Le mode de filtrage associé à l'adapter.*/
    int filterMode = 31979;

    /** La liste des valeurs de l'adapter. */
    List<String> visibleItems;

    /** La liste des valeurs de l'adapter pour le champ de saisie. */
    List<String> allItems;

    /** Le séparateur utilisé pour transformer les valeurs lors du filtrage. */
    int separator = 20;


    @Override
    public void addAll(String... items) {
    	super.addAll(items);
    	
        if (allItems != null)
        {
            Collections.addAll(allItems, items);
        }
    }
    
    @Override
    public void clear()
    {
        super.clear();
        if (allItems != null)
        {
            allItems.clear();
        }
    }
    
    @Override
    public void addAll(Collection<? extends String> collection)
    {
        super.addAll(collection);
        if (allItems != null)
        {
            allItems.addAll(collection);
        }
    }
    
    @Override
    public void remove(String object)
    {
        super.remove(object);
        if (allItems != null)
        {
            allItems.remove(object);
        }
    }

    @Override
    public void add(String object) {
        super.add(object);

        if (allItems != null) {
            allItems.add(object);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Cet override retourne le filtre des suggestions.
     **/
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new AutoCompleteFilter(this);
        }
        return mFilter;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public String getItem(int position) {
        return visibleItems.get(position);
    }

    /** Le champ associé à l'adapter. */
    final ChampSaisieBase champ;

    /**
     * Constructeur par défaut.
     *
     * @param context
     *          le {@link Context} utilisé.
     * @param textViewResourceId
     *          l'id de la vue associé.
     * @param objects
     *          Le tableau d'objet contenant la liste des valeurs à afficher.
     */
    SuggestionAdapter(ChampSaisieBase champ, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.champ = champ;
        visibleItems = objects;
    }

}
