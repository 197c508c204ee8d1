package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.Arrays;

/**
 * A kind of double-ended queue using the array expand to reduce memory
 * allocation.
 * 
 */
public class DoubleDeque implements Cloneable
{
	private static final String logTag=decrypt(prepareKey(""));

	/**
	 * First occupied index
	 */
	int head=0;
	/**
	 * Last occupied index
	 */
	int tail=-1;
	/**
	 * Default value for non initialized items
	 */
	double defaultValue=0;
	/**
	 * Contener array
	 */
	double[] data;

	/**
	 * Number of occupied slots
	 * 
	 * @return
	 */
	public int size()
	{
		return tail-head+1;
	}

	/**
	 * Reset the deque, reusing old array.
	 */
	public void clear()
	{
		Arrays.fill(data,head,tail+1,defaultValue);
		head=0;
		tail=-1;
	}

	/**
	 * Get value at given index
	 * 
	 * @param index
	 * @return
	 */
	public double get(final int index)
	{
		if(index<0 || index>=size())
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		return data[index+head];
	}

	/**
	 * Append a value at right side
	 * 
	 * @param value
	 */
	public void addLast(final double value)
	{
		// Full array
		if(tail==data.length-1)
		{
			grow(0);
		}
		data[++tail]=value;
	}

	/**
	 * Increase array size if needed and don't allocate unused array space if
	 * suited
	 * 
	 * @param suggested new array size
	 */
	private final void grow(int suggested)
	{
		int currentSize=size();
		if(suggested==0)
		{
			suggested=currentSize+currentSize/2;// one and a half size
		}

		if(suggested>data.length)// expand
		{
			double[] newArray=new double[suggested];
			System.arraycopy(data,head,newArray,0,currentSize);
			data=newArray;
		}
		else// compress
		{
			System.arraycopy(data,head,data,0,currentSize);
		}
		tail-=head;
		head=0;

		// Fill the rest with the fill value (a compress leaves old values there)
		try
		{
			Arrays.fill(data,tail+1,data.length,defaultValue);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw e;
		}
	}

	/**
	 * Copy using the JVM clone operation.
	 * 
	 * @return a deep copy of this object.
	 */
	public DoubleDeque copy()
	{
		DoubleDeque newDeque=null;
		try
		{
			newDeque=(DoubleDeque)clone();
			newDeque.data=(double[])data.clone();
		}
		catch(CloneNotSupportedException e)
		{
			DebugChecks.logError(logTag,e);
			return this;
		}
		return newDeque;
	}

	/**
	 * Change the value of a given position, includes unoccupied positions
	 * 
	 * @param value
	 * @param index
	 */
	public final void set(final double value,final int index)
	{
		if(index>=0)
		{
			// Hight expand mode
			if(head+index>=data.length)
			{
				// new with one and a half the size
				grow(Math.max(index+1,data.length+data.length/2));
				data[index]=value;
				tail=index;
			}
			else
			{
				data[index+head]=value;
				if(index+head>tail)
				{
					tail=index+head;
				}
			}
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Get the minimal value
	 * 
	 * @return
	 */
	public final double min()
	{
		int s=size();
		if(s==0)
		{
			return 0;
		}

		double min=Double.MAX_VALUE;
		for(int i=head;i<=tail;i++)
		{
			double val=data[i];
			if(val<min)
			{
				min=val;
			}
		}
		return min;
	}

	/**
	 * Get the maximal value
	 * 
	 * @return
	 */
	public final double max()
	{
		int s=size();
		if(s==0)
		{
			return 0;
		}

		double max=-Double.MAX_VALUE;
		for(int i=head;i<=tail;i++)
		{
			double val=data[i];
			if(val>max)
			{
				max=val;
			}
		}
		return max;
	}

	public final double[] toArray()
	{
		double[] ret=new double[size()];
		System.arraycopy(data,head,ret,0,ret.length);
		return ret;
	}

	/**
	 * Peek the first non empty value
	 * 
	 * @return
	 */
	public double peekFirst()
	{

		if(head<=tail)
		{
			return data[head];
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Peek the last non empty value
	 * 
	 * @return
	 */
	public double peekLast()
	{
		if(head<=tail)
		{
			return data[tail];
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Get the value and remove the left most occupied slot
	 * 
	 * @return
	 */
	public double pollFirst()
	{
		// We clear the slot and increase next offset
		if(head<tail)
		{
			double ret=data[head];
			data[head++]=defaultValue;
			return ret;
		}
		else// if head and tail are pointing to the same slot, there is a single
			// item to get an forget
		if(head==tail)
		{
			double ret=data[head];
			data[head]=defaultValue;
			head=0;
			tail=-1;
			return ret;
		}
		else
		// empty
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Get the value and remove the right most occupied slot
	 * 
	 * @return
	 */
	public double pollLast()
	{
		// We clear the slot and decrease last offset
		if(head<tail)
		{
			double ret=data[tail];
			data[tail--]=defaultValue;
			return ret;
		}
		else// if head and tail are pointing to the same slot, there is a single
			// item to get an forget
		if(head==tail)
		{
			double ret=data[tail];
			data[tail]=defaultValue;
			head=0;
			tail=-1;
			return ret;
		}
		else
		// empty
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param inicialCapacity
	 */
	public DoubleDeque(final int inicialCapacity)
	{
		this(inicialCapacity,0);
	}

	/**
	 * Constructor
	 * 
	 * @param inicialCapacity
	 * @param defaultValue
	 */
	public DoubleDeque(final int inicialCapacity,final double defaultValue)
	{
		data=new double[Math.max(4,inicialCapacity)];
		this.defaultValue=defaultValue;
		
		if(this.defaultValue!=0)
		{
			Arrays.fill(data,0,data.length,this.defaultValue);
		}
	}
	
	private static String decrypt(char[] key)
	{
		int length=key.length;
		for (int i = 0; length > i; i++)
		{
			key[i] = (char) (key[i] ^ (i%5 != 0 ? (i%5 != 1 ? (i%5 != 2 ? (i%5 != 3 ? 78 : 13) : 19) : 66) : 46));
		}
		return new String(key).intern();
	}

	private static char[] prepareKey(String okey)
	{
		final char[] cle=okey.toCharArray();
		if(cle.length == 1)
		{
			cle[0]^=78;
		}
		return cle;
	}
}
