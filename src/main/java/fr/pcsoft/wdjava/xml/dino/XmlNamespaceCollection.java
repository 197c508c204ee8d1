package fr.pcsoft.wdjava.xml.dino;

/**
 * Collection des espaces de noms d'un noeud XML, que parcourt {@link XmlNamespaceParcours} (POUR TOUT).
 */
class XmlNamespaceCollection
{
}
