/*
 * Holds a map marker: a latitude, a longitude, a color, a size and a single-character letter.
 * These are read and written through property dispatch via CoordonneePropertyMap, where 1 is
 * latitude, 2 longitude, 3 color, 4 size and 5 letter. Each typed setProp overload handles only
 * the cases that fit its value type and passes the rest to the base class. buildIconKey turns the
 * color, size and letter into a key whose segments are separated by '|', reporting errors for
 * unsupported colors or sizes. The key fragments and error message keys all come from labels,
 * which is built once at class load.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@NameAnnotation(name = "gglMarqueur")
public class WDGglMarqueur extends VariableBase {
    /**
     * Used by index: some entries are fragments of the icon key, others are message keys for
     * errors and the type name.
     */
    private static final String[] labels;
    public static final EWDPropriete[] properties;
    public static final ObjectCreator<WDGglMarqueur> CREATOR;
    private double longitude;
    private double latitude;
    private int color;
    /**
     * Holds at most one character, because setLetter truncates longer input.
     */
    private String letter;
    /**
     * Stored exactly as given; lowercasing and validation happen only in buildIconKey.
     */
    private String size;
    
    static {
        labels = new String[]{decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")),
                decode(toChars(""))};

        properties = new EWDPropriete[]{EWDPropriete.PROP_COULEUR,
                EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE,
                EWDPropriete.PROP_LETTRE, EWDPropriete.PROP_TAILLE};

        CREATOR = new WDGglMarqueurCreator();
    }

    {
        this.longitude = 0.0;
        this.latitude = 0.0;
        // Defaults are position 0.0/0.0, color 255, and empty size and letter; razVariable
        // restores the same values.
        this.color = 255;
        this.letter = "";
        this.size = "";
    }

    @Override
    public void setProp(EWDPropriete property, WDObjet wdObject) {
        switch (CoordonneePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                this.setLatitude(wdObject.getDouble());
                break;
            case 2:
                this.setLongitude(wdObject.getDouble());
                break;
            case 3:
                this.setColor(wdObject.getInt());
                break;
            case 4:
                this.setSize(wdObject.getString());
                break;
            case 5:
                this.setLetter(wdObject.getString());
                break;
            default:
                super.setProp(property, wdObject);
        }

    }

    /**
     * Appends a fixed prefix and then the color fragment, followed by an optional size segment and
     * an optional letter segment, each preceded by '|'. Example: color 255, empty size and letter
     * "x" give labels[11] + labels[3] + "|" + labels[8] + "X".
     */
    public final String buildIconKey() {
        StringBuilder iconKeyBuilder = new StringBuilder();
        String colorPart;
        // Only seven exact values are recognized: 0, 255, 65280, 65535, 12632256, 16711680 and
        // 16777215. Any other color reports an error and contributes an empty fragment, but the
        // key is still built.
        switch (this.color) {
            case 0:
                colorPart = labels[12];
                break;
            case 255:
                colorPart = labels[3];
                break;
            case 65280:
                colorPart = labels[10];
                break;
            case 65535:
                colorPart = labels[13];
                break;
            case 12632256:
                colorPart = labels[5];
                break;
            case 16711680:
                colorPart = labels[1];
                break;
            case 16777215:
                colorPart = labels[4];
                break;
            default:
                WDErreurManager.reportError(MessageFormatter.format(labels[9], new String[0]));
                colorPart = "";
        }

        iconKeyBuilder.append(labels[11]);
        iconKeyBuilder.append(colorPart);
        String normalizedSize;
        // An empty size adds no size segment at all.
        if (!StringUtils.isEmpty(this.size)) {
            normalizedSize = this.size.toLowerCase();
            // The size is lowercased before it is compared with the three accepted values. An
            // unrecognized size is still appended after the error is reported, so the key carries
            // it.
            if (!normalizedSize.equals(labels[14]) && !normalizedSize.equals(labels[2]) && !normalizedSize.equals(labels[7])) {
                WDErreurManager.reportError(MessageFormatter.format(labels[6], new String[0]));
            }

            iconKeyBuilder.append('|');
            iconKeyBuilder.append(labels[0]);
            iconKeyBuilder.append(normalizedSize);
        }

        // the letter is only shown when no size or the labels[7] size is set
        if (!StringUtils.isEmpty(this.letter) && (StringUtils.isEmpty(this.size) || this.size.equals(labels[7]))) {
            char letterChar = this.letter.charAt(0);
            // A leading character that is neither a letter nor a digit adds no segment; a letter
            // is uppercased, so "b" becomes "B".
            if (Character.isLetterOrDigit(letterChar)) {
                iconKeyBuilder.append('|');
                iconKeyBuilder.append(labels[8]);
                iconKeyBuilder.append(Character.toUpperCase(letterChar));
            }
        }

        return iconKeyBuilder.toString();
    }

    @Override
    public WDObjet getProp(EWDPropriete property) {
        switch (CoordonneePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                return new WDReel(this.getLatitude());
            case 2:
                return new WDReel(this.getLongitude());
            case 3:
                return new WDEntier4(this.getColor());
            case 4:
                return new WDChaine(this.getSize());
            case 5:
                return new WDChaine(this.getLetter());
            default:
                return super.getProp(property);
        }
    }

    /**
     * Keeps only the first character, so "Paris" is stored as "P"; an empty input stores the empty
     * string.
     */
    private final void setLetter(String newLetter) {
        if (!StringUtils.isEmpty(newLetter)) {
            this.letter = newLetter.substring(0, 1);
        } else {
            this.letter = "";
        }

    }

    @Override
    public void setValeur(WDObjet source) {
        // All five fields are copied directly; the two strings can be shared because Java strings
        // are immutable.
        WDGglMarqueur marqueur = source.checkType(WDGglMarqueur.class);
        if (marqueur != null) {
            this.longitude = marqueur.longitude;
            this.latitude = marqueur.latitude;
            this.color = marqueur.color;
            this.size = marqueur.size;
            this.letter = marqueur.letter;
        } else {
            super.setValeur(source);
        }

    }

    public final String getLetter() {
        return this.letter;
    }

    @Override
    public void setProp(EWDPropriete property, String newValue) {
        // Only size and letter accept a string here; every other property goes to the base class.
        switch (CoordonneePropertyMap.ordinalMap[property.ordinal()]) {
            case 4:
                this.setSize(newValue);
                break;
            case 5:
                this.setLetter(newValue);
                break;
            default:
                super.setProp(property, newValue);
        }

    }

    @Override
    public void razVariable() {
        this.longitude = 0.0;
        this.latitude = 0.0;
        this.color = 255;
        this.size = "";
        this.letter = "";
    }

    @Override
    public WDGglMarqueur getClone() {
        // No extra copying is done, since the fields are primitives or immutable strings.
        return (WDGglMarqueur) super.getClone();
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final String getSize() {
        return this.size;
    }

    @Override
    public EWDPropriete[] getProperties() {
        return properties;
    }

    @Override
    public void setProp(EWDPropriete property, int newValue) {
        // Only the color accepts an int here; every other property goes to the base class.
        switch (CoordonneePropertyMap.ordinalMap[property.ordinal()]) {
            case 3:
                this.setColor(newValue);
                break;
            default:
                super.setProp(property, newValue);
        }

    }

    public final int getColor() {
        return this.color;
    }

    private final void setColor(int newColor) {
        this.color = newColor;
    }

    private final void setSize(String newSize) {
        this.size = newSize;
    }

    @Override
    public void setProp(EWDPropriete property, double newValue) {
        // Only latitude and longitude accept a double here; every other property goes to the base
        // class.
        switch (CoordonneePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                this.setLatitude(newValue);
                break;
            case 2:
                this.setLongitude(newValue);
                break;
            default:
                super.setProp(property, newValue);
        }

    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.reportError(MessageFormatter.format(labels[15], this.getNomType()));
        return null;
    }

    /**
     * Setting a position component records no assigned flag here, unlike in the coordinate type.
     */
    private final void setLatitude(double newLatitude) {
        this.latitude = newLatitude;
    }

    private final void setLongitude(double newLongitude) {
        this.longitude = newLongitude;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    protected int getTypeId() {
        return 2052;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(labels[16], new String[0]);
    }

    /**
     * Rewrites the array in place and returns the interned result. Each character is XORed with
     * one of five fixed keys, chosen by the index modulo 5.
     */
    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char key;
            int keyIndex = i % 5;
            if (keyIndex != 0) {
                if (keyIndex != 1) {
                    if (keyIndex != 2) {
                        if (keyIndex != 3) {
                            key = 100;
                        } else {
                            key = 64;
                        }
                    } else {
                        key = 127;
                    }
                } else {
                    key = 105;
                }
            } else {
                key = 3;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Only a one-character input receives an extra XOR before decode.
     */
    private static char[] toChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 100;
        }

        return chars;
    }
}
