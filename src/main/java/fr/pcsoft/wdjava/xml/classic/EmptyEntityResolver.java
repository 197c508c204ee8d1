/*
 * Resolves every external entity to an empty input source, so the parser reads nothing from the
 * referenced public or system identifier.
 */
package fr.pcsoft.wdjava.xml.classic;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class EmptyEntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        return new InputSource(new StringReader(""));
    }
}
