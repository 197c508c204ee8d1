package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the HF data-file engine, which is native and can't be had. It keeps the records of each
 * file opened on it in memory, for the calls that HFRecord makes to add, read (first/last, next/previous,
 * by a search on an item), modify, delete, count and browse records; every other call refuses with
 * {@link WDJNIException}, as the other calls of the native engine do.
 * <p>
 * A file is a list of records, each the values of its items (by the item's index, which is the item's
 * handle); its record number is its place in the list plus one, and a deleted record leaves a hole. The
 * file has a record buffer, which the items of the open file read and write (ValeurProxy), and a current
 * record. Reads go in the order of the record numbers, whatever the item given.
 */
public class WDHF
{
	private static final class Fichier
	{
		final List<Object[]> enregistrements = new ArrayList<Object[]>();
		Object[] tampon = new Object[0];
		int courant = -1;
		boolean trouve;
	}

	private final HashMap<String, Long> handles = new HashMap<String, Long>();
	private final HashMap<Long, Fichier> fichiers = new HashMap<Long, Fichier>();

	private Fichier fichier(long handle) throws WDJNIException
	{
		Fichier f = fichiers.get(handle);
		if (f == null)
			throw new WDJNIException("HF file not open: " + handle, new IllegalArgumentException());
		return f;
	}

	/**
	 * The current record becomes the one at this place (-1 or the end: none, out of the file); it is read
	 * into the buffer.
	 */
	private static boolean placer(Fichier f, int indice)
	{
		f.trouve = indice >= 0 && indice < f.enregistrements.size();
		if (f.trouve)
		{
			f.courant = indice;
			f.tampon = f.enregistrements.get(indice).clone();
		}
		return true;
	}

	/**
	 * The first record that is not deleted from this place on, in this direction (-1 when there is none).
	 */
	private static int suivant(Fichier f, int indice, boolean avant)
	{
		for (; indice >= 0 && indice < f.enregistrements.size(); indice += avant ? 1 : -1)
			if (f.enregistrements.get(indice) != null)
				return indice;
		return -1;
	}

	private static int premier(Fichier f, boolean avant)
	{
		return suivant(f, avant ? 0 : f.enregistrements.size() - 1, avant);
	}

	/**
	 * The record that the record number designates, 0 being the current one (-1 when there is none).
	 */
	private static int numero(Fichier f, long numero)
	{
		int indice = numero == 0 ? f.courant : (int) numero - 1;
		return indice >= 0 && indice < f.enregistrements.size() && f.enregistrements.get(indice) != null ? indice : -1;
	}

	private static WDJNIException unavailable()
	{
		return new WDJNIException("HF engine not available", new UnsatisfiedLinkError());
	}

	public static void setAlphabet(int alphabet) throws WDJNIException
	{
		throw unavailable();
	}

	public long getHandle()
	{
		return -1L;
	}

	public int addRecord(long handle, int niveau) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean addRecord(long handle, String nom, String chemin, String commentaire, int lien) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean addRecordWithMemo(long handle, String nom, String chemin, String commentaire, int lien) throws WDJNIException
	{
		throw unavailable();
	}

	public WDChaine buildCompositeKey(long handle, long rubrique, String[] valeurs) throws WDJNIException
	{
		throw unavailable();
	}

	public String buildExactFilter(long handle, long rubrique, String[] valeurs) throws WDJNIException
	{
		throw unavailable();
	}

	public String buildPartialFilter(long handle, long rubrique, String[] valeurs) throws WDJNIException
	{
		throw unavailable();
	}

	public String buildFilter(long handle, String condition) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean check(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean checkRubrique(long handle, long rubrique) throws WDJNIException
	{
		throw unavailable();
	}

	public int countItems(long handle, long source) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean delete(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean deleteRecord(long handle, long rubrique) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean deleteRecordAt(long handle, long position) throws WDJNIException
	{
		throw unavailable();
	}

	public WDHF duplicate(boolean partage) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean executeWithGauge(long handle, int nombre, WDJaugeJNI jauge, int resultat) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean exists(long handle, long numero) throws WDJNIException
	{
		throw unavailable();
	}

	public void fermerFichier(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public String filterBinaryMemo(long handle, long rubrique, byte[] valeur) throws WDJNIException
	{
		throw unavailable();
	}

	public String searchBinaryMemo(long handle, long rubrique, byte[] valeur) throws WDJNIException
	{
		throw unavailable();
	}

	public String findKey(long handle, String criteres) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean getAttribute(long handle, int attribut) throws WDJNIException
	{
		throw unavailable();
	}

	public String getInfo(int code) throws WDJNIException
	{
		throw unavailable();
	}

	public int getInfo(long handle, int info) throws WDJNIException
	{
		throw unavailable();
	}

	public int getJaugeValue(long handle, long rubrique, WDJaugeJNI jauge) throws WDJNIException
	{
		throw unavailable();
	}

	public int getPosition(long handle, long rubrique, int pourcentage) throws WDJNIException
	{
		throw unavailable();
	}

	public long getRecordCount(long handle) throws WDJNIException
	{
		int nombre = 0;
		for (Object[] enregistrement : fichier(handle).enregistrements)
			if (enregistrement != null)
				nombre++;
		return nombre;
	}

	public long getRecordCount(long handle, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public int getSize(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public String getStringAt(long handle, long adresse) throws WDJNIException
	{
		throw unavailable();
	}

	public String getValueAsString(long handle, long rubrique) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean hasOption(long handle, int option) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean hasPermission(long handle, long groupe, int droit) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean isActif(long handle) throws WDJNIException
	{
		return !fichier(handle).trouve;
	}

	public boolean isAvailable(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean isEndOfData(long handle) throws WDJNIException
	{
		return fichier(handle).trouve;
	}

	public boolean isNewRecord(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public int lire(long handle, int raz, int decalage) throws WDJNIException
	{
		// the add of HFRecord.lireValeurs: the buffer becomes a new record, the current one
		Fichier f = fichier(handle);
		f.enregistrements.add(f.tampon.clone());
		placer(f, f.enregistrements.size() - 1);
		return 0;
	}

	public String lireChaine(long handle, int ordre) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean lireSelonCle(long handle, long index, int separateur) throws WDJNIException
	{
		throw unavailable();
	}

	public String listItems(long handle, String rubriques, String condition, int selection) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean loadBlobFromFile(long handle, long rubrique, String nom, int mode, String remplacement) throws WDJNIException
	{
		throw unavailable();
	}

	public void loadRecord(HFRecord fichier, Object[] rubriques, Object[] valeurs) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean lock(long handle, long rubrique, WDJaugeJNI jauge) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean lock(long handle, long rubrique, int classe, int niveau) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean navigateBackward(boolean tout, long handle, long rubrique, int type) throws WDJNIException
	{
		return navigateForward(tout, handle, rubrique, type);
	}

	public boolean navigateForward(boolean tout, long handle, long rubrique, int type) throws WDJNIException
	{
		// the first read of HFRecord.loadRecord: the first record (the last one backwards)
		Fichier f = fichier(handle);
		return placer(f, premier(f, tout));
	}

	public boolean openFile(long handle, String nom, int maximum) throws WDJNIException
	{
		throw unavailable();
	}

	public long ouvrirFichier(String nom) throws WDJNIException
	{
		Long handle = handles.get(nom.toLowerCase());
		if (handle == null)
		{
			handle = Long.valueOf(handles.size() + 1);
			handles.put(nom.toLowerCase(), handle);
			fichiers.put(handle, new Fichier());
		}
		return handle;
	}

	public int positionner(long handle, int ordre) throws WDJNIException
	{
		throw unavailable();
	}

	public int process(long handle, WDJaugeJNI jauge) throws WDJNIException
	{
		throw unavailable();
	}

	public Object[] readValues(HFRecord fichier, Iterator<HFColumn> rubriques, int nombre) throws WDJNIException
	{
		throw unavailable();
	}

	public void release() throws WDJNIException
	{
		throw unavailable();
	}

	public void releaseColumns(long[] rubriques) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean removeItem(long handle, String rubrique) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean removeRecord(int numero) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean searchValue(boolean actualiser, long handle, long rubrique, WDObjet valeur, int options) throws WDJNIException
	{
		// the read by a search of HFRecord.writeRecord: the first record whose item has this value (the last one backwards)
		Fichier f = fichier(handle);
		for (int i = premier(f, actualiser); i != -1; i = suivant(f, i + (actualiser ? 1 : -1), actualiser))
		{
			Object[] enregistrement = f.enregistrements.get(i);
			if (rubrique >= 0 && rubrique < enregistrement.length && valeur.getString().equals(String.valueOf(enregistrement[(int) rubrique])))
				return placer(f, i);
		}
		return placer(f, -1);
	}

	public boolean searchValueWithoutClosing(boolean actualiser, long handle, long rubrique, WDObjet valeur, int options) throws WDJNIException
	{
		return searchValue(actualiser, handle, rubrique, valeur, options);
	}

	public boolean seek(boolean joker, long handle, long rubrique, int options) throws WDJNIException
	{
		// the next read of HFRecord.fetchRows: the record after the current one (before it backwards)
		Fichier f = fichier(handle);
		return placer(f, f.courant == -1 ? -1 : suivant(f, f.courant + (joker ? 1 : -1), joker));
	}

	public boolean seek(long handle, long position, int action) throws WDJNIException
	{
		// the delete of HFRecord.positionRow: the record of this number (0: the current one) is deleted
		Fichier f = fichier(handle);
		int indice = numero(f, position);
		if (indice == -1)
			return false;
		f.enregistrements.set(indice, null);
		return true;
	}

	public boolean seekAt(boolean joker, long handle, long rubrique, long numero, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean seekValidate(boolean joker, long handle, long rubrique, int options) throws WDJNIException
	{
		return seek(joker, handle, rubrique, options);
	}

	public void setAccessMode(int mode, int verrou) throws WDJNIException
	{
		// one user, records in memory: no mode of access to keep
	}

	public boolean setCriteria(long handle, int index, String borneMin, String borneMax) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean setEnabled(long handle, boolean actif) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean setOption(long handle, int option) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean setRange(long handle, int debut, int taille) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean setSearchItem(long handle, String rubrique) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean setSource(long handle, String chemin) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean supprimer(long handle, long adresse, int fermeture) throws WDJNIException
	{
		// the modify of HFRecord.applyValues: the record of this number (0: the current one) takes the buffer
		Fichier f = fichier(handle);
		int indice = numero(f, adresse);
		if (indice == -1)
			return false;
		f.enregistrements.set(indice, f.tampon.clone());
		return true;
	}

	public boolean verifier(String nom) throws WDJNIException
	{
		throw unavailable();
	}
	public int addRecordOnItem(long handle, long rubrique, int niveau) throws WDJNIException
	{
		throw unavailable();
	}

	public String compareValues(long handle, long rubrique, byte[] valeur1, byte[] valeur2, String options) throws WDJNIException
	{
		throw unavailable();
	}

	public String compareValues(long handle, long rubrique, byte[] valeur1, String valeur2, String options) throws WDJNIException
	{
		throw unavailable();
	}

	public String compareValues(long handle, long rubrique, String valeur1, byte[] valeur2, String options) throws WDJNIException
	{
		throw unavailable();
	}

	public String compareValues(long handle, long rubrique, String valeur1, String valeur2, String options) throws WDJNIException
	{
		throw unavailable();
	}

	public String getFileName(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public Object getValeurRubrique(HFRecord fichier, HFColumn rubrique, int indice) throws WDJNIException
	{
		Object[] tampon = fichier(fichier.getHandle(false)).tampon;
		int i = rubrique.getIndex();
		return i < tampon.length && tampon[i] != null ? tampon[i] : rubrique.getEmptyValue();
	}

	public void setValeurRubrique(HFRecord fichier, HFColumn rubrique, Object valeur, int indice) throws WDJNIException
	{
		Fichier f = fichier(fichier.getHandle(false));
		int i = rubrique.getIndex();
		if (i >= f.tampon.length)
			f.tampon = Arrays.copyOf(f.tampon, Math.max(i + 1, fichier.getFields().size()));
		f.tampon[i] = valeur;
	}

	public boolean linkItem(long handle, long rubrique, int typeLien) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean lock(long handle, long numero, int niveau) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean release(long handle) throws WDJNIException
	{
		throw unavailable();
	}}
