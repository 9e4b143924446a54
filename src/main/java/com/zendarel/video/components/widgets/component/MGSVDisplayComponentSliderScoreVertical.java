/*
 * Stacks one centered, clickable TextView per match, in list order, with its text built by
 * describe(). Tapping a row hands that match to MGSVRouterUtils.doAction together with the
 * context. A null list leaves the layout empty.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.List;

/**
 * Matches one under the other (SCORE-01): the two teams with their scores and the start time;
 * tapping a match runs its action.
 */
public class MGSVDisplayComponentSliderScoreVertical extends LinearLayout {

    public MGSVDisplayComponentSliderScoreVertical(final Context context, List<MGSVGroupItemComponentExtraDataMatch> matches) {
        super(context);
        setOrientation(VERTICAL);
        if (matches == null) {
            return;
        }
        int padding = MGSVViewDisplayUtil.dp2px(context, 8);
        // Each row's listener keeps its own match, so a tap acts on the match of that row.
        for (final MGSVGroupItemComponentExtraDataMatch match : matches) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setText(describe(match));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGSVRouterUtils.doAction(context, match);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * "Home 2 : 1 Away  startTime"; a team without a score shows none.
     */
    private static String describe(MGSVGroupItemComponentExtraDataMatch match) {
        StringBuilder text = new StringBuilder();
        List<MGSVGroupItemComponentExtraDataMatch.TeamItem> teams = match.getTeams();
        // The first two teams are taken as home and away, and any further teams are ignored; with
        // fewer than two, only the start time is shown, or an empty string.
        if (teams.size() >= 2) {
            MGSVGroupItemComponentExtraDataMatch.TeamItem home = teams.get(0);
            MGSVGroupItemComponentExtraDataMatch.TeamItem away = teams.get(1);
            text.append(home.getTeamName()).append(' ');
            // The score line is shown when either side has a score: scores "2" and "1" give "A 2 :
            // 1 B", and two empty scores give "A VS B".
            if (!TextUtils.isEmpty(home.getScore()) || !TextUtils.isEmpty(away.getScore())) {
                text.append(home.getScore()).append(" : ").append(away.getScore());
            } else {
                text.append("VS");
            }
            text.append(' ').append(away.getTeamName());
        }
        // The start time follows after two spaces, for example "A VS B  20:00".
        if (!TextUtils.isEmpty(match.getStartTime())) {
            text.append("  ").append(match.getStartTime());
        }
        return text.toString();
    }
}
