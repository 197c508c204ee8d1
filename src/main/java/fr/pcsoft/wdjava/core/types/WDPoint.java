/*
 * Models a point with two integer coordinates as a runtime value. The x and y fields are the only
 * state, and every accessor, operator and serializer reads or writes them directly. Coordinates
 * can be reached as properties, added, subtracted and compared with another point, and assigned
 * from a point or from a two-element collection. They are written and read in binary and XML form,
 * always x before y. Messages, formats and the type name come from entries of a shared string
 * table.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serialisation.Serialisable;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.stream.SerialReader;
import fr.pcsoft.wdjava.core.serialisation.stream.SerialWriter;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlReader;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlWriter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.XmlNodeSource;

import java.io.IOException;

public class WDPoint extends WDValeurBase
		implements Serialisable {
	/**
	 * Built once at class load; entries are used only by their position, so reordering them
	 * changes which message or format each method shows.
	 */
	private static final String[] encodedStrings = { decodeString(toChars("")),
			decodeString(toChars("")),
			decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")),
			decodeString(toChars("")), decodeString(toChars("")),
			decodeString(toChars("")),
			decodeString(toChars("")) };
	public static final ObjectCreator<WDPoint> CREATOR = new WDPointFactory();
	/**
	 * Both coordinates start at zero, and razVariable resets them to zero.
	 */
	private int x = 0;
	private int y = 0;

	@Override
	public void serialize(SerialWriter paramC) throws SerialisationException {
		// x is written before y, and deserialize(SerialReader) reads them in the same order, so
		// changing either order breaks the round trip.
		paramC.beginObject();
		paramC.writeInt("", getX());
		paramC.writeInt("", getY());
		paramC.endObject();
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	@Override
	public void razVariable() {
		x = 0;
		y = 0;
	}

	@Override
	public void setProp(EWDPropriete paramEWDPropriete, int paramInt) {
		// The ordinal table maps a property to a local case number: 1 selects x, 2 selects y, and
		// any other property goes to the base class.
		switch (PointEnumOrdinals.pointOrdinals[paramEWDPropriete.ordinal()]) {
		case 1:
			x = paramInt;
			return;
		case 2:
			y = paramInt;
			return;
		}
		super.setProp(paramEWDPropriete, paramInt);
	}

	@Override
	public WDObjet getProp(EWDPropriete paramEWDPropriete) {
		WDObjet localWDObjet = null;
		switch (PointEnumOrdinals.pointOrdinals[paramEWDPropriete.ordinal()]) {
		case 1:
			// Known coordinates come back as int objects from the allocator; any other property is
			// resolved by the base class.
			localWDObjet = ObjectAllocator.allocateInt(getX());
			break;
		case 2:
			localWDObjet = ObjectAllocator.allocateInt(getY());
			break;
		default:
			return super.getProp(paramEWDPropriete);
		}
		return localWDObjet;
	}

	@Override
	public void deserialize(XmlReader paramB) throws SerialisationException {
		try {
			XmlNodeSource localXmlNodeSource = paramB.getNode();
			// The results of hasNext and isEmpty are ignored; x is parsed before y, matching the
			// order serialize(XmlWriter) passes them to its format.
			localXmlNodeSource.hasNext();
			x = DataConversions.parseInt(localXmlNodeSource.getValue());
			localXmlNodeSource.isEmpty();
			y = DataConversions.parseInt(localXmlNodeSource.getValue());
			localXmlNodeSource.isEmpty();
		} catch (XmlException localXmlException) {
			// XML errors are rethrown as a serialization error whose message formats entry 8 with
			// the XML error text.
			throw new SerialisationException(
					MessageFormatter.format(encodedStrings[8], localXmlException.getMessage()));
		}
	}

	@Override
	public WDObjet getElement(String paramString, boolean paramBoolean) {
		// A name that getPropertyAccessor cannot resolve returns null, and it raises an error only
		// when the flag is true; the one-argument overload always passes true.
		WDObjet localWDObjet = getPropertyAccessor(paramString);
		if ((localWDObjet == null) && (paramBoolean)) {
			WDErreurManager.raiseError(
					MessageFormatter.format(
							WDPoint.encodedStrings[5],
							WDPoint.encodedStrings[4],
							getNomType()));
		}
		return localWDObjet;
	}

	@Override
	public void setProp(EWDPropriete paramEWDPropriete, WDObjet paramWDObjet) {
		switch (PointEnumOrdinals.pointOrdinals[paramEWDPropriete.ordinal()]) {
		default:
			super.setProp(paramEWDPropriete, paramWDObjet);
			break;
		case 1:
		case 2:
			// An object assigned to x or y is converted with getInt and then goes through the int
			// overload, so both paths store the value the same way.
			setProp(paramEWDPropriete, paramWDObjet.getInt());
		}
	}

	@Override
	public WDObjet opPlus(WDObjet paramWDObjet) {
		WDPoint localWDPoint = paramWDObjet.checkType(WDPoint.class);
		if (localWDPoint != null) {
			// Adds another point coordinate by coordinate into a new point, for example
			// (1,2)+(3,4) gives (4,6); neither operand changes, and overflow wraps as plain int
			// arithmetic.
			return new WDPoint(x + localWDPoint.x, y + localWDPoint.y);
		}
		return super.opPlus(paramWDObjet);
	}

	@Override
	public void deserialize(SerialReader paramC) throws SerialisationException {
		x = paramC.readInt("");
		y = paramC.readInt("");
	}

	@Override
	public void opCopie(WDObjet paramWDObjet) {
		// Any copy request raises the error from entry 2 and leaves x and y as they were.
		WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[2], new String[0]));
	}

	@Override
	public WDObjet opMoins(WDObjet paramWDObjet) {
		WDPoint localWDPoint = paramWDObjet.checkType(WDPoint.class);
		if (localWDPoint != null) {
			// Subtracts coordinate by coordinate, for example (5,7)-(2,3) gives (3,4).
			return new WDPoint(x - localWDPoint.x, y - localWDPoint.y);
		}
		return super.opMoins(paramWDObjet);
	}

	private WDPoint(int nX, int nY) {
		x = nX;
		y = nY;

	}

	@Override
	public void release() {
	}

	@Override
	public int getTypeVar() {
		return 150;
	}

	@Override
	public void setValeur(WDObjet paramWDObjet) {
		WDPoint localWDPoint = paramWDObjet.checkType(WDPoint.class);
		// A point is copied field by field. A collection is accepted only with exactly two
		// elements, element 0 going to x and element 1 to y. Anything else, such as a
		// three-element collection, raises an error naming both types.
		if (localWDPoint != null) {
			x = localWDPoint.getX();
			y = localWDPoint.getY();
		} else {
			IWDCollection localIWDCollection = paramWDObjet
					.checkType(IWDCollection.class);
			if ((localIWDCollection != null) && (localIWDCollection.size2() == 2L)) {
				x = localIWDCollection.getElementAt(0L).getInt();
				y = localIWDCollection.getElementAt(1L).getInt();
			} else {
				WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7],
						paramWDObjet.getNomType(), getNomType()));
			}
		}
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public boolean opEgal(WDObjet paramWDObjet) {
		WDPoint localWDPoint = paramWDObjet.checkType(WDPoint.class);
		if (localWDPoint != null) {
			// Points are equal only when both coordinates match; any other operand is compared by
			// the base class.
			return (x == localWDPoint.x) && (y == localWDPoint.y);
		}
		return super.opEgal(paramWDObjet);
	}

	public WDPoint() {
		this(0, 0);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(encodedStrings[0], new String[0]);
	}

	@Override
	public boolean opDiff(WDObjet paramWDObjet) {
		// Defined as the negation of opEgal, so it follows the base class for operands that are
		// not points.
		return !opEgal(paramWDObjet);
	}

	@Override
	public void opPriseReference(WDObjet paramWDObjet) {
		// Taking a reference always raises an error naming the other operand's type.
		WDErreurManager.raiseError(
				MessageFormatter.format(WDPoint.encodedStrings[1], paramWDObjet.getNomType()));
	}

	@Override
	public void serialize(XmlWriter paramB) throws IOException {
		// The whole point is emitted as one formatted string filled with the writer's indentation,
		// x and y.
		paramB.write(StringUtils.format(WDPoint.encodedStrings[6],
				new String[] { paramB.getIndentation(), String.valueOf(getX()),
						String.valueOf(getY()) }));
	}

	@Override
	public WDObjet getElement(String paramString) {
		return getElement(paramString, true);
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public boolean isDbgEvaluable() {
		return true;
	}

	@Override
	public String toDbgString() {
		return StringUtils.format(WDPoint.encodedStrings[3],
				new String[] { String.valueOf(x), String.valueOf(y) });
	}

	@Override
	public boolean isNull() {
		// A point is never null, even at (0,0).
		return false;
	}

	// XOR-decodes an entry of the obfuscated string table with a 5-char rolling key
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int keyIndex = i % 5;
			chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 8 : 23 : 83 : 86 : 126));
		}
		// The characters are rewritten in place and the result is interned, so equal entries share
		// one instance.
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character array gets this extra XOR with 8; empty and longer arrays are
		// returned unchanged.
		if (chars.length == 1) {
			chars[0] ^= 8;
		}
		return chars;
	}

}
