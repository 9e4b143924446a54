/*
 * Holds one search hit for a card: the card itself, the text its result row shows, all fixed at
 * construction, and a flag for whether the query matched the card's number.
 */
package com.belrebex.qoffice.biz.rolodex.bean;

import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;

/** A card found by the search (SearchResult.rolodex, type 9): what its row shows and whether the number matched. */
public class RolodexSearchItem {
    private final RolodexInfoVo card;
    private final String name;
    private final String orgName;
    private final String mobile;
    private final String position;
    private final boolean numberMatched;

    /**
     * The row's strings arrive as separate arguments, not read from card, so they can differ from
     * the card's own fields.
     */
    public RolodexSearchItem(RolodexInfoVo card, String name, String orgName, String mobile, String position, boolean numberMatched) {
        this.card = card;
        this.name = name;
        this.orgName = orgName;
        this.mobile = mobile;
        this.position = position;
        this.numberMatched = numberMatched;
    }

    public RolodexInfoVo getCard() {
        return card;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPosition() {
        return position;
    }

    public boolean isNumberMatched() {
        return numberMatched;
    }
}
