/*
 * Joins the string forms of every member with a non-null reference into a shared StringBuffer. The
 * count lives in nIndex[0], a one-element array the caller shares, so the separator goes before
 * each appended member except the first.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ItemProcessor;

class MemberNameAppender implements ItemProcessor<WDClasse.Membre>
{
	private final WDClasse owner;
	private final int[] nIndex;
	private final StringBuffer buffer;
	private final String strSeparateur;
	@Override
	public void process(final WDClasse.Membre item)
	{
		if(item.m_refMembre!=null)
		{
			if (nIndex[0] > 0)
			{
				buffer.append(strSeparateur);
			}
			buffer.append(item.m_refMembre);
			nIndex[0]++;
		}
	}
	MemberNameAppender(WDClasse pClassOwner,int[] nIndex,StringBuffer buffer,String strSeparateur)
	{
		this.owner =pClassOwner;
		this.nIndex =nIndex;
		this.buffer =buffer;
		this.strSeparateur =strSeparateur;
	}		
}
