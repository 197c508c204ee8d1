package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.TagInputField;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;
import fr.pcsoft.wdjava.ui.utils.FieldLookup;

public class WDAPIJeton {
	private final static String[] messageKeys = {
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars("")),
			//
			decode(toChars(""))};

	private static int CONTEXT_ID = 12;

	/**
	 * Retourne le nombre de jetons du champ de saisie.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @return Entier. Nombre de jetons du champ.
	 */
	public static WDObjet saisieOccurrenceJeton(WDObjet champSaisie) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[7], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			return new WDEntier4(champ.getTagInputModel().size());
		} finally {
			context.release();
		}
	}

	/**
	 * Ajouter un jeton dans un champ de saisie utilisant les jetons.
	 * Retourne le rang du jeton ajouté, ou 0 si l'ajout n'est pas possible.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @param valeur Texte représentant la clé du jeton ajouté.
	 * @param type Type du jeton à créer.
	 * @return Entier. Rang du jeton ajouté, 0 en cas d'échec.
	 */
	public static WDObjet saisieAjouteJeton(WDObjet champSaisie, String valeur, String type) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[0], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			return new WDEntier4(DataConversions.toOneBased(champ.getTagInputModel().appendTag(valeur, type)));
		} catch (WDCoreException e) {
			WDErreurManager.reportError(context, e.getMessage(), e.getExplanation());
		} finally {
			context.release();
		}
		return new WDEntier4(0);
	}

	/**
	 * Ajouter un jeton dans un champ de saisie utilisant les jetons.
	 * Retourne le rang du jeton ajouté, ou 0 si l'ajout n'est pas possible.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @param valeur Valeur texte ou jeton à ajouter.
	 * @return Entier. Rang du jeton ajouté, 0 en cas d'échec.
	 */
	public static WDObjet saisieAjouteJeton(WDObjet champSaisie, WDObjet valeur) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[0], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			WDJeton jeton = valeur.checkType(WDJeton.class);
			if (jeton != null) {
				Tag2 tag = new Tag2(jeton.getTag());
				return new WDEntier4(DataConversions.toOneBased(champ.getTagInputModel().append(tag)));
			} else
				return new WDEntier4(DataConversions.toOneBased(
						champ.getTagInputModel().appendTag(valeur.getString(), null)));
		} catch (WDCoreException e) {
			WDErreurManager.reportError(context, e.getMessage(), e.getExplanation());
		} finally {
			context.release();
		}
		return new WDEntier4(0);
	}

	/**
	 * Supprimer un jeton d'un champ de saisie utilisant les jetons.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @param valeurJeton Rang ou valeur du jeton à supprimer.
	 * @return Booléen. True si le jeton a été supprimé.
	 */
	public static WDObjet saisieSupprimeJeton(WDObjet champSaisie, WDObjet valeurJeton) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[6], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			NumericAccessor iPos = valeurJeton.checkType(NumericAccessor.class);
			if (iPos != null)
				champ.getTagInputModel().removeAt(DataConversions.toZeroBased(iPos.getInt()));
			else
				champ.getTagInputModel().removeByName(valeurJeton.getString());
			return new WDBooleen(true);
		} catch (WDCoreException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getFallbackBoolean());
		} finally {
			context.release();
		}
	}

	/**
	 * Supprimer tous les jetons du champ de saisie "champSaisie".
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 */
	public static void saisieSupprimeToutJeton(WDObjet champSaisie) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[8], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			getTagInput(champSaisie, 1).getTagInputModel().removeAll();
		} finally {
			context.release();
		}
	}

	/**
	 * Insère un jeton dans un champ de saisie utilisant les jetons.
	 * Retourne le rang du jeton ajouté ou 0 si l'ajout n'est pas possible.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @param iPosition Position à laquelle le jeton doit être inséré.
	 * @param type Premier texte du jeton transmis au modèle.
	 * @param valeur Second texte du jeton transmis au modèle.
	 * @return Entier. Rang du jeton inséré, 0 en cas d'échec.
	 */
	public static WDObjet saisieInsereJeton(WDObjet champSaisie, int iPosition, String type, String valeur) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[1], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			return new WDEntier4(DataConversions.toOneBased(
					champ.getTagInputModel().insertTag(DataConversions.toZeroBased(iPosition), type, valeur)));
		} catch (WDCoreException e) {
			WDErreurManager.reportError(context, e.getMessage(), e.getExplanation());
		} finally {
			context.release();
		}
		return new WDEntier4(0);
	}

	/**
	 * Insère un jeton dans un champ de saisie utilisant les jetons.
	 * Retourne le rang du jeton inséré ou 0 si l'insertion n'est pas possible.
	 *
	 * @param champSaisie Champ de saisie utilisant les jetons.
	 * @param iPosition Position à laquelle le jeton doit être inséré.
	 * @param valeur Valeur texte ou jeton à insérer.
	 * @return Entier. Rang du jeton inséré, 0 en cas d'échec.
	 */
	public static WDObjet saisieInsereJeton(WDObjet champSaisie, int iPosition, WDObjet valeur) {
		// Détermine le contexte de l'opréatin
		WDContexte context = ContextManager.openContextFlags(messageKeys[1], CONTEXT_ID);
		try {
			// Récupère et vérifie le champ.
			TagInputField champ = getTagInput(champSaisie, 1);
			if (iPosition < 0)
				WDErreurManager.raiseError(new String[]{MessageFormatter.format(messageKeys[2], String.valueOf(iPosition)),
						MessageFormatter.format(messageKeys[3], champ.getName(), "",
								String.valueOf(champ.getTagInputModel().size()))});
			WDJeton jeton = valeur.checkType(WDJeton.class);
			if (jeton != null) {
				Tag2 tag = new Tag2(jeton.getTag());
				return new WDEntier4(
						DataConversions.toOneBased(champ.getTagInputModel().insert(DataConversions.toZeroBased(iPosition), tag)));
			} else
				return new WDEntier4(DataConversions.toOneBased(
						champ.getTagInputModel().insertTag(DataConversions.toZeroBased(iPosition), valeur.getString(), null)));

		} catch (WDCoreException e) {
			WDErreurManager.reportError(context, e.getMessage(), e.getExplanation());
		} finally {
			context.release();
		}
		return new WDEntier4(0);
	}

	private static TagInputField getTagInput(final WDObjet proprieteID, final int indiceParam) {
		TagInputField tag = null;
		try {
			tag = FieldLookup.findField(proprieteID, TagInputField.class);
			// Vérifie si le champ entré est en lecture seule ou non
			if(!tag.isTagInputEnabled()){
				WDErreurManager.raiseError(MessageFormatter.format(messageKeys[5], tag.getName()));
			}
		} catch (final FieldAccessException ex) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(messageKeys[4], String.valueOf(indiceParam)), ex.getMessage()});
		} catch (final FieldTypeException exception) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(messageKeys[4], String.valueOf(indiceParam)), exception.formatMessage(1034)});
		}
		return tag;
	}

	// Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
	private static String decode(final char[] src) {
		for (int i = 0; i < src.length; i++) {
			switch (i % 5) {
			case 0:
				src[i] ^= 0x68;
				break;
			case 1:
				src[i] ^= 0x6c;
				break;
			case 2:
				src[i] ^= 0x53;
				break;
			case 3:
				src[i] ^= 0x23;
				break;
			default:
				src[i] ^= 0x0b;
				break;
			}
		}
		return new String(src).intern();
	}

	private static char[] toChars(final String str) {
		final char[] tab = str.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x0b;
		return tab;
	}

}
