package com.telrolia.module_ytinspect.detail;

import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.dealnow.DealnowMediaAdapter;

import java.util.List;

/** The issue's (or its dealing's) photos and videos on the detail page. */
public class IssueMediaAdapter extends DealnowMediaAdapter {
    public interface IssueMediaListener extends MediaActionListener {
    }

    public IssueMediaAdapter(List<PublishMediaItem> items, boolean editable, boolean addable) {
        super(items, editable, addable);
    }
}
