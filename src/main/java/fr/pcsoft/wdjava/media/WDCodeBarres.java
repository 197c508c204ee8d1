package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Type CodeBarres : un contenu, le type du code-barres et le type de son contenu.
 */
public class WDCodeBarres extends WDObjet
{
	private String contenu = "";
	private int typeCodeBarres = 0;
	private int typeContenu = 0;

	public WDCodeBarres()
	{
	}

	public WDCodeBarres(String contenu, int typeCodeBarres, int typeContenu)
	{
		this.contenu = contenu;
		this.typeCodeBarres = typeCodeBarres;
		this.typeContenu = typeContenu;
	}

	public String getContenu()
	{
		return contenu;
	}

	public String getContent()
	{
		return contenu;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public String getString()
	{
		return contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_TYPECODEBARRES:
				return new WDEntier4(typeCodeBarres);
			case PROP_TYPECONTENU:
				return new WDEntier4(typeContenu);
			default:
				return super.getProp(propriete);
		}
	}
}
