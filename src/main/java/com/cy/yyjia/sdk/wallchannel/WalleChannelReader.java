/*
 * Reads the channel stored in the running APK's signing block. It finds the zip end record,
 * follows it to the central directory, checks the footer just before it, then walks the id-value
 * pairs. Every read is little-endian, and any bad size or magic gives null.
 */
package com.cy.yyjia.sdk.wallchannel;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 读取 Walle 写入 APK 签名块的渠道：签名块（"APK Sig Block 42"，紧挨在中央目录之前）中
 * id 为 0x71777777 的值是 JSON，其中的 "channel" 即渠道号
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIZE = 22;

    /** APK 中的渠道号，没有时为 null */
    public static String getChannel(Context context) {
        // sourceDir is the installed APK path, and I/O or JSON errors give null.
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelBlock(apk);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long cdOffset = findCentralDirectoryOffset(apk);
        // A signing block needs 8 bytes of leading size and a 24-byte footer, so an offset below
        // 32 fails, and so does the -1 for no end record.
        if (cdOffset < 32) {
            return null;
        }
        // 签名块的结尾：8 字节块大小 + 16 字节 magic
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        // blockSize counts everything after its leading 8-byte size, so it must cover the footer
        // and must not start before offset 0.
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) || blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        // 块大小不含开头的 8 字节；其后是 id-value 对：8 字节长度 + 4 字节 id + 值
        ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // A pair length covers its 4-byte id plus the value.
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** 从 zip 的结尾记录（EOCD，可带注释）中取中央目录的偏移 */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        // The end record is 22 bytes plus a comment of at most 0xffff bytes, so the scan steps
        // back only that far.
        for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xffff; pos--) {
            ByteBuffer eocd = read(apk, pos, EOCD_SIZE);
            // The comment length must reach exactly to the file end, and offset 16 holds the
            // unsigned directory start.
            if (eocd.getInt(0) == 0x06054b50 && (eocd.getShort(20) & 0xffff) == length - pos - EOCD_SIZE) {
                return eocd.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
