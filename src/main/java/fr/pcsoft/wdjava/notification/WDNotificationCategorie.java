/*
 * Script-visible value type describing an Android notification channel: identifier, name,
 * description, a 0-to-4 priority, sound, vibration, LED display and colour, badge and lock-screen
 * visibility. createChannel converts these settings into a NotificationChannel and fromChannel
 * does the reverse, each translating between the 0-4 priority scale and the platform importance
 * constants. Script code reads and writes the settings through setProp, which converts the value
 * to text, integer or boolean and dispatches to setPropString, setPropInt or setPropBooleen.
 * Instances also travel through Parcels in a fixed field order and can be rebuilt from JSON text
 * by fromJson.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

import org.json.JSONException;
import org.json.JSONObject;

@NameAnnotation(name = "notificationCatégorie")
public class WDNotificationCategorie extends VariableBase implements Parcelable
{
	/**
	 * Identifiant du canal
	 */
	private String channelId = null;
	/**
	 * Nom du canal
	 */
	private String channelName = null;
	/**
	 * Description du canal
	 */
	private String description = null;
	/**
	 * Importance du canal
	 */
	private int importance = 0;
	/**
	 * Si on autorise le canal à afficher la lumière LED
	 */
	private boolean showLights = false;
	/**
	 * Couleur des lumières LED (si autorisé)
	 */
	private int lightColor = Color.GREEN;
	/**
	 * Si le canal doit vibrer ou non
	 */
	private boolean vibrate = false;
	/**
	 * Son à jouer
	 */
	private Uri sound = null;
	/**
	 * Si l'app peut montrer le numéro du badge
	 */
	private boolean showBadge = true;
	/**
	 * Si les notifications de ce canal peut apparaître sur l'écran de verrouillage
	 */
	private boolean lockscreenVisible = true;
	
	public WDNotificationCategorie()
	{
	}
	/**
	 * Reads the fields in the order writeToParcel writes them; the sound Uri is preceded by a
	 * presence flag, so a null sound takes one int and no Uri data.
	 */
	public WDNotificationCategorie(Parcel parcel)
	{
		channelId = parcel.readString();
		channelName = parcel.readString();
		description = parcel.readString();
		importance = parcel.readInt();
		showLights = parcel.readInt() != 0;
		lightColor = parcel.readInt();
		vibrate = parcel.readInt() != 0;
		if( parcel.readInt() > 0 )
			sound = Uri.CREATOR.createFromParcel(parcel);
		showBadge = parcel.readInt() != 0;
		lockscreenVisible = parcel.readInt() != 0;
	}
	/**
	 * Builds a category from an existing platform channel; a null channel name becomes an empty
	 * string, while a null description stays null.
	 */
	public static WDNotificationCategorie fromChannel( NotificationChannel channel )
	{
		WDNotificationCategorie c = new WDNotificationCategorie();
		c.channelId = channel.getId();
		c.channelName = channel.getName() !=  null ? channel.getName().toString() : "";
		c.description = channel.getDescription();
		c.lightColor = channel.getLightColor();
		c.vibrate = channel.shouldVibrate();
		c.showLights = channel.shouldShowLights();
		c.importance = channel.getImportance();
		// Maps platform importance back to the 0-4 scale: MIN gives 1, LOW 2, HIGH 3, MAX 4;
		// DEFAULT, NONE and any other value give 0.
		switch( channel.getImportance() )
		{
		case NotificationManager.IMPORTANCE_MIN:
			c.importance = 1;
			break;
		case NotificationManager.IMPORTANCE_LOW:
			c.importance = 2;
			break;
		case NotificationManager.IMPORTANCE_HIGH:
			c.importance = 3;
			break;
		case NotificationManager.IMPORTANCE_MAX:
			c.importance = 4;
			break;
		default:
			c.importance = 0;
			break;
		}
		c.showBadge = channel.canShowBadge();
		c.sound = channel.getSound();
		// Only VISIBILITY_PUBLIC counts as visible; private, secret or no override all read back
		// as false.
		c.lockscreenVisible =channel.getLockscreenVisibility() == Notification.VISIBILITY_PUBLIC;
		return c;
	}
	NotificationChannel createChannel()
	{
		// Both an identifier and a name are needed to construct a channel; if either is empty an
		// error is raised.
		if( !hasName() || !hasId() )
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(labels[3], new String[0]));
		int nImportance = NotificationManager.IMPORTANCE_DEFAULT;
		// Priorities 3 and 4 both map to IMPORTANCE_HIGH, and 0 or any out-of-range value keeps
		// IMPORTANCE_DEFAULT; so a MAX channel read by fromChannel (priority 4) is recreated as
		// HIGH.
		switch( importance )
		{
		case 1:
			nImportance = NotificationManager.IMPORTANCE_MIN;
			break;
		case 2:
			nImportance = NotificationManager.IMPORTANCE_LOW;
			break;
		case 3:
		case 4:
			nImportance = NotificationManager.IMPORTANCE_HIGH;
			break;
		}
		NotificationChannel channel = new NotificationChannel(channelId, channelName, nImportance);
		channel.enableVibration(vibrate);
		channel.enableLights(showLights);
		channel.setLightColor(lightColor);
		// Without a sound the channel is given a null sound, which makes it silent rather than
		// using the platform default; the default sound has to be chosen explicitly through
		// setSoundUri.
		if( sound !=  null )
		{
			AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
			channel.setSound(sound, att);
		}
		else
			channel.setSound(null, null);
		// An empty description is not applied, leaving the channel's description unset.
		if( !StringUtils.isEmpty(description) )
			channel.setDescription(description);	
		channel.setShowBadge(showBadge);
		// Lock-screen visibility is binary here: PUBLIC when allowed, SECRET otherwise.
		channel.setLockscreenVisibility(lockscreenVisible ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
		return channel;
	}
	
	@Override
	public void setValeur(WDObjet source) 
	{
		// All ten fields are copied when the source is a category, and the sound Uri reference is
		// shared rather than duplicated; any other source goes to the base class.
		WDNotificationCategorie srcCat = (WDNotificationCategorie)source.checkType(WDNotificationCategorie.class);
		if( srcCat !=  null )
		{
			channelId = srcCat.channelId;
			channelName = srcCat.channelName;
			description = srcCat.description;
			importance = srcCat.importance;
			showLights = srcCat.showLights;
			lightColor = srcCat.lightColor;
			vibrate = srcCat.vibrate;
			sound = srcCat.sound;
			showBadge = srcCat.showBadge;
			lockscreenVisible = srcCat.lockscreenVisible;
		}
		else
			super.setValeur(source);	
	}
	@Override
	public void razVariable()
	{
		// Restores the field initializer values, including the green LED colour and badge and
		// lock-screen display enabled.
		channelId = null;
		channelName = null;
		description = null;
		importance = 0;
		showLights = false;
		lightColor = Color.GREEN;
		vibrate = false;
		sound = null;
		showBadge = true;
		lockscreenVisible = true;
	}
	@Override
	public void release()
	{
		// Only object references are cleared; the numeric and boolean settings keep their values.
		channelId = null;
		channelName = null;
		description = null;
		sound = null;
	}
	public final boolean hasId()
	{
		return !StringUtils.isEmpty(channelId);
	}
	
	public final boolean hasName()
	{
		return !StringUtils.isEmpty(channelName);
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2063;
	}
	@Override
	public WDNotificationCategorie getClone()
	{
		return (WDNotificationCategorie)super.getClone();
	}
	/**
	 * Filled once by the static block: index 0 is the JSON key prefix used by fromJson, 1 the
	 * type-name message key, 2 the text that stands for the system default sound, 3 and 4 the
	 * error message keys of createChannel and getValeur.
	 */
	private final static String[] labels=new String[5];
	
	static
	{
	  labels[0]=decryptChars(prepareKey(""));
	  labels[1]=decryptChars(prepareKey(""));
	  labels[2]=decryptChars(prepareKey(""));
	  labels[3]=decryptChars(prepareKey(""));
	  labels[4]=decryptChars(prepareKey(""));
	}
		
	@Override
	public String getNomType() 
	{
		return MessageFormatter.getMessage(labels[1], new String[0]);
	}
	private void setLightColorIndex( int index )
	{
		// Colour 0 means the default green; any other value is taken as a script colour and
		// converted to an Android colour by ColorConverter.
		lightColor = index == 0 ? Color.GREEN : ColorConverter.toAndroidColor(index);
	}
	@Override
	public void setProp(EWDPropriete p_nIdProp, WDObjet p_objet)
	{
		// Each property is converted from the script value to the kind its setter expects, so
		// script assignments and the typed setters share one code path.
		switch( p_nIdProp )
		{
		case PROP_IDENTIFIANT:
		case PROP_NOM:
		case PROP_DESCRIPTION:
		case PROP_SON:
			setPropString(p_nIdProp, p_objet.getString());
			break;
		case PROP_PRIORITE:
		case PROP_COULEURLED:
			setPropInt(p_nIdProp, p_objet.getInt());
			break;
		case PROP_VIBRATION:
		case PROP_AFFICHAGELED:
		case PROP_BADGEACTIF:
        case PROP_VISIBLESURECRANVERROUILLAGE:
			setPropBooleen(p_nIdProp, p_objet.getBoolean());
			break;
		default:
			super.setProp(p_nIdProp, p_objet);
			break;
		}
	}
	
	@Override
	public void setPropInt(EWDPropriete p_nIdProp, int p_nValeur) 
	{
		switch( p_nIdProp )
		{
		case PROP_PRIORITE:
			// Stored as given, without a range check; createChannel treats values other than 1 to
			// 4 as default importance.
			importance = p_nValeur;
			break;
		case PROP_COULEURLED:
			setLightColorIndex(p_nValeur);
			break;
		default:
			super.setPropInt(p_nIdProp, p_nValeur);
			break;
		}
	}
	
	@Override
	public void setPropBooleen(EWDPropriete p_nIdProp, boolean p_bValeur) 
	{
		switch( p_nIdProp )
		{
		case PROP_VIBRATION:
			vibrate = p_bValeur;
			break;
		case PROP_AFFICHAGELED:
			showLights = p_bValeur;
			break;
		case PROP_BADGEACTIF:
			showBadge = p_bValeur;
			break;
        case PROP_VISIBLESURECRANVERROUILLAGE:
            lockscreenVisible = p_bValeur;
            break;			
		default:
			super.setProp(p_nIdProp, p_bValeur);
			break;
		}
	}
	private void setSoundUri( String szSound )
	{
		// The reserved text selects the system default notification sound; any other non-empty
		// text is looked up as an application resource, and empty text means no sound.
		if( szSound.equals(labels[2]) )
			sound = android.provider.Settings.System.DEFAULT_NOTIFICATION_URI;
		else if( !StringUtils.isEmpty(szSound) )
			sound = AssetLookup.getResourceUri(szSound);
		else
			sound = null;
	}
	@Override
	protected void setPropString(EWDPropriete p_nIdProp, String p_sValeur) 
	{
		switch( p_nIdProp )
		{
		case PROP_IDENTIFIANT:
			channelId = p_sValeur;
			break;
		case PROP_NOM:
			channelName = p_sValeur;
			break;
		case PROP_DESCRIPTION:
			description = p_sValeur;
			break;
		case PROP_SON:
			setSoundUri(p_sValeur);
			break;
		default:
			super.setPropString(p_nIdProp, p_sValeur);
			break;
		}
	}
	@Override
	public WDObjet getProp(EWDPropriete p_nIdProp) 
	{
		WDObjet p_objet;
		switch( p_nIdProp )
		{
		case PROP_IDENTIFIANT:
			p_objet = (WDObjet)new WDChaine(channelId);
			break;
			
		case PROP_NOM:
			p_objet = (WDObjet)new WDChaine(channelName);
			break;
		case PROP_DESCRIPTION:
			p_objet = (WDObjet)new WDChaine(description );
			break;
		case PROP_SON:
			p_objet = (WDObjet)new WDChaine(getSoundUri());
			break;
		case PROP_PRIORITE:
			p_objet = new WDEntier4(importance);
			break;
		case PROP_COULEURLED:
			// The stored Android colour is converted back to the script colour format by
			// ColorConverter.
			p_objet = new WDEntier4(ColorConverter.toWDColor(lightColor));
			break;
		case PROP_VIBRATION:
			p_objet = new WDBooleen(vibrate);
			break;
		case PROP_AFFICHAGELED:
			p_objet = new WDBooleen(showLights);
			break;
		case PROP_BADGEACTIF:
			p_objet = new WDBooleen(showBadge);
			break;
        case PROP_VISIBLESURECRANVERROUILLAGE:
            p_objet = new WDBooleen(lockscreenVisible);
			break;			
		default:
			p_objet = super.getProp(p_nIdProp);
			break;
		}
		return p_objet;
	}
	@Override
	public WDObjet getValeur() 
	{
		// A category has no scalar value, so reading it as one raises an error naming the type.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(labels[4], getNomType()));
		return null;
	}
	private String getSoundUri()
	{
		// Compared by reference with the constant that setSoundUri stores, so the default sound
		// reads back as the reserved text; other sounds come back as their Uri text, and no sound
		// as null.
		if( sound ==  android.provider.Settings.System.DEFAULT_NOTIFICATION_URI )
			return labels[2];
		else if( sound !=  null )
			return sound.toString();
		else
			return null;
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	/**
	 * The order of this list also sets the order in which fromJson applies the JSON keys.
	 */
	public final static EWDPropriete[]	properties	= 
		{ EWDPropriete.PROP_IDENTIFIANT,
			EWDPropriete.PROP_NOM, EWDPropriete.PROP_DESCRIPTION, EWDPropriete.PROP_PRIORITE,
			EWDPropriete.PROP_SON, EWDPropriete.PROP_VIBRATION, EWDPropriete.PROP_AFFICHAGELED, EWDPropriete.PROP_COULEURLED,
			EWDPropriete.PROP_BADGEACTIF, EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE,
	};
	
	@Override
	public EWDPropriete[] getPropertyList() 
	{
		return properties;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Field order must match the Parcel constructor; booleans are written as 0 or 1 ints, and
		// the sound as a presence flag followed by the Uri.
		out.writeString(channelId);
		out.writeString(channelName);
		out.writeString(description);
		out.writeInt(importance);
		out.writeInt(showLights ? 1 : 0);
		out.writeInt(lightColor);
		out.writeInt(vibrate ? 1 : 0);
		if( sound !=  null )
		{
			out.writeInt(1);
			sound.writeToParcel(out, flags);
		}
		else
			out.writeInt(0);
		out.writeInt(showBadge ? 1 : 0);
		out.writeInt(lockscreenVisible ? 1 : 0);	
	}
	
	public static final WDNotificationCategorieCreator CREATOR = new WDNotificationCategorieCreator();
	/**
	 * 
	 * Fonction interne
	 * 
	 * Crée une catégorie à partir de sa représentation JSON
	 * 
	 * @param p_szJson représentation JSON sous forme de texte
	 * @return La catégorie créée
	 */
	public static WDNotificationCategorie fromJson(String p_szJson)
	    throws JSONException
	{
	    // Each listed property is looked up under labels[0] plus the enum constant name, e.g.
	    // labels[0] + "PROP_NOM" for the name. A present value is read as text and passed to
	    // setPropString, which stores the identifier, name, description and sound itself and hands
	    // other properties to the base class. Missing keys leave the defaults.
	    JSONObject jsonObj = new JSONObject(p_szJson);
	    WDNotificationCategorie valeurGetProp = new WDNotificationCategorie();
	    String szNomProp;

	    for (EWDPropriete propertiesLocal: properties)
	    {
	        szNomProp = labels[0] + propertiesLocal.name();

	        try
	        {
	            if (jsonObj.has(szNomProp))
	            {
	                valeurGetProp.setPropString(propertiesLocal, jsonObj.getString(szNomProp));
	            }
	        }
	        catch (JSONException e)
	        {
	            // JSON errors reach the caller unchanged.
	            throw e;
	        }
	    }

	    return valeurGetProp;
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
			p_chKey[0] ^= '\u003B';
		return p_chKey;
	}
	
	/**
	 * Déchiffre un libellé
	 */
	private static String decryptChars( char[] p_chCrypted )
	{
		// Each character is XORed in place with a mask chosen by its position modulo 5, and the
		// result is interned.
		for( int b = 0, fin = p_chCrypted.length, s;fin > b; b++ )
		{
			s = 90;			
			switch( b % 5 )
			{
			case 0:
				//nothing;
				break;
			case 1:
				s -= 19;
				break;
			case 2:
			case 3:
				s -= 25;
				break;
			default:
				s = 59;
			}
			p_chCrypted[b] = (char)(p_chCrypted[b] ^ s);  
		}
		return new String(p_chCrypted).intern();
	}
}
