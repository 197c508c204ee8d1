package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class RepetitionError extends WDCoreException
{
	private int code = 0;
	
	public RepetitionError(String pLocalizedMessage, String pLog)
	{
		super(pLocalizedMessage, pLog);
	}

	public RepetitionError(String pLocalizedMessage)
	{
		super(pLocalizedMessage);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCode()
	{
		return code;
	}
	
	/**
	 * <p>
	 * Instantiates a new repetition error.
	 * </p>
	 * 
	 * @param intro :
	 *            int
	 * @param pLocalizedMessage :
	 *            String
	 */
	public RepetitionError(int intro,  String pLocalizedMessage)
	{
		super(pLocalizedMessage);
		code = intro ;
	}

	/**
	 * @return the value the function that failed returns: false
	 */
	public boolean getResultValue()
	{
		return false;
	}
}
