package fr.pcsoft.wdjava.api;

/**
 * Fonctions XML du modèle classique : aucune n'est appelée ici ; la classe nomme le groupe de fonctions
 * auquel le type document XML se rattache (voir {@link fr.pcsoft.wdjava.xml.dino.WDXMLDocument}).
 */
public class WDAPIXml
{
}
