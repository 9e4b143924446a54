/*
 * Holds one match as strings: its id, round, start and end time, and an action with its id, plus
 * the teams taking part in nested TeamItem objects. Teams are added only one at a time through
 * addTeams, which appends to a list created with the object, so getTeams never returns null. It
 * returns that live list, so changes made through it show in the match.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * A match shown by a score component.
 */
public class MGSVGroupItemComponentExtraDataMatch {
    /**
     * Starts empty; teams are kept in the order they were added, and duplicates are kept.
     */
    private List<TeamItem> teams = new ArrayList<>();
    private String action;
    private String actionId;
    private String endTime;
    private String id;
    private String round;
    private String startTime;

    public List<TeamItem> getTeams() {
        return teams;
    }

    /**
     * Appends without any check, so a null team or the same team twice is stored as it comes.
     */
    public void addTeams(TeamItem item) {
        teams.add(item);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * A team of a match and its score.
     */
    public static class TeamItem {
        /**
         * Kept as text and stored as given; nothing here parses or compares scores.
         */
        private String score;
        private String teamLogo;
        private String teamName;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }
    }
}
