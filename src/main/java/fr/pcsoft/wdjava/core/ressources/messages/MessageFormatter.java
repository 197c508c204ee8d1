package fr.pcsoft.wdjava.core.ressources.messages;

/**
 * Mise en forme des messages du framework.<br>
 * Un message est un modèle dont les paramètres %1, %2... sont remplacés par les valeurs données.
 */
public final class MessageFormatter
{
	private MessageFormatter()
	{
	}

	/**
	 * Remplace dans le modèle chaque paramètre %n par la valeur de rang n ; les valeurs sans paramètre sont ajoutées à la suite.
	 */
	public static String format(String modele, String... params)
	{
		if(modele == null)
			modele = "";
		StringBuilder sb = new StringBuilder(modele.length() + 16);
		boolean[] utilise = new boolean[params == null ? 0 : params.length];
		int len = modele.length();
		for(int i = 0; i < len; i++)
		{
			char c = modele.charAt(i);
			if(c == '%' && i + 1 < len && Character.isDigit(modele.charAt(i + 1)))
			{
				int j = i + 1;
				while(j < len && Character.isDigit(modele.charAt(j)))
					j++;
				int rang = Integer.parseInt(modele.substring(i + 1, j)) - 1;
				if(rang >= 0 && rang < utilise.length)
				{
					sb.append(params[rang] == null ? "" : params[rang]);
					utilise[rang] = true;
					i = j - 1;
					continue;
				}
			}
			sb.append(c);
		}
		for(int i = 0; i < utilise.length; i++)
		{
			if(!utilise[i] && params[i] != null && params[i].length() > 0)
			{
				if(sb.length() > 0)
					sb.append(' ');
				sb.append(params[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Texte sans paramètre.
	 */
	public static String formatText(String texte, String... params)
	{
		return format(texte, params);
	}

	public static String getMessage(String cle, String... params)
	{
		return format(cle, params);
	}

	public static String getErrorMessage(String cle, String... params)
	{
		return format(cle, params);
	}

	public static String getText(String cle, String... params)
	{
		return format(cle, params);
	}

	/**
	 * Met en forme une valeur insérée dans un message.
	 */
	public static String formatParameter(String valeur)
	{
		return "\"" + (valeur == null ? "" : valeur) + "\"";
	}

	public static String formatMessage(String modele, String... params)
	{
		return format(modele, params);
	}

	/**
	 * Libellé (nom de type, titre...) tiré de sa clé.
	 */
	public static String formatLabel(String cle)
	{
		return getText(cle);
	}
}
