package ext.text.format.util;

/**
 * Joins a count and a suffix into one text, e.g. 3 and "个" give "3个".
 */
public class TextJoiner {
    public static String join(int count, String suffix) {
        return count + suffix;
    }
}
