/*
 * submit packs the FeedbackVo and calls addFeedback of the Feedback interface through invoke with
 * a 10000 timeout. It then unpacks the reply to a single int code. The work runs when the
 * Completable is subscribed, on the subscribing thread.
 */
package com.zendarel.feedback;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.feedback.FeedbackVo;

import io.reactivex.Completable;

/**
 * The user's feedback to the server on the long connection (interface "Feedback").
 */
public class FeedbackService extends AaceCaller {

    public static byte[] __packAddFeedback(FeedbackVo vo) {
        PackData o = new PackData();
        // Two leading type bytes plus the VO's packed size; the buffer is exactly that long.
        int size = 2 + vo.size();
        byte[] ret = new byte[size];
        o.useBuffer(ret);
        o.writeType((byte) 1);
        o.writeType((byte) 6);
        vo.packData(o);
        return ret;
    }

    public static int __unpackAddFeedback(ResponseNode responseNode) {
        // A non-zero return code is passed back as is, before any reply data is read.
        if (responseNode.getRetcode() != 0) {
            return responseNode.getRetcode();
        }
        PackData o = new PackData();
        o.setData(responseNode.getRspdata());
        try {
            return o.readInt();
        } catch (PackException e) {
            // An unreadable reply becomes this fixed code, which submit throws like any other
            // non-zero code.
            return -90006;
        }
    }

    /** Sends the feedback; fails with the server's code. */
    public Completable submit(FeedbackVo vo) {
        return Completable.fromAction(() -> {
            int code = __unpackAddFeedback(invoke("Feedback", "addFeedback", __packAddFeedback(vo), 10000, true));
            if (code != 0) {
                throw new AceException(code);
            }
        });
    }
}
