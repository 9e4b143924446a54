/*
 * Tests the static parsing of business card JSON. RolodexParser.parseItems picks the entries of
 * one kind out of a card's content. RolodexInfoConverter turns the service's card list, or a
 * single edited content, into RolodexInfo rows. RolodexParser.parseSavedCard builds the card to
 * store from the save answer plus what was sent. No database or network is involved; every call
 * gets a literal string.
 */
package com.zendarel.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexInfoConverter;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The business card JSON: the items of a card's content, and the cards the card service sends. */
@RunWith(RobolectricTestRunner.class)
public class RolodexParserTest {

    @Test
    public void itemsOfAKindComeFromTheirKeysAsOneStringOrAnArray() throws Exception {
        JSONObject content = new JSONObject("{\"name\":\"Li\",\"personPhone\":[\"138\",\"\",\"139\"],"
                + "\"workPhone\":\"010\",\"workFax\":[\"011\"],\"officeEmail\":\"li@x.com\",\"org\":\"X\"}");
        // Kind 1 reads personPhone, which is an array here. The empty entry is skipped, so three
        // values give two items, each keyed personPhone.
        List<RolodexItemVo> mobiles = RolodexParser.parseItems(null, 1, content);
        assertEquals(2, mobiles.size());
        assertEquals("personPhone", mobiles.get(0).getKey());
        assertEquals("139", mobiles.get(1).getValue());
        // Kind 3 takes workPhone as a single string and workFax as an array, in that order.
        List<RolodexItemVo> phones = RolodexParser.parseItems(null, 3, content);
        assertEquals("010", phones.get(0).getValue());
        assertEquals("workFax", phones.get(1).getKey());
        assertEquals("li@x.com", RolodexParser.parseItems(null, 2, content).get(0).getValue());
        assertTrue(RolodexParser.parseItems(null, 6, content).isEmpty());
        assertTrue(RolodexParser.parseItems(null, 7, content).isEmpty());
        // A null content gives an empty list, not null.
        assertTrue(RolodexParser.parseItems(null, 1, null).isEmpty());
    }

    @Test
    public void theServicesCardsTakeTheirNameFromTheContentWhenTheyHaveNone() {
        // The first card has no top-level name, and its content is a JSON object. The second card
        // has a name, and its content is JSON held in a string.
        List<RolodexInfo> cards = RolodexInfoConverter.toRolodexInfoList("[{\"cardId\":\"a\",\"content\":"
                + "{\"name\":\"Ann\"},\"groupId\":3,\"isIdentify\":1},{\"cardId\":\"b\",\"name\":\"Bob\","
                + "\"content\":\"{\\\"name\\\":\\\"Robert\\\"}\"}]");
        assertEquals(2, cards.size());
        assertEquals("Ann", cards.get(0).getName());
        assertEquals(3, cards.get(0).getGroupId());
        assertEquals(1, cards.get(0).getIsIdentify());
        // A top-level name wins over the one in the content. A card without a groupId gets -1.
        assertEquals("Bob", cards.get(1).getName());
        assertEquals(-1, cards.get(1).getGroupId());
        // A single object instead of an array yields null, and so does a card string that is not
        // JSON.
        assertNull(RolodexInfoConverter.toRolodexInfoList("{\"cardId\":\"a\"}"));
        assertNull(RolodexParser.parseCard("not a card"));

        RolodexInfo stored = new RolodexInfo(null, "a", "Ann", "{}", "2026-12-01", 1, 1, 0, 3, "");
        // The edited content replaces the stored card's content, and the card's name is taken from
        // it.
        RolodexInfo edited = RolodexInfoConverter.toRolodexInfo("{\"name\":\"Anna\"}", stored);
        assertEquals("Anna", edited.getName());
        assertEquals("{\"name\":\"Anna\"}", edited.getContent());
    }

    /** saveCard's answer is the new card's id, as text or as a card. */
    @Test
    public void aSavedCardKeepsTheContentSentUnderTheIdAnswered() {
        String content = "{\"name\":\"Cy\",\"personPhone\":\"135\"}";
        // A plain-text answer is trimmed down to the id. The name comes from the content that was
        // sent, and the group and card type come from the last two arguments.
        RolodexInfo byId = RolodexParser.parseSavedCard(" c42\n", "", content, 5, 2);
        assertEquals("c42", byId.getCardId());
        assertEquals("Cy", byId.getName());
        assertEquals(content, byId.getContent());
        assertEquals(5, byId.getGroupId());
        assertEquals(2, byId.getCardType());

        // A JSON answer supplies the id, while the name and content still come from what was sent.
        RolodexInfo byCard = RolodexParser.parseSavedCard("{\"cardId\":\"c43\",\"groupId\":5}", "", content, 5, 2);
        assertEquals("c43", byCard.getCardId());
        assertEquals("Cy", byCard.getName());
        assertEquals(content, byCard.getContent());
    }
}
