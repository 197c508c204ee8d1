package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseEntity;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord extends DatabaseEntity implements RecordSource, HFCountable, HFCloseable {

	private static final String SEPARATEUR;
	private static final String[] messages;

	protected   String                      name            = "";
	private     String                      defautRequest   = "";
	private     String                      cachedKey       = null;
	protected   String                      connectionName  = "";
	protected   LinkedHashMap<String, HFColumn> fields          = new LinkedHashMap<>();
	protected   HFColumn                      rubriqueCourante= null;
	protected   Object[]                    valeurs         = null;
	protected   Object[]                    valeursRub      = null;
	protected   Filtre                      filtre          = null;
	protected   boolean                       modifEnregEtat  = false;
	protected   HFColumn                      rubriqueParDefaut = null;
	protected   HashMap                     cache           = null;
	protected   Boolean                     accessibleCache = null;
	protected   WDHF                      connection      = null;
	protected   byte                        modeOuverture   = 0;
	protected   long                          handle;
	protected   HFRecord                      parrent;
	private     boolean                     isNouvelEnregistrement_;
	private     int                         bufferSize;
	private     boolean                     initialized;


	/**
	 * Indique si le fichier HF est disponible.
	 */
	public final boolean isDisponible() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.isAvailable(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[13])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	/**
	 * Retourne le mode d'ouverture de la table ou de la requête HF.
	 */
	public final int getMode() {
		return modeOuverture;
	}

	/**
	 * Ajoute un verrou sur l'enregistrement courant.
	 *
	 * @return Indique si le verrouillage de l'enregistrement est ok.
	 */
	public final boolean lockRecord(long activationIdentifier, int niveau) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				boolean b = ctx.lock(handle, activationIdentifier, niveau);
				if (false == b) {
					/* On signale l'erreur uniquement si le lock echoue */
					WDHF_Manager.reportError(ctx);
				}
				return b;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, WDAppelContexte.getContexte().getNomFonctionCourante()
								), getName());
		ctx.setSession(ei);
		return false;
	}

	@Override
	public WDBooleen getNouvelEnregistrement() {
		boolean b = isNouvelEnregistrement_;

		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				b = ctx.isNewRecord(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}

		return new WDBooleen(b);
	}

	/**
	 * Définit une restriction HF sur une clé.
	 *
	 * @return VRAI si la restriction est correctement créée, FAUX en cas d'erreur
	 */
	public boolean setCriteria(int index, String valInf, String valSup) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				boolean b = ctx.setCriteria(handle, index, valInf, valSup);
				if (!b) {
					WDHF_Manager.reportError(ctx);
				}
				return b;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[71])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	@Override
	public WDObjet getBorneMin() {
		String s = "";

		if (filtre != null) {
			s = filtre.getMinValue();
		}

		return new WDChaine(s);
	}

	public String getFormattedValue(boolean toDisply, HFCommand descrit) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			String valeur = "";
			try {
				valeur = ctx.getFileName(handle);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
			}

			if (valeur != null) {
				return valeur;
			}
		}

		String clef = null;
		if (cachedKey == null) {
			if (defautRequest.equals("")) {
				clef = name;
			} else {
				clef = defautRequest;
			}
		} else {
			clef = cachedKey;
			int pos = clef.indexOf(SEPARATEUR);
			if (pos != -1) {
				clef = cachedKey.substring(0, pos);
			}
		}
		if (toDisply) {
			if (descrit == null) {
				WDHF_Connexion cnx = getConnexion2("", true, false);
				if (cnx != null) {
					descrit = cnx.getCommand();
				}
			}
			DebugChecks.checkNotNull(descrit, messages[69]);
			if (descrit != null) {
				clef = descrit.translate(clef);
			}
		}
		return clef;
	}

	public Object[] getRecords() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.readValues(this, fields.values().iterator(), fields.size());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
				return null;
			}
		}

		/* La fonction lire a-t-elle été appelée ? */
		if (valeursRub == null && isRequete()) {
			loadRecord(getCurrentRubrique(), true, true, 8192L);
		}

		if (valeursRub==null) {
			valeursRub = getValeursRubriques();
		}

		return valeursRub;
	}

	@Override
	public void setConnexion(String nom) {
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		WDHF_Connexion connex = ctx.getConnexion(nom);
		if (connex == null) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[11], nom));
		} else {
			resetState();
			/* on le rajoute dans la liste des fichiers gérés */
			WDHF_Manager.register(this, connex);
		}
	}

	protected final boolean delete() {
		WDHF ctx = getHF();
		boolean b = false;
		try {
			b = ctx.delete(getRecordHandle());
			if (!b) {
				WDHF_Manager.reportError(ctx);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		}
		return b;
	}

	public DatabaseEntity getRubriqueSansCasseNiAccent(String nomRubrique) {
		HFColumn column = (HFColumn) getChild(nomRubrique);
		if (column == null) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[2], nomRubrique, getName()));
		}
		return column;
	}

	private void unlockAll() {
		if (connection == null || handle == -1L) {
			return;
		}

		long[] oid = new long[fields.size()];
		int j=0;
		for (HFColumn rb : fields.values()) {
			if (rb.getLockId() != -1L) {
				oid[j] = rb.getHandle();
				rb.setLockId(-1L);
				j++;
			}
		}
		if (j<oid.length) {
			long[] temp = new long[j];
			System.arraycopy(oid, 0, temp, 0, j);
			oid = temp;
		}

		WDHF ctx = getHF();
		try {
			ctx.releaseColumns(oid);
			ctx.releaseFile(handle);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		} finally {
			handle = -1L;
		}
	}

	public String getMemoValue(HFColumn rubrique, int operation, WDObjet parametres) {
		if (rubrique != null && rubrique.isMemo()) {
			parametres = convertirValeur(rubrique, parametres);
		}

		if (!rubrique.isMemo() || !parametres.isMemoBinaire() || !isEtatOuvert()) {
			String value = parametres.getString();
			WDAppelContexte.getContexte().checkState();
			/* Une valeur commençant par \u0002 contient plusieurs clés */
			if (value.startsWith(String.valueOf('\u0002'))) {
				return buildArgumentList(rubrique, operation, splitKeys(value));
			}
			return buildArgumentList(rubrique, operation, new String[] { parametres.getString() });
		}

		String value = null;
		WDHF ctx   = getHF();
		try {
			long columnHandle = rubrique.getHandle();
			switch (operation) {
				case 1:
					value = ctx.searchBinaryMemo(handle, columnHandle, parametres.getDonneeBinaire());
					break;
				case 2:
					value = ctx.filterBinaryMemo(handle, columnHandle, parametres.getDonneeBinaire());
					break;
				default:
					value = buildArgumentList(rubrique, operation,
									new String[] { parametres.getString() });
					return value;
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		}

		if (value == null || value.equals("")) {
			WDHF_Manager.reportError(ctx);
			return value;
		}
		filtre = new Filtre("", "", value, null, null);
		modifEnregEtat = true;
		return value;
	}

	public final boolean isAccessible(WDHF_Connexion cnx) {
		if (accessibleCache == null) {
			accessibleCache = isRubriqueSelectionnee() ? new Boolean(cnx.getCommand().isAccessible(this, rubriqueCourante)) : Boolean.FALSE;
		}
		return accessibleCache;
	}

	@Override
	public WDChaine getConditionFiltre() {
		String s = "";
		if (isFiltreActif()) {
			s = filtre.getCondition();
		}
		return new WDChaine(s);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet nouvelleValeur) {
		/* Ces propriétés ne peuvent pas être modifiées sur un fichier HF */
		switch (ProprieteSwitchMap.INDEX[propriete.ordinal()]) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				WDErreurManager.raiseError(MessageFormatter.format(messages[65], propriete.getNom()));
				return;
		}

		super.setProp(propriete, nouvelleValeur);
	}

	private void setParent(HFRecord parent) {
		this.parrent = parent;
	}

	public boolean moveTo(long nyIndex) {
		if (getNouvelEnregistrement().getBoolean()) {
			return lireValeurs(nyIndex);
		} else {
			return applyValues(0L, nyIndex);
		}
	}

	@Override
	public WDObjet getElement(String nom) {
		return getElement(nom, true);
	}

	public final LinkedHashMap<String, HFColumn> getFields() {
		return fields;
	}

	@Override
	public void setValeur(WDObjet nouvelleValeur) {
		WDEnregistrement strc = nouvelleValeur.checkType(WDEnregistrement.class);

		if (strc != null) {
			strc.assignTo(this);
		} else {
			MessageFormatter.format(messages[9], getName());
		}
	}

	public long getRecordCount() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			long count = -1L;
			try {
				count = ctx.getRecordCount(handle);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
				return count;
			}

			if (count!=-1L) {
				return count;
			}

			WDHF_Manager.reportError(ctx);
			return count;
		}

		return 0L;
	}

	public int processWithProgress(WDJaugeJNI jauge) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				return ctx.process(handle, jauge);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
			}
		}

		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
		                            (
		                            	messages[0]
		                            	, WDAppelContexte.getContexte().getNomFonctionCourante()
		                            )
		                      , getName());
		ctx.setSession(ei);

		return 0;
	}

	/**
	 * Efface un enregistrement du buffer.
	 *
	 * @return Indique si la suppression de l'enregistrement a pu être effectuée
	 */
	public final boolean removeRecord(Integer nIndex, boolean buffer, boolean inactif) {
		if (nIndex == -1) {
			return false;
		}

		boolean refresh = true;

		if (buffer) {
			WDHF ctx = getHF();
			try {
				refresh = ctx.removeRecord(nIndex.intValue());
				if (!refresh && inactif) {
					WDHF_Manager.reportError(ctx);
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}

		if (cache!=null) {
			cache.remove(nIndex);
		}

		return refresh;
	}

	/**
	 * Lit une structure HF dans un flux.
	 *
	 * @param flux
	 *            Flux de lecture de la structure HF.
	 * @return Une structure HF.
	 */
	static final HFRecord deserialize(StringDataInputStream flux) throws IOException {
		HFRecord structure = new HFRecord(flux.readString());

		structure.setNomPhysiqueDecrit(flux.readString());
		structure.setAbreviation(flux.readString());
		structure.setIndexe(flux.readBoolean());
		int nbRub = flux.readInt();
		for (int i = 0; i < nbRub; i++) {
			structure.addColumn(HFColumn.deserialize(flux));
		}

		structure.initialized = false;

		return structure;
	}

	/**
	 * Indique si une combinaison de clés particulière existe.
	 */
	public boolean contains(long i) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				return ctx.exists(handle, i);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[10])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	private boolean isSynchronized() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.getAttribute(getRecordHandle(), 140);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
				return false;
			}
		}

		return false;
	}

	public final long getHandle(boolean toOpen) {
		if (handle==-1L && toOpen) {
			WDHF ctx = null;
			try {
				ctx = getHF();
				if (handle==-1L) {
					handle = ctx.open(getName());
				}
			} catch (WDJNIException ex) {
				WDHF_Manager.handleException(ex, ctx);
			}
		}
		return handle;
	}

	/**
	 * Récupère la chaine stockée à l'adresse donnée.
	 */
	public final String getStringAt(long adresse) {
		if (isEtatOuvert()) {
			String valeur = null;
			WDHF ctx = getHF();
			try {
				valeur = ctx.getStringAt(getRecordHandle(), adresse);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}

			if (StringUtils.isNullOrEmpty(valeur)) {
				WDHF_Manager.reportError(ctx);
			}

			return valeur;
		}

		return "";
	}

	/**
	 * Définit les valeurs des rubriques de l'enregistrement courant.
	 */
	public void setValues(Object[] newValues, boolean refreshValuesRub) {
		this.valeurs = newValues;
		isNouvelEnregistrement_ = false;
		if (refreshValuesRub) {
			valeursRub = copyValues(newValues);
		}
	}

	/**
	 * Ajoute une erreur à la liste des erreurs avec les informations de la connexion.
	 */
	private final void reportError(int code,String header, String error)
	{
		WDHF_Connexion connex = getConnexion2("", false, false);
		String name;
		String path;
		if (connex != null) {
			name = connex.getName();
			path = connex.getPath();
		} else {
			name = "";
			path = "";
		}
		WDHF_Manager.addError
          	(
          		code
          	  , header
          	  , getName()
          	  , error
          	  , name
          	  , path
          );
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getName());
	}

	public final void releaseFields() {
		if (fields != null) {
			for (HFColumn rub : fields.values()) {
				if (rub!=null) {
					rub.release();
				}
			}
			fields.clear();
		}
	}

	/**
	 * Indique si l'option existe.
	 */
	public boolean isOption(int whichOption) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.hasOption(handle, whichOption);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, WDAppelContexte.getContexte().getNomFonctionCourante()
								)
							, getName());
		ctx.setSession(ei);

		return false;
	}

	@Override
	public WDBooleen getNullSupporte() {
		return new WDBooleen(isIndexe());
	}

	@Override
	public WDChaine getBaseDeDonnees() {
		WDHF_Connexion connexion = getConnexion2(connectionName, false, false);
		String r = "";
		if (connexion != null) {
			r = connexion.getDatabase();
		}
		return new WDChaine(r);
	}

	public HFColumn getField(String sFieldName) {
		if (!sFieldName.equals("")) {
			return (HFColumn) getLink(sFieldName);
		}

		if (rubriqueParDefaut != null) {
			return rubriqueParDefaut;
		}

		return getCurrentRubrique();
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete) {
		return MessageFormatter.format(messages[6], nomPropriete, getName());
	}

	/**
	 * Permet d'initialiser une structure à partir d'un tableau de bytes
	 */
	public static final HFRecord fromBytes(byte[] data) {
		StringDataInputStream buffer = null;
		HFRecord structure = null;
		try {
			buffer = new StringDataInputStream(data);
			structure = HFRecord.deserialize(buffer);
		} catch (IOException e) {
			DebugChecks.logError(messages[61], e);
		} finally {
			StreamUtils.closeQuietly(buffer);
		}
		return structure;
	}

	public final boolean isSpecialType() {
		return this.bufferSize == 17;
	}
}
