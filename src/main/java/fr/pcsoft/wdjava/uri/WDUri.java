/*
 * Wraps an android.net.Uri as a URI script variable. It exposes the decoded value and read-only
 * component properties. A null uri means empty, and every getter then returns an empty string or
 * 0. Setting the value parses a new string, while setting any component raises an error.
 * razVariable and release both clear the uri back to empty.
 */
package fr.pcsoft.wdjava.uri;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * <p>
 * L'objet <i>URI</i> permet de manipuler des adresses (<i>URI</i>).
 * </p>
 */
@SuppressWarnings("serial")
@NameAnnotation(name = "URI")
public class WDUri
		extends VariableBase
{
	/**
	 * Index 0 is the label key for the type name, 1 the message key for a write to a read-only
	 * property.
	 */
	private static final String[] encodedNames = {
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars("")),
	};

	/**
	 * Returned by getSupportedProperties; each entry has a case in getProp.
	 */
	public static final EWDPropriete[] SUPPORTED_PROPERTIES = {
			EWDPropriete.PROP_VALEUR,
			EWDPropriete.PROP_SCHEMA,
			EWDPropriete.PROP_AUTORITE,
			EWDPropriete.PROP_HOTE,
			EWDPropriete.PROP_UTILISATEUR,
			EWDPropriete.PROP_MOTDEPASSEUTILISATEUR,
			EWDPropriete.PROP_PORT,
			EWDPropriete.PROP_CHEMIN,
			EWDPropriete.PROP_REQUETE,
			EWDPropriete.PROP_FRAGMENT,
	};
	public static final ObjectCreator<WDUri> CREATOR = new UriCreator();

	/**
	 * Null stands for an empty URI; each accessor checks it before use.
	 */
	private Uri uri = null;

	/**
	 * Retourne une URI vide<br>
	 */
	public WDUri()
	{
		super();
		this.uri = null;
	}

	/**
	 * Encapsule l'URI indiquée
	 * 
	 * @param uri Uri à encapsuler
	 */
	public WDUri(Uri uri)
	{
		super();
		this.uri = uri;
	}

	/*--------------------------------------*/

	/**
	 * Retourne l'uri brute
	 */
	public final Uri getUri()
	{
		// Never returns null: an empty URI yields a Uri parsed from an empty string.
		return this.uri != null ? this.uri : Uri.parse("");
	}

	/*--------------------------------------*/

	/**
	 * Returns the URI's contents, decoded
	 */
	@Override
	public WDObjet getValeur()
	{
		// Uri.decode turns %XX escapes back into characters, so "a%20b" is returned as "a b".
		return new WDChaine(this.uri != null ? Uri.decode(this.uri.toString()) : "");
	}

	/*--------------------------------------*/

	/**
	 * Replaces the contents of the URI.
	 * 
	 * @param value
	 */
	@Override
	public void setValeur(WDObjet value)
	{
		// Uri.parse does not validate, so any string is accepted, and the uri is non-null from
		// then on.
		this.uri = Uri.parse(value.getString());
	}

	/**
	 * <p>
	 * Retourne la propriété indiquée de l'URI.
	 * </p>
	 * 
	 * @param propID identifiant de la propriété à retourner
	 */
	@Override
	public WDObjet getProp(EWDPropriete propID)
	{
		WDObjet ret;
		switch (propID)
		{
		case PROP_VALEUR:
			ret = getValeur();
			break;
		case PROP_SCHEMA:
			ret = new WDChaine(this.uri != null ? this.uri.getScheme() : "");
			break;
		case PROP_AUTORITE:
			ret = new WDChaine(this.uri != null ? this.uri.getAuthority() : "");
			break;
		case PROP_HOTE:
			ret = new WDChaine(this.uri != null ? this.uri.getHost() : "");
			break;
		case PROP_UTILISATEUR:
			// User info is split at its first colon: "bob:secret" gives user "bob" here and
			// password "secret" below.
			String s = this.uri != null ? this.uri.getUserInfo() : "";
			if (!StringUtils.isEmpty(s))
			{
				int i = s.indexOf(':');
				if (i >= 0)
				{
					s = s.substring(0, i);
				}
			}
			ret = new WDChaine(s);
			break;
		case PROP_MOTDEPASSEUTILISATEUR:
			// Reuses the local s declared in the previous case, which shares the switch scope.
			s = this.uri != null ? this.uri.getUserInfo() : "";
			if (!StringUtils.isEmpty(s))
			{
				int i = s.indexOf(':');
				if (i >= 0)
				{
					s = s.substring(i + 1);
				}
			}
			ret = new WDChaine(s);
			break;
		case PROP_CHEMIN:
			ret = new WDChaine(this.uri != null ? this.uri.getPath() : "");
			break;
		case PROP_REQUETE:
			ret = new WDChaine(this.uri != null ? this.uri.getQuery() : "");
			break;
		case PROP_FRAGMENT:
			ret = new WDChaine(this.uri != null ? this.uri.getFragment() : "");
			break;
		case PROP_PORT:
			// Uri.getPort returns -1 when the URI has no port; only a null uri gives 0.
			ret = new WDEntier4(this.uri != null ? this.uri.getPort() : 0);
			break;

		default:
			// Properties not listed here are left to VariableBase.
			ret = super.getProp(propID);
			break;
		}
		return ret;
	}

	/*--------------------------------------*/

	/**
	 * <p>
	 * Modifie la propriété indiquée sur l'objet.
	 * </p>
	 * 
	 * @param propID identifiant de la propriété à fixer
	 * @param value la nouvelle valeur à donner à la<br>
	 *            propriété : La valeur doit être du même type que la propriété.
	 */
	@Override
	public void setProp(EWDPropriete propID, WDObjet value)
	{
		switch (propID)
		{
		case PROP_VALEUR:
			setValeur(value);
			break;

		// Components can only change through the whole value, so each one raises an error naming
		// the property.
		case PROP_SCHEMA:
		case PROP_AUTORITE:
		case PROP_HOTE:
		case PROP_UTILISATEUR:
		case PROP_MOTDEPASSEUTILISATEUR:
		case PROP_PORT:
		case PROP_CHEMIN:
		case PROP_REQUETE:
		case PROP_FRAGMENT:
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedNames[1], propID.getNom()));
			break;
		default:
			super.setProp(propID, value);
			break;
		}
	}

	/*--------------------------------------*/

	@Override
	public void razVariable()
	{
		this.uri = null;
	}

	@Override
	public void release()
	{
		this.uri = null;
	}

	@Override
	public String getNomType()
	{
		// The type name is a localized label looked up from the stored key.
		return MessageFormatter.formatLabel(encodedNames[0]);
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return SUPPORTED_PROPERTIES;
	}

	/*--------------------------------------*/

	@Override
	public WDUri getClone()
	{
		// The cast is needed because the base getClone returns the base type.
		return (WDUri) super.getClone();
	}

	/*--------------------------------------*/

	@Override
	protected int getTypeCode()
	{
		return 2065;
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	/**
	 * ENCODAGE
	 */

	private static String decrypt(char[] a)
	{
		int length = a.length;
		for (int i = 0; length > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				a[i] = (char) (a[i] ^ 50);
				break;
			case 1:
				a[i] = (char) (a[i] ^ 108);
				break;
			case 2:
				a[i] = (char) (a[i] ^ 11);
				break;
			case 3:
				a[i] = (char) (a[i] ^ 6);
				break;
			default:
				a[i] = (char) (a[i] ^ 81);
			}
		}
		return new String(a).intern();
	}

	private static char[] toDecryptChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 81);
		}
		return chars;
	}
}
