/*
 * Builds the limit clause for a RequeteSqlGenerator. Type 1 yields the first table string plus the
 * record count parsed as a long. Types 3 and 4 throw WDInvalidSQLException with the second string,
 * and other types fall to the superclass. The table is filled at class load by passing each
 * literal through toDecryptChars and then decrypt, which XORs each char with 23, 29, 94, 90 or 52
 * by its position modulo 5.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.HFCommand;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Limit;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Parametre;

public class LimitSqlBuilder extends RequeteSqlGenerator
{
	private final static String [] limitSqlParts = new String [] {
		 decrypt(toDecryptChars("")),
		 decrypt(toDecryptChars(""))
		};
	

	// Decodes an obfuscated string by XOR with a rotating key
	private static String decrypt(char src[])
	{
		int nbChars = src.length;
		// dst is src itself, so the input array is overwritten in place.
		char dst[] = src;
		for(int i=0;i<nbChars;i++)
		{
			char c = src[i];
			switch(i%5)
			{
				case 0:
					c ^= 23;
				break;
				case 1:
					c ^= 29;
				break;
				case 2:
					c ^= 94;
				break;
				case 3:
					c ^= 90;
				break;
				default:
					c ^= 52;
				break;
			}
			dst[i] = c;
		}
		return (new String(dst)).intern();
	}
	
	private static char[] toDecryptChars(String original)
	{
		char[]src = original.toCharArray();
		if (src.length == 1)
		{
			src[0] ^= 52;
		}
		return src;
	}

	@Override
	public String toSqlLimit(Limit _limit) throws WDInvalidSQLException
	{
		String localResult = null;
		int limitType = _limit.getType();
		switch (limitType)
		{
			case 1 :
				// This is set before getCodeSQL(this), so the clause is already current while the
				// parameter renders through this generator.
				setCurrentClause(_limit);
				Parametre v = _limit.getParamNbEnregs();
				if (v != null)
				{
					localResult = v.getCodeSQL(this);
					if (StringUtils.isEmpty(localResult))
					{
						localResult = null;
						break;
					}
				}
				else
				{
					localResult = String.valueOf(_limit.getNbEnregs());
				}
				// Example: a stored count of 10 gives "10", which is parsed to 10 and appended
				// after the prefix.
				localResult = limitSqlParts[0] + DataConversions.parseLong(localResult);
				break;
			case 3 :
			case 4 :
				throw new WDInvalidSQLException(limitSqlParts[1]);
			default :
				localResult = super.toSqlLimit(_limit);
				break;
		}
		return localResult;
	}
	
	public LimitSqlBuilder(HFCommand _cdb)
	{
		super(_cdb);
	}

}
