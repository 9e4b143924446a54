/*
 * Packs the organisation id and password into one buffer, invokes dissolveTeam on the long
 * connection and reduces the reply to one code. That code is the transport's nonzero code, the
 * server's code, or -90006 when the reply cannot be read.
 */
package com.zendarel.team;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * The server's organisation (team) calls on the long connection, interface "OrgTeam": dissolving
 * an organisation by its creator, who confirms with the login password (its MD5).
 */
public class TeamService extends AaceCaller {
    private static TeamService instance;

    public static synchronized TeamService getInstance() {
        if (instance == null) {
            instance = new TeamService();
        }
        return instance;
    }

    public static byte[] __packDissolveTeam(long orgId, String password) {
        PackData o = new PackData();
        // Three bytes for the type markers written below, plus the packed sizes of the id and the
        // password.
        int size = 3;
        size += PackData.longSize(orgId);
        size += PackData.stringSize(password);
        byte[] ret = new byte[size];
        o.useBuffer(ret);
        o.writeType((byte) 2);
        o.writeType((byte) 2);
        o.writeLong(orgId);
        o.writeType((byte) 3);
        o.writeString(password);
        return ret;
    }

    public static int __unpackDissolveTeam(ResponseNode responseNode) {
        if (responseNode.getRetcode() != 0) {
            return responseNode.getRetcode();
        }
        PackData o = new PackData();
        o.setData(responseNode.getRspdata());
        try {
            // The reply holds only the server's code, read as one int.
            return o.readInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /** The server's code: 0 when the organisation is dissolved. */
    public int dissolveTeam(long orgId, String password) {
        ResponseNode responseNode = invoke("OrgTeam", "dissolveTeam", __packDissolveTeam(orgId, password), 10000, true);
        return __unpackDissolveTeam(responseNode);
    }
}
