package com.telrolia.module_ytinspect.start.cache.detail;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import entity.InspectIssue;
import entity.InspectRecord;

/** What the cached patrol's detail shows: its record, track, length and the issues reported on it. */
public class CacheDetailModel {

    public static class IssueCountInfo {
        public InspectRecord record;
        public List<InspectIssue> issues;
        public List<LatLng> points;
        public float distance;
    }
}
