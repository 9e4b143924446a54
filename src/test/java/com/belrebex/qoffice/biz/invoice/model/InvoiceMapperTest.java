package com.belrebex.qoffice.biz.invoice.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;

import org.junit.Test;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public class InvoiceMapperTest {

    /** The job (an invoice title and its QR code): the title goes out and comes back whole, its QR content as GBK bytes. */
    @Test
    public void titleAndQrContentSurviveTheWire() {
        InvoiceVo vo = new InvoiceVo(42);
        vo.setOrgName("示例科技有限公司");
        vo.setTaxNumber("91320000XYZ");
        vo.setIsPersonal(false);
        vo.setBankAccount("6222 0000");
        vo.setCodeInfo("发票抬头:示例科技;税号:91320000XYZ");

        InvoiceTitleInfo ace = InvoiceMapper.INSTANCE.voToAce(vo);
        assertArrayEquals(vo.getCodeInfo().getBytes(Charset.forName("gbk")), ace.getRqCode());
        InvoiceTitleInfo received = new InvoiceTitleInfo();
        assertTrue(PackerUtils.unpack(PackerUtils.pack(ace), received));

        List<InvoiceVo> back = InvoiceMapper.INSTANCE.acesToVos(Collections.singletonList(received));
        assertEquals(vo, back.get(0));
        assertEquals("示例科技有限公司", back.get(0).getOrgName());
        assertEquals("6222 0000", back.get(0).getBankAccount());
        assertEquals(vo.getCodeInfo(), back.get(0).getCodeInfo());
    }

    /** A title without QR content sends no bytes, and one received without them shows an empty code. */
    @Test
    public void missingQrContentIsEmpty() {
        assertEquals(0, InvoiceMapper.INSTANCE.voToAce(new InvoiceVo(1)).getRqCode().length);
        assertEquals("", InvoiceMapper.INSTANCE.aceToVo(new InvoiceTitleInfo()).getCodeInfo());
    }
}
