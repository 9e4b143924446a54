/*
 * Drives VoteDetailAdapter the way a list would, building each option row with getView and
 * clicking its checkbox, while an OptionListener records every reported selection and every
 * refusal in two lists. The helper vote builds a VoteVo whose pick limit is passed through
 * setOptType, and click returns the clicked box so its state can be checked. The same adapter is
 * given a vote with a limit of 2 and then one with a limit of 1, so the second half also runs
 * after setVote replaces a vote that already has picks.
 */
package com.belrebex.qoffice.biz.vote.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Picking a vote's options: the selection is handed on by option place, a single-choice pick replaces the last, a pick over the limit is refused. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailAdapterTest {

    /**
     * Every map passed to onCheckBoxChanged, in order; the assertions read only the newest one.
     */
    private final List<Map<Integer, String>> selections = new ArrayList<>();
    /**
     * Every limit passed to onCantSelect, so the list's size is the number of refused picks.
     */
    private final List<Integer> refused = new ArrayList<>();

    @Test
    public void picksWithinTheLimitOfTheVote() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoteDetailAdapter adapter = new VoteDetailAdapter(activity, new VoteDetailAdapter.OptionListener() {
            @Override
            public void onCheckBoxChanged(Map<Integer, String> selects) {
                selections.add(selects);
            }

            @Override
            public void onCantSelect(int maxSize) {
                refused.add(maxSize);
            }

            @Override
            public void onClickImg(int position, VoteOption option) {
            }
        });

        // With a limit of 2, picks at positions 0 and 2 fill it, so the pick at 1 must be refused:
        // the last map stays {0=tea, 2=juice}, onCantSelect runs once with 2, and that box ends
        // unchecked.
        adapter.setVote(vote(2, "tea", "coffee", "juice"));
        click(activity, adapter, 0);
        click(activity, adapter, 2);
        CheckBox third = click(activity, adapter, 1);
        Map<Integer, String> two = new HashMap<>();
        two.put(0, "tea");
        two.put(2, "juice");
        assertEquals(two, selections.get(selections.size() - 1));
        assertEquals(1, refused.size());
        assertEquals(2, (int) refused.get(0));
        assertFalse(third.isChecked());

        // With a limit of 1, picking position 1 after position 0 must leave only {1=no}: the newer
        // pick replaces the older one instead of being refused.
        adapter.setVote(vote(1, "yes", "no"));
        click(activity, adapter, 0);
        click(activity, adapter, 1);
        Map<Integer, String> one = new HashMap<>();
        one.put(1, "no");
        assertEquals(one, selections.get(selections.size() - 1));
    }

    /**
     * Options keep the order of names, so each option's position in the list is its place in the
     * arguments; only the name is set on each.
     */
    private static VoteVo vote(int maxPicks, String... names) {
        VoteVo vote = new VoteVo();
        vote.setOptType(maxPicks);
        ArrayList<VoteOption> options = new ArrayList<>();
        for (String name : names) {
            VoteOption option = new VoteOption();
            option.setName(name);
            options.add(option);
        }
        vote.setOptions(options);
        return vote;
    }

    private static CheckBox click(Activity activity, VoteDetailAdapter adapter, int position) {
        // Each click gets a newly inflated row, with no view to reuse, and the FrameLayout serves
        // only as the parent for inflation.
        CheckBox check = (CheckBox) adapter.getView(position, null, new FrameLayout(activity)).findViewById(R.id.chat3_vote_option);
        check.performClick();
        return check;
    }
}
