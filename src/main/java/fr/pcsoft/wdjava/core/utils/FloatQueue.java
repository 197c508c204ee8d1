/*
 * A growable array-backed float deque. Live values sit in data[head..tail]; add appends at tail,
 * removeFirst advances head, and removeLast moves tail back. When tail reaches the end, grow moves
 * live values to index 0 and enlarges the array only if needed. The queue is empty whenever tail
 * is below head, and removing the last element resets it to head 0, tail -1. Free slots are filled
 * with defaultValue on construction and growth, while removed slots are written with 0.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.Arrays;

public class FloatQueue
	implements Cloneable
{
	/**
	 * Index of the first live value; tail is the last one, so tail = head - 1 means empty.
	 */
	int		head		= 0;
	int		tail		= -1;

	float	defaultValue= 0;
	
	float	data[];

	/**
	 * Tag used only when logging a clone failure in copy.
	 */
	private static final String logTag = decodeString(prepareChars(""));
	
	
	
	
	
	public FloatQueue(int nInitialSize)
	{
		this(nInitialSize, 0);
	}
	
	public FloatQueue(int nInitialSize, float nDefaultValue)
	{
		// Capacity is at least 4, whatever size is requested.
		data = new float[Math.max(4,nInitialSize)];
		defaultValue = nDefaultValue;
		
		if( defaultValue != 0 )
			Arrays.fill(data, 0, data.length, defaultValue);		
	}
	
	
	
	public int size()
	{
		// For example, head 2 and tail 4 give 3; the empty state gives 0.
		return tail - head + 1;
	}

	public final float[] toArray()
	{
		final float aMyData[] = new float[size()];
		System.arraycopy(data, head, aMyData, 0, aMyData.length);
		return aMyData;
	}

	public FloatQueue copy()
	{
		try
		{
			final FloatQueue tmp = (FloatQueue) clone();
			// clone() copies the fields but shares the array, so the array is cloned too, letting
			// the two queues change independently.
			tmp.data = data.clone();
			return tmp;
		}
		catch(CloneNotSupportedException e)
		{
			DebugChecks.logError(logTag, e);
		}
		return this;
	}
	
	public float get(int index)
	{
		if (index < 0 || index >= size())
			throw new ArrayIndexOutOfBoundsException();
		return data[head + index];
	}

	public float first()
	{
		if (head <= tail)
			return data[head];
		throw new ArrayIndexOutOfBoundsException();
	}

	public float last()
	{
		if (head <= tail)
			return data[tail];
		throw new ArrayIndexOutOfBoundsException();
	}

	public float removeFirst()
	{
		if( head < tail )
		{
			float res = data[head];
			data[head++]=0;
			return res;
		}
		if( head == tail )
		{
			float res = data[head];
			// Removing the only element returns to the empty state, so later adds start at index 0
			// again.
			head = 0;
			tail = -1;
			return res;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	public float removeLast()
	{
		if( head < tail )
		{
			float res = data[tail];
			data[tail--]=0;
			return res;
		}
		if( head == tail )
		{
			float res = data[tail];
			head = 0;
			tail = -1;
			return res;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	
	public void add(float element)
	{
		// Example: capacity 4, head 2, tail 3 gives size 2, so grow(0) asks for 3, which fits; the
		// values only shift and tail becomes 1.
		if (tail == data.length - 1)
			grow(0);
		data[++tail] = element;
	}

	/**
	 * The position is counted from head; writing past tail moves tail there, and the skipped cells
	 * keep whatever they held.
	 */
	public final void setAt(float value , int positon)
	{
		if(positon<0)
			throw new ArrayIndexOutOfBoundsException();

		if( (head+positon)>=data.length)
		{
			// grow resets head to 0, so the position indexes data directly; the new capacity is at
			// least position + 1, or 1.5 times the current length.
			grow(Math.max(positon+1, data.length+(data.length/2)));
			data[positon]=value;
			tail=positon;
		}
		else
		{
			data[positon+head]=value;
			if((positon+head) > tail)
				tail = (positon+head);
		}
	}
	
	/**
	 * A size of 0 means 1.5 times the current size; in every case head ends at 0 and tail at size
	 * - 1.
	 */
	private final void grow(int nNewSize)
	{
		if( nNewSize == 0 )
		{
			final int size = size();
			nNewSize = size + (size/2); // on a 2/3 de la nouvelle taille avec le 1/3 présent.
		}
		
		// Est ce que j'ai besoin de toute les données de la données ?
		if( nNewSize > data.length )
		{
			// Non, alors je créé une nouvelle instance du tableau 
			final float[] aNewElements = new float[nNewSize];
			System.arraycopy(data, head, aNewElements, 0, size());
			data = aNewElements;
		}
		else
		{
			// Oui, je déplace simplement le tableau de données.
			System.arraycopy(data, head, data, 0, size());
		}	
		// Dans tous les cas, je récupère tous les éléments supprimés lors des récupérations
		tail -= head;
		head = 0;
		
		// J'ai besoin d'initialiser mon tableau avec le bonne valeur.
		if (defaultValue != 0)
			Arrays.fill(data, tail + 1, data.length, defaultValue);
		
	}

	public final float max()
	{
		// An empty queue yields 0 instead of throwing.
		if(size()==0)
			return 0.f;
		// -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float; NaN
		// values never compare greater, so they are skipped.
		float max = -Float.MAX_VALUE;
		for(int i=head;i<=tail;i++)
		{
			float elt = data[i];
			if( elt > max )
				max = elt;
		}
		return max;
	}

	public final float min()
	{
		if(size()==0)
			return 0.f;
		float min = Float.MAX_VALUE;
		for(int i=head;i<=tail;i++)
		{
			float elt = data[i];
			if( elt < min )
				min = elt;
		}
		return min;
	}

    /**
     * Same cycling XOR decoding, with this class's own five-value key.
     */
    private static String decodeString(char[] chars) {
        int length =  chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char keyByte;
	        switch (i % 5) {
		        case 0: {
			        keyByte = 110;
			        break;
		        }
		        case 1: {
			        keyByte = 60;
			        break;
		        }
		        case 2: {
			        keyByte = 59;
			        break;
		        }
		        case 3: {
			        keyByte = 60;
			        break;
		        }
		        default: {
			        keyByte = 99;
			        break;
		        }
	        }
            chars[i] = (char) (c ^ keyByte);
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String value) {
        char[] rawChars = value.toCharArray();
	    boolean isShort = rawChars.length == 1;
	    if (isShort) {
		    rawChars[0] = (char) (rawChars[0] ^ 99);
	    }
	    return rawChars;
    }
	
}
