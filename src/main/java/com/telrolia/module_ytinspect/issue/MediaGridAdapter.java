/*
 * Adapts the shared media grid to the issue form. The parent's onAdd hook is passed on to an
 * optional CheckedChangeListener, and the parent's item methods are offered under names the issue
 * form uses.
 */
package com.telrolia.module_ytinspect.issue;

import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.dealnow.DealnowMediaAdapter;

import java.util.ArrayList;
import java.util.List;

/** The photos and videos of the issue form; its last cell asks for more. */
public class MediaGridAdapter extends DealnowMediaAdapter {
    public interface CheckedChangeListener {
        void onAddClick();

        void onItemsSelected(List<String> mediaList);
    }

    private CheckedChangeListener listener;

    public MediaGridAdapter(List<PublishMediaItem> items, boolean editable, boolean addable) {
        super(items, editable, addable);
    }

    public void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAdd() {
        // Without a listener set, a tap on the add cell does nothing.
        if (listener != null) {
            listener.onAddClick();
        }
    }

    public ArrayList<PublishMediaItem> getMediaList() {
        return getItems();
    }

    /**
     * Returns the same getItems() result as getMediaList.
     */
    public ArrayList<PublishMediaItem> getMediaItems() {
        return getItems();
    }

    public void addMedia(PublishMediaItem item) {
        addItem(item);
    }

    public void addMediaList(List<PublishMediaItem> list) {
        addItems(list);
    }
}
