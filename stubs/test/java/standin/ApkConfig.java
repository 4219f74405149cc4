/*
 * Stand-in for the channel-packaging step that writes the server address and channel config into
 * the host game's APK: an APK-like zip whose META-INF entries hold the AES-encrypted JSON that
 * ConfigUtils reads, with ApplicationInfo.sourceDir pointed at it, and the same kind of JSON as the
 * zip comment of the package that getPackageResourcePath() names.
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
     * their little-endian length, so the length is the file's last two bytes. The host reads the
     * comment from the package that getPackageResourcePath() names, so it goes there, and where it
     * is null an earlier one is taken away.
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
        context.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        setComment(context.getPackageResourcePath(), comment);
        return apk;
    }

    /** Rewrites the comment in the zip's end record in place; no entry moves. */
    private static void setComment(String zip, String comment) throws IOException {
        byte[] text = comment == null ? null : comment.getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile file = new RandomAccessFile(zip, "rw")) {
            long end = file.length() - 22;   // the end record: 22 bytes, the last 2 its comment's length
            while (!isEndRecord(file, end)) {
                end--;
            }
            file.setLength(end + 20);
            file.seek(end + 20);
            file.write(text == null ? new byte[2] : ByteBuffer.allocate(2 + text.length + 2).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (text.length + 2)).put(text).putShort((short) text.length).array());
        }
    }

    private static boolean isEndRecord(RandomAccessFile file, long at) throws IOException {
        file.seek(at);
        boolean signature = Integer.reverseBytes(file.readInt()) == 0x06054b50;
        file.seek(at + 20);
        return signature && (Short.reverseBytes(file.readShort()) & 0xffff) == file.length() - at - 22;
    }
}
