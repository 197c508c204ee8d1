package fr.pcsoft.wdjava.net.http;

/**
 * <p>
 * Interface permettant de décrire le format d'un contenu dans l'entête mime.
 */
interface ContentDescriptor
{
  /**
   * Retourne le type MIME du contenu
   * @return Le nom du type MIME (ex. : "text/plain")
   */
    public String getMimeType();
    /**
     * Retourne le type du média
     * @return Le type du média
     */
    public String getMediaType();
    /**
     * Retourne le sous-type du type du média
     * @return Le sous-type du type du média associé au contenu (ex. : "text/plain" -> "plain")
     */
    public String getSubType();
    /**
     * Retourne le jeu de caractères associés au contenu
     * @return Le nom du jeu de caractères associé au contenu
     */
    public String getCharset();
    /**
     * Retourne le type d'encodage de contenu (ex. : "base64", "7bit", etc.)
     * @return Le nom du type d'encodage.
     */
    public String getTransferEncoding();
    /**
     * Retourne la longueur du contenu
     * @return La longueur du contenu
     */
    public long getContentLength();
}
