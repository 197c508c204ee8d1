/*
 * Pairs a binary write and read, through SerialWriter and SerialReader, with an XML write and
 * read, through XmlWriter and XmlReader, so one value round-trips in either format.
 */
package fr.pcsoft.wdjava.core.serialisation;

import fr.pcsoft.wdjava.core.serialisation.stream.SerialReader;
import fr.pcsoft.wdjava.core.serialisation.stream.SerialWriter;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlReader;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlWriter;

import java.io.IOException;

/**
 * Valeur qui s'écrit et se relit elle-même, en binaire et en XML.
 */
public interface Serialisable
{
	void serialize(SerialWriter flux) throws SerialisationException;

	void deserialize(SerialReader flux) throws SerialisationException;

	/**
	 * Unlike the other three methods, XML writing reports failures as IOException.
	 */
	void serialize(XmlWriter flux) throws IOException;

	void deserialize(XmlReader flux) throws SerialisationException;
}
