/*
 * Static helpers that report facts about the running Android device and forward log messages to
 * android.util.Log. Device facts come from Build, StatFs, system services and a few files, and
 * version checks choose between newer and older platform calls. Every literal the helpers compare
 * against is read by position from the strings table, which is filled once at class load by
 * passing each entry through toCharBuffer and then xorDecode. The root check caches its answer in
 * rootedCache, and the public log methods all funnel into logAtLevel with the application name as
 * tag.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.PropertiesConfig;
import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;
import fr.pcsoft.wdjava.ui.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {
    /**
     * Filled during class initialization, before any other static member can run; methods index
     * into it by position, so reordering entries changes which literal each check compares
     * against.
     */
    private static final String[] strings = new String[]{
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer("")),
            xorDecode(toCharBuffer(""))
    };

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    /**
     * getStorageBytes uses this value to select total capacity; any other value there reports
     * available space.
     */
    public static final int STORAGE_TOTAL = 4;
    /**
     * Result of isRooted: null until the first call computes it, then reused for the life of the
     * process.
     */
    private static Boolean rootedCache = null;

    /**
     * Free space on the data partition, computed as available blocks times block size; for
     * example, 1000 blocks of 4096 bytes give 4,096,000.
     */
    public static long getAvailableDataBytes() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSizeLong;
        final long availableBlocksLong;
        // API 18 added the long getters; older releases only offer the int ones.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = stat.getBlockSizeLong();
            availableBlocksLong = stat.getAvailableBlocksLong();
        } else {
            //noinspection deprecation
            blockSizeLong = stat.getBlockSize();
            //noinspection deprecation
            availableBlocksLong = stat.getAvailableBlocks();
        }
        return availableBlocksLong * blockSizeLong;
    }

    /**
     * Returns normally when Google Play services are usable, or when the problem is one the user
     * can resolve and they answer yes to the dialog. Every other case throws WDCoreException
     * carrying the error text and the status code.
     */
    public static final void checkPlayServices() throws WDCoreException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ApplicationManager.getInstance().getContext());
        if (status != ConnectionResult.SUCCESS) {
            String errorString = GoogleApiAvailability.getInstance().getErrorString(status);
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                if (DialogManager.getInstance().showYesNoMessage(status, errorString)) {
                    return;
                }
            }
            throw new WDCoreException(errorString, status);
        }
    }

    /**
     * Retourne vrai si on exécute l'application sur un appareil de la famille correspondant à la constante indiquée en paramètre
     */
    public static final boolean isDeviceModelMatch(final DeviceModel deviceModel) {
        // Most cases compare Build.MODEL with a table entry and some also require Build.BRAND.
        // HUAWEI_MEDIAPAD_CGY instead compares the combined signature from getDeviceSignature, and
        // any other value gives false.
        switch (deviceModel) {
            case HUAWEI_MEDIAPAD_CGY:
                return getDeviceSignature().equals(strings[8]);
            case GALAXY_TAB_E_8_0:
                return Build.MODEL.equals(strings[11]);
            case QTEK_G100:
                return Build.MODEL.equals(strings[3]);
            case MediaPad_T3_10:
                return Build.MODEL.equals(strings[10]);
            case MediaPad_S7:
                return Build.MODEL.equals(strings[9])
                        && Build.BRAND.equals(strings[7]);
            case HUAWEI_MediaPadT3:
                return Build.MODEL.equals(strings[6])
                        && Build.BRAND.equals(strings[5]);
            case HUAWEI_MEDIAPAD_T1:
                return Build.MODEL.equals(strings[4])
                        && Build.BRAND.equals(strings[7]);
            default:
                return false;
        }
    }

    public static final String getDeviceImei() throws WDCoreException {
        try {
            // The permission request comes first, so a refusal surfaces as WDCoreException before
            // the telephony service is touched.
            ApplicationManager.getInstance().requestPermissions(new String[]{strings[14]});
        } catch (NamedException cpe) {
            throw new WDCoreException(cpe.getMessage());
        }
        TelephonyManager tm = (TelephonyManager) ApplicationManager.getInstance().getSystemService(strings[15]);
        // A missing telephony service yields an empty string rather than an error.
        if (tm == null) {
            return "";
        }
        // From Oreo the identifier is read with getImei; earlier releases only offer getDeviceId.
        if (isSdkAtLeast(AndroidVersion.OREO)) {
            return tm.getImei();
        }
        return tm.getDeviceId();
    }

    /**
     * Computed only on the first call. The device counts as rooted if a system property,
     * lowercased and defaulting to a table entry, starts with or equals given values. Otherwise a
     * file, if present, is scanned line by line in lowercase for a line with a given prefix and
     * content.
     */
    public static final boolean isRooted() {
        if (rootedCache == null) {
            String osName = PropertiesConfig.getString(PropertyScope.SYSTEM, strings[35], strings[40]).toLowerCase();
            if (osName.startsWith(strings[40]) || osName.equals(strings[37])) {
                rootedCache = Boolean.TRUE;
            } else {
                // Set to false before the scan, so a read error or the lack of a matching line
                // leaves the cached answer false.
                rootedCache = Boolean.FALSE;
                File file = new File(strings[38]);
                if (file.exists()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(file));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            line = line.toLowerCase();
                            if (line.startsWith(strings[39]) && line.contains(strings[40])) {
                                rootedCache = Boolean.TRUE;
                                break;
                            }
                        }
                    } catch (IOException e3) {
                        // A failed read is only logged, and the cached false stays.
                        DebugChecks.logError(strings[36], e3);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
        return rootedCache;
    }

    public static final boolean isAtLeastSdk(final int sdkVersion) {
        return getSdkInt() >= sdkVersion;
    }

    /**
     * Maps an API level to a release name from the table, grouping levels that share a name; for
     * example, 9 and 10 both give strings[27]. Levels 23 to 28 give an empty string, and any level
     * not listed, below 3 or above 28, gets the default entry.
     */
    public static final String getVersionNameForSdk(final int sdkVersion) {
        String currentVersion;
        switch (sdkVersion) {
            case 3:
                currentVersion = strings[18];
                break;
            case 4:
                currentVersion = strings[19];
                break;
            case 5:
            case 6:
            case 7:
                currentVersion = strings[22];
                break;
            case 8:
                currentVersion = strings[20];
                break;
            case 9:
            case 10:
                currentVersion = strings[27];
                break;
            case 11:
            case 12:
            case 13:
                currentVersion = strings[23];
                break;
            case 14:
            case 15:
                currentVersion = strings[24];
                break;
            case 16:
            case 17:
            case 18:
                currentVersion = strings[25];
                break;
            case 19:
            case 20:
                currentVersion = strings[26];
                break;
            case 21:
            case 22:
                currentVersion = strings[21];
                break;
            case 23:
                currentVersion = "";
                break;
            case 24:
            case 25:
                currentVersion = "";
                break;
            case 26:
            case 27:
                currentVersion = "";
                break;
            case 28:
                currentVersion = "";
                break;
            default:
                currentVersion = strings[28];
        }
        return currentVersion;
    }

    /**
     * Shared sink for the public log methods: the application name is the tag, and a null message
     * is logged as an empty one.
     */
    private static final void logAtLevel(String message, final int level) {
        final String tag = ApplicationManager.getInstance().getAppName();
        if (message == null) {
            message = "";
        }
        // Levels are the android.util.Log priorities. The default branch has no break, which is
        // what carries an unknown level on into the VERBOSE case.
        switch (level) {
            default:
                DebugChecks.fail(strings[41]);
                // niveau inconnu : journalisé en VERBOSE
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.ASSERT:
                Log.println(Log.ASSERT, tag, message);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public static final long getTotalMemory() {
        // From Jelly Bean the total comes from ActivityManager.MemoryInfo; older releases parse
        // the first line of a file instead.
        if (isSdkAtLeast(AndroidVersion.JELLY_BEAN)) {
            final ActivityManager manager = (ActivityManager) ApplicationManager.getInstance().getSystemService(strings[31]);
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.totalMem;
        }
        final String memPath = strings[30];
        BufferedReader reader = null;
        long totalMem = 0;
        try {
            final FileReader fileReader = new FileReader(memPath);
            reader = new BufferedReader(fileReader, 8192);
            final String memoryLine = reader.readLine();
            final String[] splits = memoryLine.split(strings[29]);
            for (final String fragment : splits) {
                Log.i(memoryLine, fragment + "\t");
            }
            // The second field of the split line is read as a count of 1024-byte units; for
            // example, 2048 becomes 2,097,152 bytes.
            totalMem = Integer.valueOf(splits[1]) * 1024;
            reader.close();
        } catch (final IOException e) {
            // An unreadable file gives 0.
            return totalMem;
        } finally {
            // Closing here also covers the case where parsing throws before the explicit close is
            // reached.
            StreamUtils.closeQuietly(reader);
        }
        return totalMem;
    }

    public static final String getVersionName() {
        return getVersionNameForSdk(getSdkInt());
    }

    /**
     * True only when the class named by the table entry can be loaded in this process.
     */
    public static final boolean hasOptionalClass() {
        try {
            Class.forName(strings[17]);
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    public static final void vibrate(final int milliseconds) {
        // A one-element pattern, which vibratePattern treats as a plain duration.
        vibratePattern(new long[]{milliseconds});
    }

    public static final void vibratePattern(final long[] pattern) {
        final ApplicationManager app = ApplicationManager.getInstance();
        // Without the permission the call silently does nothing; the same holds when no vibrator
        // service exists.
        if (app.getContext().checkCallingOrSelfPermission(strings[1]) != PackageManager.PERMISSION_GRANTED)
            return;
        final Vibrator v = (Vibrator) app.getSystemService(strings[2]);
        if (v != null) {
            // One element means a duration in milliseconds. Longer arrays are played once as an
            // Android pattern, because repeat index -1 disables repetition.
            if (pattern.length == 1)
                v.vibrate(pattern[0]);
            else
                v.vibrate(pattern, -1);
        }
    }

    public static final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void logByLevel(final int level, final String string) {
        // Mapping des niveaux d'enregistrement
        switch (level) {
            case 2:
                logDebug(string);
                break;
            case 3:
                logWtf(string);
                break;
            case 4:
                logError(string);
                break;
            case 1:
            default:
                logInfo(string);
                break;
        }
    }

    public static final String getDeviceSignature() {
        // isDeviceModelMatch compares this joined brand, product and device string as a whole.
        return Build.BRAND + "" + Build.PRODUCT + "" + Build.DEVICE;
    }

    @SuppressWarnings("deprecation")
    public static long getTotalStorageBytes() {
        // Uses the same block arithmetic as getAvailableDataBytes, but with the total block count.
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSizeLong;
        final long blockCountLong;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = stat.getBlockSizeLong();
            blockCountLong = stat.getBlockCountLong();
        } else {
            blockSizeLong = stat.getBlockSize();
            blockCountLong = stat.getBlockCount();
        }
        return blockCountLong * blockSizeLong;
    }

    public static Platform getPlatform() {
        return Platform.ANDROID;
    }

    public static final long getStorageBytes(final int kind) throws WDFileException {
        // Measures the external storage directory. A null or missing directory returns 0, and the
        // permission failure from getExternalStorageDir propagates.
        final File extStorage = getExternalStorageDir();
        if (extStorage != null && extStorage.exists()) {
            @SuppressWarnings("deprecation") final StatFs statsFs = new StatFs(extStorage.getPath());
            final long storageBytes;
            // Any kind other than STORAGE_TOTAL, including the KIND constants, reports available
            // space. The int getters are widened to long before multiplying.
            if (kind == STORAGE_TOTAL)
                storageBytes = (long) statsFs.getBlockCount() * statsFs.getBlockSize();
            else
                storageBytes = (long) statsFs.getAvailableBlocks() * statsFs.getBlockSize();

            return storageBytes;
        } else {
            return 0L;
        }
    }

    public static final void logError(final String message) {
        logAtLevel(message, Log.ERROR);
    }

    public static final int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * On Lollipop and later only the primary ABI, the first entry in SUPPORTED_ABIS, is checked;
     * earlier releases expose only CPU_ABI.
     */
    public static final boolean isArmCpu() {
        if (isSdkAtLeast(AndroidVersion.LOLLIPOP))
            return Build.SUPPORTED_ABIS[0].contains(strings[0]);

        //noinspection deprecation
        return Build.CPU_ABI.contains(strings[0]);
    }

    public static final boolean isSdkAtLeast(final AndroidVersion version) {
        return isAtLeastSdk(version.getNumero());
    }

    public static final String getAndroidId() {
        // Reads a named entry from Settings.System; a missing resolver or value gives an empty
        // string.
        final ContentResolver resolver = ApplicationManager.getInstance().getContentResolver();
        if (resolver != null) {
            final String androidId = Settings.System.getString(resolver, strings[32]);
            return androidId == null ? "" : androidId;
        }
        return "";
    }

    public static final void logWtf(final String message) {
        logAtLevel(message, Log.ASSERT);
    }

    public static final File getExternalStorageDir() throws WDFileException {
        // On Marshmallow and later the two storage permissions are requested first, and a refusal
        // becomes WDFileException with code 101794. The directory is then returned whether or not
        // it exists.
        if (isSdkAtLeast(AndroidVersion.MARSHMALLOW)) {
            try {
                ApplicationManager.getInstance().requestPermissions(new String[]{strings[13], strings[12]});
            } catch (NamedException cpe) {
                throw new WDFileException(101794, cpe.getMessage());
            }
        }
        //noinspection deprecation
        return Environment.getExternalStorageDirectory();
    }

    @Deprecated
    public static final int getExternalStorageStateCode() {
        // Returns 1 or 2 when the state matches one of two table entries, otherwise 0.
        final String state = Environment.getExternalStorageState();
        if (strings[33].equals(state))
            return 1;

        if (strings[34].equals(state))
            return 2;

        return 0;
    }

    public static final void logDebug(final String message) {
        logAtLevel(message, Log.DEBUG);
    }

    public static final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsLabel() {
        return strings[16] + getOsVersion();
    }

    public static final boolean isTablette() {
        // A screen diagonal of 7 inches or more counts as a tablet.
        return ScreenUtils.getScreenDiagonalInches() >= 7.0D;
    }

    /**
     * Indique si une connexion réseau est établie.
     */
    public static final boolean isConnectionAvailable(final int options) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ApplicationManager.getInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Both a missing connectivity service and no active network mean no connection.
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static final void logInfo(final String message) {
        logAtLevel(message, Log.INFO);
    }

    public static boolean isHardwareKeyboard() {
        // True only for a QWERTY hardware keyboard configuration; other keyboard types count as
        // none.
        return ApplicationManager.getInstance().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
    }

    public static boolean isSupported() {
        return true;
    }

    public static final boolean isSimulated() {
        return false;
    }

    /**
     * Reverses the table encoding in place. Each character is XORed with a key chosen by its index
     * modulo 5, so the key sequence repeats every five characters, and the resulting string is
     * interned.
     */
    private static String xorDecode(char[] seed) {
        final int len = seed.length;

        // Décodage XOR simple
        for (int i = 0; len > i; i++) {
            seed[i] = (char) (seed[i]
                    ^
                    switch (i % 5) {
                        case 0 -> 112;
                        case 1 -> 0x74;
                        case 2 -> 30;
                        case 3 -> 27;
                        default -> 125;
                    });
        }

        return new String(seed).intern();
    }

    private static char[] toCharBuffer(final String value) {
        final char[] buffer = value.toCharArray();
        // Single-character values get an extra XOR here, before xorDecode applies its own key.
        if (buffer.length == 1) {
            buffer[0] ^= 0x7d;
        }
        return buffer;
    }

    /**
     * Indique si l'appareil a au moins la version d'Android donnée.
     */
    public static boolean isVersionAtLeast(fr.pcsoft.wdjava.core.annotation.AndroidVersion version) {
        // Makes the same comparison as isSdkAtLeast, but reads Build.VERSION.SDK_INT directly
        // instead of going through getSdkInt.
        return Build.VERSION.SDK_INT >= version.getNumero();
    }

    /** The device runs Android 7 (Nougat) or later. */
    public static boolean isAndroidNougatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }
}
