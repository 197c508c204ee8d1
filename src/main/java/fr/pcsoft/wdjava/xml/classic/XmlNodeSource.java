/*
 * Declares what a source of DOM nodes offers: configuring it with a name, whitespace option,
 * level, position, reuse flag and maximum depth, then testing and stepping through nodes and
 * reading their text, value, count and size. Every method except flush may raise XmlException.
 */
package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.xml.XmlException;

import org.w3c.dom.Node;

public interface XmlNodeSource {
    boolean accepts(Node node) throws XmlException;

    void configure(String name, boolean ignoreWhitespace, int level, int position, boolean reuse, int maxDepth) throws XmlException;

    boolean contains(int start, int end) throws XmlException;

    void flush();

    int getCount() throws XmlException;

    int getSize() throws XmlException;

    String getText() throws XmlException;

    String getValue() throws XmlException;

    boolean hasNext() throws XmlException;

    boolean isEmpty() throws XmlException;

    boolean isOpen() throws XmlException;

    boolean skipNode(Node node) throws XmlException;

    boolean moveNext() throws XmlException;
}
