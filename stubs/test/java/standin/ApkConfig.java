/*
 * Stand-in for the channel-packaging step that writes the server address and channel config into
 * the host game's APK: an APK-like zip whose META-INF entries (or zip comment) hold the
 * AES-encrypted JSON that ConfigUtils reads, with ApplicationInfo.sourceDir pointed at it.
 */
package standin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApkConfig {
    /** ConfigUtils' key and IV: "xinyoukeji" left-padded with zeros to 16 characters. */
    private static final byte[] KEY = "000000xinyoukeji".getBytes(StandardCharsets.US_ASCII);

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address config: the server's URL, the game's pid and its signing key. */
    public static String address(String url, String pid, String pkey) throws JSONException {
        return encrypt(new JSONObject().put("url", url).put("pid", pid).put("pkey", pkey).toString());
    }

    /**
     * Writes the zip (entries as name, content pairs) and makes it the app's APK. A comment, where
     * not null, is laid out as the packer does for ConfigUtils: the zip comment holds its bytes then
     * their little-endian length, so the length is the file's last two bytes.
     */
    public static File write(Context context, String comment, String... entries) throws IOException {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {0});
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        if (comment != null) {
            byte[] text = comment.getBytes(StandardCharsets.UTF_8);
            try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
                file.seek(file.length() - 2);   // the end record's comment length, empty so far
                file.write(ByteBuffer.allocate(2 + text.length + 2).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) (text.length + 2)).put(text).putShort((short) text.length).array());
            }
        }
        context.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        return apk;
    }
}
