/*
 * Holds a map path: a color, an opacity, a thickness and a coordinate list created on demand. The
 * runtime reads and writes these through property calls dispatched via StylePropertyMap. The
 * integer properties can be read and written, but the point list is read-only, and assigning it
 * reports an error. setValeur and getClone give the copy its own clone of the point list.
 * razVariable and release drop the list, so the next getPoint creates an empty one. getValeur
 * reports an error and returns null instead of a value.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@NameAnnotation(name = "gglChemin")
public class WDGglChemin extends VariableBase {
    /**
     * Message keys, built at class load and used by index: 0 for the read-only point error, 1 for
     * the type name and 2 for the getValeur error.
     */
    private static final String[] labels;
    public static final EWDPropriete[] properties;
    public static final ObjectCreator<WDGglChemin> CREATOR;
    
    private int color;
    private int opacity;
    private int thickness;
    private WDGglCoordonneeList point;
    
    static {
        labels = new String[]{decode(toChars("")), decode(toChars("")),
                decode(toChars(""))};
        
        properties = new EWDPropriete[]{EWDPropriete.PROP_COULEUR,
                EWDPropriete.PROP_EPAISSEUR, EWDPropriete.PROP_OPACITE,
                EWDPropriete.PROP_POINT};

        // Factory instance exposed for allocating this type.
        CREATOR = new WDGglCheminCreator();
    }

    {
        // Defaults are color 255, opacity 50, thickness 5 and no point list; razVariable restores
        // these same values.
        this.color = 255;
        this.opacity = 50;
        this.thickness = 5;
        this.point = null;
    }

    public final WDGglCoordonneeList getPoint() {
        // Creating the list on first read means getPoint, and property case 4, always return a
        // non-null list.
        if (this.point == null) {
            this.point = new WDGglCoordonneeList(null);
        }

        return this.point;
    }

    @Override
    public void setProp(EWDPropriete property, int value) {
        // The property's ordinal is mapped to a local case number: 1 is opacity, 2 is color and 3
        // is thickness. Anything else, including the point list, goes to the base class.
        switch (StylePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                this.setOpacity(value);
                break;
            case 2:
                this.setColor(value);
                break;
            case 3:
                this.setThickness(value);
                break;
            default:
                super.setProp(property, value);
        }

    }

    @Override
    public void razVariable() {
        this.color = 255;
        this.thickness = 5;
        this.opacity = 50;
        this.point = null;
    }

    @Override
    public void setValeur(WDObjet source) {
        // checkType yields the source as a path or null; on null, the base class handles the
        // assignment.
        WDGglChemin chemin = source.checkType(WDGglChemin.class);
        if (chemin != null) {
            this.color = chemin.color;
            this.thickness = chemin.thickness;
            this.opacity = chemin.opacity;
            WDGglCoordonneeList pointList = chemin.point;
            // The list is cloned rather than shared, so later edits to either path's points leave
            // the other unchanged.
            this.point = pointList != null ? (WDGglCoordonneeList) pointList
                    .getClone() : null;
        } else {
            super.setValeur(source);
        }

    }

    public final int getColor() {
        return this.color;
    }

    private final void setColor(int newColor) {
        this.color = newColor;
    }

    @Override
    public WDObjet getProp(EWDPropriete property) {
        // Case 4 returns the live list rather than a copy, so changes made through it alter this
        // path.
        switch (StylePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                return new WDEntier4(this.getOpacity());
            case 2:
                return new WDEntier4(this.getColor());
            case 3:
                return new WDEntier4(this.getThickness());
            case 4:
                return this.getPoint();
            default:
                return super.getProp(property);
        }
    }

    @Override
    public EWDPropriete[] getProperties() {
        return properties;
    }

    @Override
    public void setProp(EWDPropriete property, WDObjet wdObject) {
        switch (StylePropertyMap.ordinalMap[property.ordinal()]) {
            case 1:
                this.setOpacity(wdObject.getInt());
                break;
            case 2:
                this.setColor(wdObject.getInt());
                break;
            case 3:
                this.setThickness(wdObject.getInt());
                break;
            case 4:
                // The point list cannot be assigned through a property; the attempt reports an
                // error and leaves the list unchanged.
                WDErreurManager.reportError(MessageFormatter.format(labels[0], property.getNom()));
                break;
            default:
                super.setProp(property, wdObject);
        }

    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.reportError(MessageFormatter.format(labels[2], this.getNomType()));
        return null;
    }

    private final void setThickness(int newThickness) {
        this.thickness = newThickness;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    public final int getOpacity() {
        return this.opacity;
    }

    @Override
    public void release() {
        // Only the point list is dropped; color, opacity and thickness keep their values.
        this.point = null;
    }

    public final int getThickness() {
        return this.thickness;
    }

    public final boolean hasPoint() {
        WDGglCoordonneeList pointList = this.point;
        // Returns false both when the list was never created and when it exists but holds no
        // entries.
        return pointList != null && pointList.size2() > 0L;
    }

    @Override
    protected int getTypeId() {
        return 2051;
    }

    @Override
    public WDGglChemin getClone() {
        // After the base clone, the point list is cloned separately so that the copy does not
        // share it with this path.
        WDGglChemin cloned = (WDGglChemin)super.getClone();
        WDGglCoordonneeList pointList = this.point;
        cloned.point = pointList != null ? (WDGglCoordonneeList)pointList.getClone() : null;
        return cloned;
    }

    private final void setOpacity(int newOpacity) {
        this.opacity = newOpacity;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(labels[1], new String[0]);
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
                            key = 18;
                        } else {
                            key = 46;
                        }
                    } else {
                        key = 50;
                    }
                } else {
                    key = 7;
                }
            } else {
                key = 105;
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
            chars[0] ^= 18;
        }

        return chars;
    }
}
