/*
 * Handles the choice made in the web page's share menu. The page's callback is answered first
 * through ResponeUtil.callJsNew, with cancel on dismiss and ok on any click, and only then is the
 * action picked by the item's string resource id. The title, link, description and picture
 * captured at construction feed the forward, collection and share actions. Opening with an
 * external viewer and copying use the WebView's current URL instead. Saving a collection goes
 * through the notice repository and reports back through CollectObserver.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Intent;
import android.net.Uri;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ListMenuDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

class ShareItemListener implements ListMenuDialog.OnMenuItemClickListener {
    final SchemaController controller;
    final String callbackId;
    final String title;
    final String link;
    final String desc;
    final String picUrl;

    /**
     * Arguments are stored as given; none is checked for null here.
     */
    ShareItemListener(SchemaController controller, String callbackId, String title, String link, String desc, String picUrl) {
        this.controller = controller;
        this.callbackId = callbackId;
        this.title = title;
        this.link = link;
        this.desc = desc;
        this.picUrl = picUrl;
    }

    @Override
    public void onItemCancel() {
        ResponeUtil.callJsNew(controller.mWebview, callbackId, SchemaController.getSingleString("cancel"));
    }

    @Override
    public void onItemClick(ListMenuDialog.MenuItem item) {
        // The ok reply goes out before the action runs, so the page hears ok even when the action
        // later fails, as a failed collection only shows a toast.
        ResponeUtil.callJsNew(controller.mWebview, callbackId, SchemaController.getSingleString("ok"));

        // Ids with no matching case do nothing beyond that reply.
        switch (item.name) {
            case R.string.send_coll:
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                // The title becomes the message content and the link, description and picture
                // travel as an AssistantVo; chat selection then opens with the third argument
                // true.
                forwardMessageVo.setType(10);
                forwardMessageVo.setContent(title);
                AssistantVo assistantVo = new AssistantVo();
                assistantVo.setUrl(link);
                assistantVo.setContent(desc);
                assistantVo.setImage(picUrl);
                forwardMessageVo.setAssistant(assistantVo);
                SelectChatActivity.start(controller.mContext, forwardMessageVo, true);
                break;
            case R.string.chat_collect:
                // The collection's unique id is the name FileNameUtils takes from the WebView's
                // current URL, not from link, while the card inside still uses link.
                String url = FileNameUtils.getNameFromUrl(controller.mWebview.getUrl());
                CollectionVo collectionVo = new CollectionVo();
                collectionVo.setUniqueId(url);
                collectionVo.setUid(AccountManager2.getInstance().getUserId());
                collectionVo.setName(AccountManager2.getInstance().getUserName());
                collectionVo.setCollectTime(AccountManager2.getInstance().getServerTime());
                // Same value 10 as the forward case's message type.
                collectionVo.setContentType(10);
                AssistantVo assistantVo1 = new AssistantVo();
                assistantVo1.setUrl(link);
                assistantVo1.setContent(desc);
                assistantVo1.setImage(picUrl);
                collectionVo.setAssistantVo(assistantVo1);
                // A new CollectObserver holding this listener reports the result, and its toasts
                // use the controller's context.
                RepoProvider.getInstance().getNoticeRepo().addCollection(collectionVo).compose(RxSchedulers.completableIoToMain()).subscribeWith(new CollectObserver(this));
                break;
            case R.string.share_browser:
                // Opens the WebView's current URL with an ACTION_VIEW intent, started from the
                // controller's context.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(controller.mWebview.getUrl()));
                controller.mContext.startActivity(intent);
                break;
            case R.string.share_wechat:
                // The two shareToWechat cases differ only in the boolean flag, true here and false
                // for share_moment.
                ShareManager.getInstance().shareToWechat(controller.mContext, true, title, desc, picUrl, link);
                break;
            case R.string.share_moment:
                ShareManager.getInstance().shareToWechat(controller.mContext, false, title, desc, picUrl, link);
                break;
            case R.string.share_copy:
                // Copies the WebView's current URL, not link, then shows a toast with the
                // copy_success string.
                ClipboardUtil.copy(controller.mWebview.getUrl());
                ToastUtils.show(controller.mContext, com.belrebex.base.R.string.copy_success);
                break;
            case R.string.setting_share_QQ:
                // Passes the same title, description, picture and link as the other share cases,
                // through ShareHelper instead of ShareManager.
                ShareHelper.getInstance().shareToQQ(controller.mContext, title, desc, picUrl, link);
                break;
        }
    }


}
