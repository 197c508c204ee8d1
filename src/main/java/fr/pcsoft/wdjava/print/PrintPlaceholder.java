/*
 * Package-private class with no fields or methods beyond the implicit default constructor.
 */
package fr.pcsoft.wdjava.print;

class PrintPlaceholder {
}
