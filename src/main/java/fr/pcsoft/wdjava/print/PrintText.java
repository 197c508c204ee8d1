/*
 * Exception type the print code throws; its constructors pass a message, a message with one
 * argument, or an empty message to WDCoreException.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class PrintText extends WDCoreException {

    public PrintText(String izMessage) {
        super(izMessage);
    }

    public PrintText(String izMessage, String izArgument) {
        super(izMessage, izArgument);
    }

    public PrintText() {
        super("");
    }
}
