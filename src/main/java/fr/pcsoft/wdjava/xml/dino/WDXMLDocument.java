/*
 * Wraps a DOM Document as a language variable that behaves as an XML collection, delegating most
 * collection work to a root WDXMLNoeud built under an internal element name. Loading parses a
 * file, a string or an object through XmlDocumentFactory, and importDocument then places the
 * parsed root under that root node. If the parsed root carries the internal name, only its
 * children are placed there. Serialising walks the root node's children and joins their XML text.
 * The DOM and the root node are created lazily, and release drops both together with the encoding
 * and the file name.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.api.WDAPIXml;
import fr.pcsoft.wdjava.api.WDAPIXmlDINO;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@ClassAnnotation(types = {
        WDAPIXml.class, WDAPIXmlDINO.class
})
@NameAnnotation(name = "xmlDocument")
public class WDXMLDocument extends VariableBase implements XmlNodeHolder, IWDCollection, XmlDocumentApi {
    // Returned by getSupportedProperties; getProp and setProp handle these three and pass any
    // other property to the superclass.
    public static final EWDPropriete[] SUPPORTED_PROPERTIES = {
            EWDPropriete.PROP_VERSION, EWDPropriete.PROP_ENCODAGE, EWDPropriete.PROP_NOEUDRACINE
    };

    // Source kinds for loadFromSource: SOURCE_FILE parses a path, SOURCE_STRING parses text, and
    // any other value, SOURCE_DOCUMENT included, goes to parseObject.
    public static final int SOURCE_DOCUMENT = 1;

    public static final int SOURCE_FILE = 2;

    public static final int SOURCE_STRING = 3;

    static final String DEFAULT_NODE_NAME = decodeChars(prepareKeyChars(""));

    // Element name of the root node; importDocument unwraps a parsed root that carries this same
    // name.
    private static final String ROOT_ELEMENT_NAME = decodeChars(prepareKeyChars(""));
    // Texts used by index below. Index 1 is appended between serialised siblings; the others are
    // passed to MessageFormatter for errors and the type label.
    private static final String[] strings = new String[] {
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars("")),
            decodeChars(prepareKeyChars(""))
    };

    public static final ObjectCreator<WDXMLDocument> CREATOR = new XmlDocumentAllocator();

    // Backing DOM; null until ensureDocument, a load or a clone sets it, and set back to null by
    // release.
    private Document document = null;
    // Root node whose DOM node parents all content; created lazily and replaced on each import.
    private WDXMLNoeud rootNode = null;
    // Set through the encoding property or taken from a parsed declaration; when null,
    // getEncodingName asks the DOM instead.
    private String encoding = null;
    // Path recorded by a file load or by loadFile, reused when loadFile gets no name; cleared by
    // getClone and release.
    private String fileName = null;

    // Returns null: a document has no enclosing holder.
    @Override
    public XmlNodeHolder getHolder() {
        return null;
    }

    // Creates the DOM if needed; a DOMException raised for an unsupported version is turned into a
    // runtime error instead of propagating.
    private void setXmlVersion(String version) {
        Document document = ensureDocument();
        try {
            document.setXmlVersion(version);
        } catch (DOMException domException) {
            WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[6]));
        }
    }

    // Unsupported on a document: raises the strings[0] error naming this type. The same holds for
    // invalidate, swapElements, addElements, addFromParcours, clear and assignFrom.
    @Override
    public void removeRange(int start, int end) {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
    }

    // Serialises each child of the root node in turn and joins them with strings[1]. Only the
    // first child can carry the XML declaration, because the flag is forced to false from the
    // second child on. Example: with children A and B and includeDeclaration true, A is written
    // with the declaration, then the separator, then B without it. With no children the buffer
    // stays empty. Any exception is rethrown as XmlException with the cause's message.
    @Override
    public String getXmlString(boolean includeDeclaration) throws XmlException {
        StringBuffer buffer = new StringBuffer();
        try {
            Node child = ensureRootNode().getNode().getFirstChild();
            for (int index = 0; child != null; index++) {
                if (index > 0) {
                    buffer.append(strings[1]);
                    includeDeclaration = false;
                }
                buffer.append(XmlSerializer.serialize(ensureDocument(), child, includeDeclaration, this.encoding));
                child = child.getNextSibling();
            }
        } catch (Exception parsingException) {
            throw new XmlException(MessageFormatter.formatMessage(strings[2]), parsingException.getMessage());
        }
        return buffer.toString();
    }

    // Deep-copies the DOM with clone set to true, so the copy gets its own nodes and this document
    // keeps its own. The file name is cleared, so calling loadFile on the copy with no name needs
    // a path first.
    @Override
    public WDObjet getClone() {
        WDXMLDocument clone = (WDXMLDocument) super.getClone();
        try {
            if (this.document != null)
                clone.importDocument(this.document, true);
        } catch (DOMException domException) {
            throw domException;
        }
        clone.fileName = null;
        return clone;
    }

    private void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    // Releases any previous root node before building a new one bound to this document, so the
    // earlier content is no longer reachable from here.
    private void createRootNode() {
        try {
            if (this.rootNode != null)
                this.rootNode.release();
        } catch (DOMException domException) {
            throw domException;
        }
        this.rootNode = new WDXMLNoeud(ROOT_ELEMENT_NAME, this, false);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.formatLabel(strings[7]);
    }

    // Writes the serialised document to a file. With a null or empty name it uses the remembered
    // path, and with no remembered path it raises an error. The name is stored only after a
    // successful write, and file errors become XmlException.
    public void loadFile(String fileName, boolean includeDeclaration) throws XmlException {
        if (fileName == null || fileName.equals("")) {
            fileName = this.fileName;
            if (fileName == null)
                WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[5]));
        }
        try {
            String content = getXmlString(includeDeclaration);
            FileLocator.writeFile(content, fileName, this.encoding, true);
            this.fileName = fileName;
        } catch (WDFileException e) {
            throw new XmlException(e.getMessage());
        }
    }

    // A non-null parse result replaces the current content through importDocument with clone
    // false, so nodes are moved rather than copied. The encoding is then taken from the parsed
    // declaration, which DOM reports as null when none is given. For a file source the path is
    // recorded only after the parse succeeds. Every XmlException, including one converted from a
    // file error, is rewrapped with the strings[9] message while keeping its original details.
    public final void loadFromSource(WDObjet source, int type) throws XmlException {
        Document result;
        try {
            DocumentBuilder builder = XmlDocumentFactory.newDocumentBuilder();
            if (type == SOURCE_FILE) {
                String file = source.getString();
                try {
                    result = XmlDocumentFactory.parseFile(builder, file);
                } catch (WDFileException e) {
                    throw new XmlException(e.getMessage());
                }
                this.fileName = file;
            } else if (type == SOURCE_STRING) {
                result = XmlDocumentFactory.parseString(builder, source.getString());
            } else {
                result = XmlDocumentFactory.parseObject(builder, source, null);
            }
            if (result != null) {
                importDocument(result, false);
                this.encoding = result.getXmlEncoding();
            }
        } catch (XmlException xmlException) {
            throw new XmlException(MessageFormatter.formatMessage(strings[9]), xmlException.getDetails());
        }
    }

    @Override
    public int getTypeCode() {
        return ensureRootNode().getTypeCode();
    }

    @Override
    public WDObjet getElement(String elementName, boolean createIfMissing) {
        return getElementByName(elementName, createIfMissing);
    }

    // The one-argument form creates a missing element.
    @Override
    public WDObjet getElement(String elementName) {
        return getElement(elementName, true);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    // Encoding is stored as given, version is applied to the DOM, and assigning the root node is
    // refused.
    @Override
    public void setProp(EWDPropriete propriete, WDObjet param) {
        try {
            switch (propriete) {
                case PROP_ENCODAGE:
                    setEncoding(param.getString());
                    return;
                case PROP_NOEUDRACINE:
                    // The root node cannot be assigned
                    WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[8], propriete.getNom()));
                    return;
                case PROP_VERSION:
                    setXmlVersion(param.getString());
                    return;
                default:
                    break;
            }
        } catch (DOMException domException) {
            throw domException;
        }
        super.setProp(propriete, param);
    }

    // Replaces the content with a new DOM and a new root node. With clone true, nodes are
    // deep-copied by importNode and the source is left intact; with clone false, adoptNode takes
    // them out of the source document.
    private void importDocument(Document document, boolean clone) {
        int length;
        // copySelf is false, so the new DOM starts with no nodes and only receives the source's
        // URI, error checking, standalone and version settings; content is attached under the root
        // node below.
        this.document = copyDocument(document, false);
        createRootNode();
        Element root = document.getDocumentElement();
        if (root != null) {
            Node parent = ensureRootNode().getNode();
            // A root named like the internal root element is unwrapped: only its children are moved
            if (ROOT_ELEMENT_NAME.equals(root.getNodeName())) {
                NodeList children = root.getChildNodes();
                if (children != null)
                    length = children.getLength();
                else
                    length = 0;
                for (int i = 0; i < length; i++) {
                    Node child = children.item(i);
                    Node newChild;
                    if (clone) {
                        newChild = this.document.importNode(child, true);
                    } else {
                        newChild = this.document.adoptNode(child);
                    }
                    parent.appendChild(newChild);
                }
            } else {
                Node newRoot;
                if (clone) {
                    newRoot = this.document.importNode(root, true);
                } else {
                    newRoot = this.document.adoptNode(root);
                }
                parent.appendChild(newRoot);
            }
        }
    }

    @Override
    public void invalidate() {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
    }

    // String form of setProp for encoding and version; it has no case for the root node, so that
    // property reaches the superclass here.
    @Override
    protected void setPropString(EWDPropriete propriete, String valueStr) {
        try {
            switch (propriete) {
                case PROP_ENCODAGE:
                    setEncoding(valueStr);
                    return;
                case PROP_VERSION:
                    setXmlVersion(valueStr);
                    return;
                default:
                    break;
            }
        } catch (DOMException domException) {
            throw domException;
        }
        super.setPropString(propriete, valueStr);
    }

    // Prefers the explicit encoding; otherwise returns the DOM's declared encoding, creating an
    // empty DOM if there is none, so the result can be null.
    final String getEncodingName() {
        try {
            if (this.encoding != null)
                return this.encoding;
        } catch (DOMException domException) {
            throw domException;
        }
        Document document = ensureDocument();
        return document.getXmlEncoding();
    }

    // Assigning another document discards this content and takes over the root node, DOM and
    // encoding of a clone of the source, not of the source itself. The file name stays null after
    // release. Any other value goes to the superclass.
    @Override
    public void setValeur(WDObjet source) {
        WDXMLDocument sourceDoc = source.checkType(WDXMLDocument.class);
        if (sourceDoc != null) {
            release();
            WDXMLDocument clonedDoc = (WDXMLDocument) sourceDoc.getClone();
            this.rootNode = clonedDoc.rootNode;
            this.document = clonedDoc.document;
            this.encoding = clonedDoc.encoding;
        } else {
            super.setValeur(source);
        }
    }

    // Failures raise a system error with the strings[3] message; the callers here pass copySelf
    // false.
    private final Document copyDocument(Document source, boolean copySelf) {
        DebugChecks.assertNotNull(source, strings[4]);
        Document targetDoc = null;
        if (source != null)
            try {
                targetDoc = XmlDocumentFactory.newDocument();
                targetDoc.setDocumentURI(source.getDocumentURI());
                targetDoc.setStrictErrorChecking(source.getStrictErrorChecking());
                targetDoc.setXmlStandalone(source.getXmlStandalone());
                targetDoc.setXmlVersion(source.getXmlVersion());
                if (copySelf) {
                    Element element = source.getDocumentElement();
                    if (element != null) {
                        Node importedNode = source.importNode(element, true);
                        targetDoc.appendChild(importedNode);
                    }
                }
            } catch (Exception e) {
                WDErreurManager.raiseSystemError(e.getMessage(), new String[] {
                    MessageFormatter.formatMessage(strings[3])
                });
            }
        return targetDoc;
    }

    // Encoding falls back to the DOM's declared encoding, the root-node property returns the root
    // node's root element, and version is read from the DOM.
    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        try {
            switch (propriete) {
                case PROP_ENCODAGE:
                    return getEncodingProp();
                case PROP_NOEUDRACINE:
                    return getRootValue();
                case PROP_VERSION:
                    return getVersionProp();
                default:
                    break;
            }
        } catch (DOMException domException) {
            throw domException;
        }
        return super.getProp(propriete);
    }

    @Override
    public void swapElements(int i1, int i2) {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
    }

    // Lazily creates the root node, so the delegating collection operations also work on a
    // document that was never loaded.
    private final WDXMLNoeud ensureRootNode() {
        try {
            if (this.rootNode == null)
                createRootNode();
        } catch (DOMException domException) {
            throw domException;
        }
        return this.rootNode;
    }

    // Uses only the first of the given elements, as the replacement for value at index 0; an empty
    // array does nothing.
    @Override
    public void fillElement(WDObjet value, WDObjet... elements) {
        try {
            if (elements.length > 0)
                replaceElement(value, elements[0], 0);
        } catch (DOMException domException) {
            throw domException;
        }
    }

    @Override
    public int addElements(int startIdx, WDObjet[] elements) {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
        return 0;
    }

    // Creates an empty DOM on first use, so getNode and the version and encoding reads do not
    // depend on a prior load.
    private final Document ensureDocument() {
        try {
            if (this.document == null)
                this.document = XmlDocumentFactory.newDocument();
        } catch (DOMException domException) {
            throw domException;
        }
        return this.document;
    }

    @Override
    public WDObjet newElement() {
        return ensureRootNode().newElement();
    }

    private WDChaine getVersionProp() {
        Document document = ensureDocument();
        return new WDChaine(document.getXmlVersion());
    }

    // Returns the DOM document itself, not the root node's DOM node.
    @Override
    public final Node getNode() {
        return ensureDocument();
    }

    // Reads the size without creating the root node, so a document that was never touched reports
    // 0.
    @Override
    public long size2() {
        try {
            return (this.rootNode != null) ? this.rootNode.getSize() : 0L;
        } catch (DOMException domException) {
            throw domException;
        }
    }

    @Override
    public int insertElement(WDObjet element, int index) {
        return ensureRootNode().insertElement(element, index);
    }

    // Reading the document as a plain value is refused with the strings[10] error.
    @Override
    public WDObjet getValeur() {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[10], getNomType()));
        return null;
    }

    @Override
    public void rewind() {
        ensureRootNode().rewind();
    }

    @Override
    public int addFromParcours(Callbackable callback, int jobId, int priority, WDObjet[] params) {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
        return 0;
    }

    // Releases the root node before dropping it, then clears the DOM, encoding and file name. The
    // next access rebuilds an empty DOM and root node lazily.
    @Override
    public void release() {
        try {
            if (this.rootNode != null) {
                this.rootNode.release();
                this.rootNode = null;
            }
        } catch (DOMException domException) {
            throw domException;
        }
        this.document = null;
        this.encoding = null;
        this.fileName = null;
    }

    private WDObjet getRootValue() {
        return ensureRootNode().getRootElement();
    }

    // Inserts only the first element, at index 0, and returns insertElement's result; with no
    // elements it returns -1.
    @Override
    public int appendElements(WDObjet... elements) {
        try {
            if (elements.length > 0)
                return insertElement(elements[0], 0);
        } catch (DOMException domException) {
            throw domException;
        }
        return -1;
    }

    @Override
    public IWDParcours createParcours(WDObjet parent, WDObjet mask, WDObjet ancestor, WDObjet descendant, boolean withRoot, boolean exists) {
        return ensureRootNode().createParcours(parent, mask, ancestor, descendant, withRoot, exists);
    }

    // Numeric keys select by position; any other key goes to get(String).
    @Override
    public WDObjet get(WDObjet objet) {
        try {
            if (objet.isNumerique())
                return get(objet.getInt());
        } catch (DOMException domException) {
            throw domException;
        }
        return get(objet.getString());
    }

    @Override
    public EWDPropriete[] getSupportedProperties() {
        return SUPPORTED_PROPERTIES;
    }

    // The element class is the runtime class of the root node.
    @Override
    public Class getElementClass() {
        return ensureRootNode().getClass();
    }

    @Override
    public void clear() {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
    }

    // Returns 1 whatever the root node's push does.
    @Override
    public int pushElement(WDObjet value) {
        ensureRootNode().pushElement(value);
        return 1;
    }

    // Decodes a string constant with a rotating five-value XOR key
    private static String decodeChars(char[] buf) {
        for (int i = 0, size = buf.length; size > i; i++) {
            char c1 = buf[i];
            int i1 = i % 5;
            char c2 = (i1 == 0) ? '>' : ((i1 == 1) ? '\005' : ((i1 == 2) ? '?' : ((i1 == 3) ? 'B' : 'P')));
            buf[i] = (char) (c1 ^ c2);
        }
        // Interning makes equal constants share one String instance.
        return (new String(buf)).intern();
    }

    @Override
    protected int getTypeId() {
        return 2004;
    }

    // Resetting the variable leaves the document unchanged.
    @Override
    public void razVariable() {}

    private WDChaine getEncodingProp() {
        return new WDChaine(getEncodingName());
    }

    @Override
    public WDObjet get(int pos) {
        return getElementAt(pos);
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public void addElement(WDObjet p_WDObjet) {
        pushElement(p_WDObjet);
    }

    @Override
    public WDObjet getElementAt(long position) {
        return ensureRootNode().getElementAt(position);
    }

    // A one-character input has that character XORed with 0x50 before decodeChars runs; inputs of
    // any other length pass through unchanged.
    private static char[] prepareKeyChars(String input) {
        char[] buf = input.toCharArray();
        if (buf.length == 1)
            buf[0] = (char) (buf[0] ^ 0x50);
        return buf;
    }

    // Element replacement and lookup by name are delegated to the root node.
    @Override
    public void replaceElement(WDObjet oldElement, WDObjet newElement, int index) {
        ensureRootNode().replaceElement(oldElement, newElement, index);
    }

    @Override
    public WDObjet getElementByName(String name, boolean createIfMissing) {
        return ensureRootNode().getElementByName(name, createIfMissing);
    }

    @Override
    public void assignFrom(int pos, Callbackable other) {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], getNomType()));
    }
}
