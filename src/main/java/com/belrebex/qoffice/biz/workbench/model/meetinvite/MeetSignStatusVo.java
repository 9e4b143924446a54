package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import java.util.List;

/**
 * The sign state of a meeting: who signed and who did not.
 */
public class MeetSignStatusVo {

    public final List<MeetingSignMember> signMembers;
    public final List<MeetingSignMember> unsignMembers;

    public MeetSignStatusVo(List<MeetingSignMember> signMembers, List<MeetingSignMember> unsignMembers) {
        this.signMembers = signMembers;
        this.unsignMembers = unsignMembers;
    }

}
