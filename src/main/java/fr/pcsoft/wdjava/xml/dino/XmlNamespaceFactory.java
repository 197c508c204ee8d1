/*
 * Supplies new default-constructed WDXMLNamespace instances through ObjectCreator.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class XmlNamespaceFactory implements ObjectCreator<WDXMLNamespace> {
    @Override
    public WDXMLNamespace create() {
        return new WDXMLNamespace();
    }
}
