// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): the SOAP envelope, written from the request object and read back from the response.
package org.ksoap2clone.serialization;

import android.util.Base64;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope
{
	public static final int VER11 = 110;

	public static final int VER12 = 120;

	private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** {@link #VER11} or {@link #VER12}. */
	public final int version;

	/** Header elements to send, or null. */
	public Element[] headerOut = null;

	/** Header elements received, or null. */
	public Element[] headerIn = null;

	/** The object the request body holds: a {@link SoapObject}; one without a name stands for the body itself. */
	public Object bodyOut = null;

	/**
	 * What the response body held: a {@link SoapObject}, a {@link SoapPrimitive}, a {@link SoapFault}, or null when it
	 * was empty.
	 */
	public Object bodyIn = null;

	/**
	 * The encoding style of the request body (rpc/encoded), or null for literal bodies. When set, it is written on
	 * the body's element and the simple values carry their xsi:type.
	 */
	public String encodingStyle = null;

	public SoapSerializationEnvelope(int version)
	{
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	/**
	 * The content of the response body's element: the value of its child when it has one, the list of its children's
	 * values when it has several, null when it has none; or the response body itself when it is not an element with
	 * children.
	 *
	 * @throws SoapFault When the service answered with a fault.
	 */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return bodyIn;
		SoapObject response = (SoapObject) bodyIn;
		int count = response.getPropertyCount();
		if (count == 0)
			return null;
		if (count == 1)
			return response.getProperty(0);
		List<Object> values = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
			values.add(response.getProperty(i));
		return values;
	}

	private String getEnvelopeNamespace()
	{
		return version == VER12 ? ENV12 : ENV11;
	}

	/**
	 * Writes the envelope element, its header and its body.
	 */
	public void write(XmlSerializer xml) throws IOException
	{
		String env = getEnvelopeNamespace();
		xml.setPrefix("soap", env);
		xml.setPrefix("xsi", XSI);
		xml.setPrefix("xsd", XSD);
		xml.startTag(env, "Envelope");
		if (headerOut != null && headerOut.length > 0)
		{
			xml.startTag(env, "Header");
			for (Element header : headerOut)
			{
				if (header != null)
					header.write(xml);
			}
			xml.endTag(env, "Header");
		}
		xml.startTag(env, "Body");
		if (bodyOut instanceof SoapObject && ((SoapObject) bodyOut).getName() == null)
			writeProperties(xml, (SoapObject) bodyOut);	// document style: the properties are the body's elements
		else if (bodyOut instanceof SoapObject)
		{
			SoapObject body = (SoapObject) bodyOut;
			String namespace = body.getNamespace() != null ? body.getNamespace() : "";
			xml.startTag(namespace, body.getName());
			if (encodingStyle != null)
				xml.attribute(env, "encodingStyle", encodingStyle);
			writeProperties(xml, body);
			xml.endTag(namespace, body.getName());
		}
		xml.endTag(env, "Body");
		xml.endTag(env, "Envelope");
	}

	private void writeProperties(XmlSerializer xml, SoapObject object) throws IOException
	{
		int count = object.getPropertyCount();
		for (int i = 0; i < count; i++)
		{
			PropertyInfo property = object.getPropertyInfo(i);
			Object value = property.getValue();
			if (value instanceof List)
			{
				for (Object item : (List<?>) value)
					writeElement(xml, property, item);
			}
			else
				writeElement(xml, property, value);
		}
	}

	private void writeElement(XmlSerializer xml, PropertyInfo property, Object value) throws IOException
	{
		String namespace = property.getNamespace() != null ? property.getNamespace() : "";
		String name = property.getName();
		xml.startTag(namespace, name);
		if (value == null)
			xml.attribute(XSI, "nil", "true");
		else if (value instanceof SoapObject)
			writeProperties(xml, (SoapObject) value);
		else
		{
			if (encodingStyle != null)
			{
				String type = getXsdType(property.getType() instanceof Class ? (Class<?>) property.getType() : value.getClass());
				if (type != null)
					xml.attribute(XSI, "type", "xsd:" + type);
			}
			xml.text(value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : value.toString());
		}
		xml.endTag(namespace, name);
	}

	private static String getXsdType(Class<?> type)
	{
		if (type == String.class || type == SoapPrimitive.class)
			return "string";
		if (type == Integer.class || type == int.class)
			return "int";
		if (type == Long.class || type == long.class)
			return "long";
		if (type == Short.class || type == short.class)
			return "short";
		if (type == Byte.class || type == byte.class)
			return "byte";
		if (type == Boolean.class || type == boolean.class)
			return "boolean";
		if (type == Double.class || type == double.class)
			return "double";
		if (type == Float.class || type == float.class)
			return "float";
		if (type == BigDecimal.class)
			return "decimal";
		if (type == byte[].class)
			return "base64Binary";
		return null;
	}

	/**
	 * Reads a response envelope into {@link #headerIn} and {@link #bodyIn}. The parser must process namespaces.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		headerIn = null;
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		String env = parser.getNamespace();
		if (!ENV11.equals(env) && !ENV12.equals(env))
			throw new XmlPullParserException("Not a SOAP envelope: " + env, parser, null);
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace()) && "Header".equals(parser.getName()))
		{
			List<Element> headers = new ArrayList<>();
			int event = parser.nextTag();
			while (event == XmlPullParser.START_TAG)
			{
				Element header = new Element();
				header.setNamespace(parser.getNamespace());
				header.setName(parser.getName());
				// Leaves the parser on the token after the header's end tag
				header.parse(parser);
				headers.add(header);
				event = parser.getEventType();
				if (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG)
					event = parser.nextTag();
			}
			headerIn = headers.toArray(new Element[0]);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName()))
				bodyIn = readFault(parser);
			else
				bodyIn = readValue(parser);
			// Only the first element of the body is the answer
			while (parser.nextTag() == XmlPullParser.START_TAG)
				skipElement(parser);
		}
		parser.require(XmlPullParser.END_TAG, env, "Body");
	}

	/**
	 * Reads the element the parser is on: null when it is nil, a SoapObject when it has child elements, a
	 * SoapPrimitive with its text otherwise.
	 */
	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String namespace = parser.getNamespace();
		String name = parser.getName();
		String nil = parser.getAttributeValue(XSI, "nil");
		if ("true".equals(nil) || "1".equals(nil))
		{
			skipElement(parser);
			return null;
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next())
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (object == null)
					object = new SoapObject(namespace, name);
				PropertyInfo property = new PropertyInfo();
				property.setName(parser.getName());
				property.setNamespace(parser.getNamespace());
				property.setValue(readValue(parser));
				object.addProperty(property);
			}
			else if (event == XmlPullParser.TEXT)
				text.append(parser.getText());
			else if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of document", parser, null);
		}
		return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
	}

	/**
	 * Reads a fault of either SOAP version.
	 */
	private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String code = null;
		String message = null;
		while (parser.nextTag() == XmlPullParser.START_TAG)
		{
			String name = parser.getName();
			if ("faultcode".equals(name))
				code = parser.nextText().trim();
			else if ("faultstring".equals(name))
				message = parser.nextText();
			else if ("Code".equals(name))
				code = readChildText(parser, "Value");
			else if ("Reason".equals(name))
				message = readChildText(parser, "Text");
			else
				skipElement(parser);
		}
		return new SoapFault(code, message);
	}

	/**
	 * The text of the first child element with the given name, the other children being skipped.
	 */
	private static String readChildText(XmlPullParser parser, String childName) throws IOException, XmlPullParserException
	{
		String text = null;
		while (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (text == null && childName.equals(parser.getName()))
				text = parser.nextText().trim();
			else
				skipElement(parser);
		}
		return text;
	}

	private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int depth = 1;
		while (depth > 0)
		{
			int event = parser.next();
			if (event == XmlPullParser.START_TAG)
				depth++;
			else if (event == XmlPullParser.END_TAG)
				depth--;
			else if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of document", parser, null);
		}
	}
}
