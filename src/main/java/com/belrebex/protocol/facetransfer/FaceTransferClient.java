/*
 * Calls the five FaceTransfer service operations through AaceCaller, each in a blocking and an
 * asynchronous form. For each operation, a static pack method turns the request DTO into a byte
 * array, and invoke or asyncCall sends it under the service name "FaceTransfer" with the operation
 * name. A static unpack method then turns the ResponseNode into a return code plus filled result
 * and ErrorMsg objects. The unpack methods are static so the matching callback classes can decode
 * asynchronous replies the same way, and one shared instance is reached through get().
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.concurrent.locks.ReentrantLock;

public class FaceTransferClient extends AaceCaller {

    /**
     * Taken only while the first instance is created; later calls skip it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile FaceTransferClient uniqInstance = null;

    public static FaceTransferClient get() {

        // Fast path: once the instance exists, no lock is taken.
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
        // Checked again under the lock because another thread may have created the instance
        // between the first check and lock(); without this check two instances could be built.
        if (uniqInstance != null)
            return uniqInstance;
        uniqInstance = new FaceTransferClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packFaceReqTransfer( AppReqFaceDTO message) {
        PackData __iv = new PackData();
        // The two extra bytes hold the header written next; a buffer sized only from
        // message.size() would overflow while packData writes the last field.
        byte[] __b = new byte[ message.size() + 2 ];
        __iv.setPackBuffer( __b);
        // Writes the header bytes 1 and then 6 ahead of the request's own bytes; the unpack side
        // expects the same tag 6 in front of each structure in the reply.
        __iv.putByte( (byte)1 );
        __iv.putByte( (byte)6 );
        message.packData(__iv);
        return __b;
    }
    public static int __unpackFaceReqTransfer(ResponseNode rn,AppRespFaceDTO __return, ErrorMsg __exception) {
        int retcode;
        // A nonzero transport code is returned at once and neither object is touched, so both keep
        // whatever the caller had set.
        retcode = rn.getRetcode();
        if(retcode != 0) return retcode;

        PackData __iv = new PackData();
        __iv.setUnpackBuffer( rn.getRspdata());
        // The reply body starts with the service's own return code; a body too short to hold it
        // yields -90006.
        try   {   retcode = __iv.getInt(); }
        catch (PackException e) { return -90006;}

        try
        {
            // At least two structures must follow: the result first, then the ErrorMsg.
            if(__iv.getByte() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
            // When the caller passes null, a throwaway object is decoded instead, so the reader
            // still moves past the result and reaches the ErrorMsg.
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__return==null?new AppRespFaceDTO():__return).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
            // The ErrorMsg is decoded on every reply, including ones whose service code is 0.
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__exception==null?new ErrorMsg():__exception).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        } catch (PackException e)  {
            // On a malformed body, a nonzero service code is kept over -90006; code 12 with a
            // broken result returns 12, while code 0 with a broken body returns -90006, so the
            // failure is not reported as success. Either object may be left partly filled.
            if(retcode != 0) return retcode;
            return -90006;
        }
        // This is the service's code, and both objects have been fully decoded.
        return retcode;
    }

    public int faceReqTransfer( AppReqFaceDTO message ,AppRespFaceDTO __return, ErrorMsg __exception) {
        // Uses a timeout of 10000 and compression on; the five-argument overload lets callers
        // choose both.
        return faceReqTransfer(message,__return,__exception,10000,true);
    }

    public int faceReqTransfer( AppReqFaceDTO message ,AppRespFaceDTO __return, ErrorMsg __exception,int timeout, boolean zip)
    {
        byte[] __b = __packFaceReqTransfer(message);
        // Blocks until the reply or a transport failure, then passes the node unchanged to the
        // unpacker, which reports a transport failure through the node's own code.
        ResponseNode rn = invoke("FaceTransfer","faceReqTransfer",__b,timeout,zip);
        int retcode = __unpackFaceReqTransfer(rn, __return, __exception);
        return retcode;
    }

    /**
     * 异步调用服务faceReqTransfer
     * 参数:
     * message 参数
     * callback 回调处理
     * return 返回
     */
    public boolean async_faceReqTransfer( AppReqFaceDTO message,FaceReqTransferCallback callback) {
        // Uses the same defaults as the blocking call.
        return async_faceReqTransfer(message,callback,10000,true);
    }
    public boolean async_faceReqTransfer( AppReqFaceDTO message,FaceReqTransferCallback callback,int timeout,boolean zip)
    {
        byte[] b = __packFaceReqTransfer(message);
        // The boolean reports only whether asyncCall accepted the request; the reply reaches
        // callback.__process later, which decodes it with __unpackFaceReqTransfer.
        return asyncCall("FaceTransfer","faceReqTransfer",b,callback,timeout,zip);
    }

    /**
     * Uses the same framing as __packFaceReqTransfer, with the buffer sized from
     * ReqOrgFaceStatusDTO.size() plus the two header bytes.
     */
    public static byte[] __packGetOrgFaceStatus( ReqOrgFaceStatusDTO message) {
        PackData __iv = new PackData();
        byte[] __b = new byte[ message.size() + 2 ];
        __iv.setPackBuffer( __b);
        __iv.putByte( (byte)1 );
        __iv.putByte( (byte)6 );
        message.packData(__iv);
        return __b;
    }
    /**
     * Follows the same steps and error codes as __unpackFaceReqTransfer, with RespOrgFaceStatusDTO
     * as the result structure; GetOrgFaceStatusCallback also calls it.
     */
    public static int __unpackGetOrgFaceStatus(ResponseNode rn,RespOrgFaceStatusDTO __return, ErrorMsg __exception) {
        int retcode;
        retcode = rn.getRetcode();
        if(retcode != 0) return retcode;

        PackData __iv = new PackData();
        __iv.setUnpackBuffer( rn.getRspdata());
        try   {   retcode = __iv.getInt(); }
        catch (PackException e) { return -90006;}

        try
        {
            if(__iv.getByte() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__return==null?new RespOrgFaceStatusDTO():__return).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__exception==null?new ErrorMsg():__exception).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        } catch (PackException e)  {
            if(retcode != 0) return retcode;
            return -90006;
        }
        return retcode;
    }

    public int getOrgFaceStatus( ReqOrgFaceStatusDTO message ,RespOrgFaceStatusDTO __return, ErrorMsg __exception) {
        return getOrgFaceStatus(message,__return,__exception,10000,true);
    }

    public int getOrgFaceStatus( ReqOrgFaceStatusDTO message ,RespOrgFaceStatusDTO __return, ErrorMsg __exception,int timeout, boolean zip)
    {
        byte[] __b = __packGetOrgFaceStatus(message);
        // The operation name must match the one used by the async variant below, so both forms
        // reach the same service method.
        ResponseNode rn = invoke("FaceTransfer","getOrgFaceStatus",__b,timeout,zip);
        int retcode = __unpackGetOrgFaceStatus(rn, __return, __exception);
        return retcode;
    }

    /**
     * 异步调用服务getOrgFaceStatus
     * 参数:
     * message 参数
     * callback 回调处理
     * return 返回
     */
    public boolean async_getOrgFaceStatus( ReqOrgFaceStatusDTO message,GetOrgFaceStatusCallback callback) {
        return async_getOrgFaceStatus(message,callback,10000,true);
    }
    public boolean async_getOrgFaceStatus( ReqOrgFaceStatusDTO message,GetOrgFaceStatusCallback callback,int timeout,boolean zip)
    {
        byte[] b = __packGetOrgFaceStatus(message);
        // The reply is decoded later by GetOrgFaceStatusCallback.__process.
        return asyncCall("FaceTransfer","getOrgFaceStatus",b,callback,timeout,zip);
    }

    /**
     * Uses the same two header bytes before the ReqUserFaceStatusDTO fields; the +2 in the buffer
     * size must stay in step with them.
     */
    public static byte[] __packGetUserFaceStatus( ReqUserFaceStatusDTO message) {
        PackData __iv = new PackData();
        byte[] __b = new byte[ message.size() + 2 ];
        __iv.setPackBuffer( __b);
        __iv.putByte( (byte)1 );
        __iv.putByte( (byte)6 );
        message.packData(__iv);
        return __b;
    }
    /**
     * Same decode order as the other unpack methods: the transport code, then the service code,
     * then RespUserFaceStatusDTO, then ErrorMsg.
     */
    public static int __unpackGetUserFaceStatus(ResponseNode rn,RespUserFaceStatusDTO __return, ErrorMsg __exception) {
        int retcode;
        retcode = rn.getRetcode();
        if(retcode != 0) return retcode;

        PackData __iv = new PackData();
        __iv.setUnpackBuffer( rn.getRspdata());
        try   {   retcode = __iv.getInt(); }
        catch (PackException e) { return -90006;}

        try
        {
            if(__iv.getByte() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__return==null?new RespUserFaceStatusDTO():__return).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__exception==null?new ErrorMsg():__exception).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        } catch (PackException e)  {
            if(retcode != 0) return retcode;
            return -90006;
        }
        return retcode;
    }

    public int getUserFaceStatus( ReqUserFaceStatusDTO message ,RespUserFaceStatusDTO __return, ErrorMsg __exception) {
        return getUserFaceStatus(message,__return,__exception,10000,true);
    }

    public int getUserFaceStatus( ReqUserFaceStatusDTO message ,RespUserFaceStatusDTO __return, ErrorMsg __exception,int timeout, boolean zip)
    {
        byte[] __b = __packGetUserFaceStatus(message);
        // A nonzero return means either the transport code, the service code, or -90006 for an
        // unreadable body.
        ResponseNode rn = invoke("FaceTransfer","getUserFaceStatus",__b,timeout,zip);
        int retcode = __unpackGetUserFaceStatus(rn, __return, __exception);
        return retcode;
    }

    /**
     * 异步调用服务getUserFaceStatus
     * 参数:
     * message 参数
     * callback 回调处理
     * return 返回
     */
    public boolean async_getUserFaceStatus( ReqUserFaceStatusDTO message,GetUserFaceStatusCallback callback) {
        return async_getUserFaceStatus(message,callback,10000,true);
    }
    public boolean async_getUserFaceStatus( ReqUserFaceStatusDTO message,GetUserFaceStatusCallback callback,int timeout,boolean zip)
    {
        byte[] b = __packGetUserFaceStatus(message);
        // The reply is decoded later by GetUserFaceStatusCallback.__process.
        return asyncCall("FaceTransfer","getUserFaceStatus",b,callback,timeout,zip);
    }

    /**
     * Uses the same framing, with the buffer sized from ReqCurOrgUserSurveyDTO.size() plus the two
     * header bytes.
     */
    public static byte[] __packGetCurOrgUserSurvey( ReqCurOrgUserSurveyDTO message) {
        PackData __iv = new PackData();
        byte[] __b = new byte[ message.size() + 2 ];
        __iv.setPackBuffer( __b);
        __iv.putByte( (byte)1 );
        __iv.putByte( (byte)6 );
        message.packData(__iv);
        return __b;
    }
    /**
     * Same decode steps; a null __return still lets the ErrorMsg be read, because a temporary
     * RespCurOrgUserSurveyDTO absorbs the result bytes.
     */
    public static int __unpackGetCurOrgUserSurvey(ResponseNode rn,RespCurOrgUserSurveyDTO __return, ErrorMsg __exception) {
        int retcode;
        retcode = rn.getRetcode();
        if(retcode != 0) return retcode;

        PackData __iv = new PackData();
        __iv.setUnpackBuffer( rn.getRspdata());
        try   {   retcode = __iv.getInt(); }
        catch (PackException e) { return -90006;}

        try
        {
            if(__iv.getByte() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__return==null?new RespCurOrgUserSurveyDTO():__return).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__exception==null?new ErrorMsg():__exception).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        } catch (PackException e)  {
            if(retcode != 0) return retcode;
            return -90006;
        }
        return retcode;
    }

    public int getCurOrgUserSurvey( ReqCurOrgUserSurveyDTO message ,RespCurOrgUserSurveyDTO __return, ErrorMsg __exception) {
        return getCurOrgUserSurvey(message,__return,__exception,10000,true);
    }

    public int getCurOrgUserSurvey( ReqCurOrgUserSurveyDTO message ,RespCurOrgUserSurveyDTO __return, ErrorMsg __exception,int timeout, boolean zip)
    {
        byte[] __b = __packGetCurOrgUserSurvey(message);
        // Decoding fills the caller's objects in place, so the caller must pass the objects it
        // later reads from.
        ResponseNode rn = invoke("FaceTransfer","getCurOrgUserSurvey",__b,timeout,zip);
        int retcode = __unpackGetCurOrgUserSurvey(rn, __return, __exception);
        return retcode;
    }

    /**
     * 异步调用服务getCurOrgUserSurvey
     * 参数:
     * message 参数
     * callback 回调处理
     * return 返回
     */
    public boolean async_getCurOrgUserSurvey( ReqCurOrgUserSurveyDTO message,GetCurOrgUserSurveyCallback callback) {
        return async_getCurOrgUserSurvey(message,callback,10000,true);
    }
    public boolean async_getCurOrgUserSurvey( ReqCurOrgUserSurveyDTO message,GetCurOrgUserSurveyCallback callback,int timeout,boolean zip)
    {
        byte[] b = __packGetCurOrgUserSurvey(message);
        // The reply is decoded later by GetCurOrgUserSurveyCallback.__process.
        return asyncCall("FaceTransfer","getCurOrgUserSurvey",b,callback,timeout,zip);
    }

    /**
     * Uses the same framing, with the buffer sized from ReqUserAuthInfoDTO.size() plus the two
     * header bytes.
     */
    public static byte[] __packGetUserAuthInfoByFlowId( ReqUserAuthInfoDTO message) {
        PackData __iv = new PackData();
        byte[] __b = new byte[ message.size() + 2 ];
        __iv.setPackBuffer( __b);
        __iv.putByte( (byte)1 );
        __iv.putByte( (byte)6 );
        message.packData(__iv);
        return __b;
    }
    /**
     * Same decode steps, with RespUserAuthInfoDTO as the result; GetUserAuthInfoByFlowIdCallback
     * also calls it.
     */
    public static int __unpackGetUserAuthInfoByFlowId(ResponseNode rn,RespUserAuthInfoDTO __return, ErrorMsg __exception) {
        int retcode;
        retcode = rn.getRetcode();
        if(retcode != 0) return retcode;

        PackData __iv = new PackData();
        __iv.setUnpackBuffer( rn.getRspdata());
        try   {   retcode = __iv.getInt(); }
        catch (PackException e) { return -90006;}

        try
        {
            if(__iv.getByte() < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__return==null?new RespUserAuthInfoDTO():__return).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
            if(PackData.matchType(__iv.getFieldType().baseType, (byte)6))    (__exception==null?new ErrorMsg():__exception).unpackData(__iv);
            else   throw new PackException(5,"PACK_TYPEMATCH_ERROR");
        } catch (PackException e)  {
            if(retcode != 0) return retcode;
            return -90006;
        }
        return retcode;
    }

    public int getUserAuthInfoByFlowId( ReqUserAuthInfoDTO message ,RespUserAuthInfoDTO __return, ErrorMsg __exception) {
        return getUserAuthInfoByFlowId(message,__return,__exception,10000,true);
    }

    public int getUserAuthInfoByFlowId( ReqUserAuthInfoDTO message ,RespUserAuthInfoDTO __return, ErrorMsg __exception,int timeout, boolean zip)
    {
        byte[] __b = __packGetUserAuthInfoByFlowId(message);
        // The operation string must match the one in the async variant below, so both forms reach
        // the same service method.
        ResponseNode rn = invoke("FaceTransfer","getUserAuthInfoByFlowId",__b,timeout,zip);
        int retcode = __unpackGetUserAuthInfoByFlowId(rn, __return, __exception);
        return retcode;
    }

    /**
     * 异步调用服务getUserAuthInfoByFlowId
     * 参数:
     * message 参数
     * callback 回调处理
     * return 返回
     */
    public boolean async_getUserAuthInfoByFlowId( ReqUserAuthInfoDTO message,GetUserAuthInfoByFlowIdCallback callback) {
        return async_getUserAuthInfoByFlowId(message,callback,10000,true);
    }
    public boolean async_getUserAuthInfoByFlowId( ReqUserAuthInfoDTO message,GetUserAuthInfoByFlowIdCallback callback,int timeout,boolean zip)
    {
        byte[] b = __packGetUserAuthInfoByFlowId(message);
        // The reply is decoded later by GetUserAuthInfoByFlowIdCallback.__process.
        return asyncCall("FaceTransfer","getUserAuthInfoByFlowId",b,callback,timeout,zip);
    }

}
