/*
 * Keeps cached attachments and pictures as files. All methods are static and share the prefix, so
 * setPrefix changes the folder of every later getAttachmentDir call.
 */
package wa.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Attachment and picture cache: one folder per server (the prefix) under the app's files.
 */
public class AttachmentSaver {
    private static String prefix = "temp";

    public static void setPrefix(String serverPrefix) {
        prefix = serverPrefix;
    }

    /** The cache folder, ending in "/". */
    public static String getAttachmentDir(Context context) {
        // mkdirs runs on each call, so the folder exists before any read or write.
        File dir = new File(context.getFilesDir(), prefix + "/attachment");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static boolean fileExists(String path) {
        return new File(path).isFile();
    }

    /** The file's text, "" when it is absent or unreadable. */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        // An absent file has length 0; opening it then throws FileNotFoundException, an
        // IOException, so the result is "".
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length)
                read += in.read(data, read, data.length - read);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveString(String content, String dir, String name) {
        saveBytes(content.getBytes(StandardCharsets.UTF_8), dir, name);
    }

    public static void saveBytes(byte[] data, String dir, String name) {
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            // Unlike readFile, a write error is not hidden but rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static void removeCache(String dir, String name) {
        // The result of delete is ignored, so a missing file is no error.
        new File(dir, name).delete();
    }

    public static boolean isImageType(String type) {
        // matches needs the whole text, after lower-casing: "JPG" is true, while "gif" and
        // "photo.jpg" are false.
        return type != null && type.toLowerCase().matches("jpg|jpeg|png|bmp");
    }
}
