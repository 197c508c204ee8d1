/*
 * Holds a map coordinate: a latitude, a longitude and an assigned flag. The flag turns true as
 * soon as either component is set through a property. Property reads and writes are dispatched
 * through PositionPropertyMap, where case 1 is latitude, case 2 is longitude and any other
 * property goes to the base class. setValeur copies all three fields including the flag, and
 * razVariable clears them. getValeur reports an error and returns null instead of a value.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDReel;

@NameAnnotation(name = "gglCoordonnée")
public class WDGglCoordonnee extends VariableBase {
    /**
     * Message keys used by index: 0 for the getValeur error and 1 for the type name.
     */
    private static final String[] labels;
    public static final EWDPropriete[] properties;
    public static final ObjectCreator<WDGglCoordonnee> CREATOR;
    private double longitude;
    private double latitude;
    /**
     * Distinguishes an explicit 0.0/0.0 position from one that was never set. Only setLatitude and
     * setLongitude set the flag, and razVariable clears it.
     */
    private boolean assigned;
    
    static {
        labels = new String[]{decode(toChars("")), decode(toChars(""))};
        
        properties = new EWDPropriete[]{EWDPropriete.PROP_LATITUDE,
                EWDPropriete.PROP_LONGITUDE};

        CREATOR = new WDGglCoordonneeCreator();
    }

    {
        this.longitude = 0.0;
        this.latitude = 0.0;
        this.assigned = false;
    }

    @Override
    public WDObjet getProp(EWDPropriete property) {
        // Properties other than latitude and longitude fall through to the base class after the
        // switch.
        switch (PositionPropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                return new WDReel(this.getLatitude());
            case 2:
                return new WDReel(this.getLongitude());
        }

        return super.getProp(property);
    }

    /**
     * Setting only the longitude still marks the coordinate as assigned, even though the latitude
     * stays 0.0.
     */
    private final void setLongitude(double newLongitude) {
        this.assigned = true;
        this.longitude = newLongitude;
    }

    @Override
    public void setProp(EWDPropriete property, WDObjet wdObject) {
        switch (PositionPropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                this.setLatitude(wdObject.getDouble());
                break;
            case 2:
                this.setLongitude(wdObject.getDouble());
                break;
            default:
                super.setProp(property, wdObject);
        }

    }

    @Override
    public void razVariable() {
        this.longitude = 0.0;
        this.latitude = 0.0;
        this.assigned = false;
    }

    @Override
    public void setValeur(WDObjet source) {
        // The flag is copied too, so a copy of a coordinate that was never set also reads as
        // unassigned.
        WDGglCoordonnee coordonnee = source.checkType(WDGglCoordonnee.class);
        if (coordonnee != null) {
            this.longitude = coordonnee.longitude;
            this.latitude = coordonnee.latitude;
            this.assigned = coordonnee.assigned;
        } else {
            super.setValeur(source);
        }

    }

    @Override
    public void setProp(EWDPropriete property, double newValue) {
        // Same mapping as the WDObjet overload, but the double is used directly with no
        // conversion.
        switch (PositionPropertyMap.ordinalMap[property.ordinal()]) {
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
    public WDGglCoordonnee getClone() {
        // No extra copying is done here, since every field is a primitive.
        return (WDGglCoordonnee) super.getClone();
    }
    
    public final boolean isAssigned() {
        return this.assigned;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    /**
     * Nothing to free, because the object holds no references.
     */
    @Override
    public void release() {

    }

    @Override
    protected int getTypeId() {
        return 2050;
    }

    @Override
    public EWDPropriete[] getProperties() {
        return properties;
    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.reportError(MessageFormatter.format(labels[0], this.getNomType()));
        return null;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(labels[1], new String[0]);
    }

    private final void setLatitude(double newLatitude) {
        this.assigned = true;
        this.latitude = newLatitude;
    }

    public final double getLongitude() {
        return this.longitude;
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
                            key = 59;
                        } else {
                            key = 101;
                        }
                    } else {
                        key = 45;
                    }
                } else {
                    key = 58;
                }
            } else {
                key = 57;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Only a one-character input gets an extra XOR before decode.
     */
    private static char[] toChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 59;
        }

        return chars;
    }
}
