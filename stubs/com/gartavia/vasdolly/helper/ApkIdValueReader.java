// Stand-in part of the channel tools (VasDolly-style packers): reads one value a channel packer
// wrote into an APK's Signing Block, stored there as an ID-value pair. Used by ChannelReaderUtil,
// BaiDuPayloadReader and the Hume, Kwai and Tencent channel stand-ins.
package com.gartavia.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ApkIdValueReader {

    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ApkIdValueReader() {
    }

    /** This app's installed APK, or null when there is none (e.g. not installed from an APK). */
    public static File installedApk(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        return apk.isFile() ? apk : null;
    }

    /** The value under id in the APK's Signing Block as UTF-8 text, or null when absent. */
    public static String readString(File apk, int id) {
        byte[] value = read(apk, id);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The value under id in the APK's Signing Block, or null when absent or unreadable. */
    public static byte[] read(File apk, int id) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            // The block ends just before the central directory: ... size(8) magic(16).
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(cdOffset - 24);
            file.readFully(footer.array());
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs run from after the leading size(8) to before size(8) magic(16).
            int pairsLength = (int) (blockSize - 24);
            ByteBuffer pairs = ByteBuffer.allocate(pairsLength).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(blockStart + 8);
            file.readFully(pairs.array());
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueLength = (int) pairLength - 4;
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // End of central directory: searched backwards over the longest possible comment.
        int maxScan = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
        byte[] tail = new byte[maxScan];
        file.seek(length - maxScan);
        file.readFully(tail);
        ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = maxScan - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE) {
                int commentLength = buf.getShort(i + 20) & 0xFFFF;
                if (i + EOCD_MIN_SIZE + commentLength == maxScan) {
                    return buf.getInt(i + 16) & 0xFFFFFFFFL;
                }
            }
        }
        return -1;
    }
}
