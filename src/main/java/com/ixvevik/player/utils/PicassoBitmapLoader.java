/*
 * Loads a bitmap from a Uri with Picasso and reports it through the same callback interface as
 * AssetsBitmapLoader. The constructor starts the request into an anonymous Target, and load2 keeps
 * the loader in a static list. Both Target callbacks remove the loader after notifying. On success
 * the Uri is also evicted from Picasso's cache through a posted invalidate.
 */
package com.ixvevik.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.common.MDMainHandler;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class PicassoBitmapLoader {

  private static final String TAG = "PicassoBmpLoader";

  private Context context;

  /**
   * Picasso holds its Target only weakly, so the pendingLoaders entry is what keeps this Target
   * reachable until a callback fires.
   */
  private Target target;

  private Uri uri;

  private AssetsBitmapLoader.BitmapLoadCallback callback;

  /**
   * Container for all loaders that haven't completed yet
   */
  private static ArrayList<PicassoBitmapLoader> pendingLoaders = new ArrayList<PicassoBitmapLoader>();

  public PicassoBitmapLoader(Context context, Uri fileUri, AssetsBitmapLoader.BitmapLoadCallback callback) {

    this.context = context;
    this.uri = fileUri;
    this.callback = callback;

    target = new Target() {
      @Override public void onPrepareLoad(Drawable drawable) {

      }

      @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

        MGLog.i(TAG, uri.toString() + ":" + bitmap.getWidth() + "-" + bitmap.getHeight());

        MDMainHandler.sharedHandler().post(new Runnable() {
          @Override public void run() {
            if(uri != null) {
              Picasso.with(context.getApplicationContext()).invalidate(uri);
            }
          }
        });

        // Unlike in AssetsBitmapLoader, the callback runs directly on the thread that delivers
        // onBitmapLoaded, not inside the posted runnable.
        if(callback != null) {
          callback.onSuccess(bitmap);
        }
        release(PicassoBitmapLoader.this);
      }

      @Override public void onBitmapFailed(Drawable drawable) {
        if(callback != null) {
          callback.onFailure();
        }

        MGLog.e(TAG, "load + " + uri.toString() + " failed");

        release(PicassoBitmapLoader.this);
      }
    };

    // NO_CACHE and NO_STORE make the request skip both reading from and writing to Picasso's
    // memory cache.
    Picasso.with(context.getApplicationContext())
        .load(uri)
        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        .into(target);
  }

  public static void cancelAll() {
    pendingLoaders.clear();
  }

  public static void load2(Context context, Uri fileUri, AssetsBitmapLoader.BitmapLoadCallback callback) {
    pendingLoaders.add(new PicassoBitmapLoader(context, fileUri, callback));
  }

  private static void release(PicassoBitmapLoader loader) {
    pendingLoaders.remove(loader);
  }
}
