package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ItemProcessor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.HfInfo;
import fr.pcsoft.wdjava.database.hyperfile.RecordSource;

class FileMemberSync implements ItemProcessor<WDClasse.Membre>
{
	private final WDClasse owner;
	private final RecordSource fichier;
	private final boolean bFichierVersMemoire;
	// Préfixe retiré du nom avant la recherche du champ
	private static final  String prefix=decrypt(stringToChars(""));
	@Override
	public void process(final WDClasse.Membre item)
	{
		if(item.m_refMembre!=null)
		{
			// Si le nom de champ n'a pas été mappé, on reprend le nom du membre
			final String strNomFichierMember =(!StringUtils.isEmpty(item.m_strMapping)?item.m_strMapping:item.m_strNomMembre);

			// Recherche du champ du fichier
			final HfInfo lChampFichier =fichier.getLink(strNomFichierMember.startsWith(prefix)?strNomFichierMember.substring(prefix.length()):strNomFichierMember);
			if(lChampFichier!=null)
			{
				if(bFichierVersMemoire)
				{
					// Copie de la donnée depuis le ficher vers la propriété de la classe 
					item.m_refMembre.setValeur(((WDObjet) lChampFichier).getValeur());
				}
				else
				{
					// Copie de la donnée depuis la propriété de la classe vers le fichier
					((WDObjet) lChampFichier).setValeur(item.m_refMembre.getValeur());
				}
			}
		}
	}
	FileMemberSync(WDClasse pClassOwner,RecordSource pFichier,boolean bFichierVersMemoire)
	{
		this.owner =pClassOwner;
		this.fichier =pFichier;
		this.bFichierVersMemoire =bFichierVersMemoire;
	}
	// Décodage par XOR avec une clé qui dépend de la position du caractère
	private final static String decrypt(final char[] pStrToBeDecoded)
	{
		final int lNbBytes=pStrToBeDecoded.length;
		for(int i=0; i<lNbBytes;i++ )
		{
			final int lKey;
			switch(i%5)
			{
				case 0: lKey=119; break;
				case 1: lKey=99; break;
				case 2: lKey=70; break;
				case 3: lKey=54; break;
				default: lKey=5; break;
			}
			pStrToBeDecoded[i]^=lKey;
		}
		return new String(pStrToBeDecoded).intern();
	}
	private final static char[] stringToChars(final String pStr)
	{
		final char[] lCars =pStr.toCharArray();
		if(lCars.length == 1)
		{
			lCars[0]^=5;
		}
		return lCars;
	}		
}
