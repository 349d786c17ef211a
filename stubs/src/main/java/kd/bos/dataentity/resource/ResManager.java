package kd.bos.dataentity.resource;

/**
 * Stand-in for the platform's resource manager: gives the text itself, with %1, %2 ... filled in.
 */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }

    public static String loadResFormat(String text, String key, String project, Object... args) {
        for (int i = args.length; i > 0; i--) {
            text = text.replace("%" + i, String.valueOf(args[i - 1]));
        }
        return text;
    }
}
