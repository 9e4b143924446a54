/*
 * Converts invoice titles between the protocol type InvoiceTitleInfo and the app's InvoiceVo using
 * MapStruct. MapStruct implements the abstract methods, and callers reach them through INSTANCE.
 * The rqCode byte array and the codeInfo string map to each other, and the two helper methods
 * convert between them as GBK text.
 */
package com.belrebex.qoffice.biz.invoice.model;

import android.text.TextUtils;

import org.mapstruct.factory.Mappers;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 发票转换器
 *
 */
@Mapper
public abstract class InvoiceMapper {

    /**
     * A single shared instance created through Mappers.
     */
    public static InvoiceMapper INSTANCE = Mappers.getMapper(InvoiceMapper.class);


    @Mappings({
            @Mapping(source = "rqCode", target = "codeInfo"),
            @Mapping(ignore = true, target = "codeBitmap")
    })
    public abstract InvoiceVo aceToVo(InvoiceTitleInfo ace);


    @Mappings({
            @Mapping(source = "codeInfo", target = "rqCode")
    })
    public abstract InvoiceTitleInfo voToAce(InvoiceVo vo);


    public byte[] strToBytes(String codeInfo) {
        // Null and empty strings both become a zero-length array, never null.
        if (TextUtils.isEmpty(codeInfo)) {
            return new byte[0];
        } else {
            return codeInfo.getBytes(Charset.forName("gbk"));
        }
    }

    public String aceToCode(byte[] rqCode) {
        if (rqCode == null) {
            return "";
        } else {
            return new String(rqCode, Charset.forName("gbk"));
        }
    }

    public List<InvoiceVo> acesToVos(List<InvoiceTitleInfo> titles) {
        List<InvoiceVo> vos = new ArrayList<>();
        // titles must not be null, since the loop would throw; an empty list gives an empty
        // result.
        for (InvoiceTitleInfo title : titles) {
            vos.add(aceToVo(title));
        }
        return vos;
    }
}
