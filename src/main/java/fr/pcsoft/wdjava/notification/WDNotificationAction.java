/*
 * Script-visible value type describing one button of a notification: a label, an icon resource
 * name, the name of the procedure to run on click, a list of reply choices and a prompt for the
 * reply. Script code reaches the five strings through setProp, setPropString and getProp, which
 * route to the private accessors. setValeur copies them from another instance and razVariable
 * empties them. Instances travel inside intents through writeToParcel and the Parcel constructor,
 * which must keep the same field order. createAction turns the settings into a
 * NotificationCompat.Action that fires the given intent as a broadcast, adding a RemoteInput when
 * reply choices are set.
 */
package fr.pcsoft.wdjava.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

/**
 * Le type WDNotificationAction est un type prédéfini permettant de créer une action
 * dans une notification
 */
@NameAnnotation(name = "notificationAction")
public class WDNotificationAction extends VariableBase implements Parcelable
{
	public WDNotificationAction()
	{
	}
	
	private String libelleAction = ""; //Libellé de l'action
	private String icone = "";		//Icone de l'action
	private String actionClic = "";	//Action en cas de clic sur l'action
	private String choixReponse = "";	//choix de la réponse
	private String libelleQuestion = "";//Libellé pour la demande de réponse

	
	/**
	 * Restores an instance written by writeToParcel; the five strings are read in the exact order
	 * they were written, so adding or reordering a field means changing both methods together.
	 */
	public WDNotificationAction(Parcel e)
	{
		libelleAction = e.readString();
		icone = e.readString();
		actionClic = e.readString();
		choixReponse = e.readString();
		libelleQuestion = e.readString();
	}

	
	/**
	 * No file descriptors are written to the Parcel, so no content flags are reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(libelleAction);
		dest.writeString(icone);
		dest.writeString(actionClic);
		dest.writeString(choixReponse);
		dest.writeString(libelleQuestion);
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/**
	 * Sets the string references to null, whereas razVariable resets them to empty strings;
	 * razVariable is the one that leaves the fields in their initial state.
	 */
	@Override
	public void release()
	{
		libelleAction = null;
		icone = null;
		actionClic = null;
		choixReponse = null;
		libelleQuestion = null;
	}

	/**
	 * The type has no scalar value: reading it as a value raises an error built from the type
	 * name, and null is returned after the error call.
	 */
	@Override
	public WDObjet getValeur()
    {
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(labels[0], getNomType()));    
		return null;
	}

	/**
	 * checkType yields a non-null instance only when the source is of this type; in that case all
	 * five fields are copied, otherwise the base class handles the assignment.
	 */
	@Override
	public void setValeur(WDObjet p_objet)
    {
	    WDNotificationAction src = (WDNotificationAction) p_objet.checkType(WDNotificationAction.class);
		if( src != null )
		{
			libelleAction = src.libelleAction;
			icone = src.icone;
			actionClic = src.actionClic;
			choixReponse = src.choixReponse;
			libelleQuestion = src.libelleQuestion;
		}  
		else
			super.setValeur(p_objet);
	}
	

	@Override
	public String getNomType()
	{
	    return MessageFormatter.getMessage(labels[1], new String[0]);
	}

	/**
	 * Each known property is read as text via getString and stored through its setter; any other
	 * identifier goes to the base class.
	 */
	@Override
	public void setProp(EWDPropriete p_nIdProp, WDObjet p_objet)
	{
		switch (p_nIdProp) {
			default:
				super.setProp(p_nIdProp, p_objet);
				return;
			case PROP_LIBELLEACTION:
				setLibelleAction(p_objet.getString());
				return;
			case PROP_ICONE:
				setIcone(p_objet.getString());
				return;
			case PROP_ACTIONCLIC:
				setActionClic(p_objet.getString());
				return;
			case PROP_CHOIXREPONSE:
				setChoixReponse(p_objet.getString());
				return;
			case PROP_LIBELLEQUESTION:
				setLibelleQuestion(p_objet.getString());
				return;
		}
	}

	@Override
	protected void setPropString(EWDPropriete p_nIdProp, String p_sValeur)
	{
		switch (p_nIdProp) {
			default:
				super.setPropString(p_nIdProp, p_sValeur);
				return;
			case PROP_LIBELLEACTION:
				setLibelleAction(p_sValeur);
				return;
			case PROP_ICONE:
				setIcone(p_sValeur);
				return;
			case PROP_ACTIONCLIC:
				setActionClic(p_sValeur);
				return;
			case PROP_CHOIXREPONSE:
				setChoixReponse(p_sValeur);
				return;
			case PROP_LIBELLEQUESTION:
				setLibelleQuestion(p_sValeur);
				return;
		}
	}
	
	/**
	 * Each property comes back as a new WDChaine built from the current field value; unknown
	 * identifiers are answered by the base class.
	 */
	@Override
	public WDObjet getProp(EWDPropriete p_nIdProp)
	{
		switch (p_nIdProp) {
			default:
				return super.getProp(p_nIdProp);
			case PROP_LIBELLEACTION:
				return new WDChaine(getLibelleAction());
			case PROP_ICONE:
				return new WDChaine(getIcone());
			case PROP_ACTIONCLIC:
				return new WDChaine(getActionClic());
			case PROP_CHOIXREPONSE:
				return new WDChaine(getChoixReponse());
			case PROP_LIBELLEQUESTION:
				return new WDChaine(getLibelleQuestion());
		}
	}

	/**
	 * Returns the instance to the state of its field initializers, with all five strings empty.
	 */
	@Override
	public void razVariable()
	{
		libelleAction = "";
		icone = "";
		actionClic = "";
		choixReponse = "";
		libelleQuestion = "";		
	}
	
	/**
	 * Filled once by the static block below: index 0 is the error message key used by getValeur, 1
	 * the message key of the type name, 2 the key under which the RemoteInput reply is stored.
	 */
	private final static String[] labels=new String[3];
	
	static
	{
	  labels[0]=decryptChars(prepareKey(""));
	  labels[1]=decryptChars(prepareKey(""));
	  labels[2]=decryptChars(prepareKey(""));
	}
		
	/*
	 * Liste des propriétés
	 */
	public static final EWDPropriete[]	properties	= {
		EWDPropriete.PROP_LIBELLEACTION, EWDPropriete.PROP_ICONE, EWDPropriete.PROP_ACTIONCLIC, EWDPropriete.PROP_CHOIXREPONSE, EWDPropriete.PROP_LIBELLEQUESTION,
	};	
	@Override
	public EWDPropriete[] getPropertyList()
	{
		return properties;
	}
	
	public final void setChoixReponse(String p_value)
	{
		this.choixReponse = p_value;
	}

	private final String getChoixReponse()
	{
		return choixReponse;
	}
	
	public final void setLibelleQuestion(String p_value)
	{
		this.libelleQuestion = p_value;
	}

	private final String getLibelleQuestion()
	{
		return libelleQuestion;
	}
	private final void setActionClic(String p_value)
	{
		this.actionClic = p_value;
	}

	final String getActionClic()
	{
		return actionClic;
	}
	private final void setLibelleAction(String p_value)
	{
		this.libelleAction = p_value;
	}

	private final String getLibelleAction()
	{
		return libelleAction;
	}
	private final void setIcone(String p_value)
	{
		this.icone = p_value;
	}

	private final String getIcone()
	{
		return icone;
	}	
	
	@Override
	public WDObjet getClone()
	{
		return (WDNotificationAction)super.getClone();
	}

	/**
	 * Crée une action pour utilisation dans une notification
	 * 
	 * @return Action créée, <code>null</code> si on ne peut pas créer une action.
	 */
	final NotificationCompat.Action createAction(Intent intent)
	{
		// An empty icon name gives -1, so the check below fails without any resource lookup;
		// otherwise AssetLookup resolves the name to a resource id.
		int nIconId = StringUtils.isEmpty(icone) ? -1 : AssetLookup.getResourceId(icone);
		// No action is built, and null is returned, unless the icon resolved to a positive id and
		// the label is non-empty; for example a label with an unknown icon name gives null.
		if( nIconId > 0 && !StringUtils.isEmpty(libelleAction) )
		{
			// Request code 0 with FLAG_CANCEL_CURRENT means an existing PendingIntent for an equal
			// intent (same request code and Intent.filterEquals) is cancelled and replaced, so the
			// broadcast carries this intent's current extras.
			NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder( new NotificationCompat.Action(nIconId, libelleAction,
					PendingIntent.getBroadcast(ApplicationManager.getInstance().getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)));
			// A reply field is attached only when reply choices are set; the prompt label is
			// applied only if it is non-empty.
			if( !StringUtils.isEmpty(choixReponse) )
			{				
				RemoteInput.Builder remoteBuilder = new RemoteInput.Builder(labels[2]);
				if( !StringUtils.isEmpty(libelleQuestion) )
					remoteBuilder.setLabel(libelleQuestion);
				
				String[] tabReponse = StringUtils.split(choixReponse);
				
				LinkedList<String> lstChoix = new LinkedList<String>();
				for( String choice : tabReponse )
				{
					// The marker entry is not offered as a choice; it switches on free text
					// instead. For entries A, B and the marker, the choices are A and B and typing
					// is allowed.
					if( choice.equals(freeFormMarker) )
						remoteBuilder.setAllowFreeFormInput(true);//L'utilisateur peut rentrer n'importe quoi
					else
						lstChoix.add(choice);
				}
				// If the marker was the only entry, the choices array is empty and only free-form
				// input remains.
				remoteBuilder.setChoices(lstChoix.toArray(new String[lstChoix.size()]));
				
				builder.addRemoteInput(remoteBuilder.build());
			}
			return builder.build();
		}
		else
			return null;
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2030;
	}
	
	/**
	 * Prépare le tableau de caractères d'un libellé chiffré
	 * 
	 * @param p_szKey libellé chiffré
	 * @return tableau de caractères à déchiffrer
	 */
	private static char[] prepareKey( String p_szKey )
	{
		// A one-character key has its single character XORed with a fixed mask; empty or longer
		// keys pass through unchanged.
		char[] p_chKey = p_szKey.toCharArray();
		if( p_chKey.length == 1 )
			p_chKey[0] ^= '\u007F';
		return p_chKey;
	}
	
	/**
	 * Déchiffre un libellé
	 */
	private static String decryptChars( char[] p_chCrypted )
	{
		// Each character is XORed in place with a mask chosen by its position modulo 5; the result
		// is interned so equal labels share one String instance.
		for( int b = 0, fin = p_chCrypted.length, s;fin > b; b++ )
		{
			s = 32;			
			switch( b % 5 )
			{
			case 0:
				//nothing;
				break;
			case 1:
				s -= 5;
				break;
			case 2:
				s -= 17;
				break;
			case 3:
				s += 14;
				break;
			default:
				s = 127;
			}
			p_chCrypted[b] = (char)(p_chCrypted[b] ^ s);  
		}
		return new String(p_chCrypted).intern();
	}
	
	/**
	 * Choix qui autorise une réponse libre
	 */
	private final static String freeFormMarker = decryptChars(prepareKey(""));
	/**
	 * Création d'un objet depuis un Parcel
	 */
	public final static WDNotificationActionCreator CREATOR = new WDNotificationActionCreator();	
}
