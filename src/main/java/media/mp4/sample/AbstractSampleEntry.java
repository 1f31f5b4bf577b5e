package media.mp4.sample;

import box.SampleEntryBox;
import container.ContainerBoxBase;

/**
 * A abstract Base implementation of the <code>SampleEntryBox</code> interface.
 */
public abstract class AbstractSampleEntry extends ContainerBoxBase implements SampleEntryBox {
    /**
     * Defaults to 1. It is written as an unsigned 16-bit field, so only values 0 to 65535 fit.
     */
    public int dataReferenceIndex = 1;

    /**
     * Creates a new sample entry with the given type and a <code>dataReferenceIndex</code> of 1.
     *
     * @param type the type of this sample entry.
     */
    public AbstractSampleEntry(String type) {
        super(type);
    }

    /**
     * Takes effect on the next write of the box.
     */
    public void setDataReferenceIndex(int dataReferenceIndex) {
        this.dataReferenceIndex = dataReferenceIndex;
    }
}
