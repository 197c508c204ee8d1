package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * PackedDate permet de représenter une date de manière optimisé en utilisant un simple long
 * (au lieu d'utiliser un fr.pcsoft.wdjava.core.types.WDDate ou un objet java.util.Calendar).
 */
public class PackedDate implements Comparable {
    /**
     * Le temps (en ms) du dernier calcul de la date du jour mise en cache par {@linkplain #now()}.
     */
    private static long currentWallClockTimestampMs;

    /**
     * La date du jour mise en cache par {@linkplain #now()}.
     */
    private static PackedDate cachedNowPackedDate;
    /**
     * Les informations de la date dans un long :
     * <ul>
     * <li>octet 0 : jour dans le mois;</li>
     * <li>octet 1 : mois;</li>
     * <li>octets 2 et 3 : année;</li>
     * <li>octet 4 : jour de la semaine;</li>
     * <li>octet 5 : semaine dans le mois;</li>
     * <li>octet 6 : jour spécial, calculé à la demande (0 : non calculé, 1 : non, 2 : oui).</li>
     * </ul>
     */
    private long packed;

    private PackedDate(byte dayOfMonth, byte month, short year) {
        packed = dayOfMonth | (month & 0xFF) << 8 | (0xFFFF & year) << 16;
    }

    /**
     * Constructeur à partir d'un fr.pcsoft.wdjava.core.types.WDDate.
     *
     * @param p_unDate la date à convertir
     */
    public PackedDate(WDDate p_unDate) {
        this((byte)p_unDate.getDay(), (byte)p_unDate.getMonth(), (short)p_unDate.getYear());
        int unInt = (int)Math.ceil(p_unDate.getDay() / 7.0d);
        packed |= ((long)p_unDate.getDayOfWeek() & 0xFF) << 32;
        packed |= ((long)unInt & 0xFF) << 40;
    }

    public PackedDate(Calendar calendarDateTime) {
        int unInt = calendarDateTime.get(Calendar.DAY_OF_MONTH);

        packed = unInt
                | (DateTimeUtils.getNextValue(calendarDateTime.get(Calendar.MONTH)) & 0xFF) << 8
                | (0xFFFF & calendarDateTime.get(Calendar.YEAR)) << 16
                | (long)(DateTimeUtils.toZeroBasedWeekday(calendarDateTime.get(Calendar.DAY_OF_WEEK)) & 0xFF) << 32
                | (long)((byte)(int)Math.ceil(unInt / 7.0d) & 0xFF) << 40;
    }

    public String toKey() {
        return new StringBuffer(8)
                .append(DataConversions.padNumber(getYear(), 4))
                .append(DataConversions.padNumber(getMonth(), 2))
                .append(DataConversions.padNumber(getDay(), 2)).toString();
    }

    /**
     * Renvoie la PackedDate pour aujourd'hui, mise en cache et recalculée au plus une fois par minute.
     *
     * @return la PackedDate qui représente aujourd'hui.
     */
    public final static PackedDate now() {
        final long l = System.currentTimeMillis();
        if(cachedNowPackedDate == null || (l - currentWallClockTimestampMs > 60000)) {
            GregorianCalendar unGC = DataConversions.getCalendar();
            unGC.setTimeInMillis(l);
            // On recharge toutes les 1minute
            cachedNowPackedDate = new PackedDate(unGC);
            currentWallClockTimestampMs = l;
        }
        return cachedNowPackedDate;
    }

    /**
     * Le jour du mois.
     */
    public final byte getDay() {
        return (byte)(packed & 0xFF);
    }

    /**
     * Le mois.
     */
    public final byte getMonth() {
        return (byte)((packed >> 8) & 0xFF);
    }

    /**
     * L'année.
     */
    public final short getYear() {
        return (short)((packed >> 16) & 0xFFFF);
    }

    /**
     * Le jour de la semaine.
     */
    public final byte getDayOfWeek() {
        return (byte)((packed >> 32) & 0xFF);
    }

    /**
     * La semaine dans le mois (jour du mois / 7, arrondi au supérieur).
     */
    public final byte getWeekOfMonth() {
        return (byte)((packed >> 40) & 0xFF);
    }

    /**
     * Définit l'année, le mois et le jour du calendar passé en paramètre.
     *
     * @param calendar le calendrier à modifier.
     */
    public final void copyDateTo(Calendar calendar) {
        calendar.set(getYear(), DateTimeUtils.getPreviousValue(getMonth()), getDay());
    }

    /**
     * Indique si la date est reconnue par {@link HolidayRegistry} (le résultat est mis en cache).
     */
    public final boolean isSpecialDay() {
        int theValue = (int)((packed >> 48) & 0xFF);
        if(theValue == 0) {
            theValue = (HolidayRegistry.matches(this)?2:1);
            packed |= ((long)theValue & 0xFF) << 48;
        }
        return theValue == 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackedDate ? ((PackedDate)o).sameDateAs(this): super.equals(o);
    }

    @Override
    public int hashCode() {
        return (getYear() & 0xFFFF) << 16 | ((getMonth() & 0xFF) << 8) | (getDay() & 0xFF);
    }

    /**
     * Retourne {@code true} si le jour de la semaine vaut 7.
     */
    public boolean isSaturday() {
        return getDayOfWeek() == Calendar.SATURDAY;
    }

    /**
     * Retourne {@code true} si le jour de la semaine vaut 6.
     */
    public boolean isFriday() {
        return getDayOfWeek() == 6;
    }

    /**
     * Compare avec une autre {@linkplain PackedDate}.
     *
     * @param other une autre {@linkplain PackedDate}.
     * @return 1 si cette date est après l'autre, 0 si elles sont égales, -1 sinon.
     */
    @Override
    public int compareTo(Object other) {
        return compareToDate((PackedDate)other);
    }

    /**
     * Compare l'année, le mois et le jour avec une autre date.
     *
     * @param other la date avec laquelle cette date est comparée.
     * @return 1 si cette date est après l'autre, 0 si elles sont égales, -1 sinon.
     */
    public int compareToDate(PackedDate other) {
        if(isAfter(other)) {
            return 1;
        } else if(sameDateAs(other)) {
            return 0;
        }
        return -1;
    }

    /**
     * Permet de savoir si la date en cours est après la date passée en paramètre.
     *
     * @param other la date avec laquelle cette date est comparée.
     * @return {@code true} si la date en cours est supérieure à l'autre date.
     */
    public boolean isAfter(PackedDate other) {
        short unInt = getYear();
        byte unByte = getMonth();
        // Année supérieure
        return unInt > other.getYear() ||
                // Ou année égale et mois supérieur
                (unInt == other.getYear() &&
                        (unByte > other.getMonth()
                                // Ou année égale, mois égal et jour supérieur
                                || (unByte == other.getMonth()
                                && getDay() > other.getDay())));
    }

    /**
     * Retourne {@code true} si les 2 dates sont de même jour, même mois et même an.
     *
     * @return {@code true} si les 2 dates sont de même jour, même mois et même an.
     */
    public boolean sameDateAs(PackedDate other) {
        if(other == null) {
            return false;
        }
        return getDay() == other.getDay() &&
                getMonth() == other.getMonth() &&
                getYear() == other.getYear();
    }

    /**
     * Retourne {@code true} si cette date est avant d1 ou après d2 (une date null est ignorée).
     */
    public final boolean isAfter(PackedDate d1, PackedDate d2) {
        return d1 != null && d1.isAfter(this) || d2 != null && isAfter(d2);
    }

    /**
     * Retourne un simple format jour/mois/année.
     *
     * @return un simple format jour/mois/année.
     */
    @Override
    public String toString() {
        return "" + getDay() + '/' + getMonth() + '/' + getYear();
    }
}
