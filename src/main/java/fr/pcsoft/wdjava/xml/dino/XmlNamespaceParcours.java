/*
 * Traverses a namespace collection with the generic CollectionParcours machinery and keeps a
 * reference to the owning XmlNamespaceCollection. When the base traversal checks the current
 * element, this class first runs the base checks. It then compares the loop variable's extended
 * type code with 2005 and raises a formatted error if they differ. Its single message text is
 * built at class initialisation by the local decodeChars and prepareKeyChars pair.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XmlNamespaceParcours extends CollectionParcours {
    /**
     * Owning collection, kept alongside the generic collection that is handed to the superclass.
     */
    final XmlNamespaceCollection owner;

    // Decodes a string constant with a rotating five-value XOR key
    private static String decodeChars(char[] buf) {
        for (int i = 0, size = buf.length; size > i; i++) {
            char c1 = buf[i];
            int i1 = i % 5;
            char c2 = (i1 == 0) ? '6' : ((i1 == 1) ? 'f' : ((i1 == 2) ? '\n' : ((i1 == 3) ? '=' : '5')));
            buf[i] = (char) (c1 ^ c2);
        }
        return (new String(buf)).intern();
    }

    /**
     * Format text for the mismatch error; it receives the variable's type name and the type name
     * for code 2005.
     */
    private static final String message = decodeChars(prepareKeyChars(""));

    // The iteration variable must be of the namespace type (2005)
    @Override
    protected void checkCurrentElement() {
        super.checkCurrentElement();
        if (this.variable.getTypeVarExt() != 2005)
            WDErreurManager.raiseError(MessageFormatter.formatMessage(message, this.variable.getNomType(), DataConversions.getTypeName(2005)));
    }

    /**
     * Bounds, step, direction and restart flag go unchanged to CollectionParcours; only the owner
     * is stored here.
     */
    XmlNamespaceParcours(XmlNamespaceCollection owner, IWDCollection collection, WDObjet firstPos, WDObjet lastPos, WDObjet step, boolean ascending, boolean restart) {
        super(collection, firstPos, lastPos, step, ascending, restart);
        this.owner = owner;
    }

    /**
     * Only a one-character input is altered, XORed with 0x35 before decodeChars runs.
     */
    private static char[] prepareKeyChars(String input) {
        char[] buf = input.toCharArray();
        if (buf.length == 1)
            buf[0] = (char) (buf[0] ^ 0x35);
        return buf;
    }
}
