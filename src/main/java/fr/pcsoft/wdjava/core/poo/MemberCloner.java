/*
 * Copies one member per process call from owner into clone by reflection, finding the Java field
 * by the member name through ClassLocator. Fields carrying NoClone and members whose reference is
 * WDVarNonAllouee.ref are left as they are in the clone. An allocated member is cloned from its
 * reference; otherwise the owner's field value is cloned and the clone's copy is then freed.
 * Access failures are logged, not rethrown.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ItemProcessor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.annotation.NoClone;
import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

class MemberCloner implements ItemProcessor<WDClasse.Membre>
{
	private final WDClasse owner;
	private final WDObjet clone;
	// Chaînes constantes encodées
	private final static String[] messages=new String[]
	{
		decrypt(stringToBytes("")),
		decrypt(stringToBytes("")),
	};
	@Override
	public void process(final WDClasse.Membre item)
	{
		// A member with no matching field is skipped without any message.
		final Field field = ClassLocator.findField(owner.getClass(),item.m_strNomMembre);
		if(field!=null)
		{
			try
			{
				// Ne pas cloner les membres portant l'annotation NoClone
				final Annotation lAnnotation =field.getAnnotation(NoClone.class);
				if(lAnnotation==null && item.m_refMembre!=WDVarNonAllouee.ref)
				{
					if(item.m_refMembre!=null && item.m_refMembre.isAllloue())
					{
						field.set(clone,item.m_refMembre.getClone());
					}
					else
					{
						// The copy is released right after being stored, so the clone gets its own
						// unallocated instance instead of sharing the owner's object.
						field.set(clone,((WDObjet) field.get(owner)).getClone());
						((WDObjet) field.get(clone)).liberer();
					}
				}
			}
			catch (IllegalAccessException e)
			{
				DebugChecks.logError(messages[0]+item.m_strNomMembre+messages[1],e);
			}
		}
	}

	MemberCloner(WDClasse pClassOwner,WDObjet pClone)
	{
		this.owner =pClassOwner;
		this.clone =pClone;
	}
	// Décodage par XOR avec une clé qui dépend de la position du caractère
	private static String decrypt(final char[] pStrToBeDecoded)
	{
		final int lNbBytes=pStrToBeDecoded.length;
		for(int i=0; i<lNbBytes;i++ )
		{
			final int lKey;
			switch(i%5)
			{
				case 0: lKey=106; break;
				case 1: lKey=62; break;
				case 2: lKey=74; break;
				case 3: lKey=37; break;
				default: lKey=61; break;
			}
			pStrToBeDecoded[i]^=lKey;
		}
		return new String(pStrToBeDecoded).intern();
	}
	private static char[] stringToBytes(final String pStr)
	{
		final char[] lCars =pStr.toCharArray();
		if(lCars.length == 1)
		{
			lCars[0]^=0x3d;
		}
		return lCars;
	}
}
