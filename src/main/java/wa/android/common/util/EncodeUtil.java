package wa.android.common.util;

/**
 * Turns a text (a user or server name) into letters and digits, fit for an SQLite table name.
 */
public class EncodeUtil {
    public static String encode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (Character.isLetterOrDigit(b))
                out.append((char) b);
            else
                out.append(String.format("_%02x", b & 0xff));
        }
        return out.toString();
    }
}
