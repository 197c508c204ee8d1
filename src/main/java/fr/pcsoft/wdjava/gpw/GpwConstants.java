/*
 * Shared constants for classes that implement this interface, such as the GPW initializer, which
 * compares the configured mode with these values and uses the string fields as defaults for
 * property reads. Interface fields are implicitly public, static and final.
 */
package fr.pcsoft.wdjava.gpw;

public interface GpwConstants {
    /**
     * Default mode read when none is configured; its value of 4 passes neither the 3-or-1 test nor
     * the 3-or-5 test.
     */
    public static int GPW_MODE_DEFAULT = 0x00000004;

    /**
     * Nom de la fenetre de login
     */
    public static String LOGIN_WINDOW_NAME = "FEN_GPU_WM_Login";

    public static int GPW_LEVEL_ONE_A = 0x00000001;

    /**
     * Nom de la collection
     */
    public static String COLLECTION_BAAS_NAME = "COL_BAAS";

    public static int GPW_MODE_FOUR = 0x00000004;

    public static int GPW_MODE_FIVE = 0x00000005;

    public static int GPW_MODE_ONE = 0x00000001;

    public static int GPW_FLAG_ONE = 0x00000001;

    public static int GPW_ZERO = 0x00000000;

    public static int GPW_MODE_THREE = 0x00000003;

    public static String EMPTY_STRING_A = "";

    public static int GPW_LEVEL_FOUR = 0x00000004;

    public static int GPW_LEVEL_THREE = 0x00000003;

    public static int GPW_LEVEL_ONE = 0x00000001;

    public static int GPW_LEVEL_TWO = 0x00000002;

    public static String EMPTY_STRING_B = "";

    public static int GPW_LEVEL_TWO_B = 0x00000002;
}
