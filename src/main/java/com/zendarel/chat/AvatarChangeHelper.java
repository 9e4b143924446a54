/*
 * Drives the avatar-change flows for the signed-in user: picking a gallery picture, choosing one
 * of eight bundled drawables, or reverting to a default avatar. Each entry point shows an action
 * sheet or dialog and then routes to an upload or delete on the file cache repository. On those
 * routes the success and failure branches both call AvatarCallback.hideDialog after showDialog. A
 * successful change evicts the user's cached avatar and posts EventHeadChange on the default
 * EventBus so that views reload. The static dialog fields hold the most recently shown dialogs so
 * that the anonymous listeners can dismiss them.
 */
package com.zendarel.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.link.LinkHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.message.TrackEvents;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.CustomViewDialog;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.ChangeAvatarAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChangeAvatarModel;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AvatarChangeHelper {

    /**
     * Names and drawable ids are paired by index when the picker list is built, and a click maps
     * its position straight back into avatarResIds, so both arrays must keep the same length and
     * order.
     */
    static String[] avatarNames = {"avatar01", "avatar02", "avatar03", "avatar04", "avatar05", "avatar06", "avatar07", "avatar08"};
    static int[] avatarResIds = {R.drawable.avatar01, R.drawable.avatar02, R.drawable.avatar03,
            R.drawable.avatar04, R.drawable.avatar05, R.drawable.avatar06, R.drawable.avatar07, R.drawable.avatar08};
    private static boolean firstAvatar;

    /**
     * Refuses with a toast when the current organization supplies an avatar. Otherwise, when
     * isForbidden is false, it opens the picture selector with request code 123 at once. When it
     * is true, it offers an action sheet whose first row opens the same selector and whose second
     * row leads to the default-avatar confirmation.
     */
    public static void changeAvatar(final AppBaseActivity activity, boolean isForbidden, final AvatarCallback callback) {
        // Clearing and then setting the flag means each call stores true under the "firstAvatar"
        // preference, whatever was stored before.
        firstAvatar = false;
        if (!firstAvatar) {
            firstAvatar = true;
            PreferenceUtils.getInstance().putBoolean2("firstAvatar", true);
        }
        // A non-empty avatar for the current org blocks every route below, including the
        // default-avatar option.
        if (!StringHelper.isNullOrEmptyString(AccountManager2.getInstance().getOrgAvatar(AccountManager2.getInstance().getCurrentOrgId()))) {
            ToastUtils.show(AppContext.getContext(), com.belrebex.base.R.string.cant_change_avatar);
            return;
        }
        if (!isForbidden) {
            LinkHandler.sendMessage(TrackEvents.CHANGE_AVATAR_PICTURE);
            // callback is not passed to the selector, so this route calls neither showDialog nor
            // hideDialog.
            MultiPictureSelectorActivity.startSelect(activity, 123);
            return;
        }
        String[] strings = new String[]{activity.getString(com.belrebex.base.R.string.list_dialog_changeavatar), activity.getString(com.belrebex.base.R.string.list_dialog_defaultavatar)};
        // The listener reads the static listDialog at click time, so it dismisses whichever sheet
        // was assigned last; the field is set before show(), so it is never null by the first
        // click.
        listDialog = new ActionSheetDialog(activity, activity.getString(com.belrebex.base.R.string.list_dialog_title), strings, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                // Position 0 is the change-picture row and any other position is the
                // default-avatar row, matching the order of strings.
                if (position == 0) {
                    LinkHandler.sendMessage(TrackEvents.CHANGE_AVATAR_PICTURE);
                    MultiPictureSelectorActivity.startSelect(activity, 123);
                } else {
                    showDefaultAvatarDialog(activity, callback);
                }
            }
        });
        listDialog.show();
    }

    /**
     * These hold the most recently created dialogs; each new call overwrites the reference that
     * the anonymous listeners use to dismiss.
     */
    private static ActionSheetDialog listDialog;
    private static ConfirmDialog defaultAvatarDialog;

    /**
     * Shows a confirmation with a preview generated from the user name, with no image passed, and
     * on confirm clears the uploaded avatar.
     */
    private static void showDefaultAvatarDialog(final Activity activity, final AvatarCallback callback) {
        final View rootView = activity.getLayoutInflater().inflate(com.belrebex.base.R.layout.dialog_default_avatar, null);
        AvatarImageView avatarImageView = rootView.findViewById(com.belrebex.base.R.id.default_avatar_pic);
        avatarImageView.setAvatar(AccountManager2.getInstance().getUserName(), null);
        defaultAvatarDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // When offline, the dialog stays open and nothing is sent, so the user can confirm
                // again after reconnecting.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtils.show(activity, com.belrebex.base.R.string.net_not_work);
                    return;
                }
                setDefaultAvatar(activity, callback);
                defaultAvatarDialog.dismiss();
            }
        });
        defaultAvatarDialog.setCustomView(rootView);
        defaultAvatarDialog.show();
    }

    /**
     * Deletes the stored avatar through the file cache repository. On success it evicts the cached
     * image for the current user id before notifying callback and posting EventHeadChange, so
     * listeners load the default rather than a stale cached picture. On failure only the loading
     * dialog is hidden.
     */
    private static void setDefaultAvatar(final Activity activity, final AvatarCallback callback) {
        if (callback != null) {
            callback.showDialog(activity.getResources().getString(com.belrebex.base.R.string.set_default_avatar));
        }

        RepoProvider.getInstance().getFileCacheRepo().deleteAvatar(new ResultCallback<Void>() {
            @Override
            public void onDataReceived(Void result) {
                AvatarImageView.evictAvatarCache(activity, AccountManager2.getInstance().getUserId());

                if (null != callback) {
                    callback.onSetDefaultAvatar();
                    callback.hideDialog();
                }

                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.hideDialog();
                }
            }

            @Override
            public void onProgress(Object obj, int progress) {

            }
        });
    }

    /**
     * Shows the uploading dialog on the caller's thread, then hands decoding and the blocking
     * upload to Task2.runAsync.
     */
    private static void uploadResourceAsync(final Activity activity, final int resId, final AvatarCallback callback) {
        if (callback != null) {
            callback.showDialog(activity.getResources().getString(com.belrebex.base.R.string.uploading));
        }

        Task2.runAsync(() -> decodeAndUpload(activity, resId, callback));
    }

    /**
     * Decodes the bundled drawable and waits with blockingFirst for the first value of the RxJava
     * upload stream; that value is cast to String and later parsed as the new avatar's Uri.
     */
    private static void decodeAndUpload(final Activity activity, final int resId, final AvatarCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        String uploaded;
        try {
            uploaded = (String) RepoProvider.getInstance().getFileCacheRepo().uploadAvatarRx(bitmap).blockingFirst();
        } catch (RuntimeException e) {
            uploaded = null;
        }
        final String str = uploaded;
        // For an empty or null result only the dialog is hidden, and that is posted to the UI
        // thread because this runs inside the async task.
        if (TextUtils.isEmpty(str)) {
            if (null != callback) {
                ThreadUtils.runOnUiThread(() -> callback.hideDialog());
            }
        } else {
            // Callback work is posted to the UI thread, while cache eviction and the
            // EventHeadChange post run here at once, so they can happen before onUpload.
            ThreadUtils.runOnUiThread(() -> notifyUploaded(callback, str));
            AvatarImageView.evictAvatarCache(activity, AccountManager2.getInstance().getUserId());
            EventBus.getDefault().post(new EventHeadChange());
        }
    }

    /**
     * onUpload receives the string parsed as a Uri and the dialog is hidden afterwards; with a
     * null callback nothing happens.
     */
    private static void notifyUploaded(AvatarCallback callback, String str) {
        if (null != callback) {
            callback.onUpload(Uri.parse(str));
            callback.hideDialog();
        }
    }

    /**
     * Uploads the image file at path through a DataCallback bound to activity, bracketing the
     * request with the callback's loading dialog.
     */
    public static void uploadAvatar(final Activity activity, final String path, final AvatarCallback callback) {
        if (callback != null) {
            callback.showDialog(activity.getResources().getString(com.belrebex.base.R.string.uploading));
        }
        RepoProvider.getInstance().getFileCacheRepo().uploadAvatarFile(path, new DataCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void s) {
                String orgAvatar = AccountManager2.getInstance().getOrgAvatar(AccountManager2.getInstance().getCurrentOrgId());
                Uri uri;
                if (StringHelper.isNullOrEmptyString(orgAvatar)) {
                    uri = Uri.parse("file://" + path);
                    AvatarImageView.evictAvatarCache(activity, AccountManager2.getInstance().getUserId());
                } else {
                    uri = Uri.parse(orgAvatar);
                }
                if (callback != null) {
                    callback.onUpload(uri);
                    callback.hideDialog();
                }
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errCode, String message) {
                // The base DataCallback's own error handling runs first, and then the loading
                // dialog is hidden.
                super.onException(errCode, message);
                if (callback != null) {
                    callback.hideDialog();
                }
            }
        });

    }

    /**
     * Receiver for progress and results. showDialog gets a localized message before each upload or
     * delete, and on success onUpload or onSetDefaultAvatar is called before hideDialog; every
     * helper accepts a null callback and then skips all of these.
     */
    public interface AvatarCallback {

        /**
         * 显示loading dialog
         */
        void showDialog(String str);

        /**
         * 隐藏loading dialog
         */
        void hideDialog();

        /**
         * 头像上传成功
         */
        void onUpload(Uri uri);

        /**
         * 设置为默认头象
         */
        void onSetDefaultAvatar();
    }

    /**
     * Builds a four-column grid of the bundled avatars, which gives two rows for eight. Tapping
     * one closes the dialog and uploads that drawable. The default-avatar row, shown only when
     * isForbidden is true, closes the dialog and opens the default-avatar confirmation. Unlike
     * changeAvatar, this method makes no organization-avatar check.
     */
    public static void showChangeAvatarDialog(final Activity activity, boolean isForbidden, final AvatarCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_change_avatar_dialog, null, false);
        final CustomViewDialog dialog = new CustomViewDialog(activity, view);
        List<ChangeAvatarModel> list = new ArrayList<>();
        for (int i = 0; i < avatarNames.length; i++) {
            list.add(new ChangeAvatarModel(avatarNames[i], avatarResIds[i]));
        }
        RecyclerView recyclerView = view.findViewById(R.id.avatar_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ChangeAvatarAdapter adapter = new ChangeAvatarAdapter(activity, R.layout.adapter_change_avatar_item, list);
        adapter.setIgnoreDebounce(true);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object obj, int position) {
                // position indexes avatarResIds directly, so the adapter must keep list order; the
                // upload starts before the dialog is cancelled.
                uploadResourceAsync(activity, avatarResIds[position], callback);
                dialog.cancel();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object obj, int position) {
                return false;
            }
        });
        View tv_avatar_default = view.findViewById(R.id.tv_avatar_default);
        tv_avatar_default.setVisibility(isForbidden ? View.VISIBLE : View.GONE);
        tv_avatar_default.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                dialog.cancel();
                showDefaultAvatarDialog(activity, callback);
            }
        });
        // The close icon and the cancel text both just cancel the dialog, without touching
        // callback.
        view.findViewById(R.id.fi_close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(com.belrebex.base.R.id.tv_cancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.cancel();
            }
        });
        recyclerView.setAdapter(adapter);
        // Back presses and outside taps also dismiss the dialog, again with no callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
