package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.pdf.PdfDocumentException;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.utils.FieldLookup;

public class WDAPILecteurPDF {

	private final static int		CONTEXT_ID 	= 12;

	private final static String[]	messageKeys	= {
			// 0
			decode(toChars("")),
			// 1
			decode(toChars("")),
			// 2
			decode(toChars("")),
			// 3
			decode(toChars("")),
			// 4
			decode(toChars("")),
			// 5
			decode(toChars("")),
			// 6
			decode(toChars("")),
			// 7
			decode(toChars(""))			};

	/**
	 * Ferme le document PDF contenu dans le champ "champPdf".
	 *
	 * @param champPdf Champ contenant le document PDF.
	 */
	public static void lecteurPDFFerme(final WDObjet champPdf) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[5],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			getPdfReader(champPdf).closeDocument();
		} finally {
			context.release();
		}
	}

	/**
	 * Affiche une page du document.
	 *
	 * @param champPdf Champ contenant le document PDF.
	 * @param iNumeroPage Numéro de la page (base 1).
	 * @param iDirection Sens d'affichage de la page.
	 */
	public static void lecteurPDFTournePage(final WDObjet champPdf, final int iNumeroPage, final int iDirection) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[1],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			getPdfReader(champPdf).getView().goToPage(DataConversions.toZeroBased(iNumeroPage), iDirection == 0);
		} finally {
			context.release();
		}
	}

	/**
	 * Surligne un texte à la couleur passée en paramètre.
	 *
	 * @param champPdf Champ contenant le document PDF à traiter.
	 * @param sTxt Texte à surligner.
	 * @param couleurSurligne La couleur de surlignage.
	 * @param iOptions Mode de comparaison à utiliser lors de la recherche.
	 * @return Nombre d'occurrences trouvées.
	 */
	public static WDObjet lecteurPDFSurligne(final WDObjet champPdf, final String sTxt, final WDObjet couleurSurligne, final int iOptions) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[2],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			WDChampLecteurPDF pdf = getPdfReader(champPdf);
			WDCouleurWL couleur = couleurSurligne.checkType(WDCouleurWL.class);
			int iCouleur = couleur != null ? couleur.getInt() : couleurSurligne.getInt();
			return new WDEntier4(pdf.highlightText(sTxt, iOptions, ColorConverter.convert(iCouleur)));
		} finally {
			context.release();
		}
	}

	/**
	 * Surligne un texte avec la couleur par défaut (65535).
	 *
	 * @param champPdf Champ contenant le document PDF à traiter.
	 * @param sTxt Texte à surligner.
	 * @return Nombre d'occurrences trouvées.
	 */
	public static WDObjet lecteurPDFSurligne(final WDObjet champPdf, final String sTxt) {
		return lecteurPDFSurligne(champPdf, sTxt, new WDEntier4(65535), 0);
	}

	/**
	 * Cherche un texte dans le document PDF contenu dans le champ "champPdf".
	 *
	 * @param champPdf Champ contenant le lecteur de PDF.
	 * @param sTxt Chaîne à rechercher.
	 * @param iOptions Mode de comparaison à utiliser lors de la recherche.
	 * @return Booléen. Vrai si la chaîne est trouvée, Faux sinon.
	 */
	public static WDObjet lecteurPDFRecherchePremier(final WDObjet champPdf, final String sTxt, final int iOptions) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[7],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			WDChampLecteurPDF pdf = getPdfReader(champPdf);
			return new WDBooleen(pdf.searchFirst(sTxt, iOptions));
		} finally {
			context.release();
		}
	}

	/**
	 * Ouvre un document PDF dans le champ "champPdf".
	 *
	 * @param champPdf Champ contenant le document PDF à traiter.
	 * @param Chemin Document PDF à afficher.
	 * @param sPassword Mot de passe à utiliser dans le cas d'un document
	 *            chiffré.
	 * @return Booléen. True si le document a été ouvert.
	 */
	public static WDObjet lecteurPDFOuvre(final WDObjet champPdf, final WDObjet Chemin, final String sPassword) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[6],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			getPdfReader(champPdf).openDocument(Chemin,sPassword, false);
			return new WDBooleen(true);
		} catch (PdfDocumentException ex){
			WDErreurManager.reportError(context, ex.getMessage(), ex.getDetails());
			return new WDBooleen(ex.getResult());
		} finally {
			context.release();
		}
	}

	/**
	 * Remonte à la précédente occurrence trouvée après une recherche.
	 *
	 * @param champPdf Champ contenant le lecteur de PDF.
	 * @return Booléen. Vrai si la chaîne est trouvée, Faux sinon.
	 */
	public static WDObjet lecteurPDFRecherchePrecedent(final WDObjet champPdf) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[4],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			WDChampLecteurPDF pdf = getPdfReader(champPdf);
			return new WDBooleen(pdf.searchPrevious());
		} finally {
			context.release();
		}
	}

	/**
	 * Continue à la prochaine occurrence trouvée après une recherche.
	 *
	 * @param champPdf Champ contenant le lecteur de PDF.
	 * @return Booléen. Vrai si la chaîne est trouvée, Faux sinon.
	 */
	public static WDObjet lecteurPDFRechercheSuivant(final WDObjet champPdf) {
		// Détermine le contexte de l'opération
		WDContexte context = ContextManager.openContextFlags(messageKeys[3],CONTEXT_ID);
		try {
			// Récupère le champ lecteur PDF.
			WDChampLecteurPDF pdf = getPdfReader(champPdf);
			return new WDBooleen(pdf.searchNext());
		} finally {
			context.release();
		}
	}

	/*
	 * Récupére l'objet PDF reader associé au champ donné
	 * en paramètres
	 */
	private static WDChampLecteurPDF getPdfReader(final WDObjet wdPdfObj) {
		WDChampLecteurPDF pdf = null;
		try {
			pdf = FieldLookup.findField(wdPdfObj, WDChampLecteurPDF.class);
		} catch (final FieldAccessException ex) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(messageKeys[0], String.valueOf(1)), ex.getMessage()});
		} catch (final FieldTypeException exception) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(messageKeys[0], String.valueOf(1)), exception.formatMessage(1035)});
		}
		return pdf;
	}

	/**
	 * Surligne un texte à la couleur donnée.
	 *
	 * @param champPdf Champ contenant le document PDF à traiter.
	 * @param sTxt Texte à surligner.
	 * @param couleurSurligne La couleur de surlignage.
	 * @return Nombre d'occurrences trouvées.
	 */
	public static WDObjet lecteurPDFSurligne(final WDObjet champPdf, final String sTxt, final WDObjet couleurSurligne) {
		return lecteurPDFSurligne(champPdf, sTxt, couleurSurligne, 0);
	}

	/**
	 * Cherche un texte dans le document PDF avec le mode de comparaison par
	 * défaut.
	 *
	 * @param champPdf Champ contenant le lecteur de PDF.
	 * @param sTxt Chaîne à rechercher.
	 * @return Booléen. Vrai si la chaîne est trouvée, Faux sinon.
	 */
	public static WDObjet lecteurPDFRecherchePremier(final WDObjet champPdf, final String sTxt) {
		return lecteurPDFRecherchePremier(champPdf, sTxt, 0);
	}

	/**
	 * Ouvre le document PDF indiqué par "Chemin", sans mot de passe.
	 *
	 * @param champPdf Champ contenant le document PDF à traiter.
	 * @param Chemin Document PDF à afficher.
	 * @return Booléen. True si le document a été ouvert.
	 */
	public static WDObjet lecteurPDFOuvre(final WDObjet champPdf, final WDObjet Chemin) {
		return lecteurPDFOuvre(champPdf,Chemin, "");
	}

	// Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
	private static String decode(final char[] src) {
		for (int i = 0; i < src.length; i++) {
			switch (i % 5) {
			case 0:
				src[i] ^= 0x71;
				break;
			case 1:
				src[i] ^= 0x5a;
				break;
			case 2:
				src[i] ^= 0x24;
				break;
			case 3:
				src[i] ^= 0x60;
				break;
			default:
				src[i] ^= 0x35;
				break;
			}
		}
		return new String(src).intern();
	}

	private static char[] toChars(final String str) {
		final char[] tab = str.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x35;
		return tab;
	}

}
