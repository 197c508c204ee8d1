package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ObjectBehavior;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.structure.StructuredObject;

public interface MemberStringConverter extends TypeInfo,StructuredObject,ObjectBehavior,ProjectElement
{
	public String	membresVersChaine(String pSeparateur);
	public void		chaineVersMembre(String[] pStrMembers);
	/**
	 * Récupère le nom du membre associé à son mapping
	 * 
	 * @param pMapping Le mapping du membre
	 * @return Le nom du membre
	 */
	public String	getMemberNameFromMapping(String pMapping);
	/**
	 * Retourne la taille de l'objet courant
	 */
	public int	getSizeOf();
}
