package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Utilitaire pour le calcul du hashCode des objets WDObjet.
 * <p>
 * Ces objets calculent leur hashCode d'une façon particulière selon leur type.
 * </p>
 * <ul>
 * <li>Les hashCode des nombres peuvent être mixés pour réduire le risque de colisions.</li>
 * <li>Pour les strings on utilise la taille maximale saisie préalablement.</li>
 * </ul>
 */
public class HashUtils
{
	/**
	 * Calcul du hashcode d'un String.
	 * 
	 * @param value la valeur
	 * @param maxLength la taille maximale à utiliser
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashString(final String value,final int maxLength,final boolean mixed)
	{
		String str=maxLength>0?StringUtils.substring(value,maxLength,0):value;
		int result=str.hashCode();
		return mixed?mix(result):result;
	}
	
	/**
	 * Calcul du hashcode d'un booléen.
	 * 
	 * @param value la valeur
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashBoolean(final boolean value,final boolean mixed)
	{
		// C'est la valeur utilisée dans java.util.Boolean
		int result=value?1231:1237;
		return mixed?mix(result):result;
	}

	/**
	 * Calcul du hashcode d'un entier.
	 * 
	 * @param value la valeur
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashInt(final int value,final boolean mixed)
	{
		int result=value;
		return mixed?mix(result):result;
	}

	/**
	 * Calcul du hashcode d'un double.
	 * 
	 * @param value la valeur
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashDouble(final double value,final boolean mixed)
	{
		// C'est le calcul utilisé dans java.util.Double
		long bits=Double.doubleToLongBits(value);
		int result=(int)(bits^(bits>>>32));
		return mixed?mix(result):result;
	}
	
	/**
	 * Calcul du hashcode d'un entier long.
	 * 
	 * @param value la valeur
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashLong(final long value,final boolean mixed)
	{
		int result=(int)(value^(value>>>32));
		return mixed?mix(result):result;
	}

	/**
	 * Calcul du hashcode d'un decimal.
	 * 
	 * @param value la valeur
	 * @param mixed s'il est nécessaire de mélanger les bits
	 * @return le calcul du hashCode
	 */
	public final static int hashDecimal(final BigDecimal value,final boolean mixed)
	{
		int result=value.hashCode();
		return mixed?mix(result):result;
	}

	/**
	 * Calcul du hashcode d'un WDObjet avec prise en compte de la taille saisie.
	 * 
	 * @param value la valeur
	 * @param maxLength la taille maximale définie dans l'élément
	 * @param mixed est-ce qu'il est nécessaire de mélanger les bits?
	 * @param type le type de l'élément
	 * @return le calcul du hashCode
	 */
	public final static int hashOf(final WDObjet value,final int maxLength,final boolean mixed,final int type)
	{
		if(value==null)
		{
			return 0;
		}
		
		int result;		
		switch(type)
		{
			case 1:
				result=hashBoolean(value.getBoolean(),mixed);
				break;
	
			case 8:
				result=hashInt(value.getInt(),mixed);
				break;
	
			case 9:
				result=hashLong(value.getLong(),mixed);
				break;
	
			case 10:
				result=hashDecimal(value.getBigDecimal(),mixed);
				break;
	
			case 12:
				result=hashDouble(value.getDouble(),mixed);
				break;
	
			case 13:
				result=hashDecimal(value.getBigDecimal(),mixed);
				break;
	
			case 16:
			case 19:
			case 21:
			case 22:
			case 23:
			case 28:
				result=hashString(value.getString(),maxLength,mixed);
				break;
	
			case 24:
				result=hashString(value.getDate(),0,mixed);
				break;
	
			case 25:
				result=hashString(value.getHeure(),0,mixed);
				break;
	
			case 26:
				result=hashString(value.getDate(),0,mixed);
				break;
	
			case 27:
				result=hashLong(value.getDuree(),mixed);
				break;
	
			default:
				result=value.hashCode();
				result=mixed?mix(result):result;
				break;
		}
		return result;
	}

	/**
	 * Mélange les bits d'un hashCode.
	 * 
	 * @param value le hashCode
	 * @return le hashCode mélangé
	 */
	private final static int mix(final int value)
	{
		int result=value;
		result+=~(result << 9);
		result^=(result >>> 14);
		result+=(result << 4);
		result^=(result >>> 10);
		return result;
	}
}
