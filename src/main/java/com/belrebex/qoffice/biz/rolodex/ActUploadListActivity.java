/*
 * Lists business-card photo uploads and runs them. onCreate loads stored upload records from the
 * DAO session into the shared uploads list and binds that list to the adapter. On a first launch
 * with photo paths, it builds a record per path, puts each at the top and uploads it. upload marks
 * a record as running and calls the account repo. On a reply it parses a card, stores it and posts
 * an EventRolodex; on an error it marks the record failed and hands it to saveCardInfo. A tap on a
 * failed row runs upload again, and each change ends with notifyDataSetChanged so the rows repaint
 * from the same list.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.rolodex.bean.UploadState;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodex.RolodexParser;
import com.zendarel.time.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The card photos sent for recognition and where each upload stands. Started with photos, it
 * uploads each of them (RolodexService.uploadCardImage); a tap on a failed one sends it again. A
 * card the service answers with is stored and announced (EventRolodex.newRolodex).
 */
public class ActUploadListActivity extends SwipeBackActivity {

    /** The upload list as it stands (e.g. from the upload notification). */
    public static void start(Activity activity) {
        // Opens the list with no photo paths, so only records from the session are shown.
        activity.startActivity(new Intent(activity, ActUploadListActivity.class));
    }

    public static void start(Activity activity, String[] bitmapUrls, long groupId, long orgId, int cardType) {
        Intent intent = new Intent(activity, ActUploadListActivity.class);
        intent.putExtra("bitmapUrls", bitmapUrls);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("cardType", cardType);
        activity.startActivity(intent);
    }

    /**
     * Backs the adapter directly. Records added or changed here appear after notifyDataSetChanged.
     */
    private final List<BCradInfo> uploads = new ArrayList<>();
    private UploadAdapter adapter;
    private long orgId;
    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex3_activity_upload_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.rolodex3_uploads);
        // Falls back to the account's current organisation when the caller passed none.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        cardType = getIntent().getIntExtra("cardType", 0);
        DaoSession session = AppContext.getInstance().getDaoSession();
        // Without a session the list holds only the uploads started from this intent.
        if (session != null) {
            uploads.addAll(session.getBCradInfoDao().loadAll());
        }
        ListView list = findViewById(R.id.rolodex3_upload_list);
        // The empty view shows while the list has no records.
        list.setEmptyView(findViewById(R.id.rolodex3_upload_empty));
        adapter = new UploadAdapter(this, uploads);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            BCradInfo info = uploads.get(position);
            // Only failed records are retried. Tapping a running or finished row does nothing.
            if (UploadState.upload_failed.toString().equals(info.getStatus())) {
                upload(info);
            }
        });
        String[] urls = getIntent().getStringArrayExtra("bitmapUrls");
        // A null savedInstanceState means a first launch. On recreation the same intent would
        // otherwise upload its photos a second time.
        if (urls != null && savedInstanceState == null) {
            long groupId = getIntent().getLongExtra("groupId", 0);
            for (String url : urls) {
                // Each photo gets a new record with a random UUID string, the caller's group, its
                // path and the current date formatted by TimeUtils.
                BCradInfo info = new BCradInfo(null, UUID.randomUUID().toString(), groupId, url,
                        TimeUtils.formatDate(System.currentTimeMillis()));
                // Records are inserted at index 0, so paths [a, b] end up listed as b, a, then the
                // stored records.
                uploads.add(0, info);
                upload(info);
            }
        }
    }

    private void upload(final BCradInfo info) {
        // The record is marked running before the call, so its row shows the running text at once.
        info.setStatus(UploadState.upload.toString());
        adapter.notifyDataSetChanged();
        disposables.add((Disposable) RepoProvider.getInstance().getAccountRepo()
                .uploadCardImage(info, orgId, cardType, false)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // The response is turned into text and parsed. A card with a null or empty
                        // id is neither stored nor announced, but the list still repaints.
                        RolodexInfo card = RolodexParser.parseCard(String.valueOf(response));
                        if (card != null && card.getCardId() != null && !card.getCardId().isEmpty()) {
                            AppContext.getInstance().getRolodexManager().saveCard(card);
                            EventRolodex event = new EventRolodex();
                            event.newRolodex = card;
                            EventBus.getDefault().post(event);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Setting the failed state is what lets a later tap on this row start the
                        // upload again.
                        info.setStatus(UploadState.upload_failed.toString());
                        AppContext.getInstance().getRolodexManager().saveCardInfo(info);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** A row: the photo's file name and its upload state. */
    private static class UploadAdapter extends ArrayAdapter<BCradInfo> {
        UploadAdapter(Context context, List<BCradInfo> uploads) {
            // The two-line built-in layout is used, with text1 as the field the base adapter
            // fills. getView then overwrites both lines.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, uploads);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            BCradInfo info = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(new File(String.valueOf(info.getPicPath())).getName());
            // Any status other than succeeded or failed, including null, shows as running.
            int state = R.string.rolodex3_upload_running;
            if (UploadState.upload_succeed.toString().equals(info.getStatus())) {
                state = R.string.rolodex3_upload_done;
            } else if (UploadState.upload_failed.toString().equals(info.getStatus())) {
                state = R.string.rolodex3_upload_failed;
            }
            ((TextView) view.findViewById(android.R.id.text2)).setText(state);
            return view;
        }
    }
}
