/*
 * Shows a conversation's picture messages in a grid and opens the tapped one in the image viewer.
 * onCreate resolves the conversation from the "cid" extra and finishes at once if it cannot be
 * found. Otherwise it fills pictures and secure. The adapter and the click handler both read that
 * same list, so a grid position matches the position passed to the viewer. The public static
 * helpers picturesOf, isSecureGroup and addressOf query the message store, check the group record
 * and choose a picture source.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures sent in one conversation (its picture messages, type 2), in a grid; a tap opens them in
 * the picture viewer at the one tapped. Like the file list (ChatFileManagerActivity), a conversation whose
 * message count reads 2 is a group's.
 */
public class ChatPictureManagerActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate and not changed afterwards, so adapter positions stay in step with
     * the list handed to the viewer.
     */
    private final ArrayList<ImageMessageVo> pictures = new ArrayList<>();
    /**
     * True only for a group whose record reports isSecurit; it is passed to the viewer on every
     * tap.
     */
    private boolean secure;

    public static void start(Context context, String chatId) {
        Intent starter = new Intent(context, ChatPictureManagerActivity.class);
        starter.putExtra("cid", chatId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat3_activity_picture_manager);
        String chatId = getIntent().getStringExtra("cid");
        // An empty or null id skips the repository lookup and ends the screen the same way as an
        // unknown conversation.
        ChatMessageView conversation = TextUtils.isEmpty(chatId) ? null : RepoProvider.getInstance().getImRepo().getConversation(chatId);
        if (conversation == null) {
            // The return is needed because finish only schedules closing; without it the code
            // below would run with no conversation.
            finish();
            return;
        }
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_picture_title);
        // Any count other than 2 is treated as a single chat, which selects the single-message
        // store and skips the group lookup.
        boolean group = conversation.getMessageCount() == 2;
        pictures.addAll(picturesOf(chatId, group));
        secure = isSecureGroup(chatId, group);
        GridView grid = (GridView) findViewById(R.id.chat3_picture_grid);
        // When the list is empty, the grid is hidden and this empty view is shown in its place.
        grid.setEmptyView(findViewById(R.id.chat3_picture_empty));
        grid.setAdapter(new PictureAdapter());
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole list goes to the viewer along with the tapped index. For example, tapping the
        // third cell opens the viewer at position 2.
        ShowImageActivity.startWithMessages(this, pictures, position, secure, false);
    }

    /** Whether the chat is a secure group's: its pictures open in the viewer as secure. */
    public static boolean isSecureGroup(String chatId, boolean group) {
        // Long.parseLong throws NumberFormatException for a non-numeric group id. For a single
        // chat no lookup happens and the result is false.
        GroupVo vo = group ? RepoProvider.getInstance().getFriendRepo().getGroup(Long.parseLong(chatId)) : null;
        // A missing group record also yields false.
        return vo != null && vo.isSecurit();
    }

    /** The conversation's stored picture messages (type 2) that hold a picture, oldest first. */
    public static ArrayList<ImageMessageVo> picturesOf(String chatId, boolean group) {
        ArrayList<ImageMessageVo> pictures = new ArrayList<>();
        // Only messages of type 2 are queried.
        List<Integer> types = Collections.singletonList(2);
        List<MessageVo> messages = group
                ? AppContext.getInstance().getGroupMessageManager().queryMessagesByTypes(chatId, types)
                : AppContext.getInstance().getSingleMessageManager().queryMessagesByTypes(chatId, types);
        // A null result from the manager gives an empty list rather than a failure.
        if (messages != null) {
            for (MessageVo message : messages) {
                // A type-2 message that is not an ImageMessageVo, or that has no picture, is
                // skipped. This keeps getPicture non-null for every entry, so addressOf never
                // receives null.
                if (message instanceof ImageMessageVo && ((ImageMessageVo) message).getPicture() != null) {
                    pictures.add((ImageMessageVo) message);
                }
            }
        }
        return pictures;
    }

    /** A picture's address: its local copy where that still exists, else its url. */
    public static String addressOf(PictureVo picture) {
        if (!TextUtils.isEmpty(picture.getPath()) && new File(picture.getPath()).exists()) {
            return "file://" + picture.getPath();
        }
        return picture.getUrl();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, which stay stable because the list does not change after
            // onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; a new cell is inflated only when none is
            // offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatPictureManagerActivity.this).inflate(R.layout.chat3_item_picture, parent, false);
            }
            String address = addressOf(pictures.get(position).getPicture());
            // With no address the image is not set, so a recycled cell keeps the picture it showed
            // before.
            if (!TextUtils.isEmpty(address)) {
                ((SimpleDraweeView) convertView.findViewById(R.id.chat3_picture)).setImageURI(Uri.parse(address));
            }
            return convertView;
        }
    }
}
