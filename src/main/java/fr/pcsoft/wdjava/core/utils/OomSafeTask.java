package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * OomSafeTask est une extension de la classe ValueTask.
 */
public abstract class OomSafeTask<T> extends ValueTask<T> {

    /**
     * Chaînes décodées.
     */
    private static final String[] decodedStrings = {
            decrypt(toXorChars("")),
            decrypt(toXorChars("")),
    };

    /**
     * Exécute le traitement et le rejoue une fois en cas de manque de mémoire.
     */
    @Override
    public void run() {
        try {
            // Appel de la classe mère
            super.run();
        } catch(OutOfMemoryError e) {
            ApplicationManager.getInstance().getServiceLocal(false);

            DebugChecks.logError(decodedStrings[0],e);

            System.gc();
            try {
                // On rejoue le traitement
                retryRun();
            } catch(OutOfMemoryError e2) {
                // Second échec : on signale l'erreur
                WDErreurManager.reportError(MessageFormatter.format(decodedStrings[1], new String[0]));
            }
        }
    }

    /**
     * Relance le traitement en cas de problème de mémoire.
     */
    protected void retryRun() {
        super.run();
    }
    /**
     * Décode un tableau de caractères.
     */
    private static String decrypt(char[] tab) {
        for(int i = 0, nb = tab.length; i < nb; i++) {
            switch(i % 5){
                case 0:
                    tab[i] ^= 0x58;
                    break;
                case 1:
                    tab[i] ^= 0x2B;
                    break;
                case 2:
                    tab[i] ^= 0x08;
                    break;
                case 3:
                    tab[i] ^= 0x67;
                    break;
                case 4:
                    tab[i] ^= 0x7F;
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
            tmp[0] ^= 0x7F;
        return tmp;
    }
}
