package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface d'accès aux blocs de données
 */
interface ContentBody extends ContentDescriptor
{
    /**
     * Retourne le nom du fichier associé au contenu
     * @return Le nom du fichier
     */
    public String getFilename();
    /**
     * Ecriture du bloc dans un OutputStream
     * @param outstream L'OutputStream dans lequel les données seront écrites
     * @throws IOException En cas d'erreur I/O
     */
    public void writeTo(OutputStream outstream) throws IOException;
}
