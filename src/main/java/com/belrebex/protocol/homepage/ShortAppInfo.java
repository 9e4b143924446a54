/*
 * Holds a file MD5 string and a download URL and converts them to and from the same tagged binary
 * form as AppsConfig, using a count of 2 and tag 3 before each String. size(), packData and
 * unpackData follow the order of names(). unpackData rejects a count below 2 and calls bc.l() once
 * for each extra field.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c;
import com.belrebex.base.component.aace.packer.d;

import java.util.ArrayList;

public class ShortAppInfo implements d {
    protected String fileMd5_ ;
    protected String downloadUrl_ ;

    /**
     * These names are camelCase, unlike the snake_case names in AppsConfig.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldList = new ArrayList<String>(2);
        fieldList.add("fileMd5");
        fieldList.add("downloadUrl");
        return fieldList;
    }

    public String getFileMd5() {
        return fileMd5_;
    }

    public void setFileMd5(String fileMd5) {
        fileMd5_ = fileMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl_;
    }

    public void setDownloadUrl(String downloadUrl) {
        downloadUrl_ = downloadUrl;
    }


    /**
     * Comes to 2 + 1 = 3 fixed bytes plus the two c.b terms, matching what packData writes.
     */
    public int size() {
        int _ret_data = 0;
        // one byte for the field count, then one type byte per field
        _ret_data += 2;
        _ret_data += c.b(fileMd5_);
        _ret_data += 1;
        _ret_data += c.b(downloadUrl_);
        return _ret_data;
    }

    public void packData(c bc) {
        byte _len_ = 2;
        bc.b(_len_);

        bc.b((byte) 3);
        bc.c(fileMd5_);

        bc.b((byte) 3);
        bc.c(downloadUrl_);
    }


    public void unpackData(c bc) throws PackException {
        byte _len_ = bc.c();
        if (_len_ < 2) {
            PackException ex = new PackException(3,
                    "PACK_LENGTH_ERROR");
            throw ex;
        }

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        fileMd5_ = bc.j();

        if (!c.a(bc.k().a, (byte) 3)) {
            PackException ex = new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
            throw ex;
        }
        downloadUrl_ = bc.j();

        // A count of 4 gives two bc.l() calls, and a count of exactly 2 gives none.
        for (int i = 2; i < _len_; i++) {
            bc.l();
        }
    }
}
