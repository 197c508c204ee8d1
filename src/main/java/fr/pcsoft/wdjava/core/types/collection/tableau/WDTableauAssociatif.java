package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tableau associatif : des éléments rangés par leur clé, dans l'ordre où ils ont été ajoutés.<br>
 * Lire une clé absente donne un élément en attente ({@link EntryProxy}) : le lire lève une erreur, lui affecter une
 * valeur ajoute l'élément. Avec l'option {@link #WITH_DUPLICATES}, une clé peut désigner plusieurs éléments.
 */
public class WDTableauAssociatif extends WDObjet implements Iterable<WDObjet>
{
    /** Option : plusieurs éléments peuvent avoir la même clé. */
    public static final int WITH_DUPLICATES = 1;
    /** Option : les clés de chaîne sont comparées sans tenir compte de la casse. */
    public static final int IGNORE_CASE = 2;

    /** Message : la clé n'existe pas (clé). */
    private static final String MSG_CLE_INEXISTANTE = "#CLE_INEXISTANTE";
    /** Message : la clé existe déjà (clé). */
    private static final String MSG_CLE_EXISTANTE = "#CLE_EXISTANTE";

    final int options;
    final int keyType;
    final int elementType;
    final IWDAllocateur elementDescriptor;
    private final Map<String, List<AssociativeEntry>> entries = new LinkedHashMap<String, List<AssociativeEntry>>();

    public WDTableauAssociatif(int options, int keyType, int elementType)
    {
        this(options, keyType, elementType, null);
    }

    public WDTableauAssociatif(int options, int keyType, IWDAllocateur elementDescriptor)
    {
        this(options, keyType, elementDescriptor.getTypeWL(), elementDescriptor);
    }

    private WDTableauAssociatif(int options, int keyType, int elementType, IWDAllocateur elementDescriptor)
    {
        this.options = options;
        this.keyType = keyType;
        this.elementType = elementType;
        this.elementDescriptor = elementDescriptor;
    }

    private String normalize(WDObjet key)
    {
        String s = key.getString();
        return (options & IGNORE_CASE) != 0 ? s.toLowerCase(Locale.ROOT) : s;
    }

    /** Ajoute un élément ; sans l'option {@link #WITH_DUPLICATES}, la clé ne doit pas exister. */
    void add(AssociativeEntry entry)
    {
        String k = normalize(entry.key);
        List<AssociativeEntry> l = entries.get(k);
        if (l == null) {
            l = new ArrayList<AssociativeEntry>();
            entries.put(k, l);
        }
        else if ((options & WITH_DUPLICATES) == 0) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_CLE_EXISTANTE, entry.key.getString()));
        }
        l.add(entry);
    }

    /** L'élément de rang donné (base 0) parmi ceux de cette clé, ou <code>null</code>. */
    WDObjet findElement(WDObjet key, int index)
    {
        List<AssociativeEntry> l = entries.get(normalize(key));
        return l != null && index >= 0 && index < l.size() ? l.get(index).element : null;
    }

    /** Nombre d'éléments de cette clé. */
    int getOccurrenceCount(WDObjet key, int index)
    {
        List<AssociativeEntry> l = entries.get(normalize(key));
        return l == null ? 0 : l.size();
    }

    /** L'élément de cette clé ; pour une clé absente, l'élément en attente que l'affectation ajoutera. */
    @Override
    public WDObjet get(WDObjet key)
    {
        WDObjet e = findElement(key, 0);
        return e != null ? e : new EntryProxy(this, key, 0);
    }

    @Override
    public WDObjet get(String key)
    {
        WDObjet e = findElement(new fr.pcsoft.wdjava.core.types.WDChaine(key), 0);
        return e != null ? e : new EntryProxy(this, key, 0);
    }

    @Override
    public WDObjet get(int key)
    {
        WDObjet e = findElement(new WDEntier4(key), 0);
        return e != null ? e : new EntryProxy(this, key, 0);
    }

    /** Ajoute un élément de cette clé et de cette valeur. */
    public void addElement(WDObjet key, WDObjet valeur)
    {
        EntryProxy proxy = new EntryProxy(this, key, getOccurrenceCount(key, 0));
        proxy.setValeur(valeur);
    }

    /** Supprime les éléments de cette clé ; une erreur si elle n'existe pas. */
    public void deleteKey(WDObjet key)
    {
        if (entries.remove(normalize(key)) == null)
            WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_CLE_INEXISTANTE, key.getString()));
    }

    public boolean containsKey(WDObjet key)
    {
        return entries.containsKey(normalize(key));
    }

    public void clear()
    {
        entries.clear();
    }

    /** Les éléments, dans l'ordre d'ajout. */
    @Override
    public Iterator<WDObjet> iterator()
    {
        List<WDObjet> r = new ArrayList<WDObjet>();
        for (List<AssociativeEntry> l : entries.values())
            for (AssociativeEntry e : l)
                r.add(e.element);
        return r.iterator();
    }

    @Override
    public WDEntier4 getOccurrence()
    {
        int n = 0;
        for (List<AssociativeEntry> l : entries.values())
            n += l.size();
        return new WDEntier4(n);
    }

    @Override
    public WDBooleen getVide()
    {
        return new WDBooleen(entries.isEmpty());
    }

    @Override
    public boolean isTableau()
    {
        return true;
    }

    @Override
    public boolean isTableauAssociatif()
    {
        return true;
    }

    @Override
    public int getTypeVar()
    {
        return 109;
    }
}
