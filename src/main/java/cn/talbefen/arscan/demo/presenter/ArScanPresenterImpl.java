/*
 * Connects an AR scan view to the SDK scan client. When the view supplies a scan category, the
 * constructor gets the client and registers callbacks that send detection, binding,
 * material-download and share-config events back to the view. Camera frames, lifecycle calls and
 * scan settings go to the client. A binding flag is raised when a gift bind starts and cleared
 * when its result arrives. Saving a GIF creates a file under the app directory, fills it on a
 * background thread and reports failure in a dialog posted to the main thread.
 */
package cn.talbefen.arscan.demo.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import cn.talbefen.arscan.demo.contract.ArScanContract;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.apiinterface.ArDetectorCallback;
import cn.talbefen.arscanbase.apiinterface.QueryCallback;
import cn.talbefen.arscanbase.client.ARScanClient;
import cn.talbefen.arscanbase.init.ARScanSDK;
import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.arscan.PatArRedPacketInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;

import com.brinevik.core.AppContextProvider;
import com.brinevik.core.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ArScanPresenterImpl implements ArScanContract.Presenter {
    ArScanContract.View mView;
    private ARScanClient mARScanClient;
    /**
     * True from loginBindGift until the bindPrizeResult callback arrives. The view can also set it
     * directly through setIsBind.
     */
    private boolean isBinding;

    public ArScanPresenterImpl( ArScanContract.View view ){
        mView= view;
        // The client and both callbacks are set up only if the view gives a non-null scan category
        // here. Otherwise mARScanClient stays null for the life of this presenter, and every
        // method that uses it depends on it.
        if( mView.getScanCat() != null ) {
            mARScanClient= ARScanSDK.getARScanClient(  );
            mARScanClient.setArDetectorCallback( new ArDetectorCallback(  ) {
                @Override
                public void detectorResult( int code, String result ) {
                    // The code and result are not read. Any detector result just hides the
                    // activity scan options.
                    mView.hideActivityScanOptions(  );
                }

                @Override
                public void startArScanTask() {
                    // The start of an AR scan task is reported to the view with the argument
                    // false.
                    mView.onHandleArScanTask( false );
                }

                @Override
                public void bindPrizeResult( boolean bindStatus, String bindMsg, boolean shouldOpen ) {
                    // Cleared before the view is told, so a view that checks getIsBinding inside
                    // its handler already sees false.
                    isBinding= false;
                    mView.bindPrizeResult( bindStatus, bindMsg, shouldOpen );
                }

                @Override
                public void downloadMaterialProgress( int progress ) {
                    mView.downloadMaterialProgress( progress );
                }

                @Override
                public void downloadMaterialDone() {
                    mView.downloadMaterialDone(  );
                }

                @Override
                public void showGiftOpenType( String giftOpenType ) {
                    mView.showGiftOpenType( giftOpenType );
                }
            } );

            mARScanClient.setQueryCallback( new QueryCallback() {
                @Override
                public void onGiftShareConfig( MgGiftShareConfigBean shareBean ) {
                    // Delivers the answer to the query started in doPicShare.
                    mView.doPicShare( shareBean );
                }
            });
        }
    }

    @Override
    public boolean getIsBinding() {
        return isBinding;
    }

    @Override
    public void setIsBind( boolean bind ) {
        isBinding= bind;
    }

    @Override
    public void resume() {
    }

    public void stop() {
    }

    @Override
    public void aiScanDetector( boolean isLast, byte[] rot270yuvdata, int width, int height, int angle, boolean isFrontCamera, final int x, final int y, final int w ) {
        // The frame is forwarded with the view's current scan category. The crop values x, y and w
        // pass through unchanged.
        mARScanClient.aiScanDetector( mView.getScanCat(), isLast, rot270yuvdata, width, height, angle, isFrontCamera, x, y, w );
    }

    @Override
    public void phoneVibrate( long millisecond ) {
    }

    @Override
    public void loginBindGift(int sourceType, String giftCode, int activityId, int giftType, String token, boolean noAuthDialog) {
        // Set before the call, so a bind result that arrives during the call still clears the flag
        // afterwards.
        isBinding= true;
        mARScanClient.loginBindGift( sourceType, giftCode, activityId, giftType, token, noAuthDialog );
    }

    @Override
    public PatGiftInfo getPatWinPrizeInfo() {
        return mARScanClient.getPatWinPrizeInfo();
    }

    @Override
    public boolean is2DPrize() {
        // Both checks read showType. A value of 1 makes only is2DPrize true, 2 makes only
        // is3DPrize true, and any other value makes both false.
        return mARScanClient.getPatWinPrizeInfo().showType == 1;
    }

    @Override
    public boolean is3DPrize() {
        return mARScanClient.getPatWinPrizeInfo().showType == 2;
    }

    @Override
    public void doRedPacketShare( PatArRedPacketInfo patArRedPacketInfo, final int picShareType ) {

    }

    @Override
    public void doPicShare( String picUrl, final int type, int shareId ) {
        // The URL, type and share id are not used. The client is only asked for the share config,
        // which comes back through onGiftShareConfig and then mView.doPicShare.
        mARScanClient.queryGiftShareConfig();
    }

    @Override
    public void onSaveGif( final int shareId, final String gifUrl ) {
        final File gifFile;
        // For shareId 42 the target is the app directory followed by Gif/42.gif.
        final String dir = FileUtils.getAppDirPath(AppContextProvider.getAppContext() ) + File.separator + "Gif" +File.separator;
        final String gifAbsFile= dir + shareId+".gif";
        File dirFile =  new File(dir);
        if(!dirFile.exists()){//如果文件夹不存在
            dirFile.mkdirs();//创建文件夹
        }
        gifFile= new File(gifAbsFile);
        // An existing file with the same share id is reused and overwritten by the copy. If
        // createNewFile fails, the error is only printed and the download is still attempted.
        if (!gifFile.exists()) {
            try {
                gifFile.createNewFile();
            } catch ( IOException e1 ) {
                e1.printStackTrace();
            }
        }

        // The download runs on its own thread because downloadSync blocks. The dialog below is
        // shown at once, so it can appear before the copy has finished. Download failures are
        // printed and reported in a second dialog.
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyFile(ImageLoader.with(mView.getContext())
                            .load(gifUrl )
                            .downloadSync(), gifFile);
                } catch ( ExecutionException e ) {
                    e.printStackTrace();
                    showSaveGifFailed( gifFile );
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                    showSaveGifFailed( gifFile );
                }
            }
        } ).start();

        new AlertDialog.Builder(mView.getContext() )
                .setTitle("gif保存路径")
                .setMessage(gifFile.getAbsolutePath())
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showSaveGifFailed( final File gifFile ) {
        // Posted to the main looper because this is called from the download thread, and dialogs
        // must be shown on the UI thread.
        new Handler( Looper.getMainLooper() ).post( new Runnable() {
            @Override
            public void run() {
                // The screen may be gone by the time a slow download fails.
                if (mView.getContext() == null) {
                    return;
                }
                new AlertDialog.Builder(mView.getContext() )
                        .setTitle("gif保存失败")
                        .setMessage(gifFile.getAbsolutePath())
                        .setPositiveButton("确认", null)
                        .create()
                        .show();
            }
        } );
    }

    public void getData( Object... args ) {

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Each lifecycle call is passed to the client, so the host must call them in the usual
        // Android lifecycle order for the client to track the screen.
        mARScanClient.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        mARScanClient.onPause();
    }

    @Override
    public void onDestroy() {
        mARScanClient.onDestroy();
    }

    @Override
    public void setScanModelFilePath( String filePath ) {

        // The scan setters only forward their values to the client and store nothing here.
        mARScanClient.setScanModelFilePath(filePath);
    }

    @Override
    public void setScanTime( long time ) {

        mARScanClient.setScanTime(time);
    }

    @Override
    public void setScanErrorJsonPath( String errorJsonPath ) {

        mARScanClient.setScanErrorJsonPath(errorJsonPath);
    }

    public void onShow() {

    }

    public void onHide() {

    }
}
