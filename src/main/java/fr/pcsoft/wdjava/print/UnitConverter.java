/*
 * Static unit conversions, inherited by CloudPrinter, that take 1 inch as 25.4 mm and as 72
 * points.
 */
package fr.pcsoft.wdjava.print;

public class UnitConverter {
    private static final double INCHES_PER_MM = 0.03937007874015748D;
    private static final double MM_PER_INCH = 25.4D;
    private static final double INCHES_PER_POINT = 0.013888888888888888D;
    private static final double POINTS_PER_INCH = 72.0D;

    public static final double inchesToPoints(double value) {
        return value * 72.0D;
    }

    public static final double clampValue(double value, double min, double max) {
        return value;
    }

    public static final double inchesToMm(double value) {
        return value * 25.4D;
    }

    public static final double clampValueMm(double value, double min, double max) {
        return value;
    }

    /**
     * Points go to inches, then to millimetres: 72 points × (1/72) × 25.4 = 25.4 mm.
     */
    public static final double pointsToMm(double value) {
        return value * 0.013888888888888888D * 25.4D;
    }

    public static final double pointsToInches(double value) {
        return value * 0.013888888888888888D;
    }

    /**
     * Millimetres go to inches, then to points: 25.4 mm × (1/25.4) × 72 = 72 points, up to
     * rounding of the stored factor.
     */
    public static final double mmToPoints(double value) {
        return value * 0.03937007874015748D * 72.0D;
    }
}
