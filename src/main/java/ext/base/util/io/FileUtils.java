package ext.base.util.io;

import java.io.File;

/**
 * File helpers of the update download.
 */
public class FileUtils {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The path with the suffix appended, e.g. "a.apk" + ".temp" gives "a.apk.temp". */
    public static String withSuffix(String path, String suffix) {
        return path + suffix;
    }
}
