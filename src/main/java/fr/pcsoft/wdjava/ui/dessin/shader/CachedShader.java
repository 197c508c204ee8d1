package fr.pcsoft.wdjava.ui.dessin.shader;

public interface CachedShader {
	
	/**
	 * Renvoie la clé du shader en cache.
	 */
	public long getKey();
	
	/**
	 * Libère les ressources utilisées par ce shader.
	 */
	public void release();

}
