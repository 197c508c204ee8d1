package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * WordWrapWriter est une extension de la classe Writer qui coupe les lignes trop longues.
 */
public class WordWrapWriter extends Writer {
    /**
     * Chaîne décodée, écrite à chaque coupure de ligne.
     */
    private static final String marker = decrypt(toXorChars(""));
    /**
     * Le writer de base.
     */
    private Writer out;
    /**
     * Texte écrit après chaque coupure de ligne.
     */
    public final String space = " ";
    /**
     * Colonne.
     */
    private int columnWidth = 0;
    /**
     * Nombre maximum de caractères par ligne.
     */
    private int wrapColumns = 100;

    /**
     * Constructeur.
     *
     * @param out     le writer de base.
     * @param columns le nombre maximum de caractères par ligne (10 au minimum).
     */
    public WordWrapWriter(Writer out, int columns) {
        this.out = out;
        this.wrapColumns = columns >= 10 ? columns : 10;
    }

    /**
     * Retourne le writer de base.
     */
    public final Writer getBuffer() {
        return this.out;
    }

    /**
     * Vide le buffer.
     */
    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    /**
     * Ferme le buffer.
     */
    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public void write(char cbuf[], int off, int lenX) throws IOException {
        int read = off;
        int iChar;
        iChar = off;
        try {
            while(iChar < off + lenX) {
                char c = cbuf[iChar];
                switch(c){
                    case '\n':
                        this.out.write(cbuf, read, iChar - read + 1);
                        columnWidth = 0;
                        read = iChar + 1;
                        break;
                    case '\r':
                        if(iChar != off + lenX - 1 && cbuf[iChar + 1] == '\n') {
                            // Le '\n' suivant est traité au tour suivant
                            columnWidth++;
                        } else {
                            this.out.write(cbuf, read, iChar - read + 1);
                            columnWidth = 0;
                            read = iChar + 1;
                        }
                        break;
                    default:
                        if(columnWidth >= wrapColumns) {
                            if(Character.isWhitespace(c)) {
                                // On saute les blancs
                                while(Character.isWhitespace(cbuf[iChar]) && iChar < off + lenX - 1) {
                                    iChar++;
                                }
                                if(iChar >= off + lenX - 1) {
                                    break;
                                }
                            }
                            this.out.write(cbuf, read, iChar - read);
                            this.out.write(marker);
                            this.out.write(space);
                            columnWidth = 2;
                            read = iChar;
                        } else {
                            columnWidth++;
                        }
                }
                iChar++;
            }
        } catch(IOException e) {
            throw e;
        }
        this.out.write(cbuf, read, off + lenX - read);
    }

    /**
     * Ecrit le texte suivi de la chaîne de coupure.
     *
     * @param text le texte à écrire.
     */
    public void writeWithMarker(String text) throws IOException {
        write(text);
        write(marker);
    }

    @Override
    public String toString() {
        return out != null ? out.toString() : super.toString();
    }

    /**
     * Décode un tableau de caractères.
     *
     * @param tab les caractères à décoder.
     * @return la chaîne décodée.
     */
    private static String decrypt(char[] tab) {
        for(int i = 0, nb = tab.length; i < nb; i++) {
            switch(i % 5){
                case 0:
                    tab[i] ^= 0x77;
                    break;
                case 1:
                    tab[i] ^= 0x67;
                    break;
                case 2:
                    tab[i] ^= 0x7A;
                    break;
                case 3:
                    tab[i] ^= 0x09;
                    break;
                case 4:
                    tab[i] ^= 0x7E;
                    break;
            }
        }
        return new String(tab).intern();
    }

    /**
     * Transforme la chaîne à décoder en tableau de caractères.
     *
     * @param s la chaîne à décoder.
     * @return les caractères à décoder.
     */
    private static char[] toXorChars(String s) {
        char[] tmp = s.toCharArray();
        if(tmp.length == 1)
            tmp[0] ^= 0x7E;
        return tmp;
    }
}
