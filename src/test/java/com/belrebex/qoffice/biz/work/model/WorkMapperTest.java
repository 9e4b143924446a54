/*
 * Round-trips a WorkVo through WorkMapper and the protocol's binary packing. voToAce makes a Work,
 * PackerUtils packs it and unpacks it into a fresh Work, and aceToVo maps that back. The test then
 * checks the version, the card and its group, the data entry and the admin count.
 */
package com.belrebex.qoffice.biz.work.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.protocol.homepage.Work;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The work data (WorkVo) as it goes to the wire and back (WorkMapper with the protocol's Work): its cards with
 * their groups, its data entries and admins.
 */
public class WorkMapperTest {

    @Test
    public void workGoesToTheWireAndBackWithItsCardsAndData() {
        ShortcutGroup group = new ShortcutGroup();
        // The id is negative on purpose, so the read-back shows how the mapping treats an id below
        // zero.
        group.setShortCutGroupId(-1);
        group.setType(2);
        group.setShortCuts(new ArrayList<>());
        WorkCardVo card = new WorkCardVo();
        card.setCardType(1);
        card.setGroup(group);
        card.setDatacard(new DataCardVo());
        WorkData data = new WorkData();
        data.setDataId(7);
        data.setName("Pending");
        WorkVo work = new WorkVo();
        work.setCards(Arrays.asList(card));
        work.setDatas(Arrays.asList(data));
        // One empty admin is enough, since only the count is checked after the trip.
        work.setAdmins(Arrays.asList(new WorkAdminVo()));
        work.setVersion(12);

        Work back = new Work();
        // The assertion requires unpack to report success before the fresh Work is mapped back and
        // read.
        assertTrue(PackerUtils.unpack(PackerUtils.pack(WorkMapper.INSTANCE.voToAce(work)), back));
        WorkVo read = WorkMapper.INSTANCE.aceToVo(back);

        assertEquals(12, read.getVersion());
        assertEquals(1, read.getCards().size());
        assertEquals(1, read.getCards().get(0).getCardType());
        // a group id below 0 goes out as 0
        assertEquals(0, read.getCards().get(0).getGroup().getShortCutGroupId());
        assertEquals(2, read.getCards().get(0).getGroup().getType());
        assertEquals("Pending", read.getDatas().get(0).getName());
        assertEquals(7, read.getDatas().get(0).getDataId());
        assertEquals(1, read.getAdmins().size());
    }
}
