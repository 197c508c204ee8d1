package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.RecordBase;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@ClassAnnotation(apiClass = WDAPIHF.class)
public class HFRecord extends RecordBase implements RecordSource, HFCountable, HFCloseable {
    /**
     * Liste des messages
     */
    private static final String[] messages;
    private static WDHF_Connexion defaultConnexion;
    protected String defaultConnexionName;
    protected String name = "";
    private String defaultRequest = "";
    private String cachedKey = null;
    protected String connectionName = "";
    private String abreviation = null;
    protected LinkedHashMap<String, HFColumn> fields = new LinkedHashMap<>();
    protected HFColumn currentField = null;
    protected int position = 0;
    protected boolean done = false;
    protected boolean endOfData = false;
    protected boolean actif = true;
    protected Object[] values = null;
    protected Object[] currentValues = null;
    protected Object[] cache2 = null;
    protected Filtre currentIndex = null;
    protected boolean dirty2 = false;
    protected HFColumn currentItem = null;
    protected HFColumn currentRubrique = null;
    protected HashMap cache = null;
    protected Boolean cachedBoolean = null;
    /**
     * Vrai une fois le fichier de données ouvert
     */
    protected boolean finished = false;
    protected boolean dirty = false;
    protected WDHF connection = null;
    protected byte connexionState = 0;
    protected long handle;
    protected boolean indexe;
    private ArrayList pending;

    protected HFRecord parent;

    protected boolean flagA;

    private boolean active;


    private int bufferSize;

    /**
     * Affecte une liste de rubrique à partir d'un enregistrement source.
     *
     * @param otherRecord enregistrement source contenant les rubrique à copié.
     * @param destination enregistrement dont on lit les valeurs des rubriques sources, ou null.
     * @param fieldNames  liste des rubriques à affecter
     * @param objectNames liste des rubriques correspondantes de l'enregistrement source
     * @param modifier    options d'affectation
     * @return vrai si au moins une rubrique a été affectée
     */
    public boolean assignValues(HFRecord otherRecord, WDEnregistrement destination,
                                String fieldNames, String objectNames, int modifier) {
        // Bit 0x800 lets hidden fields be assigned. Bit 0x20 gives every field that finds no
        // partner in otherRecord its default value.
        boolean flagHidden = (modifier & 0x800) == 0x800;
        boolean flagMissing = (modifier & 0x20) == 0x20;

        /* -----   Si les noms des rubriques ne sont pas indiqués, on affecte toutes les rubriques
                   possibles de l'enregistrement source.  */
        if (StringUtils.isEmpty(fieldNames) &&
                StringUtils.isEmpty(objectNames)) {
            boolean fieldsUpdated = false;
            ArrayList missingFields = null;

            // missingFields is only created, and only filled, when bit 0x20 is set.
            if (flagMissing) {
                missingFields = new ArrayList();
            }

            for (HFColumn field : fields.values()) {
                HFColumn rubriqueSource = (HFColumn) otherRecord.getMember(field.getName());

                if (rubriqueSource != null) {
                    // In this branch, hidden and calculated fields are skipped silently. In the
                    // named branch, an explicitly named hidden or read-only field raises an error.
                    if (!field.isHidden() || flagHidden) {
                        if (!field.isCalculated()) {
                            WDObjet tagDesObjets = null;

                            // The destination record is read only in this branch. Values come from
                            // its source through the field of otherRecord; otherwise the field's
                            // current value is used.
                            if (destination != null) {
                                tagDesObjets = rubriqueSource.toWDObjet(rubriqueSource.readValue(destination.getSource()));
                            } else {
                                tagDesObjets = rubriqueSource.getValeur();
                            }


                            // A null value is replaced by an empty integer or string when this
                            // record cannot hold nulls. The type follows the receiving field of
                            // this record.
                            if (tagDesObjets.isValeurNull() && !isNullSupported()) {
                                boolean isNumeric = field.isNumeric();
                                if (isNumeric) {
                                    tagDesObjets = new WDEntier4();
                                } else {
                                    tagDesObjets = new WDChaine();
                                }
                            }

                            field.setValeur(tagDesObjets);
                            fieldsUpdated = true;
                        }
                    }
                } else {
                    if (flagMissing) {
                        missingFields.add(field);
                    }
                }
            }

            // Raised when no field could be assigned, for example when the two records share no
            // field name or every match is hidden or calculated.
            if (!fieldsUpdated) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[58], getName(), otherRecord.getName()));
            }
            // Les rubriques absentes de la source sont mises à jour à partir de leur valeur par défaut
            if (flagMissing) {
                for (Object missingField : missingFields) {
                    HFColumn rubrique = (HFColumn) missingField;
                    rubrique.setValeur(rubrique.getDefaultValue().toString());
                }
            }

            return fieldsUpdated;
        }

        // Despite the names, the fields in rubriquesSources belong to this record and receive
        // values. The fields in rubriquesDestinations belong to otherRecord and are read.
        ArrayList rubriquesSources;

        // When only objectNames is given, every field of this record is paired by position with
        // the listed fields of otherRecord.
        if (StringUtils.isEmpty(fieldNames)) {
            rubriquesSources = new ArrayList(fields.values());
        } else {
            /* -----   Création de la liste des rubriques sources.  */
            String[] nomRubriquesSource = StringUtils.split(fieldNames, messages[59]);
            rubriquesSources = new ArrayList(nomRubriquesSource.length);

            for (int k = 0; k < nomRubriquesSource.length; k++) {
                // Names are trimmed, lowercased and normalized before lookup, so the lists are
                // case-insensitive.
                rubriquesSources.add(chercherRubrique(StringUtils.normalize(nomRubriquesSource[k].trim().toLowerCase())));
            }
        }

        ArrayList rubriquesDestinations = null;
        if (!StringUtils.isEmpty(objectNames)) {
            /* -----   Création de la liste des rubriques destinations.  */
            String[] nomRubriquesDestination = StringUtils.split(objectNames, messages[59]);
            rubriquesDestinations = new ArrayList(nomRubriquesDestination.length);
            for (int k = 0; k < nomRubriquesDestination.length; k++) {
                rubriquesDestinations.add(otherRecord.chercherRubrique(StringUtils.normalize(nomRubriquesDestination[k].trim().toLowerCase())));
            }


            // Source and destination names are paired by position, so both lists must be the same
            // length. For example, "A,B" against "X" reports 2 against 1.
            if (rubriquesSources.size() != rubriquesDestinations.size()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[57], String.valueOf(rubriquesSources.size()), String.valueOf(rubriquesDestinations.size())));
            }
        } else {
            rubriquesDestinations = null;
        }

        boolean assigned = false;
        /* -----   Affectation proprement dite.  */
        for (int i = 0; i < rubriquesSources.size(); i++) {
            HFColumn rubriqueSource = (HFColumn) rubriquesSources.get(i);

            if (!flagHidden && rubriqueSource.isHidden()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[55], getName(), rubriqueSource.getName()));
            }

            if (rubriqueSource.isReadOnly()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[54], rubriqueSource.getName()));
            }

            HFColumn rubriqueDestination;
            if (rubriquesDestinations == null) {
                // Without an explicit list, the partner is the field of the same name in
                // otherRecord.
                rubriqueDestination = (HFColumn) otherRecord.getMember(rubriqueSource.getName());
            } else {
                rubriqueDestination = (HFColumn) rubriquesDestinations.get(i);
            }

            if (rubriqueDestination != null) {
                WDObjet tagObjet = rubriqueDestination.getValeur();

                if (tagObjet.isValeurNull() && !isNullSupported()) {
                    boolean isNumeric = rubriqueSource.isNumeric();
                    if (isNumeric) {
                        tagObjet = new WDEntier4();
                    } else {
                        tagObjet = new WDChaine();
                    }
                }

                rubriqueSource.setValeur(tagObjet);
                assigned = true;
            } else if (flagMissing) {
                rubriqueSource.setValeur(rubriqueSource.getDefaultValue().toString());
            }
        }

        if (!assigned) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[58], getName(), otherRecord.getName()));
        }

        // With bit 0x20, fields of this record that were not listed are also reset to their
        // default. Only the listed fields keep assigned values.
        if (flagMissing) {
            for (HFColumn rubrique : this.fields.values()) {
                if (!rubriquesSources.contains(rubrique)) {
                    rubrique.setValeur(rubrique.getDefaultValue().toString());
                }
            }
        }

        return assigned;


    }

    /**
     * Réinitialise l'état de l'enregistrement.
     */
    public void reset(boolean full) {

        // Locks are released before the state that refers to them is cleared.
        unlockAll();

        // A partial reset keeps the connection names, so the record stays bound to its connection.
        if (full) {
            defaultConnexionName = null;
            connectionName = "";
        }

        position = 0;
        done = false;
        endOfData = false;
        actif = true;
        dirty2 = false;
        // The initial connection state is 3 on Android and 0 elsewhere.
        connexionState = (Platform.ANDROID == DeviceUtils.getPlatform() ? (byte) 3 : 0);
        bufferSize = 16;
        indexe = false;
        finished = false;
        dirty = false;
        flagA = false;
        active = true;

        // release sets fields to null after this reset, so a later reset must tolerate a null map.
        if (fields != null) {
            for (HFColumn rubrique : fields.values()) {
                if (rubrique != null) {
                    rubrique.clear();
                }
            }
        }

        currentField = null;

        // Slots are cleared before each array is dropped, so no value outlives the reset.
        if (values != null) {
            for (int i = 0, l = values.length; i < l; i++) {
                values[i] = null;
            }
            values = null;
        }
        if (currentValues != null) {
            for (int i = 0, l = currentValues.length; i < l; i++) {
                currentValues[i] = null;
            }
            currentValues = null;
        }
        if (cache2 != null) {
            for (int i = 0, l = cache2.length; i < l; i++) {
                cache2[i] = null;
            }
            cache2 = null;
        }

        currentIndex = null;
        currentItem = null;
        currentRubrique = null;
        if (cache != null) {
            cache.clear();
            cache = null;
        }

        cachedBoolean = null;
    }

    /**
     * Ouvre un fichier de données.
     * <br>
     * Paramètre nom: Nom du fichier de données à ouvrir
     * Paramètre maxElement: Mode d'ouverture du fichier
     * <br>
     * Valeur de retour: "true" si l'ouverture a réussie, sinon "false"
     */
    public boolean openFile(String nom,

                            int maxElement) {


        // With an open native session the adapter opens the file directly. Otherwise a file
        // already opened through a connection counts as success.
        if (isSessionOpen()) {
            WDHF hfAdaptator = getHF();
            boolean isOppenned = false;
            try {
                isOppenned = hfAdaptator.openFile(getFileId(),
                        nom,
                        maxElement);
                if (!isOppenned) {
                    WDHF_Manager.checkError(hfAdaptator);
                }
            } catch (WDJNIException e) {
                WDHF_Manager.handleException((e), hfAdaptator);
            }
            return isOppenned;
        } else if (finished) {
            return true;
        }

        // Mode 1 marks the record dirty before the open is attempted.
        dirty = maxElement == 1;
        // openFile is false here. With true, getConnexion2 would call openFile(null, 3) again
        // before finished is set.
        final WDHF_Connexion connexion = getConnexion2("", true, false);
        if (connexion == null) {
            return false;
        }

        HFCommand command = connexion.getCommand();
        String jeuFiltres = getFormattedValue(true, command);
        // This local variable holds the open request text, not the connection name field.
        String connectionName =
                command.buildOpenRequest(connexion.getCommand().getFileName(this),
                        jeuFiltres,
                        "",
                        "",
                        1);

        boolean isOppenned = connexion.getCommand().execute(connectionName, false);

        if (!isOppenned) {
            handleError(connexion, "");
            int codeErreur = connexion.getCommand().getErrorCode();


            // Si le fichier n'existe pas
            if (codeErreur == 70018 &&
                    WDAppelContexte.getContexte().getProjet().isCreationAutoFichierDonnees() &&
                    addRecord(nom, "", "", 1, false)) {
                // Retries the open once the data file has been created with addRecord. finished is
                // set only by a successful attempt.
                return openFile(nom, maxElement);
            }

            return false;
        }
        finished = true;
        return true;
    }

    /**
     * Retourne l'abreviation associée à l'enregistrement.
     * <br>
     * Valeur de retour: Abreviation associée à l'enregistrement
     */
    public final String getDescription() {
        // A null abreviation is reported as an empty string.
        if (abreviation == null) {
            return "";
        }
        return abreviation;
    }

    /**
     * Fixe la connexion pour l'enregistrement.
     * <br>
     * Paramètre connectionName: Nom de la connexion à associer à l'enregistrement
     */
    public void setConnexionName(String connectionName) {
        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();

        if (StringUtils.isEmpty(connectionName)) {
            // An empty name falls back to defaultConnexionName, or to "" when none is set.
            if (defaultConnexionName != null) {
                connectionName = defaultConnexionName;
            } else {
                connectionName = "";
            }
        }

        // Si une connexion était déjà attaché à la requete il faut la détacher
        if (!StringUtils.isEmpty(this.connectionName)) {
            WDHF_Connexion connexion = invocationContext.getConnexion(this.connectionName);
            if (connexion != null) {
                connexion.detach(this);
            }

        }

        this.connectionName = connectionName;
        // No connection: state 1 and a buffer of 16. An unknown name is still stored, but nothing
        // is attached or initialised.
        if (this.connectionName.equals("")) {
            connexionState = 1;
            bufferSize = 16;
        } else {
            WDHF_Connexion connexion = invocationContext.getConnexion(this.connectionName);
            if (connexion != null) {
                connexion.attach(this);
                initialiserConnexion(connexion);
            }
        }
    }


    public final boolean delete2() {
        if (isSessionOpen()) {
            WDHF hfAdaptator = getHF();
            try {
                // On an exception, if handleException returns, execution falls through to the
                // error below and the method returns false.
                return hfAdaptator.delete(handle);
            } catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hfAdaptator);
            }
        }


        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();
        invocationContext.setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentProcessName()), getName()));
        return false;
    }

    /**
     * Retourne la connexion rattachée à l'enregistrement.
     * <br>
     * Valeur de retour: Connexion rattachée à l'enregistrement, null en cas d'échec,
     * ou la connexion par défaut si aucune connexion n'est nommée.
     */
    public WDHF_Connexion getConnexion2(String connexionName, boolean checkSession, boolean openFile) {
        /* -----   Demande d'ouverture du fichier de données ?  */
        if (openFile && !finished) {
            if (!openFile(null, 3)) {
                return null;
            }
        }

        if (!connectionName.equals("")) {
            WDHF_Connexion connexion = WDHF_Contexte.getActiveContext().getConnexion(connectionName);
            if (connexion != null) {
                // checkSession false returns the connection without connecting. A non-empty
                // connexionName always reconnects with that name. Otherwise an existing connection
                // is reused.
                if (!checkSession) {
                    return connexion;
                } else if (!connexionName.equals("")) {
                    if (connexion.connect(true, connexionName)) {
                        return connexion;
                    }
                } else if (connexion.isConnected() || connexion.connect(true, null)) {
                    return connexion;
                }
                return null;
            }
            // If raiseError returns, an unknown connection name falls through to the static
            // default connection.
            WDErreurManager.raiseError(MessageFormatter.format(messages[11], connectionName));
        }

        // Returned when no connection is named. It is a static shared by all records and may be
        // null.
        return defaultConnexion;
    }

    /**
     * Détruit l'enregistrement et libère les ressources.
     */
    @Override
    public void release() {
        // reset(true) runs before fields is set to null because it clears each field. The fields
        // themselves are released last.
        super.release();
        reset(true);
        name = null;
        defaultRequest = null;
        cachedKey = null;
        abreviation = null;
        connection = null;
        parent = null;
        if (pending != null) {
            pending.clear();
            pending = null;
        }
        releaseFields();
        fields = null;
    }

    /**
     * Construit la condition de filtre à partir d'une clé formatée : les conditions sont
     * séparées par le caractère 0x1D, le nom de la rubrique et sa valeur par le caractère 0x1F.
     */
    public String formatValues(String values, int offset, boolean exactMatch, boolean enableWildcards, String[] options) {
        final StringBuffer keyBuffer = new StringBuffer("");

        // on enleve le premier caractère
        String formattedKey = values.substring(1, values.length());
        String wildcardSuffix = "";
        if (formattedKey.endsWith(String.valueOf('\0')) || formattedKey.endsWith(String.valueOf('\uffff'))) {
            wildcardSuffix = formattedKey.substring(formattedKey.length() - 1);
            formattedKey = formattedKey.substring(0, (formattedKey.length() - 1));
        }

        WDAppelContexte.getContexte().updateState();
        final String[] filtres = StringUtils.split(formattedKey, String.valueOf('\u001d'));

        /* On traite une condition à la fois. */
        for (int i = 0; i < filtres.length; i++) {
            final String[] fields = StringUtils.split(filtres[i], String.valueOf('\u001f'));

            if (i > 0) {
                /* On ajoute la jonction. */
                keyBuffer.append(HFRecord.messages[8]);
            }

            final HFColumn nomRubrique = (HFColumn) getMember(fields[0]);
            Object value = nomRubrique.parseValue(new WDChaine(fields[1]));
            if (!wildcardSuffix.equals("")) {
                value = value.toString() + wildcardSuffix;
            }
            keyBuffer.append(formatCondition(nomRubrique, value, offset, exactMatch, enableWildcards, false));
        }


        return keyBuffer.toString();
    }

    public boolean lockRecord(final long handle, WDJaugeJNI progressBar) {
        if (isSessionOpen()) {
            WDHF hfAdaptator = getHF();
            try {
                // this.handle is the record's own handle; the parameter is a second handle passed
                // alongside it.
                boolean locked = hfAdaptator.lock(this.handle, handle, progressBar);
                if (!locked) {
                    WDHF_Manager.checkError(hfAdaptator);
                }
                return locked;
            } catch (WDJNIException e) {
                WDHF_Manager.handleException((e), hfAdaptator);
            }
        }

        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();
        invocationContext.setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentProcessName()), getName()));
        return false;
    }

    /**
     * Positionne à l'état de l'enregistrement par rapport à l'état d'une clé
     */
    protected boolean applyOpenState(final Integer position, final Cle key, int modifier) {

        // Bit 2 restores the previous state and keeps the cache entry. Bit 8 also restores the
        // current index, its dirty flag and the key-field markers.
        boolean previous = (modifier & 2) == 2;

        boolean refresh = (modifier & 8) == 8;

        boolean isRefreshed = true;

        // Range keys are restored through setRange. All other keys restore flags, values and each
        // field from the saved position.
        if (key.usesRange()) {
            isRefreshed = setRange(position.intValue(), modifier);
        } else {
            actif = key.isActif();
            endOfData = key.isEndOfData();
            setValues(key.getValues(), true);
            if (refresh) {
                currentIndex = key.getIndex();
                dirty2 = key.isDirty();
            }

            for (HFColumn field : fields.values()) {
                field.restoreValue(position, this.position, previous);

                // The key-field marker is recomputed only when refreshing with a known index;
                // otherwise each field keeps its marker.
                if (refresh && currentIndex != null) {
                    boolean isKeyField = field.getName().equals(currentIndex.getItemName());
                    field.setCurrentKey(isKeyField);
                }
            }
        }

        // Unless restoring the previous state, the saved entry for this position is consumed. The
        // cache must not be null here.
        if (!previous) {
            cache.remove(position);
        }

        return isRefreshed;
    }

}
