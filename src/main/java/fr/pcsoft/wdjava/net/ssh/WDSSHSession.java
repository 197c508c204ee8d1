package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variable sshSession : les paramètres d'une connexion SSH (adresse, port, utilisateur et son mot de passe, clé
 * privée et son mot de passe, délai de connexion). La session ouverte est tenue par le moteur natif
 * ({@link SSHSessionJni}), qui la désigne par son identifiant.
 */
public class WDSSHSession extends VariableBase
{
	public static final EWDPropriete[] properties = { EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PORT, EWDPropriete.PROP_UTILISATEUR,
		EWDPropriete.PROP_MOTDEPASSEUTILISATEUR, EWDPropriete.PROP_CLEPRIVEE, EWDPropriete.PROP_MOTDEPASSECLEPRIVEE, EWDPropriete.PROP_TIMEOUTCONNEXION };

	private final long identifiantJNI;

	/** Valeurs des propriétés, dans l'ordre de {@link #properties}. */
	private final String[] valeurs = new String[properties.length];

	private int port = 22;

	private int timeout = 0;

	public WDSSHSession()
	{
		this(0L);
	}

	/**
	 * @param identifiantJNI identifiant de la session native.
	 */
	public WDSSHSession(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	public final long getIdentifiantJNI()
	{
		return identifiantJNI;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return properties;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		int cas = SSHPropertyMap.propertyOrdinals[propriete.ordinal()];
		switch (cas)
		{
			case 0:
				return super.getProp(propriete);
			case 2:
				return new WDEntier4(port);
			case 7:
				return new WDEntier4(timeout);
			default:
				return new WDChaine(valeurs[cas - 1] != null ? valeurs[cas - 1] : "");
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		int cas = SSHPropertyMap.propertyOrdinals[propriete.ordinal()];
		switch (cas)
		{
			case 0:
				super.setProp(propriete, valeur);
				break;
			case 2:
				port = valeur.getInt();
				break;
			case 7:
				timeout = valeur.getInt();
				break;
			default:
				valeurs[cas - 1] = valeur.getString();
				break;
		}
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
