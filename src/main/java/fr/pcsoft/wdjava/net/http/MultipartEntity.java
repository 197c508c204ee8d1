package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;

/**
 * Entité HTTP au format multipart
 */
public class MultipartEntity implements HttpEntity
{
    private static final String[] messages = {
            decodeStrings(toKeyChars("")),
            decodeStrings(toKeyChars("")),
            decodeStrings(toKeyChars("")),
            decodeStrings(toKeyChars("")),
            decodeStrings(toKeyChars("")),
            decodeStrings(toKeyChars("")) };
    
    // Caractères utilisables dans la chaine "boundary"
    private static final char[] boundaryChars = decodeStrings(toKeyChars(""))
            .toCharArray();
    
	private Header contentType;
	private HttpMultipart multipart;
	
	private volatile boolean contentLengthDirty;
	private long contentLength;

	/**
	 * Constructeur par défaut
	 */
	public MultipartEntity()
	{
		this(HttpMultipartMode.STRICT,null,null);
	}
	protected String generateBoundary()
	{
		final StringBuilder buffer = new StringBuilder();
		final Random rand = new Random();
		final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
		for (int i = 0; i < count; i++) 
		{
			buffer.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
		}
		return buffer.toString();
	}
	protected String contentTypeValue(final String boundary,
			final Charset charset) 
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append(messages[2]);
		buffer.append(boundary);
		if (charset != null) 
		{
			buffer.append(messages[3]);
			buffer.append(charset.name());
		}
		return buffer.toString();
	}
	/**
	 * Constructeur
	 * @param mode Le mode de compatibilité du contenu
	 */
	public MultipartEntity(final HttpMultipartMode mode)
	{
		this(mode,null,null);
	}
	/**
	 * Constructeur
	 * @param mode Le mode de compatibilité du contenu
	 * @param boundary La chaine "boundary" utilisée pour séparer les blocs de données dans le contenu généré 
	 * @param charset Le jeu de caractères associé au contenu
	 */
	public MultipartEntity(HttpMultipartMode mode,String boundary,Charset charset)
	{
		if (boundary == null)
		{
			boundary = generateBoundary();
		}
		if (mode == null)
		{
			mode = HttpMultipartMode.STRICT;
		}
		this.multipart = new HttpMultipart(messages[5], charset, boundary, mode);
		contentType = new BasicHeader(messages[4], contentTypeValue(boundary, charset));
		contentLengthDirty = true;

	}
	/*
	 * Body
	 */
	/**
	 * Ajoute un nouveau bloc de données
	 * @param name Le nom du bloc de données
	 * @param part Le bloc de données à ajouter
	 */
	public void addBody(final String name,final ContentBody part)
	{
		this.addPart(new FormBodyPart(name, part));
	}
	/**
	 * Ajoute un nouveau Part
	 * @param part Le Part à ajouter
	 */
	public void addPart(final FormBodyPart part)
	{
		this.multipart.addBodyPart(part);
		this.contentLengthDirty = true;
	}
	
    /**
     * Ajout d'une valeur au HTTP
     * @param pcsParametre nom du Part associé
     * @param wdParametre Valeur a traiter
     * @throws IOException En cas d'erreur I/O
     */
    public void addValue(final String pcsParametre,final WDObjet wdParametre) throws IOException
    {
      // Création d'un Part pour ce paramètre
      if (wdParametre.isMemoBinaire())
      {
        addBody(pcsParametre, new ByteArrayBody(wdParametre.getDonneeBinaire(), null));
      }
      else
      {
        final WDChaine wdNew = wdParametre.checkType(WDChaine.class);
        
        if (wdNew != null)
        {
          // Prise en compte de l'encoding
          addBody(pcsParametre, new StringBody(wdNew.getString(),Charset.forName(wdNew.getCharset())));
        }
        else
        {
          addBody(pcsParametre, new StringBody(wdParametre.getString()));
        }
      }
    }
    /**
     * Ajout d'un fichier à partir d'un Stream
     * @param pcsParametre Le nom du Part
     * @param cstream Le Stream contenant le contenu du fichier à ajouter
     * @throws IOException En cas d'erreur d'accés au Stream
     */
    public void addStream(final String pcsParametre,final CachedFile cstream) throws IOException
    {
        // Création d'un Part pour ce paramètre
        addBody(pcsParametre, new InputStreamBody(cstream, cstream.getLabel()));
    }	
	
	/**
	 * Traitement de soumission des Parts à un OutputStream
	 * @param outstream Le OutputStream dans lequel seront écrites les données
	 * @throws IOException En cas d'erreur I/O
	 */
	@Override
	public void writeTo(final OutputStream outstream) throws IOException
	{
		this.multipart.writeTo(outstream);
	}

	/*
	 * Informations de contenu
	 */
	/**
	 * Indique si le flux de données est consommé sous forme de flux
   * @return "true" si le flux de données est consommé sous forme de flux
	 */
	@Override
  public boolean isStreaming()
	{
		// On va dire que si c'est pas faisable, alors ce sera toujours streamé
		return !isRepeatable();
	}
  /**
   * Indique s'il est possible de répéter l'envoi des données.
   * @return <code>true</code> si le contenu de l'entité peut être envoyé plusieurs fois, <code>false</code> dans le cas contraire.
   */  
	@Override
	public boolean isRepeatable()
	{
		for(final FormBodyPart part:this.multipart.getBodyParts())
		{
			ContentBody body = part.getBody();
			if ((body.getContentLength() < 0)) 
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Indique si l'entête de contenu est encodé en "chunked"
	 * @return "true" si l'entête de contenu est encodé en "chunked"
	 */
	@Override
	public boolean isChunked()
	{
		return !isRepeatable();
	}
	/**
	 * Retourne la longueur de contenu
	 */
	@Override
	public long getContentLength()
	{
		if (this.contentLengthDirty)
		{
			this.contentLength = this.multipart.getTotalLength();
			this.contentLengthDirty = false;
		}
		return this.contentLength;
	}
	/**
	 * Retourne l'entête de type de contenu
	 * @return Un Header représentant l'entête de type de contenu
	 */
	@Override
	public Header getContentType()
	{
		return this.contentType;
	}
	/**
	 * Retourne la définition de l'entête de type d'encodage de contenu
	 */
	@Override
	public Header getContentEncoding()
	{
		return null;
	}	
	@Override
	public InputStream getContent() throws IOException, UnsupportedOperationException 
	{
		 throw new UnsupportedOperationException(messages[0]);
	}
	@Override
	public void consumeContent() throws IOException,UnsupportedOperationException 
	{
		if (isStreaming())
		{
			throw new UnsupportedOperationException(messages[1]);
		}
	}
	
	
	   private static String decodeStrings(final char[] chrs)
	    {
	    	for(int i=0,l=chrs.length;l>i;i++)
	    	{
	    		switch(i%5)
	    		{
	    			case 0:
	    				chrs[i]^=0x25;
	    				break;
	    			case 1:
	    				chrs[i]^=0x64;
	    				break;
	    			case 2:
	    				chrs[i]^=0x74;
	    				break;
	    			case 3:
	    				chrs[i]^=0x19;
	    				break;
	    			default:
	    				chrs[i]^=0x70;
	    				break;
	    		}
	    	}

	    	return new String(chrs).intern();
	    	
	    }
		  
	    private static char[] toKeyChars(final String str)
	    {
	    	char[] chrs=str.toCharArray();
	    	if (chrs.length == 1)
	    	{
	    		chrs[0]^=0x70;
	    	}
	    	return chrs;
	    }
}
