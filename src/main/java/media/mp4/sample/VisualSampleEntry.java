/*
 * Serialises a visual sample entry box. getBox writes the base-class header, then a fixed 78-byte
 * block of video fields, then any child boxes, and getSize reports the matching total. The public
 * fields and their setters hold the values that getBox reads through the getters, so they must be
 * set before writing. Resolutions default to 72.0, frame count to 1 and depth to 24.
 */
package media.mp4.sample;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import writer.BoxFieldWriter;
import writer.Utf8Strings;

import box.BoxContainer;

/**
 * Visual Sample Entry box.
 */
public final class VisualSampleEntry extends AbstractSampleEntry implements BoxContainer {
    /**
     * Three 32-bit values written back to back at offsets 12 to 23 of the fixed block.
     */
    public long[] predefined = new long[3];
    public int width;
    public int height;
    public double horizontalResolution = 72.0;
    public double verticalResolution = 72.0;
    public int frameCount = 1;
    public String compressorName = "";
    public int depth = 24;

    /**
     * Creates a new VisualSampleEntry with the given box type.
     *
     * @param fourCC the box type.
     */
    public VisualSampleEntry(String fourCC) {
        super(fourCC);
    }

    public String getCompressorName() {
        return compressorName;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());
        // 78 bytes hold every fixed field; the first six stay zero because writing begins at
        // position 6.
        ByteBuffer byteBuffer = ByteBuffer.allocate(78);
        ((Buffer) byteBuffer).position(6);
        BoxFieldWriter.writeUInt16(byteBuffer, dataReferenceIndex);
        BoxFieldWriter.writeUInt16(byteBuffer, 0);
        BoxFieldWriter.writeUInt16(byteBuffer, 0);
        BoxFieldWriter.writeUInt32(byteBuffer, predefined[0]);
        BoxFieldWriter.writeUInt32(byteBuffer, predefined[1]);
        BoxFieldWriter.writeUInt32(byteBuffer, predefined[2]);
        BoxFieldWriter.writeUInt16(byteBuffer, getWidth());
        BoxFieldWriter.writeUInt16(byteBuffer, getHeight());
        BoxFieldWriter.writeFixedPoint1616(byteBuffer, getHorizontalResolution());
        BoxFieldWriter.writeFixedPoint1616(byteBuffer, getVerticalResolution());
        BoxFieldWriter.writeUInt32(byteBuffer, 0L);
        BoxFieldWriter.writeUInt16(byteBuffer, getFrameCount());
        // The length byte plus the name and its zero padding take 32 bytes when the name encodes
        // to at most 31 bytes; an empty name gives one zero length byte followed by 31 zero bytes.
        BoxFieldWriter.writeUInt8(byteBuffer, Utf8Strings.byteLength(getCompressorName()));
        byteBuffer.put(Utf8Strings.toBytes(getCompressorName()));
        // pad the compressor name field up to its fixed size
        int filled = Utf8Strings.byteLength(getCompressorName());
        while (filled < 31) {
            filled++;
            byteBuffer.put((byte) 0);
        }
        BoxFieldWriter.writeUInt16(byteBuffer, getDepth());
        BoxFieldWriter.writeUInt16(byteBuffer, 65535);
        // rewind resets the position to 0 without touching the limit, so all 78 bytes are written;
        // child boxes follow only after the fixed block.
        writableByteChannel.write((ByteBuffer) ((Buffer) byteBuffer).rewind());
        writeChildren(writableByteChannel);
    }

    @Override
    public long getSize() {
        // The total is the children plus 78 fixed bytes plus an 8-byte header, or a 16-byte header
        // when largeBox is set or the 8-byte form would reach 2^32; for example, 100 bytes of
        // children give 186.
        long contentSize = getChildrenSize();
        int footerSize = (largeBox || contentSize + 78L + 8 >= 0x100000000L) ?
                16 : 8;
        return contentSize + 78 + footerSize;
    }

    public int getWidth() {
        return width;
    }

    public int getDepth() {
        return depth;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public double getHorizontalResolution() {
        return horizontalResolution;
    }

    public double getVerticalResolution() {
        return verticalResolution;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalResolution(double horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public void setVerticalResolution(double verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
