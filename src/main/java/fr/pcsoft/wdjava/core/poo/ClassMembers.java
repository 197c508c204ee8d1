/*
 * Marker type that adds no members to MemberStringConverter's contract.
 */
package fr.pcsoft.wdjava.core.poo;

public interface ClassMembers extends MemberStringConverter
{

}
