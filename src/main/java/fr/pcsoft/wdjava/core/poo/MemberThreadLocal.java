/*
 * Gives each thread its own WDClasse.Membre, created on its first get.
 */
package fr.pcsoft.wdjava.core.poo;

final class MemberThreadLocal extends ThreadLocal<WDClasse.Membre>
{
	@Override
	protected WDClasse.Membre initialValue()
	{
		return new WDClasse.Membre();
	}
}
