package cn.talbefen.arscan.utils.image;

/**
 * Told when an image load ends.
 */
public interface ImageCallback<T> {

    void onSuccess(T target);

    void onError(Exception e);
}
