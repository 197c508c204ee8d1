package fr.pcsoft.wdjava.geo.map;

@SuppressWarnings("serial")
final class MapError extends fr.pcsoft.wdjava.core.exception.WDCoreException
{
  /**
   * <p>Constructeur de la classe <code>MapError</code>.</p>
   *
   * @param p_message
   *          Message de l'erreur.
   */
  public MapError(String p_message)
  {
    super(p_message);
  }

}
