package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.Arrays;

/**
 * IntDeque gère une liste de valeurs entières dans un tableau, avec ajout en fin et retrait au début ou en fin.
 */
public class IntDeque implements Cloneable {
    /**
     * Chaîne décodée.
     */
    private static final String decodedString = decrypt(toXorChars(""));
    /**
     * Position de la 1ere valeur.
     */
    int head = 0;
    /**
     * Position de la dernière valeur (-1 s'il n'y a pas de valeurs)
     */
    int tail = -1;
    /**
     * Valeur servant à remplir les cases libres du tableau (0 par défaut).
     */
    int fillValue = 0;
    /**
     * Tables des valeurs entières en elles-mêmes
     */
    int[] values;

    /**
     * Constructeur.
     *
     * @param p_capacite taille allouée initialement (4 au minimum)
     */
    public IntDeque(int p_capacite) {
        this(p_capacite, 0);
    }

    /**
     * Constructeur.
     *
     * @param p_capacite taille allouée initialement (4 au minimum)
     * @param p_c        la valeur de remplissage des cases libres
     */
    public IntDeque(int p_capacite, int p_c) {
        // Min de 4 valeurs dans le tableau...
        values = new int[Math.max(4, p_capacite)];
        fillValue = p_c;
        if(fillValue != 0) {
            // On bouche les trous.
            Arrays.fill(values, 0, values.length, fillValue);
        }
    }

    /**
     * Duplique cet objet, mais aussi sa table interne.
     *
     * @return l'objet dupliqué.
     */
    public IntDeque copy() {
        try {
            IntDeque unBD = (IntDeque)clone();
            unBD.values = values.clone();
            return unBD;
        } catch(CloneNotSupportedException e) {
            DebugChecks.logError(decodedString, e);
            return this;
        }
    }

    /**
     * Redéfinit une valeur pour un indice donné, en agrandissant la table si besoin.
     * Si l'indice fourni est < 0, une ArrayIndexOutOfBoundsException est levée.
     *
     * @param p_value  valeur à insérer
     * @param p_indice indice pour p_value
     */
    public final void setAt(int p_value, int p_indice) {
        if(p_indice < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if(head + p_indice >= values.length) {
            // Il faut grossir la table AVANT de pouvoir utiliser cette position.
            grow(Math.max(p_indice + 1, values.length + values.length / 2));
            values[p_indice] = p_value;
            tail = p_indice;
        } else {
            int position = p_indice + head;
            values[position] = p_value;
            if(position > tail) {
                tail = position;
            }
        }
    }

    /**
     * Indique le nombre d'élement contenu dans cette table.
     *
     * @return le nombre d'élement
     */
    public int size() {
        return tail - head + 1;
    }

    /**
     * Retourne l'élement à une position donnée (si c'est < 0 ou supérieur ou égal au nombre d'éléments, alors ArrayIndexOutOfBoundsException).
     *
     * @param p_indice la position permettant de récupérer la valeur
     * @return la valeur de l'élement à cette position
     */
    public int get(int p_indice) {
        if(p_indice < 0 || p_indice >= size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return values[p_indice + head];
    }

    /**
     * Retourne la 1ere valeur de la table.
     *
     * @return la 1ere valeur du tableau
     */
    public int first() {
        if(head <= tail) {
            return values[head];
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Retourne la dernière valeur de la table.
     *
     * @return la dernière valeur du tableau
     */
    public int last() {
        if(head <= tail) {
            return values[tail];
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Retire et retourne la 1ere valeur.
     *
     * @return la 1ere valeur retirée du tableau
     */
    public int pollFirst() {
        if(head < tail) {
            int result = values[head];
            values[head++] = fillValue;
            return result;
        } else if(head == tail) {
            int result = values[head];
            values[head] = fillValue;
            head = 0;
            tail = -1;
            return result;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public final int max() {
        int theCount = size();
        if(theCount == 0) {
            return 0;
        }
        int result = Integer.MIN_VALUE;
        for(int i = head; i <= tail; i++) {
            if(values[i] > result) {
                result = values[i];
            }
        }
        return result;
    }

    public final int min() {
        int theCount = size();
        if(theCount == 0) {
            return 0;
        }
        int result = Integer.MAX_VALUE;
        for(int i = head; i <= tail; i++) {
            if(values[i] < result) {
                result = values[i];
            }
        }
        return result;
    }

    /**
     * Retire et retourne la dernière valeur.
     *
     * @return la dernière valeur retirée du tableau
     */
    public int pollLast() {
        if(head < tail) {
            int result = values[tail];
            values[tail--] = fillValue;
            return result;
        } else if(head == tail) {
            int result = values[tail];
            values[tail] = fillValue;
            head = 0;
            tail = -1;
            return result;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Ajoute une valeur en fin de table.
     *
     * @param p_value la valeur à ajouter
     */
    public void addLast(int p_value) {
        if(tail == values.length - 1) {
            grow(0);
        }
        values[++tail] = p_value;
    }

    /**
     * Convertion de ce tableau de valeurs en tableau de valeurs java.
     */
    public final int[] toArray() {
        int[] result = new int[size()];
        System.arraycopy(values, head, result, 0, result.length);
        return result;
    }

    /**
     * Ramène les valeurs au début du tableau, en l'agrandissant si la taille demandée dépasse la taille actuelle.
     *
     * @param p_taille taille souhaitée (0 : une fois et demie le nombre d'éléments)
     */
    private final void grow(int p_taille) {
        if(p_taille == 0) {
            int unInt = size();
            p_taille = unInt + unInt / 2;
        }
        if(p_taille > values.length) {
            int[] tmp = new int[p_taille];
            System.arraycopy(values, head, tmp, 0, size());
            values = tmp;
        } else {
            System.arraycopy(values, head, values, 0, size());
        }
        try {
            tail = tail - head;
            head = 0;
            // On bouche les trous (le tassement y laisse les anciennes valeurs)
            Arrays.fill(values, tail + 1, values.length, fillValue);
        } catch(ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }

    public void clear() {
        Arrays.fill(values, head, tail + 1, fillValue);
        head = 0;
        tail = -1;
    }

    /**
     * Décode un tableau de caractères.
     */
    private static String decrypt(char[] tab) {
        for(int i = 0, nb = tab.length; i < nb; i++) {
            switch(i % 5){
                case 0:
                    tab[i] ^= 0x54;
                    break;
                case 1:
                    tab[i] ^= 0x60;
                    break;
                case 2:
                    tab[i] ^= 0x30;
                    break;
                case 3:
                    tab[i] ^= 0x60;
                    break;
                case 4:
                    tab[i] ^= 0x21;
                    break;
            }
        }
        return new String(tab).intern();
    }

    /**
     * Transforme la chaîne à décoder en tableau de caractères.
     */
    private static char[] toXorChars(String s) {
        char[] tmp = s.toCharArray();
        if(tmp.length == 1)
            tmp[0] ^= 0x21;
        return tmp;
    }
}
