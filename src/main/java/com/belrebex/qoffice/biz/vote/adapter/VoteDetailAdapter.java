package com.belrebex.qoffice.biz.vote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a vote, one checkable row each. An option is known by its place in the vote (the
 * key of the selection handed to the listener, with its name as value). At most optType options can
 * be picked (one for a single-choice vote); one more pick is refused through onCantSelect.
 */
public class VoteDetailAdapter extends BaseAdapter {

    public interface OptionListener {
        /** The whole selection after each change: option place to option name. */
        void onCheckBoxChanged(Map<Integer, String> selects);

        void onCantSelect(int maxSize);

        /** position: the option's place among the options with a picture (getAttachments). */
        void onClickImg(int position, VoteOption option);
    }

    private final Context context;
    private final OptionListener listener;
    private final List<VoteOption> options = new ArrayList<>();
    private final Map<Integer, String> selected = new HashMap<>();
    private int maxSize = 1;

    public VoteDetailAdapter(Context context, OptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A new vote clears the selection. */
    public void setVote(VoteVo vote) {
        options.clear();
        if (vote.getOptions() != null) {
            options.addAll(vote.getOptions());
        }
        maxSize = Math.max(1, vote.getOptType());
        selected.clear();
        notifyDataSetChanged();
    }

    /** The options that carry a picture, in their order. */
    public ArrayList<VoteOption> getAttachments() {
        ArrayList<VoteOption> pictures = new ArrayList<>();
        for (VoteOption option : options) {
            if (!TextUtils.isEmpty(option.getImgUrl())) {
                pictures.add(option);
            }
        }
        return pictures;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public VoteOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.chat3_item_vote_option, parent, false);
        final VoteOption option = options.get(position);
        CheckBox check = (CheckBox) view.findViewById(R.id.chat3_vote_option);
        check.setOnCheckedChangeListener(null);
        check.setText(option.getName());
        check.setChecked(selected.containsKey(position));
        check.setOnClickListener(v -> toggle(position, check));
        ImageView picture = (ImageView) view.findViewById(R.id.chat3_vote_option_img);
        if (TextUtils.isEmpty(option.getImgUrl())) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            picture.setOnClickListener(v -> listener.onClickImg(getAttachments().indexOf(option), option));
        }
        return view;
    }

    void toggle(int position, CheckBox check) {
        if (selected.containsKey(position)) {
            selected.remove(position);
        } else if (maxSize == 1) {
            // a single-choice vote: the new pick replaces the old one
            selected.clear();
            selected.put(position, options.get(position).getName());
            notifyDataSetChanged();
        } else if (selected.size() >= maxSize) {
            check.setChecked(false);
            listener.onCantSelect(maxSize);
            return;
        } else {
            selected.put(position, options.get(position).getName());
        }
        listener.onCheckBoxChanged(new HashMap<>(selected));
    }
}
