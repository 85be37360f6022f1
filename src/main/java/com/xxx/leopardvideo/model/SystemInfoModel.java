package com.xxx.leopardvideo.model;

import java.util.List;

/**
 * The system info, kept in Hawk under "systemInfo": a list of entries read by position.
 */
public class SystemInfoModel {
    /**
     * Entries are read by index with no bounds check here; callers must check the size first.
     */
    private List<ShareModel> system;

    public List<ShareModel> getSystem() {
        return system;
    }
}
