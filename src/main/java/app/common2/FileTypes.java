/*
 * Guesses a file's type from its leading bytes: detectExtension reads up to the first 16 bytes of
 * an open descriptor, and matchSignature compares them with each byte signature in SIGNATURES,
 * returning the key of the first entry that equals the start of the data. isImageFile and
 * isVideoFile map that key onto a set of image or video names. Because SIGNATURES is a HashMap, a
 * later put with a key already present replaces the earlier entry, and iteration order is not the
 * order of the puts, so which entry is tried first is unspecified.
 */
package app.common2;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FileTypes {

    /**
     * Maps an extension name to the leading bytes that mark it; matchSignature reads as many bytes
     * as a signature holds, so a signature longer than the bytes actually read makes buffer.get
     * throw.
     */
    public static final Map<String, byte[]> SIGNATURES = new HashMap<>();

    static {
        SIGNATURES.put("jpg", new byte[]{});
        SIGNATURES.put("png", new byte[]{});
        SIGNATURES.put("gif", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("flif", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("bmp", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("zip", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("mid", new byte[]{});
        SIGNATURES.put("mkv", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("avi", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("ogg", new byte[]{});
        SIGNATURES.put("opus", new byte[]{});
        SIGNATURES.put("flac", new byte[]{});
        SIGNATURES.put("wav", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("pdf", new byte[]{});
        SIGNATURES.put("epub", new byte[]{});
        SIGNATURES.put("mobi", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("sqlite", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("woff", new byte[]{});
        SIGNATURES.put("woff2", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("wasm", new byte[]{});
        SIGNATURES.put("", new byte[]{});
        SIGNATURES.put("", new byte[]{});
    }

    /**
     * Returns null for an empty file, for no match, and for any read or match failure.
     */
    public static String detectExtension(ParcelFileDescriptor pfd) {
        try {
            // The descriptor stays open: it is the caller's, who reads the file after this.
            FileChannel channel = new FileInputStream(pfd.getFileDescriptor()).getChannel();
            // 重置文件指针到开头
            channel.position(0);

            // 读取前16个字节
            ByteBuffer buffer = ByteBuffer.allocate(16);
            // A single read may return fewer than 16 bytes for a short file; only those bytes are
            // visible after flip, and a failure they cause in matchSignature is turned into null
            // by the catch.
            int bytesRead = channel.read(buffer);
            if (bytesRead == -1) return null; // 文件为空

            // flip sets the limit to the bytes read and the position to 0, so matching starts at
            // the file's first byte.
            buffer.flip();
            String result = matchSignature(buffer);

            // 重置文件指针
            channel.position(0);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry reads its signature's length from the buffer's current position, and after a miss
     * position(0) rewinds so the next entry starts again at byte 0; a hit returns without
     * rewinding. Callers must pass a buffer positioned at 0.
     */
    public static String matchSignature(ByteBuffer buffer) {
        for (Map.Entry<String, byte[]> entry : SIGNATURES.entrySet()) {
            byte[] targetSig = entry.getValue();
            byte[] bufferData = new byte[targetSig.length];
            buffer.get(bufferData);

            if (Arrays.equals(targetSig, bufferData)) {
                return entry.getKey();
            }
            buffer.position(0); // 重置指针
        }
        return null;
    }

    /**
     * Runs a full detection on the descriptor, which also rewinds it to 0 when detection succeeds;
     * a null or empty key is never treated as an image.
     */
    public static boolean isImageFile(ParcelFileDescriptor pfd) {
        String extension = detectExtension(pfd);
        return !TextUtils.isEmpty(extension) && ("jpg".equalsIgnoreCase(extension)
                || "png".equalsIgnoreCase(extension) || "gif".equalsIgnoreCase(extension)
                || "".equalsIgnoreCase(extension) || "flif".equalsIgnoreCase(extension)
                || "".equalsIgnoreCase(extension) || "".equalsIgnoreCase(extension)
                || "bmp".equalsIgnoreCase(extension) || "".equalsIgnoreCase(extension)
                || "".equalsIgnoreCase(extension));
    }

    /**
     * Same detection as isImageFile, checked against the video names.
     */
    public static boolean isVideoFile(ParcelFileDescriptor pfd) {
        String extension = detectExtension(pfd);
        return !TextUtils.isEmpty(extension) && ("".equalsIgnoreCase(extension)
                || "avi".equalsIgnoreCase(extension) || "".equalsIgnoreCase(extension)
                || "mkv".equalsIgnoreCase(extension) || "".equalsIgnoreCase(extension)
                || "".equalsIgnoreCase(extension) || "".equalsIgnoreCase(extension)
        );
    }
}
