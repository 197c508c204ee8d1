/*
 * Holds host, user, password and port; port defaults to 8080.
 */
package fr.pcsoft.wdjava.net.http;

class ServerConfig
{
	public ServerConfig()
	{
		super();
	}	
	String 	host="",
			user=null,
			password=null;
	int		port=8080;
}
