/*
 * Packs each call's arguments into a byte buffer, sends it through AaceCaller.invoke with the
 * interface and method name, and unpacks the reply into the caller's out-parameter. An unpack
 * method first returns a nonzero transport code unchanged. Otherwise it reads the server's code
 * and the count of fields that follow, checks the first field's type marker, reads that field and
 * skips the rest. Any PackException while reading becomes -90006. The single instance is created
 * on first use inside the synchronized getInstance.
 */
package com.zendarel.team;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.PIndustry;
import com.zendarel.holder.LongHolder2;

import java.util.ArrayList;

/**
 * The server's calls of a new organisation (team) on the long connection, interface "TeamSrv": the industries
 * to pick the organisation's from, and creating the organisation with its first members.
 */
public class TeamClient extends AaceCaller {
    private static TeamClient instance;

    public static synchronized TeamClient getInstance() {
        if (instance == null) {
            instance = new TeamClient();
        }
        return instance;
    }

    public static byte[] __packGetIndustries() {
        PackData o = new PackData();
        // The request body is only the one type marker written below, so the buffer is one byte
        // long.
        byte[] ret = new byte[1];
        o.useBuffer(ret);
        o.writeType((byte) 0);
        return ret;
    }

    public static int __unpackGetIndustries(ResponseNode responseNode, ArrayList<PIndustry> out0) {
        // A failed call returns its code at once and leaves out0 untouched.
        if (responseNode.getRetcode() != 0) {
            return responseNode.getRetcode();
        }
        PackData o = new PackData();
        o.setData(responseNode.getRspdata());
        int retcode;
        try {
            // The reply starts with the server's code and then the number of fields; with a count
            // below 1 there is nothing to read.
            retcode = o.readInt();
            byte length = o.readLength();
            if (length < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int n = o.readInt();
            // An industry count below 0 or above 10485760 is treated as a malformed reply.
            if (n > 10485760 || n < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < n; ++i) {
                PIndustry industry = new PIndustry();
                industry.unpackData(o);
                out0.add(industry);
            }
            // Fields after the first are skipped, so extra ones do not break the reading.
            for (int i = 1; i < length; ++i) {
                o.skip();
            }
        } catch (PackException e) {
            // Industries read before the failure stay in out0.
            return -90006;
        }
        return retcode;
    }

    /** The server's code: 0 with the industries (each with its sub-industries) in out0. */
    public int getIndustries(ArrayList<PIndustry> out0) {
        ResponseNode responseNode = invoke("TeamSrv", "getIndustries", __packGetIndustries(), 10000, true);
        return __unpackGetIndustries(responseNode, out0);
    }

    public static byte[] __packCreateOrgTeam(OrgTeamInfo info) {
        PackData o = new PackData();
        // The buffer holds the two type markers written below plus the packed size of info.
        byte[] ret = new byte[info.size() + 2];
        o.useBuffer(ret);
        o.writeType((byte) 1);
        o.writeType((byte) 6);
        info.packData(o);
        return ret;
    }

    public static int __unpackCreateOrgTeam(ResponseNode responseNode, LongHolder2 out0) {
        if (responseNode.getRetcode() != 0) {
            return responseNode.getRetcode();
        }
        PackData o = new PackData();
        o.setData(responseNode.getRspdata());
        int retcode;
        try {
            retcode = o.readInt();
            byte length = o.readLength();
            if (length < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            out0.value = o.readLong();
            for (int i = 1; i < length; ++i) {
                o.skip();
            }
        } catch (PackException e) {
            return -90006;
        }
        return retcode;
    }

    /** The server's code: 0 with the new organisation's id in out0. */
    public int createOrgTeam(OrgTeamInfo info, LongHolder2 out0) {
        ResponseNode responseNode = invoke("TeamSrv", "createOrgTeam", __packCreateOrgTeam(info), 10000, true);
        return __unpackCreateOrgTeam(responseNode, out0);
    }
}
