/*
 * Decodes a bitmap from an app asset on a background thread and reports the result through a
 * callback posted via MDMainHandler's shared handler. Each loader starts its thread in the
 * constructor. load also keeps the loader in a static list, and the posted runnable removes it
 * once onSuccess or onFailure has run.
 */
package com.ixvevik.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.common.MDMainHandler;

import java.io.InputStream;
import java.util.ArrayList;

public class AssetsBitmapLoader {

  private static final String TAG = "AssetsBmpLoader";

  private Context context;

  private String fileName;

  private Thread loadThread;

  private BitmapLoadCallback callback;

  public interface BitmapLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
  }

  /**
   * Container for all loaders that haven't completed yet
   */
  private static ArrayList<AssetsBitmapLoader> pendingLoaders = new ArrayList<AssetsBitmapLoader>();

  /**
   * The thread starts as soon as the object is built, so constructing one directly begins the load
   * without adding it to pendingLoaders.
   */
  public AssetsBitmapLoader(Context context, String fileName, BitmapLoadCallback callback) {
    this.context = context;
    this.fileName = fileName;
    this.callback = callback;

    loadThread = new Thread(new Runnable() {
      @Override public void run() {

        try {
          InputStream stream = context.getApplicationContext().getAssets().open(fileName);
          final Bitmap bitmap = BitmapFactory.decodeStream(stream);
          stream.close();

          // A null result from decodeStream, such as for an asset that is not a decodable image,
          // falls through to the failure path just as an exception does.
          if(bitmap != null) {
            MGLog.i(TAG, fileName + ":" + bitmap.getWidth() + "-" + bitmap.getHeight());
            MDMainHandler.sharedHandler().post(new Runnable() {
              @Override public void run() {
                if(callback != null) {
                  callback.onSuccess(bitmap);
                }
                release(AssetsBitmapLoader.this);
              }
            });
            // Returning here keeps the failure callback from also being posted.
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        MGLog.e(TAG, "load " + fileName + " failed");
        MDMainHandler.sharedHandler().post(new Runnable() {
          @Override public void run() {
            if(callback != null) {
              callback.onFailure();
            }
            release(AssetsBitmapLoader.this);
          }
        });
      }
    });
    loadThread.start();
  }

  /**
   * Only empties the list; threads already running still decode and post their callbacks.
   */
  public static void cancelAll() {
    pendingLoaders.clear();
  }

  public static void load(Context context, String fileName, BitmapLoadCallback callback) {
    pendingLoaders.add(new AssetsBitmapLoader(context, fileName, callback));
  }

  private static void release(AssetsBitmapLoader loader) {
    pendingLoaders.remove(loader);
  }
}
