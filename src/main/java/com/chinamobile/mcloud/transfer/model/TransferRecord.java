/*
 * Serializable data holder for one transfer entry. It keeps identity and naming, local, cache and
 * remote paths, size and progress, error and retry details, timing, and view state such as
 * selection, a thumbnail and an icon. Fields are set and read through plain accessors with no
 * checks or cross-field rules, so callers decide what each value means. Equality and hashing use
 * only id, which must be non-null before the record is compared or put in a hash-based collection.
 */
package com.chinamobile.mcloud.transfer.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class TransferRecord implements Serializable {

    /**
     * Pins the serialized form's version; changing it makes records serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = -299837976516785950L;
    
    public static final int STATE_PENDING = 1;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_FINISHED = 3;

    private String id;
    private String name;
    private String localPath;
    private String cachePath;
    private String remotePath;
    private String parentId;
    private String owner;

    private String url;
    private int errorCode;
    private long size;
    private int progress;
    private int sliceCount;
    private int retryCount;
    /**
     * Starts as an empty string rather than null, so a record's speed can be shown before any has
     * been set.
     */
    private String speedText="";

    private long chunkSize;
    private String mime;
    private String fileUrl;
    private String targetUrl;
    private String sourceUrl;
    private int priority;
    /**
     * Defaults to -1 while errorCode defaults to 0, so an unset error type stays distinct from a
     * type of 0.
     */
    private int errorType = -1;
    
    private String tag;

    /**
     * A soft reference lets the garbage collector free the bitmap under memory pressure instead of
     * each record pinning it.
     */
    private SoftReference<Bitmap> thumbnailRef;
    private Drawable icon;
    
    private boolean selected;    

    private boolean paused;
    
    /**
     * Plain timestamps set only through their setters; nothing here derives them or checks their
     * order.
     */
    private long beginTime;
    private long finishTime;

    private String parentPath;
    private String thumbPath;
    
    public String getSpeedText() {
		return speedText;
	}
    
    public void setSpeedText(String speedText) {
		this.speedText = speedText;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Shows only id and local path, leaving out the other fields.
        return "id = " + id + "; path = " + localPath;
    }

    public Bitmap getThumbnail() {
        // Returns null both when no thumbnail was set and when the collector has already cleared
        // the bitmap, so callers must be ready to load it again.
        if (thumbnailRef == null) {
            return null;
        } else {
            return thumbnailRef.get();
        }
    }

    public void setThumbnail(Bitmap thumbnailBitmap) {
        // Wraps each bitmap in a new soft reference; passing null yields a reference whose get()
        // is null, which reads the same as unset.
        thumbnailRef = new SoftReference<Bitmap>(thumbnailBitmap);
    }


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public boolean equals(Object o) {
        // Objects of other types, and null, fail instanceof and give false; a record whose own id
        // is null throws NullPointerException here.
        if (o instanceof TransferRecord) {
            return this.id.equals(((TransferRecord) o).getId());
        }
        return false;
    }

    public int getSliceCount() {
        return sliceCount;
    }

    public void setSliceCount(int sliceCount) {
        this.sliceCount = sliceCount;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing id alone, so records with the same id share a bucket; a null
        // id throws.
        return id.hashCode();
    }

    public long getFileSize() {
        // Returns the same value as getSize(); there is no separate file size field.
        return size;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

	public void setTag(String id) {
		// Stores its argument, named id, into tag, not into id.
		this.tag = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag() {
		return tag;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	/** The cloud folder's path the record goes to (its ids from the top), when known. */
	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

}
