package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

/**
 * Objet de données : MessagerieInstantanee
 */
@NameAnnotation(name = "MessagerieInstantanée")
public class WDContactMessagerieInstantanee extends WDContactDonnee {

    /**
     * Chaînes utilisées par la classe.
     */
    private static final String[] columns = new String[] {
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))
    };

    /**
     * Propriétés internes supportées.
     */
    public static final EWDPropriete[] proprietes = {
        EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE,
        EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PROTOCOLE};


    /**
     * Adresse de réseau social si c'est une Adresse.
     */
    private String adresse = ""; // Chaine vide par défaut.

    /**
     * Réseau social associé à l'adresse si c'est une Adresse.
     */
    private int protocole = 5;

    /**
     * Constructeur par défaut.
     */
    public WDContactMessagerieInstantanee() {
        super();
        attribut = 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProp(EWDPropriete pPropriete, WDObjet pValeur) {
        switch (pPropriete) {
        case PROP_ADRESSE:
            setAdresse(pValeur.getString());
            break;

        case PROP_PROTOCOLE:
            setProtocole(pValeur.getInt());
            break;

        default:
            super.setProp(pPropriete, pValeur);
        }
    }

    @Override
    public WDObjet getProp(EWDPropriete pPropriete) {
        switch (pPropriete) {
        case PROP_ADRESSE:
            return new WDChaine(getAdresse());

        case PROP_PROTOCOLE:
            return new WDChaine(getProtocole());

        default:
            return super.getProp(pPropriete);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getKindName() {
        return columns[3];
    }

    /**
     * Retourne le Protocole associé au Contact.
     *
     * @return Le Protocole du Contact.
     */
    private final int getProtocole() {
        return protocole;
    }

    /**
     * Retourne l'Adresse associé au Contact.
     *
     * @return L'adresse réseau sociale du Contact.
     */
    private final String getAdresse() {
        return adresse;
    }

    /**
     * Fixe le Protocole associé au Contact.
     *
     * @param pProtocole Le Protocole de réseau associé au Contact.
     */
    private final void setProtocole(int pProtocole) {
        if ( protocole != pProtocole ) {
            protocole = validateProtocole(pProtocole);
            modifie = true;
        }
    }

    /**
     * Fixe l'adresse du réseau social du Contact.
     *
     * @param pAdresse
     *            L'adresse associée au réseau social du contact.
     */
    private final void setAdresse(String pAdresse) {
        if ( !adresse.equals(pAdresse) ) {
            adresse = pAdresse;
            modifie = true;
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected int validateType(int pType) {
        return ((pType == 0) || (pType == 1) || (pType == 2))
            ? pType
            : 3;
    }

    /**
     * Vérifie la validité du protocole (@see {@link #getProtocole()}).
     *
     * @param pProtocole
     *            Le protocole à vérifier.
     * @return Le protocole s'il est valide, -1 sinon.
     */
    protected final int validateProtocole(int pProtocole) {
        // Le réseau social possible.
        return ((pProtocole == 0) //
            || (pProtocole == 1) //
            || (pProtocole == 2) //
            || (pProtocole == 3) //
            || (pProtocole == 5) //
            || (pProtocole == 6) //
            || (pProtocole == 8)) //
                ? pProtocole
                : -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void razVariable() {
        super.razVariable();
        adresse = "";
        protocole = 5;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentProviderOperation.Builder buildInsertOperation() {
        return super.buildInsertOperation()
            .withValue(columns[0], adresse)
            .withValue(columns[1], protocole);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(columns[2], new String[0]);
    }

    /**
     * Copie les données d'une autre messagerie instantanée.
     *
     * @param pSource
     *            La messagerie instantanée à copier.
     */
    protected final void copyFrom(WDContactMessagerieInstantanee pSource) {
        super.copyDataFrom(pSource);
        adresse = pSource.adresse;
        protocole = pSource.protocole;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTypeId() {
        return 2018;
    }

    /**
     * Constructeur à partir d'un lecteur de donnée.
     *
     * @param pCurseur
     *            Le lecteur.
     */
    public WDContactMessagerieInstantanee(Cursor pCurseur) {
        super(pCurseur);
        adresse = CursorUtils.getString(pCurseur, columns[0]);
        protocole = validateProtocole(CursorUtils.getInt(pCurseur, columns[1]));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EWDPropriete[] getProperties() {
        return proprietes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProp(EWDPropriete pPropriete, String pValeur) {
        switch (pPropriete) {
        case PROP_ADRESSE:
            setAdresse(pValeur);
            break;

        default:
            super.setProp(pPropriete, pValeur);
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProp(EWDPropriete pPropriete, int pValeur) {
        switch (pPropriete) {
        case PROP_PROTOCOLE:
            setProtocole(pValeur);
            break;

        default:
            super.setProp(pPropriete, pValeur);
            break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValeur(WDObjet pValeur) {
        WDContactMessagerieInstantanee mail = pValeur.checkType(WDContactMessagerieInstantanee.class);
        if ( mail != null ) {
            copyFrom(mail);
        } else {
            setProp(EWDPropriete.PROP_ADRESSE, pValeur);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getValeur() {
        return getProp(EWDPropriete.PROP_ADRESSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentProviderOperation.Builder buildUpdateOperation(long pId) {
        return super.buildUpdateOperation(pId).withValue(columns[0], adresse).withValue(columns[1], protocole);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        super.release();
        adresse = null;
    }

    /**
     * Décode une chaîne par un XOR à clé tournante sur cinq valeurs.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            int key;
            switch (index % 5) {
            case 0:
                key = 41;
                break;
            case 1:
                key = 111;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 7;
                break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Convertit la chaîne en tableau de caractères, en transformant le premier caractère si elle est courte.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 7;
        }
        return chars;
    }
}
