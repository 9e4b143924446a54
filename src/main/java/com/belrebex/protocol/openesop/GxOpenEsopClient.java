/*
 * Client for three remote methods on one service: a group order check, a lookup by id, and a
 * parameterless resource list. Each method has a static packer for the request body and a static
 * unpacker that turns a response into a return code plus filled output objects. A blocking pair
 * invokes and unpacks at once. An async pair sends the same bytes with a callback whose __process
 * later runs the same unpacker. get() lazily creates one shared instance.
 */
package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GxOpenEsopClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile GxOpenEsopClient uniqInstance = null;

    /**
     * Double-checked lazy creation as in the other client: the unlocked volatile read serves most
     * calls. The recheck under the lock keeps two racing threads from each building an instance.
     */
    public static GxOpenEsopClient get() {
        if (uniqInstance != null)
            return uniqInstance;
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new GxOpenEsopClient();
        uniqLock_.unlock();
        return uniqInstance;
    }

    public static byte[] __packCheckGxGroupOrderVPMN(String strGroupId, String strOrderId) {
        PackData packer = new PackData();
        // Exact size: one header byte, then one type byte plus the encoded string for each of the
        // two arguments.
        byte[] __buf_ = new byte[1 + 1 + PackData.stringSize(strGroupId) + 1 + PackData.stringSize(strOrderId)];
        packer.setPackBuffer(__buf_);

        packer.putByte((byte) 0x02);
        packer.putByte((byte) 0x03);
        packer.putString(strGroupId);
        packer.putByte((byte) 0x03);
        packer.putString(strOrderId);

        return __buf_;
    }

    public static int __unpackCheckGxGroupOrderVPMN(ResponseNode rsp_, GroupVPMN respVPMN,
                                             ErrorMsg respErr) {
        // Decoding runs in three stages. First, a non-zero transport code returns at once with the
        // outputs untouched. Next, the body's leading int is the server's return code, and an
        // unreadable one gives -90006. Last, a two-field tuple holds the GroupVPMN and the
        // ErrorMsg, each flagged by type 0x06.
        int ret = rsp_.getRetcode();
        if (0 != ret) {
            return ret;
        }
        PackData packer = new PackData();
        packer.setUnpackBuffer(rsp_.getRspdata());
        try {
            // Only this first int is read before the second try, so a body too short to hold it
            // gives -90006 whatever else it contains.
            ret = packer.getInt();
        } catch (PackException e_) {
            return -90006;
        }
        try {
            byte __len_ = packer.getByte();
            if (__len_ < 2)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");

            byte __field_ = 0x06;
            if (!PackData.matchType(packer.unpackFieldType().baseType, __field_))
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");

            // Java passes the reference by value, so a null argument gets a local object whose
            // decoded fields never reach the caller. Pass a real object to receive them.
            if (respVPMN == null)
                respVPMN = new GroupVPMN();
            respVPMN.unpackData(packer);
            __field_ = 0x06;
            if (!PackData.matchType(packer.unpackFieldType().baseType, __field_))
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");

            if (respErr == null)
                respErr = new ErrorMsg();
            respErr.unpackData(packer);

            return ret;
        } catch (PackException e) {
            // A decoding failure keeps a non-zero server code: for example, ret 3 with a broken
            // tuple still returns 3. Only when the server said 0 does the failure show as -90006.
            // In either case the outputs may already be partly filled.
            return ret != 0 ? ret : -90006;
        }
    }

    public int checkGxGroupOrderVPMN(String strGroupId, String strOrderId,
                                     GroupVPMN respVPMN, ErrorMsg respErr) {
        // The short overloads fix the timeout at 8000 and turn reentrancy on. The long overloads
        // forward both values to invoke or asyncCall.
        return checkGxGroupOrderVPMN(strGroupId, strOrderId, respVPMN, respErr,
                8000, true);
    }

    public int checkGxGroupOrderVPMN(String strGroupId, String strOrderId,
                                     GroupVPMN respVPMN, ErrorMsg respErr, int timeOut, boolean isReentrant) {
        ResponseNode rsp_ = this.invoke("GxOpenEsop", "checkGxGroupOrderVPMN",
                __packCheckGxGroupOrderVPMN(strGroupId, strOrderId), timeOut, isReentrant);
        return __unpackCheckGxGroupOrderVPMN(rsp_, respVPMN, respErr);
    }

    public boolean async_checkGxGroupOrderVPMN(String strGroupId, String strOrderId,
                                               CheckGxGroupOrderVPMNCallback cb) {
        return async_checkGxGroupOrderVPMN(strGroupId, strOrderId, cb,
                8000, true);
    }

    public boolean async_checkGxGroupOrderVPMN(String strGroupId, String strOrderId,
                                               CheckGxGroupOrderVPMNCallback cb, int timeOut, boolean isReentrant) {
        return this.asyncCall("GxOpenEsop", "checkGxGroupOrderVPMN",
                __packCheckGxGroupOrderVPMN(strGroupId, strOrderId), cb, timeOut,
                isReentrant);
    }

    public static byte[] __packGetVpmnByVpmnId(String strVpmnId, String strOfferCode) {
        PackData packer = new PackData();
        byte[] __buf_ = new byte[1 + 1 + PackData.stringSize(strVpmnId) + 1
                + PackData.stringSize(strOfferCode)];
        packer.setPackBuffer(__buf_);

        packer.putByte((byte) 0x02);
        packer.putByte((byte) 0x03);
        packer.putString(strVpmnId);
        packer.putByte((byte) 0x03);
        packer.putString(strOfferCode);

        return __buf_;
    }

    public static int __unpackGetVpmnByVpmnId(ResponseNode rsp_,
                                       ArrayList<VPMNInfo> vpmnInfo, ErrorMsg respErr) {
        int ret = rsp_.getRetcode();
        if (0 != ret) {
            return ret;
        }
        PackData packer = new PackData();
        packer.setUnpackBuffer(rsp_.getRspdata());
        try {
            ret = packer.getInt();
        } catch (PackException e_) {
            return -90006;
        }
        try {
            byte __len_ = packer.getByte();
            if (__len_ < 2)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");

            byte __field_ = 0x04;
            if (!PackData.matchType(packer.unpackFieldType().baseType, __field_))
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");

            // The list count is limited to 0..10485760 before it sizes the caller's list.
            int __vsize_ = packer.getInt();
            if (__vsize_ > 10485760 || __vsize_ < 0)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");

            // Entries are appended to whatever the caller's list already holds, since the list is
            // not cleared. A list with 3 old items and a reply of 2 therefore ends with 5.
            if (__vsize_ > 0)
                vpmnInfo.ensureCapacity(__vsize_);
            for (int __n_ = 0; __n_ < __vsize_; ++__n_) {
                VPMNInfo __vv = new VPMNInfo();
                __vv.unpackData(packer);
                // If an entry fails to decode, the entries added before it stay in the list, while
                // the method returns the server code or -90006.
                vpmnInfo.add(__vv);
            }

            // After the list comes the ErrorMsg, again flagged by 0x06. It is filled into the
            // caller's object unless that argument is null.
            __field_ = 0x06;
            if (!PackData.matchType(packer.unpackFieldType().baseType, __field_))
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");

            if (respErr == null)
                respErr = new ErrorMsg();
            respErr.unpackData(packer);

            return ret;
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
    }

    public int getVpmnByVpmnId(String strVpmnId, String strOfferCode,
                               ArrayList<VPMNInfo> vpmnInfo, ErrorMsg respErr) {
        return getVpmnByVpmnId(strVpmnId, strOfferCode, vpmnInfo, respErr,
                8000, true);
    }

    public int getVpmnByVpmnId(String strVpmnId, String strOfferCode,
                               ArrayList<VPMNInfo> vpmnInfo, ErrorMsg respErr, int timeOut,
                               boolean isReentrant) {
        ResponseNode rsp_ = this.invoke("GxOpenEsop", "getVpmnByVpmnId",
                __packGetVpmnByVpmnId(strVpmnId, strOfferCode), timeOut, isReentrant);
        return __unpackGetVpmnByVpmnId(rsp_, vpmnInfo, respErr);
    }

    public boolean async_getVpmnByVpmnId(String strVpmnId, String strOfferCode,
                                         GetVpmnByVpmnIdCallback cb) {
        return async_getVpmnByVpmnId(strVpmnId, strOfferCode, cb,
                8000, true);
    }

    public boolean async_getVpmnByVpmnId(String strVpmnId, String strOfferCode,
                                         GetVpmnByVpmnIdCallback cb, int timeOut, boolean isReentrant) {
        return this.asyncCall("GxOpenEsop", "getVpmnByVpmnId",
                __packGetVpmnByVpmnId(strVpmnId, strOfferCode), cb, timeOut,
                isReentrant);
    }

    /**
     * With no arguments the body is just a zero count byte, so no PackData is needed.
     */
    public static byte[] __packGetVPMNResources() {
        // 1 + 0 follows the other packers' sizing: one header byte plus no fields.
        byte[] __buf_ = new byte[1 + 0];
        int offset = 0;
        __buf_[offset] = ((byte) 0x00);

        return __buf_;
    }

    public static int __unpackGetVPMNResources(ResponseNode rsp_,
                                        ArrayList<VPMNResources> vpmnInfo) {
        int ret = rsp_.getRetcode();
        if (0 != ret) {
            return ret;
        }
        PackData packer = new PackData();
        packer.setUnpackBuffer(rsp_.getRspdata());
        try {
            ret = packer.getInt();
        } catch (PackException e_) {
            return -90006;
        }
        try {
            byte __len_ = packer.getByte();
            // This reply tuple needs only one field, the resource list, so the header may be as
            // small as 1, and no ErrorMsg follows.
            if (__len_ < 1)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");

            byte __field_ = 0x04;
            if (!PackData.matchType(packer.unpackFieldType().baseType, __field_))
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");

            int __vsize_ = packer.getInt();
            if (__vsize_ > 10485760 || __vsize_ < 0)
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");

            // As with the lookup, entries are appended to the caller's list, and earlier entries
            // stay if a later one fails.
            if (__vsize_ > 0)
                vpmnInfo.ensureCapacity(__vsize_);
            for (int __n_ = 0; __n_ < __vsize_; ++__n_) {
                VPMNResources __vv = new VPMNResources();
                __vv.unpackData(packer);
                vpmnInfo.add(__vv);
            }

            return ret;
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
    }

    public int getVPMNResources(ArrayList<VPMNResources> vpmnInfo) {
        return getVPMNResources(vpmnInfo, 8000, true);
    }

    public int getVPMNResources(ArrayList<VPMNResources> vpmnInfo, int timeOut,
                                boolean isReentrant) {
        ResponseNode rsp_ = this.invoke("GxOpenEsop", "getVPMNResources",
                __packGetVPMNResources(), timeOut, isReentrant);
        return __unpackGetVPMNResources(rsp_, vpmnInfo);
    }

    public boolean async_getVPMNResources(GetVPMNResourcesCallback cb) {
        return async_getVPMNResources(cb, 8000, true);
    }

    public boolean async_getVPMNResources(GetVPMNResourcesCallback cb, int timeOut,
                                          boolean isReentrant) {
        // The async path hands the callback to asyncCall. The resource callback's __process later
        // runs __unpackGetVPMNResources on the reply.
        return this.asyncCall("GxOpenEsop", "getVPMNResources", __packGetVPMNResources(),
                cb, timeOut, isReentrant);
    }
}
