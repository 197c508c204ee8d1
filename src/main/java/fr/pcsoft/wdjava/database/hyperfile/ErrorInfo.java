/*
 * Carries one error's code, level, message and text fields, and stamps each instance with the name
 * of the current call context when it is built. The eight-argument constructor fills every field.
 * The three-argument one sets only code, message and source, leaving the other strings empty and
 * level at 0. clear() nulls every string field but keeps code and level. copy() returns a shallow
 * clone, or this same instance if cloning fails.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;

public class ErrorInfo
    implements HFCountable, Cloneable
{
    private int code;
    private String message;
    private String detail;
    private int level;
    private String source;
    private String hint;
    private String context;
    private String extra;
    private String stack;
    /**
     * Tag passed to the debug log when cloning fails; it is built once at class load through
     * toScrambled and unscramble.
     */
    private static final String LOG_TAG = unscramble(toScrambled(""));

    public ErrorInfo(int code, String message, int level, String detail, String source, String hint, String extra, String stack)
    {
        this.code = 0;
        this.message = "";
        this.detail = "";
        this.level = 0;
        this.source = "";
        this.hint = "";
        this.context = "";
        this.extra = "";
        this.stack = "";
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.level = level;
        this.source = source;
        this.hint = hint;
        this.extra = extra;
        this.stack = stack;
        // The context never comes from the arguments: it is read from the caller's current
        // WDAppelContexte at construction time.
        this.context = WDAppelContexte.getContexte().getCurrentName();
    }

    public ErrorInfo(int code, String message, String source)
    {
        this.code = 0;
        this.message = "";
        this.detail = "";
        this.level = 0;
        this.source = "";
        this.hint = "";
        this.context = "";
        this.extra = "";
        this.stack = "";
        this.code = code;
        this.message = message;
        this.source = source;
        this.context = WDAppelContexte.getContexte().getCurrentName();
    }

    public void clear()
    {
        // After clear(), every string getter returns null rather than an empty string, while
        // getCode and getLevel keep their values.
        message = null;
        detail = null;
        source = null;
        hint = null;
        context = null;
        extra = null;
        stack = null;
    }

    public String getSource()
    {
        return source;
    }

    public int getLevel()
    {
        return level;
    }

    public String getContext()
    {
        return context;
    }

    public String getMessage()
    {
        return message;
    }

    public int getCode()
    {
        return code;
    }

    public String getHint()
    {
        return hint;
    }

    public String getStack()
    {
        return stack;
    }

    public ErrorInfo copy()
    {
        try
        {
            // Object.clone copies the fields one by one, so a copy taken before clear() keeps its
            // strings when the original is cleared.
            return (ErrorInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            DebugChecks.logError(LOG_TAG, e);
            // On this path the caller gets the same instance back and shares its state instead of
            // holding a separate copy.
            return this;
        }
    }

    public String getDetail()
    {
        return detail;
    }

    public String getExtra()
    {
        return extra;
    }

    /**
     * Rewrites each char in place by XOR with one of five keys, chosen by the index modulo 5, then
     * interns the result.
     */
    private static String unscramble(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; ++i)
        {
            char c = chars[i];
            char decoded;
            switch (i % 5)
            {
                case 0:
                    decoded = 56;
                    break;
                case 1:
                    decoded = 69;
                    break;
                case 2:
                    decoded = 109;
                    break;
                case 3:
                    decoded = 39;
                    break;
                default:
                    decoded = '"';
                    break;
            }
            chars[i] = (char)(c ^ decoded);
        }
        return (new String(chars)).intern();
    }

    /**
     * Only a one-character string is XORed here, with 34, before unscramble; longer strings pass
     * through unchanged.
     */
    private static char[] toScrambled(String s)
    {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char)(result[0] ^ 34);
        }
        return result;
    }
}
