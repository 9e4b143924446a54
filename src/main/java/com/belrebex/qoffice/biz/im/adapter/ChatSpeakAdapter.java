package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * The group's members who may not speak, one row each with their name and a button that lets them speak
 * again: the button carries its row's position as tag and goes to the listener given.
 */
public class ChatSpeakAdapter extends CommonAdapter<GroupMemberVo> {

    private final View.OnClickListener onRemove;

    public ChatSpeakAdapter(Context context, List<GroupMemberVo> members, View.OnClickListener onRemove) {
        super(context, members);
        this.onRemove = onRemove;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat3_item_chat_speak, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.chat3_speak_name)).setText(items.get(position).name);
        View remove = convertView.findViewById(R.id.chat3_speak_remove);
        remove.setTag(position);
        remove.setEnabled(true);
        remove.setOnClickListener(onRemove);
        return convertView;
    }
}
