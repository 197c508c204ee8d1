package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier1;
import fr.pcsoft.wdjava.core.types.WDEntier2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;

/**
 * Interface représentant un allocateur de variables.
 * Sous-interface de {@link ObjectCreator}, elle crée des instances de type {@code T} à partir d'une valeur entière longue.
 *
 * @param <T> Type de la variable dérivant de {@link VariableBase} allouée par l'interface.
 */
public
interface ObjectAllocator< T extends VariableBase > extends ObjectCreator< T >
{
    /**
     * Alloue une nouvelle variable.
     *
     * @param p_Valeur valeur transmise à l'allocation.
     * @return la nouvelle instance créée par l'allocateur.
     */
    T allocate( long p_Valeur );

    /**
     * Alloue une variable d'un type WLanguage, à sa valeur initiale.
     *
     * @param p_TypeVar code du type (1 booléen, 6 entier sur 1 octet, 7 entier sur 2 octets, 8 entier, 9 entier sur 8 octets,
     *            12 réel, 13 numérique, 14 monétaire, 17 chaîne ANSI, 30 buffer, 154 UUID, 155 UUID sur 256 bits, 24 date, 25 heure,
     *            26 date et heure, 27 durée, {@link WDChaine#getDefaultType()} chaîne).
     * @return la nouvelle variable, <code>null</code> (après l'erreur) pour un type inconnu.
     */
    static WDObjet allocate( int p_TypeVar )
    {
        if( p_TypeVar == WDChaine.getDefaultType() )
            return new WDChaine();
        switch( p_TypeVar )
        {
            case 1:
                return new WDBooleen();
            case 8:
                return new WDEntier4();
            case 6:
                return new WDEntier1();
            case 7:
                return new WDEntier2();
            case 9:
                return new WDEntier8();
            case 12:
                return new WDReel();
            case 13:
                return new WDNumerique();
            case 14:
                return new WDMonetaire();
            case 17:
                return new WDChaineA();
            case 24:
                return new WDDate();
            case 25:
                return new WDHeure();
            case 26:
                return new WDDateHeure();
            case 27:
                return new WDDuree();
            case 30:
                return new WDBuffer();
            case 154:
                return new WDUUID();
            case 155:
                return new WDUUID256();
            default:
                WDErreurManager.raiseError( MessageFormatter.getMessage( "#TYPE_INCONNU", String.valueOf( p_TypeVar ) ) );
                return null;
        }
    }

    /**
     * Alloue une variable d'un type WLanguage et lui affecte une valeur (convertie dans ce type).
     *
     * @param p_TypeVar code du type (voir {@link #allocate(int)}).
     * @param p_Valeur valeur affectée.
     * @return la nouvelle variable, <code>null</code> (après l'erreur) pour un type inconnu.
     */
    static WDObjet allocate( int p_TypeVar, WDObjet p_Valeur )
    {
        WDObjet variable = allocate( p_TypeVar );
        if( variable != null )
            variable.setValeur( p_Valeur );
        return variable;
    }

    /**
     * Alloue une chaîne interne (résultat d'une fonction).
     *
     * @param p_Valeur la valeur de la chaîne.
     * @return la chaîne, marquée interne.
     */
    static WDChaine allocateString( String p_Valeur )
    {
        return new InternalUnicodeStringFromString( p_Valeur );
    }

    /**
     * Alloue un entier interne (résultat d'une fonction).
     *
     * @param p_Valeur la valeur de l'entier.
     * @return l'entier, marqué interne.
     */
    static WDEntier4 allocateInt( int p_Valeur )
    {
        return new InternalEntier4FromInt( p_Valeur );
    }

    /**
     * Alloue un buffer interne (résultat d'une fonction).
     *
     * @param p_Valeur les octets du buffer.
     * @return le buffer, marqué interne.
     */
    static WDBuffer allocateBuffer( byte[] p_Valeur )
    {
        return new InternalBufferFromBytes( p_Valeur );
    }

    /**
     * Alloue un booléen interne.
     *
     * @param p_Valeur la valeur du booléen.
     * @return le booléen, marqué interne.
     */
    static WDBooleen allouerBooleen( boolean p_Valeur )
    {
        return new InternalBooleanFromObject( new WDBooleen( p_Valeur ) );
    }

    /**
     * Alloue un réel interne.
     *
     * @param p_Valeur la valeur du réel.
     * @return le réel, marqué interne.
     */
    static WDReel allouerReel( double p_Valeur )
    {
        WDReel reel = new InternalReel();
        reel.setValeur( p_Valeur );
        return reel;
    }

    /**
     * Alloue un entier sur 8 octets interne.
     *
     * @param p_Valeur la valeur de l'entier.
     * @return l'entier, marqué interne.
     */
    static WDEntier8 allouerEntierLong( long p_Valeur )
    {
        return new InternalEntier8FromLong( p_Valeur );
    }

    /**
     * Crée un élément de tableau ou de collection : par l'allocateur s'il y en a un, sinon du type WLanguage donné.
     */
    static WDObjet create( int p_TypeVar, IWDAllocateur p_Allocateur )
    {
        return p_Allocateur != null ? p_Allocateur.creerInstance() : allocate( p_TypeVar );
    }

    /**
     * Crée un élément de tableau (voir {@link #create(int, IWDAllocateur)}) ; le mode dit comment il sera rempli
     * (bit 2 : par copie de valeur, sinon par prise de référence), l'élément créé est le même.
     */
    static WDObjet allocate( int p_TypeVar, IWDAllocateur p_Allocateur, int p_Mode )
    {
        return create( p_TypeVar, p_Allocateur );
    }

    /**
     * Alloue une chaîne interne du même genre (ANSI ou Unicode) que la valeur donnée.
     */
    static WDChaine allocateString( String p_Valeur, WDObjet p_Source )
    {
        return p_Source != null && p_Source.getValeur() instanceof WDChaineA ? new WDChaineA( p_Valeur ) : allocateString( p_Valeur );
    }

    /**
     * Alloue une variable d'un type WLanguage et lui affecte une valeur donnée en chaîne (convertie dans ce type).
     */
    static WDObjet allocate( int p_TypeVar, String p_Valeur )
    {
        return allocate( p_TypeVar, new WDChaine( p_Valeur ) );
    }
    /**
     * Alloue un entier sur 8 octets (résultat d'une fonction).
     */
    static WDEntier8 allocateLong( long p_Valeur )
    {
        return new WDEntier8( p_Valeur );
    }
}
