package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.inappbilling.BillingException;
import fr.pcsoft.wdjava.inappbilling.InAppBillingManager;
import fr.pcsoft.wdjava.inappbilling.WDIABProduct;

public class WDAPIInApp {

	private final static int PRODUCT_SCOPE = 5;

	private static final String[] messageKeys = {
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
			decode(toChars(""))
	};

	/**
	 * Consommer un produit.
	 *
	 * @param produit Le produit à consommer, ou son identifiant.
	 * @param sTokenAchat Jeton de l'achat.
	 * @param fCallback Fonction callback appelée en retour de l'action
	 *            asynchrone.
	 * @return Booléen. True si la demande a été lancée, false sinon.
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public final static WDBooleen inAppConsommeProduit(final WDObjet produit,
			final String sTokenAchat, final Callbackable fCallback) {
		WDContexte context = ContextManager.openContextOptions(messageKeys[5], PRODUCT_SCOPE,
				AndroidVersion.FROYO.getNumero());
		try {
			// Produit ou identifiant texte du produit.
			WDIABProduct _produit = produit.checkType(WDIABProduct.class);
			InAppBillingManager.consumeProduct(_produit != null ? _produit.getIdentifier() : produit.getString(),
					sTokenAchat, fCallback);
			return new WDBooleen(true);
		} catch (BillingException ex) {
			WDErreurManager.reportError(context, ex.getMessage(), ex.getExplanation());
			return new WDBooleen(false);
		} finally {
			context.release();
		}
	}

	/**
	 * Récupérer les produits disponibles à la vente dans l'application.
	 *
	 * @param produits Identifiants des produits à récupérer.
	 * @param fCallback Fonction callback appelée en retour de l'action
	 *            asynchrone.
	 * @return Booléen. True si la demande a été lancée, false sinon.
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public final static WDBooleen inAppListeInfoProduit(final WDObjet produits, final Callbackable fCallback) {
		WDContexte context = ContextManager.openContextOptions(messageKeys[6], PRODUCT_SCOPE,
				AndroidVersion.FROYO.getNumero());
		try {
			InAppBillingManager.querySkuDetails(produits, fCallback);
			return new WDBooleen(true);
		} catch (BillingException ex) {
			WDErreurManager.reportError(context, ex.getMessage(), ex.getExplanation());
			return new WDBooleen(false);
		} finally {
			context.release();
		}
	}

	/**
	 * Acheter un produit.
	 *
	 * @param produit Le produit à acheter.
	 * @param fCallback Fonction callback appelée en retour de l'action
	 *            asynchrone.
	 * @return Booléen. True si l'achat s'est correctement lancé, false sinon.
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public final static WDBooleen inAppAcheteProduit(final WDObjet produit, final Callbackable fCallback) {
		WDContexte context = ContextManager.openContextOptions(messageKeys[0], 13,
				AndroidVersion.FROYO.getNumero());
		try {
			InAppBillingManager.purchase(getProduct(produit, 1), fCallback);
			return new WDBooleen(true);
		} catch (BillingException ex) {
			WDErreurManager.reportError(context, ex.getMessage(), ex.getExplanation());
			return new WDBooleen(false);
		} finally {
			context.release();
		}
	}

	/**
	 * Récupérer les produits déjà achetés par le compte de l'utilisateur.
	 *
	 * @param fCallback Fonction callback appelée en retour de l'action
	 *            asynchrone.
	 * @param skuSearch Les informations de recherche (défaut : 0).
	 * @return Booléen. True si la demande a été lancée, false sinon.
	 */
	@MethodAnnotation(kind = AndroidVersion.FROYO)
	public final static WDBooleen inAppListeAchat(final Callbackable fCallback, final int skuSearch) {
		WDContexte context = ContextManager.openContextOptions(messageKeys[1], PRODUCT_SCOPE,
				AndroidVersion.FROYO.getNumero());
		try {
			InAppBillingManager.queryPurchases(skuSearch, fCallback);
			return new WDBooleen(true);
		} catch (BillingException ex) {
			WDErreurManager.reportError(context, ex.getMessage(), ex.getExplanation());
			return new WDBooleen(false);
		} finally {
			context.release();
		}
	}

	private final static WDIABProduct getProduct(WDObjet proprieteID, int indiceParam) {
		WDIABProduct _produit = null;
		if (proprieteID != null)
			_produit = proprieteID.checkType(WDIABProduct.class);
		if (_produit == null) {
			WDErreurManager.raiseAll(new String[]{MessageFormatter.format(messageKeys[2], String.valueOf(indiceParam)),
					MessageFormatter.format(messageKeys[3], proprieteID != null ? proprieteID.getNomType() : "",
							MessageFormatter.getMessage(messageKeys[4], new String[0]))});
		}
		return _produit;
	}

	/**
	 * Récupérer les produits déjà achetés par le compte de l'utilisateur.
	 *
	 * @param fCallback Fonction callback appelée en retour de l'action
	 *            asynchrone.
	 * @return Booléen. True si la demande a été lancée, false sinon.
	 */
	public final static WDBooleen inAppListeAchat(final Callbackable fCallback) {
		return inAppListeAchat(fCallback, 0);
	}

	// Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
	private static String decode(final char[] src) {
		for (int i = 0; i < src.length; i++) {
			switch (i % 5) {
			case 0:
				src[i] ^= 0x16;
				break;
			case 1:
				src[i] ^= 0x4a;
				break;
			case 2:
				src[i] ^= 0x1d;
				break;
			case 3:
				src[i] ^= 0x76;
				break;
			default:
				src[i] ^= 0x36;
				break;
			}
		}
		return new String(src).intern();
	}

	private static char[] toChars(final String str) {
		final char[] tab = str.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 0x36;
		return tab;
	}

}
