/*
 * Groups integer codes for media type, change kind and sync state as constants in nested classes;
 * values are unique only within a group, e.g. image and created are both 1.
 */
package com.chinamobile.mcloud.sdk.album.sync.backup.syncdir;

public interface SyncTypes {

    public class MediaType {
        public static final int image = 1;
        public static final int video = 2;
    }

    public class ChangeKind {
        public static final int created = 1;
        public static final int deleted = 2;
        public static final int moved = 3;
    }

    public class SyncState {
        public static final int enabled = 1;
        public static final int disabled = 2;
    }

}
