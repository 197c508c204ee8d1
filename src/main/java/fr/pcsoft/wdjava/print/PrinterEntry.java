/*
 * Holds an int code with its label, both set only by the constructor and read through getters,
 * since neither private field has a setter.
 */
package fr.pcsoft.wdjava.print;

public final class PrinterEntry {
    private int code;
    private String label;

    public final int getCode() {
        return this.code;
    }

    public PrinterEntry(int mnCode, String mzLibelle) {
        this.code = mnCode;
        this.label = mzLibelle;
    }

    public final String getLabel() {
        return this.label;
    }
}
