/*
 * Wraps the announcement service's blocking calls in RxJava Observables: one reads an
 * organisation's newest announcements, the other publishes an announcement to the current
 * organisation. Each call runs only when subscribed, and the inherited connectivity check comes
 * first. The service then fills out-parameters, a list and a StringHolder reason, through
 * orgAnnouClient and returns an integer status. Status 0 emits a value and completes; any other
 * code becomes an AceException carrying the code and the service's reason.
 */
package com.zendarel.theme;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.organnou.AnnouNewest;
import com.belrebex.protocol.organnou.SendAnnouData;
import com.belrebex.protocol.organnou.orgAnnouClient;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.zendarel.account.AccountManager2;
import com.zendarel.holder.StringHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The organisations' announcements (RepoProvider.getThemeRepo()), over the announcement service (orgAnnouClient):
 * the newest ones of an organisation (AnnouNewest: their titles), and publishing one (SendAnnouData); the service's
 * refusal comes back as an AceException with its reason.
 */
public class ThemeRepository extends NetworkChecker {

    /**
     * The Observable is cold: the service is called again on each subscription, on whatever
     * scheduler the caller subscribes on.
     */
    public Observable<List<AnnouNewest>> getNewestAnnouncements(final long orgId) {
        return Observable.create(emitter -> {
            // When the inherited check fails, the lambda stops here without calling the service.
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            ArrayList<AnnouNewest> list = new ArrayList<>();
            StringHolder reason = new StringHolder();
            // The service fills list and reason in place and returns a status code; only 0 is
            // treated as success.
            int code = orgAnnouClient.get().getAnnouNewest(orgId, list, reason);
            if (code == 0) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, reason.value));
            }
        });
    }

    /** Publishes an announcement to the members uids (null: all), with its cover and attachments. */
    public Observable<Object> publishAnnouncement(String title, String content, List<Long> uids, boolean notify,
                                                  boolean watermark, String coverUrl, List<AttachmentVO> attachments) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            StringHolder reason = new StringHolder();
            SendAnnouData data = new SendAnnouData();
            // The organisation is the account's current one, not a parameter of this method.
            data.setOrgId(AccountManager2.getInstance().getCurrentOrgId());
            data.setTitle(title);
            data.setContent(content);
            // A null uids becomes an empty list; otherwise a new list is built from the caller's
            // items.
            data.setUids(uids == null ? new ArrayList<>() : new ArrayList<>(uids));
            data.setNotify(notify);
            data.setWatermark(watermark);
            data.setCover(coverUrl);
            ArrayList<String> annexIds = new ArrayList<>();
            ArrayList<String> annexNames = new ArrayList<>();
            // annexIds and annexNames are parallel lists: the i-th attachment's original URL and
            // name share index i, so both follow the attachments' order.
            if (attachments != null) {
                for (AttachmentVO attachment : attachments) {
                    annexIds.add(attachment.getOriginalUrl());
                    annexNames.add(attachment.getName());
                }
            }
            data.setAnnexIds(annexIds);
            data.setAnnexNames(annexNames);
            int code = orgAnnouClient.get().saveAnnou(data, reason);
            if (code == 0) {
                // The emitted value is the success code itself, 0.
                emitter.onNext(code);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, reason.value));
            }
        });
    }
}
