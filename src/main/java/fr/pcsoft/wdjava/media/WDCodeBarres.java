package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variable de type CodeBarres : un contenu (propriété ..Contenu) et son type (..TypeCodeBarres).
 */
public class WDCodeBarres extends WDObjet
{
	private String contenu = "";
	private int type;

	public final String getContent()
	{
		return contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_CONTENU:
				return new WDChaine(contenu);
			case PROP_TYPECODEBARRES:
				return new WDEntier4(type);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_CONTENU:
				contenu = valeur.getString();
				break;
			case PROP_TYPECODEBARRES:
				type = valeur.getInt();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
