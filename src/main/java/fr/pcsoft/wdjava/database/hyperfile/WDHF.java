package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.util.Iterator;

/**
 * Stand-in for the HF data-file engine, which is native and can't be had: each call into the engine
 * refuses with {@link WDJNIException}, as the other calls of the native engine do, so that the data files
 * run on their Java side.
 */
public class WDHF
{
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
		throw unavailable();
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
		throw unavailable();
	}

	public boolean isAvailable(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean isEndOfData(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean isNewRecord(long handle) throws WDJNIException
	{
		throw unavailable();
	}

	public int lire(long handle, int raz, int decalage) throws WDJNIException
	{
		throw unavailable();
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
		throw unavailable();
	}

	public boolean navigateForward(boolean tout, long handle, long rubrique, int type) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean openFile(long handle, String nom, int maximum) throws WDJNIException
	{
		throw unavailable();
	}

	public long ouvrirFichier(String nom) throws WDJNIException
	{
		throw unavailable();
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
		throw unavailable();
	}

	public boolean searchValueWithoutClosing(boolean actualiser, long handle, long rubrique, WDObjet valeur, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean seek(boolean joker, long handle, long rubrique, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean seek(long handle, long position, int action) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean seekAt(boolean joker, long handle, long rubrique, long numero, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public boolean seekValidate(boolean joker, long handle, long rubrique, int options) throws WDJNIException
	{
		throw unavailable();
	}

	public void setAccessMode(int mode, int verrou) throws WDJNIException
	{
		throw unavailable();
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
		throw unavailable();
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
		throw unavailable();
	}

	public void setValeurRubrique(HFRecord fichier, HFColumn rubrique, Object valeur, int indice) throws WDJNIException
	{
		throw unavailable();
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
