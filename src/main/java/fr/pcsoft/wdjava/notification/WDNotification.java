/*
 * Holds the settings of one Android notification as a script variable and turns them into a
 * platform Notification. Properties are read and written through getProp, setProp and the typed
 * setPropInt, setPropBooleen and setPropString switches, which route each EWDPropriete to a
 * private setter that updates a text field or a bit in flags or defaults. buildNotification reads
 * all that state into a NotificationCompat.Builder, assigns an id on first use and attaches
 * intents that carry the object itself back to WDNotificationBroadcastReceiver. The object is
 * Parcelable, so writeToParcel and the Parcel constructor must keep the same field order, and
 * fromIntent rebuilds string properties from intent extras. The nested ActionsCollection holds the
 * extra buttons.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.AbstractCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

@NameAnnotation(name = "Notification")
public class WDNotification extends VariableBase implements NotificationBuilderProvider, Parcelable {
    static final int FLAG_ACTIVITY = 2;
    static final int FLAG_LIGHTS_ON = 4;
    static final int STYLE_COUNT = 3;
    static final int NONE = 0;
    static final int FLAG_NO_LED = 1;
    static final int DEFAULT_COLOR = 0xff00ff00;

    /**
     * EXTRA_PREFIX is joined to an EWDPropriete name to form the extra key that fromIntent looks
     * up for that property. EXTRA_NOTIFICATION and EXTRA_ID are the extras whose presence makes
     * fromIntent accept an intent at all.
     */
    static final String EXTRA_PREFIX = decodeString(toCharArray(""));
    public static final String EXTRA_ID = decodeString(toCharArray(""));
    public static final String EXTRA_NOTIFICATION = decodeString(toCharArray(""));
    public static final String EXTRA_ACTION = decodeString(toCharArray(""));

    /**
     * Strings used by position. Index 0 is the sound keyword matched by setSon and returned by
     * getSon, and 11 names the permission checked in setSuppressible. Indices 5, 8 and 9 are extra
     * keys put on the click and action intents, and 4, 6 and 7 go into generated names. The rest
     * are message keys for errors, debug checks and getNomType.
     */
    private static final String[] LABELS = new String[]{
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray(""))
    };

    /**
     * DEFAULT_SOUND and DEFAULT_NONE are values of the defaults field, which goes unchanged to
     * builder.setDefaults. DEFAULT_SOUND therefore acts as Notification.DEFAULT_SOUND.
     */
    private static final int DEFAULT_SOUND = 1;
    private static final int DEFAULT_NONE = 0;
    private static final int FLAG_LIGHTS = 4;
    private static final int FLAG_LOCAL_ONLY = 256;
    private static final int FLAG_OPEN_APP = 2;
    private static final int FLAG_CHRONOMETRE = 8;
    /**
     * PROGRESS_DETERMINATE and PROGRESS_INDETERMINATE are values of one two-bit field in flags.
     * PROGRESS_MASK (16 | 32 = 48) clears both bits before a new gauge type is stored, so
     * setTypeJauge never leaves both set.
     */
    private static final int PROGRESS_INDETERMINATE = 32;
    private static final int PROGRESS_DETERMINATE = 16;
    private static final int PROGRESS_MASK = 48;


    /**
     * Value of id while no id has been assigned; buildNotification replaces it on the first build
     * and resetId puts it back.
     */
    public static final int NO_ID = -1;

    /**
     * Properties exposed by getPropertyList. fromIntent walks this same array looking for one
     * extra per property, so a property added here is also read from intents, as a string.
     */
    public static final EWDPropriete[] PROPERTIES = new EWDPropriete[]{EWDPropriete.PROP_TITRE,
            EWDPropriete.PROP_MESSAGE,
            EWDPropriete.PROP_ICONE,
            EWDPropriete.PROP_TEXTEDEROULANT,
            EWDPropriete.PROP_SON,
            EWDPropriete.PROP_VIBRATION,
            EWDPropriete.PROP_AFFICHAGELED,
            EWDPropriete.PROP_COULEURLED,
            EWDPropriete.PROP_ACTIONCLIC,
            EWDPropriete.PROP_ACTIVEAPPLICATION,
            EWDPropriete.PROP_SUPPRIMABLE,
            EWDPropriete.PROP_CONTENU,
            EWDPropriete.PROP_GROUPE,
            EWDPropriete.PROP_MAXJAUGE,
            EWDPropriete.PROP_VALEURJAUGE,
            EWDPropriete.PROP_TYPEJAUGE,
            EWDPropriete.PROP_GRANDEICONE,
            EWDPropriete.PROP_MESSAGESECONDAIRE,
            EWDPropriete.PROP_CHRONOMETRE,
            EWDPropriete.PROP_PRIORITE,
            EWDPropriete.PROP_LOCALE,
            EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE,
            EWDPropriete.PROP_FORMAT,
            EWDPropriete.PROP_CATEGORIE,
            EWDPropriete.PROP_BADGE
    };
    /**
     * buildNotification calls titre.equals("") directly, so titre is expected to be non-null; an
     * empty title is replaced by the application name there.
     */
    private String titre = "";
    private String message = "";
    private String messageSecondaire = "";
    // l'id de la notification : NO_ID tant qu'aucun id ne lui a été attribué
    private int id = -1;
    private String icone = "";
    private String largeIcone = "";
    /**
     * Resource id of the small icon, filled by setIcone. The value 0 means unset, and
     * buildNotification then uses the application icon.
     */
    private int idIcone = 0;
    /**
     * LED color in Android form; setCouleurLed converts from the script color and getCouleurLedWD
     * converts back.
     */
    private int couleurLed = DEFAULT_COLOR;
    /**
     * Bit set used as follows: FLAG_NO_LED (1) makes the notification ongoing, FLAG_OPEN_APP (2)
     * sends the click to an activity, and FLAG_LIGHTS (4) enables setLights. FLAG_CHRONOMETRE (8)
     * shows a chronometer, bits 16 and 32 hold the gauge type, and FLAG_LOCAL_ONLY (256) marks the
     * notification local only.
     */
    private int flags = NONE;
    private String texteDeroulant = "";
    private String groupe = "";
    private String ticker = "";
    /**
     * Notification.DEFAULT_* bits passed to setDefaults. setSon sets DEFAULT_SOUND for the
     * default-sound keyword, and setSuppressible sets Notification.DEFAULT_VIBRATE.
     */
    private int defaults = DEFAULT_NONE;
    /**
     * Custom sound, or null when there is none or when the default-sound bit is used instead.
     */
    private Uri son = null;
    /**
     * LED on and off times given to setLights. setVibration(true) sets both to 300, and
     * setVibration(false) leaves them as they are.
     */
    private int dureeAllumageLed = 0;
    private int dureeExtinctionLed = 0;
    /**
     * Gauge bounds: setMaxJauge keeps maxJauge at 0 or more, and setValeurJauge keeps valeurJauge
     * at or below it.
     */
    private int maxJauge = 100;
    private int valeurJauge = 0;
    private String sousTitre = "";
    /**
     * Holds a NotificationCompat priority constant, not the 1 to 4 script code; see setPriorite.
     */
    private int priorite = 0;
    /**
     * These nested objects are created on first read by getActions, getFormat and
     * getProp(PROP_CATEGORIE), so null means never read or since reset.
     */
    private ActionsCollection actions = null;
    private WDNotificationFormat format = null;
    private WDNotificationCategorie categorie = null;
    /**
     * Count shown through setNumber; only values above 0 are passed to the builder.
     */
    private int badge = 0;

    public final void setTitre(String _titre) {
        titre = _titre;
    }

    public final WDChaine getTitre() {
        return new WDChaine(titre);
    }

    private void setMessage(String _msg) {
        message = _msg;
    }

    private WDChaine getMessageWD() {
        return new WDChaine(message);
    }

    /**
     * True when at least one of message and title is non-empty.
     */
    public final boolean hasTitreOuMessage() {
        return !StringUtils.isEmpty(message) || !StringUtils.isEmpty(titre);
    }

    /**
     * PROP_CONTENU is stored in texteDeroulant, separate from the ticker text that
     * PROP_TEXTEDEROULANT reaches through setTicker.
     */
    public void setContenu(WDObjet value) {
        setTexteDeroulant(value.getString());
    }

    public WDObjet getContenu() {
        return new WDChaine(texteDeroulant);
    }

    /**
     * icone keeps the given name for getIconeWD, while idIcone gets the resolved resource id. An
     * unknown name, for which the lookup returns -1, falls back to the application icon id rather
     * than to 0.
     */
    private void setIcone(String _icone) {
        icone = _icone;

        int idIcone = AssetLookup.getResourceId(_icone);
        if (idIcone != -1)
            this.idIcone = idIcone;
        else
            this.idIcone = ApplicationManager.getInstance().getProjet().getIdIconeApplication();
    }

    private WDChaine getIconeWD() {
        return new WDChaine(icone);
    }

    /**
     * Negatives are clamped to 0, and the current value is pulled down with the maximum. For
     * example, with max 100 and value 80, setMaxJauge(50) gives value 50, and setMaxJauge(-10)
     * then gives max 0 and value 0.
     */
    private void setMaxJauge(int value) {
        maxJauge = Math.max(0, value);
        if (valeurJauge > maxJauge)
            valeurJauge = maxJauge;
    }

    private int getMaxJauge() {
        return maxJauge;
    }

    /**
     * Only the upper bound is applied. With max 100, a value of 150 becomes 100, while a negative
     * value is stored as is.
     */
    private void setValeurJauge(int value) {
        valeurJauge = Math.min(maxJauge, value);
    }

    private int getValeurJauge() {
        return valeurJauge;
    }

    /**
     * Accepts only 0 (no gauge), 16 or 32, and replaces just the two gauge bits. For example,
     * flags 18 (2 | 16) set to 32 gives (18 & ~48) | 32 = 34, keeping FLAG_OPEN_APP. Any other
     * value fails a debug check and leaves flags unchanged.
     */
    private void setTypeJauge(int _value) {
        if ((_value == 0) || (_value == PROGRESS_DETERMINATE) || (_value == PROGRESS_INDETERMINATE)) {
            flags = (flags & (~PROGRESS_MASK)) | _value;
        } else {
            DebugChecks.fail(LABELS[13]);
        }
    }

    private void setLargeIcone(String value) {
        largeIcone = value;
    }

    /**
     * Returns largeIcone, not icone; getProp uses it for PROP_GRANDEICONE.
     */
    private String getIcone() {
        return largeIcone;
    }

    /**
     * A WDNotificationFormat argument is cloned, so later changes to the argument do not reach
     * this notification. Any other value is read as a JSON string, parsed and passed back into
     * setFormat. A parse failure raises an error naming the given type and the expected type.
     */
    private void setFormat(WDObjet value) {
        WDNotificationFormat _format = value.checkType(WDNotificationFormat.class);

        if (_format != null) {
            format = _format.getClone();
        } else {
            try {
                setFormat(WDNotificationFormat.fromJson(value.getString()));
            } catch (JSONException e) {
                WDErreurManager.raiseError(MessageFormatter.format(LABELS[14], value.getValeur().getNomType(), DataConversions.getTypeName(2031)));
            }
        }
    }

    /**
     * The format is created on first read and returned by reference, so changes made to the
     * returned object apply to this notification and reach buildNotification through buildStyle.
     */
    private WDObjet getFormat() {
        if (format == null)
            format = new WDNotificationFormat();
        return format;
    }

    /**
     * Created the same way on first read; the returned collection is the live list of extra
     * actions, since setProp refuses PROP_ACTIONSUPPLEMENTAIRE.
     */
    private ActionsCollection getActions() {
        if (actions == null)
            actions = new ActionsCollection();
        return actions;
    }

    private void setTexteDeroulant(String value) {
        texteDeroulant = value;
    }

    private void setMessageSecondaire(String value) {
        messageSecondaire = value;
    }

    /**
     * The keyword in LABELS[0] selects the system default sound by setting DEFAULT_SOUND with no
     * URI. Any other non-empty name is resolved to a resource URI and clears DEFAULT_SOUND. An
     * empty name clears both, giving no sound.
     */
    private void setSon(String _son) {
        if (_son.equals(LABELS[0])) {
            son = null;
            defaults |= DEFAULT_SOUND;
        } else {
            if (!StringUtils.isEmpty(_son))
                son = AssetLookup.getResourceUri(_son);
            else
                son = null;
            defaults &= ~DEFAULT_SOUND;
        }
    }

    public final Uri getSonUri() {
        return son;
    }

    /**
     * Maps script codes to NotificationCompat values: 1 to MIN, 2 to LOW, 3 to HIGH and 4 to MAX,
     * with anything else, 0 included, giving DEFAULT. getPriorite returns the mapped value, so
     * setting 3 and reading it back gives PRIORITY_HIGH, which is 1, not 3.
     */
    private void setPriorite(int value) {
        switch (value) {
            case 1:
                priorite = NotificationCompat.PRIORITY_MIN;
                break;
            case 2:
                priorite = NotificationCompat.PRIORITY_LOW;
                break;
            case 3:
                priorite = NotificationCompat.PRIORITY_HIGH;
                break;
            case 4:
                priorite = NotificationCompat.PRIORITY_MAX;
                break;
            default:
                priorite = NotificationCompat.PRIORITY_DEFAULT;
                break;
        }
    }

    public int getPriorite() {
        return priorite;
    }

    /**
     * Sets or clears Notification.DEFAULT_VIBRATE in defaults. Setting it also needs the
     * permission named by LABELS[11], so without that permission a true value still clears the
     * bit. getProp(PROP_VIBRATION) reads this bit back through getSupprimable.
     */
    private void setSuppressible(boolean value) {
        if (value && ApplicationManager.getInstance().hasPermission(LABELS[11])) {
            defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            defaults &= ~Notification.DEFAULT_VIBRATE;
        }
    }

    private WDBooleen getSupprimable() {
        return new WDBooleen(isSuppressible());
    }

    /**
     * True when the vibrate default bit is set, the same bit that setSuppressible writes.
     */
    public final boolean isSuppressible() {
        return (defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE;
    }

    public WDChaine getGroupe() {
        return new WDChaine(groupe);
    }

    public void setGroupe(WDObjet obj) {
        setGroupe(obj.getString());
    }

    public void setGroupe(String _groupe) {
        groupe = _groupe;
    }

    /**
     * Stores the inverse: false sets FLAG_NO_LED, which buildNotification turns into an ongoing
     * notification. setProp and setPropBooleen route PROP_SUPPRIMABLE here.
     */
    private void setAffichageLed(boolean value) {
        if (!value)
            flags |= FLAG_NO_LED;
        else
            flags &= ~FLAG_NO_LED;
    }

    /**
     * True unless FLAG_NO_LED is set; getProp(PROP_SUPPRIMABLE) returns this.
     */
    public final boolean isAffichageLed() {
        return (flags & FLAG_NO_LED) == 0;
    }

    private WDEntier4 getCouleurLedWD() {
        return new WDEntier4(ColorConverter.toWDColor(couleurLed));
    }

    public final int getCouleurLed() {
        return couleurLed;
    }

    private void setCouleurLed(int value) {
        // 0 restores DEFAULT_COLOR; any other value is converted from the script color to an
        // Android color.
        couleurLed = (value == NONE) ? DEFAULT_COLOR : ColorConverter.toAndroidColor(value);
    }

    private void setTicker(String value) {
        ticker = value;
    }

    private WDChaine getTicker() {
        return new WDChaine(ticker);
    }

    /**
     * Index -1 stands for the notification body and returns messageSecondaire, which is set from
     * PROP_ACTIONCLIC. An index inside actions returns that action's click value. Any other index,
     * or no actions at all, gives null.
     */
    final String getActionClicAt(int indiceAction) {
        if (indiceAction == -1) {
            return messageSecondaire;
        } else {
            if (actions != null && indiceAction >= 0 && indiceAction < actions.size2()) {
                WDNotificationAction action = actions.getElementAt(indiceAction);
                return action.getActionClic();
            }
        }
        return null;
    }

    private void setChronometre(boolean value) {
        if (value) {
            flags |= FLAG_CHRONOMETRE;
        } else {
            flags &= ~FLAG_CHRONOMETRE;
        }
    }

    private boolean isChronometreBool() {
        return (flags & FLAG_CHRONOMETRE) == FLAG_CHRONOMETRE;
    }

    /**
     * Returns the gauge type bits for PROP_TYPEJAUGE: 0, 16 or 32 when set through setTypeJauge.
     */
    private int getFlagsGrandeIcone() {
        return (flags & PROGRESS_MASK);
    }

    private WDChaine getMessageSecondaire() {
        return new WDChaine(messageSecondaire);
    }

    private void setActiveApplication(boolean value) {
        if (value) {
            flags |= FLAG_OPEN_APP;
        } else {
            flags &= ~FLAG_OPEN_APP;
        }
    }

    public final boolean isActiveApplication() {
        return (flags & FLAG_OPEN_APP) != 0;
    }

    private void setLocalOnly(boolean value) {
        if (value) {
            flags |= FLAG_LOCAL_ONLY;
        } else {
            flags &= ~FLAG_LOCAL_ONLY;
        }
    }

    private boolean isLocalOnly() {
        return (flags & FLAG_LOCAL_ONLY) == FLAG_LOCAL_ONLY;
    }

    /**
     * A null value clears the category, and a WDNotificationCategorie is cloned. Other values go
     * through the same JSON parsing and error path as setFormat.
     */
    private void setCategorie(WDObjet value) {
        if (value.isNull()) {
            categorie = null;
            return;
        }

        WDNotificationCategorie _categorie = value.checkType(WDNotificationCategorie.class);

        if (_categorie != null) {
            categorie = _categorie.getClone();
        } else {
            try {
                setCategorie(WDNotificationCategorie.fromJson(value.getString()));
            } catch (JSONException e) {
                WDErreurManager.raiseError(MessageFormatter.format(LABELS[2], value.getValeur().getNomType(), DataConversions.getTypeName(2063)));
            }
        }
    }

    /**
     * A category with neither a name nor an id is reported as null, so an empty object, such as
     * the one getProp creates on read, counts as absent.
     */
    public WDNotificationCategorie getCategorie() {
        if (categorie != null) {
            if (!categorie.hasName() && !categorie.hasId()) {
                return null;
            }
        }
        return categorie;
    }

    private String getSousTitre() {
        return sousTitre;
    }

    private void setSousTitre(String value) {
        sousTitre = value;
    }

    /**
     * True turns on the light flag with on and off times of 300; setProp and setPropBooleen route
     * PROP_AFFICHAGELED here.
     */
    private void setVibration(boolean value) {
        if (value) {
            flags |= FLAG_LIGHTS;
            dureeAllumageLed = 300;
            dureeExtinctionLed = 300;
        } else {
            flags &= ~FLAG_LIGHTS;
        }
    }

    /**
     * True when FLAG_LIGHTS is set, the bit that makes buildNotification call setLights with
     * couleurLed.
     */
    public final boolean isLedAllumee() {
        return (flags & FLAG_LIGHTS) > 0;
    }

    private WDBooleen getLedAllumee() {
        return new WDBooleen(isLedAllumee());
    }

    /**
     * Le créateur d'objets WDNotification à partir d'un parcel.
     */
    public static final WDNotificationCreator CREATOR = new WDNotificationCreator();
    /**
     * Next id handed out by buildNotification to a notification that has none. It is shared by all
     * instances and incremented on each use, so assigned ids start at 1000 and grow from there.
     */
    private static int nextId = 1000;

    public WDNotification() {
    }

    /**
     * Appelé par le recréateur (l'objet {@link #CREATOR}).
     *
     * @param in {@link Parcel} à partir duquel les valeurs de cet objet doivent être lues.
     */
    public WDNotification(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. A change to one method
        // must be made to the other, or every later field is read from the wrong place.
        titre = in.readString();
        message = in.readString();
        messageSecondaire = in.readString();
        id = in.readInt();
        icone = in.readString();
        idIcone = in.readInt();
        flags = in.readInt();
        texteDeroulant = in.readString();
        groupe = in.readString();
        ticker = in.readString();
        defaults = in.readInt();
        couleurLed = in.readInt();
        dureeAllumageLed = in.readInt();
        dureeExtinctionLed = in.readInt();
        maxJauge = in.readInt();
        valeurJauge = in.readInt();
        // 1 means a Uri written by Uri.writeToParcel follows; 0 leaves son null.
        int hasUri = in.readInt();
        if (hasUri > 0)
            son = Uri.CREATOR.createFromParcel(in);
        largeIcone = in.readString();
        sousTitre = in.readString();
        priorite = in.readInt();
        // readValue restores null, or the nested Parcelable stored by writeValue, using the given
        // class loader.
        actions = (ActionsCollection) in.readValue(ActionsCollection.class.getClassLoader());
        format = (WDNotificationFormat) in.readValue(WDNotificationFormat.class.getClassLoader());
        categorie = (WDNotificationCategorie) in.readValue(WDNotificationCategorie.class.getClassLoader());
        badge = in.readInt();
    }

    @Override
    protected int getTypeCode() {
        return 2007;
    }

    /**
     * Resets every field to its declared default, including the id, so the next buildNotification
     * assigns a new one.
     */
    @Override
    public void razVariable() {
        titre = "";
        message = "";
        messageSecondaire = "";
        resetId();
        icone = "";
        couleurLed = DEFAULT_COLOR;
        flags = NONE;
        texteDeroulant = "";
        groupe = "";
        ticker = "";
        defaults = DEFAULT_NONE;
        son = null;
        dureeExtinctionLed = 0;
        dureeAllumageLed = 0;
        idIcone = 0;
        maxJauge = 100;
        valeurJauge = 0;
        largeIcone = "";
        sousTitre = "";
        priorite = 0;
        actions = null;
        format = null;
        categorie = null;
        badge = 0;
    }

    /**
     * Reverses setSon: a URI gives its path, the default-sound bit gives the LABELS[0] keyword,
     * and otherwise an empty string is returned.
     */
    private WDChaine getSon() {
        if (son != null)
            return new WDChaine(son.getPath());
        else {
            if ((defaults & DEFAULT_SOUND) == DEFAULT_SOUND)
                return new WDChaine(LABELS[0]);
        }
        return new WDChaine("");
    }

    /**
     * Returns null unless the intent carries EXTRA_NOTIFICATION or EXTRA_ID. Otherwise it builds a
     * fresh notification, passing each property's extra, found under EXTRA_PREFIX plus the
     * property name, to setPropString. Properties that setPropString does not handle go to the
     * superclass, and the group is then replaced by fromGroup.
     */
    public static WDNotification fromIntent(Intent intent, String fromGroup) {
        if (intent.hasExtra(WDNotification.EXTRA_NOTIFICATION) || intent.hasExtra(WDNotification.EXTRA_ID)) {
            WDNotification notification = new WDNotification();
            for (EWDPropriete p : PROPERTIES) {
                String name = WDNotification.EXTRA_PREFIX + p.name();
                if (intent.hasExtra(name)) {
                    notification.setPropString(p, intent.getStringExtra(name));
                }
            }
            notification.setGroupe(fromGroup);
            return notification;
        }
        return null;
    }

    /**
     * Integer setters for the int-valued properties; badge is stored as given, with no range
     * check.
     */
    @Override
    protected void setPropInt(EWDPropriete _prop, int _value) {
        switch (_prop) {
            case PROP_COULEURLED:
                setCouleurLed(_value);
                break;
            case PROP_PRIORITE:
                setPriorite(_value);
                break;
            case PROP_BADGE:
                badge = _value;
                break;
            case PROP_MAXJAUGE:
                setMaxJauge(_value);
                break;
            case PROP_VALEURJAUGE:
                setValeurJauge(_value);
                break;
            case PROP_TYPEJAUGE:
                setTypeJauge(_value);
                break;
            default:
                super.setPropInt(_prop, _value);
                break;
        }
    }

    /**
     * Each getter matches the setter that setProp uses for the same property. PROP_VIBRATION reads
     * the vibrate default bit, PROP_AFFICHAGELED the light flag, and PROP_SUPPRIMABLE
     * isAffichageLed.
     */
    @Override
    public WDObjet getProp(EWDPropriete _prop) {
        switch (_prop) {
            case PROP_MESSAGE:
                return getMessageWD();
            case PROP_ICONE:
                return getIconeWD();
            case PROP_GRANDEICONE:
                return new WDChaine(getIcone());
            case PROP_TEXTEDEROULANT:
                return getTicker();
            case PROP_SON:
                return getSon();
            case PROP_VIBRATION:
                return getSupprimable();
            case PROP_AFFICHAGELED:
                return getLedAllumee();
            case PROP_COULEURLED:
                return getCouleurLedWD();
            case PROP_ACTIONCLIC:
                return getMessageSecondaire();
            case PROP_SUPPRIMABLE:
                return new WDBooleen(isAffichageLed());
            case PROP_ACTIVEAPPLICATION:
                return new WDBooleen(isActiveApplication());
            case PROP_GROUPE:
                return getGroupe();
            case PROP_CONTENU:
                return getContenu();
            case PROP_MAXJAUGE:
                return new WDEntier4(getMaxJauge());
            case PROP_VALEURJAUGE:
                return new WDEntier4(getValeurJauge());
            case PROP_TYPEJAUGE:
                return new WDEntier4(getFlagsGrandeIcone());
            case PROP_MESSAGESECONDAIRE:
                return new WDChaine(getSousTitre());
            case PROP_CHRONOMETRE:
                return new WDBooleen(isChronometreBool());
            case PROP_PRIORITE:
                return new WDEntier4(getPriorite());
            case PROP_LOCALE:
                return new WDBooleen(isLocalOnly());
            case PROP_FORMAT:
                return getFormat();
            case PROP_CATEGORIE:
                // An empty category is created on read and kept, so members set on the returned
                // object persist. getCategorie still reports it as null until it has a name or an
                // id.
                if (categorie == null) {
                    categorie = new WDNotificationCategorie();
                }
                return categorie;
            case PROP_BADGE:
                return new WDEntier4(badge);
            case PROP_ACTIONSUPPLEMENTAIRE:
                return getActions();
            default:
                return super.getProp(_prop);
        }
    }

    /**
     * Reads the value in the form each setter needs. PROP_BADGE goes through setPropInt.
     * PROP_ACTIONSUPPLEMENTAIRE cannot be assigned and raises an error; its content is changed
     * through the collection that getProp returns.
     */
    @Override
    public void setProp(EWDPropriete _prop, WDObjet value) {
        switch (_prop) {
            case PROP_MESSAGE:
                setMessage(value.getString());
                break;
            case PROP_ICONE:
                setIcone(value.getString());
                break;
            case PROP_GRANDEICONE:
                setLargeIcone(value.getString());
                break;
            case PROP_TEXTEDEROULANT:
                setTicker(value.getString());
                break;
            case PROP_SON:
                setSon(value.getString());
                break;
            case PROP_VIBRATION:
                setSuppressible(value.getBoolean());
                break;
            case PROP_AFFICHAGELED:
                setVibration(value.getBoolean());
                break;
            case PROP_COULEURLED:
                setCouleurLed(value.getInt());
                break;
            case PROP_ACTIONCLIC:
                setMessageSecondaire(value.getString());
                break;
            case PROP_SUPPRIMABLE:
                setAffichageLed(value.getBoolean());
                break;
            case PROP_ACTIVEAPPLICATION:
                setActiveApplication(value.getBoolean());
                break;
            case PROP_GROUPE:
                setGroupe(value.getString());
                break;
            case PROP_CONTENU:
                setTexteDeroulant(value.getString());
                break;
            case PROP_MAXJAUGE:
                setMaxJauge(value.getInt());
                break;
            case PROP_VALEURJAUGE:
                setValeurJauge(value.getInt());
                break;
            case PROP_TYPEJAUGE:
                setTypeJauge(value.getInt());
                break;
            case PROP_MESSAGESECONDAIRE:
                setSousTitre(value.getString());
                break;
            case PROP_CHRONOMETRE:
                setChronometre(value.getBoolean());
                break;
            case PROP_PRIORITE:
                setPriorite(value.getInt());
                break;
            case PROP_LOCALE:
                setLocalOnly(value.getBoolean());
                break;
            case PROP_FORMAT:
                setFormat(value);
                break;
            case PROP_CATEGORIE:
                setCategorie(value);
                break;
            case PROP_BADGE:
                setPropInt(_prop, value.getInt());
                break;
            case PROP_ACTIONSUPPLEMENTAIRE:
                WDErreurManager.raiseError(MessageFormatter.format(LABELS[3], _prop.name()));
                break;
            default:
                super.setProp(_prop, value);
                break;
        }
    }

    /**
     * Boolean path with the same routing as setProp for the six boolean properties.
     */
    @Override
    protected void setPropBooleen(EWDPropriete _prop, boolean _value) {
        switch (_prop) {
            case PROP_VIBRATION:
                setSuppressible(_value);
                break;
            case PROP_AFFICHAGELED:
                setVibration(_value);
                break;
            case PROP_SUPPRIMABLE:
                setAffichageLed(_value);
                break;
            case PROP_ACTIVEAPPLICATION:
                setActiveApplication(_value);
                break;
            case PROP_CHRONOMETRE:
                setChronometre(_value);
                break;
            case PROP_LOCALE:
                setLocalOnly(_value);
                break;
            default:
                super.setPropBooleen(_prop, _value);
                break;
        }
    }

    /**
     * String path, also the one fromIntent uses; properties not listed here are passed to the
     * superclass.
     */
    @Override
    protected void setPropString(EWDPropriete _prop, String _value) {
        switch (_prop) {
            case PROP_MESSAGE:
                setMessage(_value);
                break;
            case PROP_ICONE:
                setIcone(_value);
                break;
            case PROP_GRANDEICONE:
                setLargeIcone(_value);
                break;
            case PROP_TEXTEDEROULANT:
                setTicker(_value);
                break;
            case PROP_SON:
                setSon(_value);
                break;
            case PROP_ACTIONCLIC:
                setMessageSecondaire(_value);
                break;
            case PROP_MESSAGESECONDAIRE:
                setSousTitre(_value);
                break;
            case PROP_GROUPE:
                setGroupe(_value);
                break;
            case PROP_CONTENU:
                setTexteDeroulant(_value);
                break;
            default:
                super.setPropString(_prop, _value);
                break;
        }
    }

    @Override
    public EWDPropriete[] getPropertyList() {
        return PROPERTIES;
    }

    /**
     * Copies every setting of another notification except its id, so this object keeps its own id.
     * Nested actions, format and category are cloned so the two objects do not share them. Any
     * other value is handed to the superclass.
     */
    @Override
    public void setValeur(WDObjet value) {
        final WDNotification objet = value.checkType(WDNotification.class);

        if (objet != null) {
            titre = objet.titre;
            message = objet.message;
            messageSecondaire = objet.messageSecondaire;
            icone = objet.icone;
            flags = objet.flags;
            texteDeroulant = objet.texteDeroulant;
            groupe = objet.groupe;
            couleurLed = objet.couleurLed;
            ticker = objet.ticker;
            defaults = objet.defaults;
            son = objet.son;
            dureeAllumageLed = objet.dureeAllumageLed;
            dureeExtinctionLed = objet.dureeExtinctionLed;
            idIcone = objet.idIcone;
            maxJauge = objet.maxJauge;
            valeurJauge = objet.valeurJauge;
            largeIcone = objet.largeIcone;
            sousTitre = objet.sousTitre;
            priorite = objet.priorite;
            actions = (objet.actions != null) ? (ActionsCollection) objet.actions.getClone() : null;
            format = (objet.format != null) ? objet.format.getClone() : null;
            categorie = (objet.categorie != null) ? objet.categorie.getClone() : null;
            badge = objet.badge;
        } else {
            super.setValeur(value);
        }
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getText(LABELS[12]);
    }

    /**
     * After the superclass copy, the nested actions, format and category are replaced by clones of
     * their own, so changing them on the copy does not affect this object.
     */
    @Override
    public WDObjet getClone() {
        WDNotification toReturn = (WDNotification) super.getClone();

        if (actions != null) {
            toReturn.actions = (ActionsCollection) actions.getClone();
        } else {
            toReturn.actions = null;
        }

        if (format != null) {
            toReturn.format = format.getClone();
        } else {
            toReturn.format = null;
        }

        if (categorie != null) {
            toReturn.categorie = categorie.getClone();
        } else {
            toReturn.categorie = null;
        }

        return toReturn;
    }

    /**
     * Puts the id back to NO_ID, so the next buildNotification assigns one again.
     */
    final void resetId() {
        id = NO_ID;
    }

    /**
     * Reading the notification as a single value raises an error and returns null, and isEvaluable
     * reports false.
     */
    @Override
    public WDObjet getValeur() {
        WDErreurManager.raiseError(MessageFormatter.format(LABELS[1], getNomType()));
        return null;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public final int getNotificationId() {
        return id;
    }

    /**
     * Construit la notification Android correspondant à cette variable.
     * <p>
     * Si la notification n'a pas encore d'id, elle reçoit l'id donné ou, s'il est négatif, le prochain id libre.
     * </p>
     *
     * @return la notification Android construite
     */
    @Override
    public final Notification buildNotification(int id) {
        // The id is fixed on the first build only. With NO_ID, a non-negative argument is used as
        // given, while a negative one takes nextId; for example, the first two builds with -1 on
        // fresh objects give 1000 and 1001. Later builds of the same object ignore the argument.
        int newId = id;
        if (this.id == NO_ID) {
            if (newId < 0) {
                newId = WDNotification.nextId;
                ++WDNotification.nextId;
            }
            this.id = newId;
        }

        ApplicationManager manager = ApplicationManager.getInstance();
        Context context = ApplicationManager.getInstance().getContext();
        WDProjet projet = manager.getProjet();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        // An empty title is replaced by the application name, and a zero icon id by the
        // application icon.
        builder.setContentTitle(titre.equals("") ? manager.getAppName() : titre);
        builder.setSmallIcon(idIcone != 0 ? idIcone : projet.getIdIconeApplication());
        builder.setContentText(message);
        // The notification is ongoing, so the user cannot dismiss it, exactly when FLAG_NO_LED is
        // set.
        builder.setOngoing(!isAffichageLed());
        // Lights use the stored color and times only when FLAG_LIGHTS is set; otherwise they are
        // switched off with zero color and times.
        if ((flags & FLAG_LIGHTS) > 0) {
            builder.setLights(couleurLed, dureeAllumageLed, dureeExtinctionLed);
        } else {
            builder.setLights(0, 0, 0);
        }
        builder.setDefaults(defaults);
        builder.setTicker(ticker);
        builder.setSound(son);
        // Both gauge types pass maxJauge and valeurJauge. With no gauge type, setProgress(0, 0,
        // false) shows no bar.
        final int typeJauge = (flags & PROGRESS_MASK);
        switch (typeJauge) {
            case PROGRESS_DETERMINATE:
                builder.setProgress(maxJauge, valeurJauge, false);
                break;
            case PROGRESS_INDETERMINATE:
                builder.setProgress(maxJauge, valeurJauge, true);
                break;
            default:
                builder.setProgress(0, 0, false);
                break;
        }
        // The large icon is optional: a name that DrawableLoader cannot load leaves the builder
        // without a large icon.
        if (!StringUtils.isEmpty(largeIcone)) {
            Bitmap image = DrawableLoader.load(largeIcone, null, ApplicationManager.getInstance().getResources());
            if (image != null) {
                builder.setLargeIcon(image);
            }
        }

        if (!StringUtils.isEmpty(sousTitre)) {
            builder.setSubText(sousTitre);
        }

        builder.setUsesChronometer((flags & FLAG_CHRONOMETRE) == FLAG_CHRONOMETRE);
        builder.setPriority(priorite);
        builder.setLocalOnly((flags & FLAG_LOCAL_ONLY) == FLAG_LOCAL_ONLY);

        // The action is built from the package, the application name, LABELS[6] and the id, so
        // each notification id gets its own action. PendingIntent matching ignores extras, so this
        // distinct action keeps request code 0 from making notifications share one PendingIntent.
        // FLAG_CANCEL_CURRENT replaces the previous PendingIntent for the same id.
        final Intent intent = new Intent(context, WDNotificationBroadcastReceiver.class);
        final String intentURI = projet.getPackageRacine() + '.' + manager.getAppName() + '.' + LABELS[6] + this.id;
        intent.setAction(intentURI);
        // The notification itself is parceled into the intent so the receiving side can rebuild it
        // through CREATOR.
        intent.putExtra(LABELS[5], this);
        intent.putExtra(LABELS[8], 1);
        // With FLAG_OPEN_APP the click opens an activity: the package's launch activity, or, if
        // there is none, a class whose name is derived from the project name. If that lookup
        // throws, the error is logged and the intent keeps its earlier component. Without the
        // flag, the click is sent as a broadcast to WDNotificationBroadcastReceiver.
        if ((flags & FLAG_OPEN_APP) == FLAG_OPEN_APP) {
            try {
                final Intent startLaunch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (startLaunch == null) {
                    // sans activité de lancement, on cible la classe déduite du nom du projet
                    final String applicationId = DataConversions.toIdentifier(projet.getName(), LABELS[7]);
                    final String mainPackageClassName = applicationId + LABELS[4];
                    Class<?> activityActivity = ClassLocator.findClass(mainPackageClassName);
                    intent.setComponent(new ComponentName(context, activityActivity));
                } else {
                    intent.setComponent(startLaunch.getComponent());
                }
            } catch (Exception e) {
                DebugChecks.logError(LABELS[10], e);
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
        // definition des actions
        int i = 0;
        if (actions != null) {
            for (WDNotificationAction action : actions) {
                Intent intentAction = new Intent(context, WDNotificationBroadcastReceiver.class);
                intentAction.setAction(intentURI + i);
                intentAction.putExtra(LABELS[5], this);
                intentAction.putExtra(LABELS[8], 1);
                intentAction.putExtra(LABELS[9], i);
                NotificationCompat.Action notificationAction = action.createAction(intentAction);
                if (notificationAction != null) {
                    builder.addAction(notificationAction);
                    i++;
                }
            }
        }

        // dans le cas de style particulier
        if (format != null) {
            // A format changes the builder only when buildStyle returns a style.
            final NotificationCompat.Style style = format.buildStyle();
            if (style != null)
                builder.setStyle(style);
        }

        // canal de la notification et badge
        builder.setChannelId(NotificationChannelHelper.getChannelId(this));
        if (badge > 0)
            builder.setNumber(badge);

        return builder.build();
    }

    /**
     * Field order must match the Parcel constructor. The id is written too, so a notification
     * rebuilt from an intent keeps the id it was built with.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titre);
        dest.writeString(message);
        dest.writeString(messageSecondaire);
        dest.writeInt(id);
        dest.writeString(icone);
        dest.writeInt(idIcone);
        dest.writeInt(this.flags);
        dest.writeString(texteDeroulant);
        dest.writeString(groupe);
        dest.writeString(ticker);
        dest.writeInt(defaults);
        dest.writeInt(couleurLed);
        dest.writeInt(dureeAllumageLed);
        dest.writeInt(dureeExtinctionLed);
        dest.writeInt(maxJauge);
        dest.writeInt(valeurJauge);
        // Writes a presence marker before the Uri, so the reader knows whether a Uri follows.
        if (son != null) {
            dest.writeInt(1);
            son.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(largeIcone);
        dest.writeString(sousTitre);
        dest.writeInt(priorite);
        dest.writeValue(actions);
        dest.writeValue(format);
        dest.writeValue(categorie);
        dest.writeInt(badge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets strings, sound, format and category to null, and releases the actions collection, which
     * clears its item list before it is dropped.
     */
    @Override
    public void release() {
        titre = null;
        message = null;
        messageSecondaire = null;
        icone = null;
        ticker = null;
        son = null;
        largeIcone = null;
        sousTitre = null;
        if (format != null) {
            format = null;
        }
        if (categorie != null) {
            categorie = null;
        }
        if (actions != null) {
            actions.release();
            actions = null;
        }
    }

    // décodage des chaînes : XOR de chaque caractère avec une clé tournante de 5 valeurs
    private static String decodeString(char[] chars) {
        // Works in place on the given array and then interns the result, so equal decoded strings
        // share one instance.
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            int key;
            // The key depends only on the position modulo 5, so the same character decodes
            // differently at different positions.
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Copies the string into a new array. When it has exactly one character, that character is
     * XORed with 0x4e before decodeString applies its own key.
     */
    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    /**
     * Collection des actions associées à une notification.
     */
    static class ActionsCollection extends AbstractCollection<WDNotificationAction>
            implements Parcelable {

        /**
         * Le créateur d'objets ActionsCollection à partir d'un parcel.
         */
        public static final Parcelable.Creator<ActionsCollection> CREATOR = new ActionsCollectionCreator();

        /**
         * Created by initialize, filled and written directly by the Parcel constructor and
         * writeToParcel, and exposed by getItems; release clears it and sets it to null.
         */
        private LinkedList<WDNotificationAction> items;

        @Override
        public void initialize() {
            items = new LinkedList<WDNotificationAction>();
        }

        private ActionsCollection() {
        }

        /**
         * Appelé par le recréateur (l'objet {@link #CREATOR}).
         *
         * @param in {@link Parcel} à partir duquel les valeurs de cet objet doivent être lues.
         */
        ActionsCollection(Parcel in) {
            // Runs the no-argument constructor, then reads the actions in the order writeTypedList
            // wrote them, creating each with WDNotificationAction.CREATOR.
            this();
            in.readTypedList(items, WDNotificationAction.CREATOR);
        }

        @Override
        public int getTypeCode() {
            return 111;
        }

        @Override
        public void release() {
            if (items != null) {
                items.clear();
                items = null;
            }
        }

        @Override
        public Class getElementClass() {
            return WDNotificationAction.class;
        }

        /**
         * Supplies a new empty WDNotificationAction whenever the collection base class needs a
         * fresh element.
         */
        @Override
        protected WDNotificationAction createItem() {
            return new WDNotificationAction();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the items as a typed list, which the Parcel constructor reads back with
            // readTypedList.
            dest.writeTypedList(items);
        }

        @Override
        public List<WDNotificationAction> getItems() {
            return items;
        }

    }
}
