/*
 * Reads all bytes behind a ParcelFileDescriptor into memory in 8 KB chunks. The
 * AutoCloseInputStream closes the descriptor when the try block ends.
 */
package app.common2;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the whole content behind a ParcelFileDescriptor; closes the descriptor.
 */
public class ParcelFileUtil {

    public static byte[] readBytes(ParcelFileDescriptor descriptor) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error surfaces as an unchecked exception, so callers never receive a partial
            // byte array.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
