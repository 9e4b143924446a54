/*
 * Lets the user filter a member list by name and tick members, then returns the ticked ones.
 * Members and any preselected ones arrive as serializable extras, and onCreate seeds picked by
 * matching uids. filter rebuilds the shown members and their names in step, refreshes the list and
 * re-ticks rows from picked. Row taps add the member to picked or remove it, so picked, not the
 * ListView's checks, holds the choice across searches until confirm sends it back.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;

/**
 * Searches the members passed and answers the ones picked ("selectList"): the members whose name holds the
 * search text, each picked or not (those passed as selected picked at first); confirm answers RESULT_OK.
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class CommonSearchActivity extends SwipeBackActivity {
    private List<PinyinMemberAble> members;
    /**
     * Holds the chosen members across searches; members are matched by uid, never by reference.
     */
    private final ArrayList<PinyinMemberAble> picked = new ArrayList<>();
    /**
     * shown and names stay index-aligned, so row i displays names[i] and stands for shown[i].
     */
    private final List<PinyinMemberAble> shown = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static void startForResult(Activity activity, List<PinyinMemberAble> members, List<PinyinMemberAble> selected, int requestCode) {
        Intent intent = new Intent(activity, CommonSearchActivity.class);
        // Copied into an ArrayList, which is Serializable, so it can travel as an intent extra.
        intent.putExtra("members", new ArrayList<>(members));
        if (selected != null) {
            intent.putExtra("selected", new ArrayList<>(selected));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_common_search);
        members = (List<PinyinMemberAble>) getIntent().getSerializableExtra("members");
        List<PinyinMemberAble> selected = (List<PinyinMemberAble>) getIntent().getSerializableExtra("selected");
        // Walks the full member list rather than selected, so a selected uid with no matching
        // member is dropped, and picked holds this list's objects.
        for (PinyinMemberAble member : members) {
            if (selected != null && indexOf(selected, member) >= 0) {
                picked.add(member);
            }
        }
        listView = (ListView) findViewById(R.id.list_lv);
        // In this mode the ListView flips a row's check before calling the item click listener, so
        // isItemChecked below already reads the new state.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PinyinMemberAble member = shown.get(position);
            if (listView.isItemChecked(position)) {
                picked.add(member);
            } else {
                // A row is unticked only after filter ticked it from picked or a tap added it
                // there, so the member's uid is looked up in picked.
                picked.remove(indexOf(picked, member));
            }
        });
        ((EditText) findViewById(R.id.search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces don't narrow the search; empty text shows every
                // member that has a name.
                filter(s.toString().trim());
            }
        });
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            Intent data = new Intent();
            // Members go back in the order they were picked, with the preselected ones first.
            IntentWrapper.putExtra(data, "selectList", picked);
            setResult(RESULT_OK, data);
            finish();
        });
        // The empty filter fills the list with all named members and ticks the preselected ones.
        filter("");
    }

    private static int indexOf(List<PinyinMemberAble> list, PinyinMemberAble member) {
        for (int i = 0; i < list.size(); i++) {
            // Matches by uid with equals, so each entry of list needs a non-null uid.
            if (list.get(i).getUid().equals(member.getUid())) {
                return i;
            }
        }
        return -1;
    }

    private void filter(String text) {
        shown.clear();
        names.clear();
        for (PinyinMemberAble member : members) {
            // Case-insensitive substring match; for example, text "an" shows "Dan" and "ANNA".
            // Members with a null name never show.
            if (member.getName() != null && member.getName().toLowerCase().contains(text.toLowerCase())) {
                shown.add(member);
                names.add(member.getName());
            }
        }
        // The ListView keeps checks by position and a new filter moves members to other positions,
        // so after the refresh each shown row is re-ticked from picked.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < shown.size(); i++) {
            listView.setItemChecked(i, indexOf(picked, shown.get(i)) >= 0);
        }
    }
}
