/*
 * Checks the app's struct codec against the Wire reader and writer in the test stubs: bytes
 * written by one side must be read correctly by the other. The tests cover a struct carrying more
 * fields than the receiver knows, the exact byte size of a packed struct, and round trips through
 * PackerUtils and PackData for two struct classes.
 */
package com.belrebex.base.component.aace.packer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.protocol.gxuserinfo.ErrorMsg;
import com.belrebex.protocol.facetransfer.ReqCurOrgUserSurveyDTO;
import com.belrebex.protocol.gxuserinfo.UserData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import stubs.backend.Wire;

/**
 * The app's codec against the stand-in's own reading of the same format.
 */
public class PackDataTest {

    @Test
    public void structFromANewerSenderIsReadAndItsExtraFieldsSkipped() throws Exception {
        // Wire writes a struct of six fields and then a tagged string. ErrorMsg reads only the
        // first two, so the codec must skip the nested list, map, boolean and bytes to land on the
        // tagged string.
        Wire.TypedList extraList = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        extraList.add(new Wire.Struct(1L, "x"));
        byte[] data = new Wire.Writer()
                .value(Wire.Type.of(Wire.STRUCT), new Wire.Struct(-70000L, "数据 bad", extraList,
                        Collections.singletonMap("k", 2.5), true, new byte[]{(byte) 0xFF, 0}))
                .tagged("after")
                .toBytes();

        PackData o = new PackData();
        o.setData(data);
        ErrorMsg msg = new ErrorMsg();
        msg.unpackData(o);
        assertEquals(-70000, msg.getCode());
        assertEquals("数据 bad", msg.getMsg());
        // readTypeInfo consumes the tag written by tagged, after which readString must return the
        // string that follows.
        o.readTypeInfo();
        assertEquals("after", o.readString());
    }

    @Test
    public void packedStructFillsExactlyItsSize() {
        UserData user = new UserData();
        user.setName("林 Wei");
        user.setMobile("13800000001");
        user.setAddress(null);
        // pack must produce exactly size() bytes, and the Wire reader must consume all of them, so
        // size and the written layout agree.
        byte[] data = PackerUtils.pack(user);
        assertEquals(user.size(), data.length);

        Wire.Reader r = new Wire.Reader(data, 0);
        Wire.Struct s = (Wire.Struct) r.value(Wire.Type.of(Wire.STRUCT));
        assertEquals(data.length, r.position());
        // Unset fields and the null address all come back as empty strings. Mobile lands at index
        // 2 and name at index 4, whatever order the setters ran in.
        assertEquals(Arrays.<Object>asList("", "", "13800000001", "", "林 Wei", "", ""), s.fields);
    }

    @Test
    public void structsWrittenAgainstEitherCodecNameGoThroughTheOther() throws Exception {
        ReqCurOrgUserSurveyDTO survey = new ReqCurOrgUserSurveyDTO();
        survey.setOrgId(1001);
        survey.setUid(-5);
        survey.setOperateType(3);
        byte[] packed = PackerUtils.pack(survey);
        assertEquals(survey.size(), packed.length);
        ReqCurOrgUserSurveyDTO back = new ReqCurOrgUserSurveyDTO();
        // unpack reports success as a boolean. The negative uid checks that signed values round
        // trip.
        assertTrue(PackerUtils.unpack(packed, back));
        assertEquals(-5, back.getUid());
        assertEquals(3, back.getOperateType());

        // A second ErrorMsg class, from another protocol package, is packed with PackerUtils and
        // read with PackData directly, so both entry points must agree on its layout.
        com.belrebex.protocol.openesop.ErrorMsg err = new com.belrebex.protocol.openesop.ErrorMsg();
        err.setCode(7);
        err.setMsg("busy");
        byte[] e = PackerUtils.pack(err);
        PackData reader = new PackData();
        reader.setData(e);
        com.belrebex.protocol.openesop.ErrorMsg read = new com.belrebex.protocol.openesop.ErrorMsg();
        read.unpackData(reader);
        assertEquals(7, read.getCode());
        assertEquals("busy", read.getMsg());
        // A position equal to the byte count shows that reading consumed the whole struct, no more
        // and no less.
        assertEquals(e.length, reader.getPosition());
    }
}
