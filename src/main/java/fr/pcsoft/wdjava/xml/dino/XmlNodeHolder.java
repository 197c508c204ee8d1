/*
 * Exposes the DOM node behind an object and the holder that encloses it; a document returns null
 * as its holder.
 */
package fr.pcsoft.wdjava.xml.dino;

import org.w3c.dom.Node;

public interface XmlNodeHolder {
    XmlNodeHolder getHolder();

    Node getNode();
}
