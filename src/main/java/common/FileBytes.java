package common;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Reads the whole content of an open file descriptor, from its start, into memory (for an upload
 * body).
 */
public final class FileBytes {
    private FileBytes() {
    }

    public static byte[] readBytes(ParcelFileDescriptor descriptor) throws IOException {
        FileInputStream in = new FileInputStream(descriptor.getFileDescriptor());
        FileChannel channel = in.getChannel();
        channel.position(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
