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

public class WDRectangle 
extends WDValeurBase
implements Serialisable
{
	public static final ObjectCreator<WDRectangle> CREATOR = new WDRectangleAllocator();
	
	private int left;
	private int top;
	private int width;
	private int height;

	private WDRectangle(int pLeft, int pTop, int pWidth, int pHeight )
	{
		super();
		left = pLeft;
		top = pTop;
		width= pWidth;
		height = pHeight;
	}

	public WDRectangle()
	{
		this(0,0,0,0);
	}

	@Override
	public void razVariable()
	{
		left = 0;
		top = 0;
		width= 0;
		height = 0;
	}

	@Override
	public void setValeur(WDObjet pValueCopie)
	{		
		WDRectangle wdr = pValueCopie.checkType(WDRectangle.class);
		if (wdr!=null)
		{
			left = wdr.left;
			top = wdr.top;
			width= wdr.width;
			height = wdr.height;
		}
		else
		{
			// Support des collections de 4 entiers, ou de 2 points
			IWDCollection coll = pValueCopie.checkType(IWDCollection.class);
			if (coll!=null && coll.size2()==4)
			{
				// Collection de 4 entiers
				left = coll.getElementAt(0).getInt();
				top = coll.getElementAt(1).getInt();
				width = coll.getElementAt(2).getInt();
				height = coll.getElementAt(3).getInt();
			}
			else
			if (coll!=null && coll.size2()==2)
			{
				// Collection de 2 points : position (left, top) puis taille (width, height)
				WDPoint wdp = new WDPoint();
				wdp.setValeur(coll.getElementAt(0));
				left = wdp.getX();
				top = wdp.getY();
				wdp = new WDPoint();
				wdp.setValeur(coll.getElementAt(1));
				width = wdp.getX();
				height = wdp.getY();
			}			
			else
			{
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],
															pValueCopie.getNomType(),
															getNomType()));
			}
		}
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getLeft()
	{
		return left;
	}

	public final int getTop()
	{
		return top;
	}

	// Recherche de la propriété d'index donné
	@Override
	public WDObjet getProp(EWDPropriete epropriete)
	{
		WDObjet wdobj;
		switch(epropriete)
		{
			case PROP_HAUTEUR:
				wdobj = ObjectAllocator.allocateInt(height);
				break;

			case PROP_X:
				wdobj = ObjectAllocator.allocateInt(left);
				break;

			case PROP_Y:
				wdobj = ObjectAllocator.allocateInt(top);
				break;

			case PROP_LARGEUR:
				wdobj = ObjectAllocator.allocateInt(width);
				break;

			default:
				wdobj = super.getProp(epropriete);
				break;
		}
		return wdobj;
	}

	@Override
	public void setProp(EWDPropriete epropriete, WDObjet pValue)
	{
		if (epropriete==EWDPropriete.PROP_HAUTEUR ||
				epropriete==EWDPropriete.PROP_X ||
				epropriete==EWDPropriete.PROP_Y ||
				epropriete==EWDPropriete.PROP_LARGEUR)
		{
			setProp(epropriete, pValue.getInt());
		}
		else super.setProp(epropriete, pValue);
	}

	// Modification d'une propriété entière
	@Override
	public void setProp(EWDPropriete epropriete, int pintPropValue)
	{
		switch(epropriete)
		{
			default:
				super.setProp(epropriete, pintPropValue);
				break;
			case PROP_HAUTEUR:
				height = pintPropValue;
				break;

			case PROP_X:
				left = pintPropValue;
				break;

			case PROP_Y:
				top = pintPropValue;
				break;

			case PROP_LARGEUR:
				width = pintPropValue;
				break;
		}
	}

	@Override
	public void serialize(SerialWriter pobjWriter) throws SerialisationException
	{
		pobjWriter.beginObject();
		pobjWriter.writeInt("",left);
		pobjWriter.writeInt("",top);
		pobjWriter.writeInt("",width);
		pobjWriter.writeInt("",height);
		pobjWriter.endObject();
	}

	@Override
	public void deserialize(SerialReader pobjReader) throws SerialisationException
	{
		left = pobjReader.readInt("");
		top = pobjReader.readInt("");
		width= pobjReader.readInt("");
		height = pobjReader.readInt("");
	}	

	@Override
	public void deserialize(XmlReader pobjReader) throws SerialisationException
	{
		try
		{
			XmlNodeSource src = pobjReader.getNode();
			src.hasNext();
			left = DataConversions.parseInt(src.getValue());
			src.isEmpty();
			top= DataConversions.parseInt(src.getValue());
			src.isEmpty();
			width= DataConversions.parseInt(src.getValue());
			src.isEmpty();
			height = DataConversions.parseInt(src.getValue());
			src.isEmpty();
		}
		catch (XmlException ex)
		{
			throw new SerialisationException(MessageFormatter.formatMessage(strings[1],ex.getMessage()));
		}
	}

	// Externalisation
	@Override
	public void serialize(XmlWriter pobjWriter) throws IOException
	{
		pobjWriter.write(StringUtils.format(strings[8],new String[]{pobjWriter.getIndentation(), 
	            								String.valueOf(left),String.valueOf(top),
	            								String.valueOf(width),String.valueOf(height)}));
	}
	
	@Override
	public int getTypeVar()
	{
		return 151;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatText(strings[6],new String[0]);
	}

	@Override
	public WDObjet getValeur()
	{
		return this;
	}

	@Override
	public boolean isNull()
	{
		return false;
	}

	@Override
	public void release()
	{
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public boolean isDbgEvaluable()
	{
		return true;
	}

	@Override
	public String toDbgString()
	{
		return StringUtils.format(strings[7],new String[]{String.valueOf(left),
																				String.valueOf(top),
																				String.valueOf(width),
																				String.valueOf(height)});

	}

	@Override
	public void opCopie(WDObjet pobjSource)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[0], new String[0]));
	}

	@Override
	public boolean opEgal(WDObjet pobjC)
	{
		WDRectangle p = pobjC.checkType(WDRectangle.class);
		if (p!=null)
		{
			return left == p.left && top == p.top && width== p.width && height == p.height;
		}
		return super.opEgal(pobjC);
	}

	@Override
	public boolean opDiff(WDObjet pobjC)
	{
		return !opEgal(pobjC);
	}

	@Override
	public WDObjet opPlus(WDObjet pobjPlus)
	{
		WDPoint pt = pobjPlus.checkType(WDPoint.class);
		if (pt!=null)
		{
			return new WDRectangle(left + pt.getX(), top + pt.getY(), width, height);
		}
		return super.opPlus(pobjPlus);
	}

	@Override
	public WDObjet opMoins(WDObjet pobjPlus)
	{
		WDPoint pt = pobjPlus.checkType(WDPoint.class);
		if (pt!=null)
		{
			return new WDRectangle(left - pt.getX(), top - pt.getY(), width, height);
		}
		return super.opMoins(pobjPlus);
	}

	@Override
	public void opPriseReference(WDObjet pobjExpression)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[3], pobjExpression.getNomType()));
	}
		
	@Override
	public WDObjet getElement(String pLibelle)
	{
		return getElement(pLibelle, true);
	}

	@Override
	public WDObjet getElement(String pLibelle, boolean pbAleMaisPasServi)
	{
		WDObjet element = getPropertyAccessor(pLibelle);
		if ((element==null)&&(pbAleMaisPasServi))
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[4],strings[5],getNomType()));
		}
		return element;
	}

	private static final String[]	strings	= new String[] { decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")), decryptString(toCharArray("")) };
	
	private static String decryptString(final char[] chars) {
		final char[] chars2 = chars;
		int n2 = 0;
		final int length = chars2.length;
		while (length > n2) {
			chars2[n2] ^= (char)((n2 % 5 != 0) ? ((n2 % 5 == 1) ? 'O' : ((n2 % 5 == 2) ? '\u000f' : ((n2 % 5 == 3) ? 'c' : '\'')) ) : '-');
			++n2;
		}
		return new String(chars2).intern();
	}
	
	private static char[] toCharArray(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			final char[] array = charArray;
			final int n = 0;
			array[n] ^= '\'';
		}
		return charArray;
	}
}
