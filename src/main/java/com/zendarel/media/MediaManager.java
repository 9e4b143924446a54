package com.zendarel.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belrebex.qoffice.biz.selector.support.AlbumInfo;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures from the media store (newest first), grouped into albums by folder
 * (bucket). The last load is kept for the album and path look-ups until clear().
 */
public class MediaManager {
    private static MediaManager instance;

    private final List<MultiItem> all = new ArrayList<>();
    private final Map<Long, List<MultiItem>> byAlbum = new LinkedHashMap<>();
    private final Map<Long, String> albumNames = new LinkedHashMap<>();

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Every picture (GIFs only when asked for); with hasCamera the first item is the camera's
     * slot (id 0, no path).
     */
    public synchronized List<MultiItem> getAllImages(Context context, boolean withGif, boolean hasCamera) {
        clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mime = cursor.getString(6);
                if (!withGif && "image/gif".equals(mime)) {
                    continue;
                }
                MultiItem item = new MultiItem(cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(2) * 1000, cursor.getLong(3));
                item.isGif = "image/gif".equals(mime);
                long bucket = cursor.getLong(4);
                all.add(item);
                List<MultiItem> album = byAlbum.get(bucket);
                if (album == null) {
                    album = new ArrayList<>();
                    byAlbum.put(bucket, album);
                    albumNames.put(bucket, cursor.getString(5));
                }
                album.add(item);
            }
        }
        List<MultiItem> result = new ArrayList<>();
        if (hasCamera) {
            result.add(new MultiItem());
        }
        result.addAll(all);
        return result;
    }

    /** The albums: all pictures first (id 0), then each folder with its newest picture as cover. */
    public synchronized List<AlbumInfo> getAlbums(boolean withEmpty) {
        List<AlbumInfo> albums = new ArrayList<>();
        albums.add(new AlbumInfo(0, "All", all.isEmpty() ? null : all.get(0).getImagePath(), all.size()));
        for (Map.Entry<Long, List<MultiItem>> e : byAlbum.entrySet()) {
            if (!withEmpty && e.getValue().isEmpty()) {
                continue;
            }
            albums.add(new AlbumInfo(e.getKey(), albumNames.get(e.getKey()),
                    e.getValue().get(0).getImagePath(), e.getValue().size()));
        }
        return albums;
    }

    /** The pictures of an album; album 0 is all pictures with the camera's slot first. */
    public synchronized List<MultiItem> getAlbumImages(long albumId) {
        List<MultiItem> result = new ArrayList<>();
        if (albumId == 0) {
            result.add(new MultiItem());
            result.addAll(all);
        } else if (byAlbum.containsKey(albumId)) {
            result.addAll(byAlbum.get(albumId));
        }
        return result;
    }

    /** The loaded picture at the path, or null. */
    public synchronized MultiItem getItemByPath(String path) {
        for (MultiItem item : all) {
            if (item.getImagePath() != null && item.getImagePath().equals(path)) {
                return item;
            }
        }
        return null;
    }

    public synchronized void clear() {
        all.clear();
        byAlbum.clear();
        albumNames.clear();
    }
}
