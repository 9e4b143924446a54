package com.zendarel.label;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.userlabel.UserLabelClient;
import com.belrebex.protocol.userlabelstruct.ExLabel;
import com.belrebex.protocol.userlabelstruct.Label;
import com.belrebex.protocol.userlabelstruct.LabelUser;
import com.belrebex.qoffice.biz.impression.model.LabelUserVo;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
import com.belrebex.qoffice.biz.impression.model.UserLabelMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The impressions of a colleague: the labels a user carries (with how many gave each, and whether
 * the viewer is one of them), giving or taking back a label, and who gave one. Each call is made
 * when subscribed, on the subscribing thread; a non-zero answer fails with AceException.
 */
public class LabelManager {
    private static final LabelManager INSTANCE = new LabelManager();

    public static LabelManager getInstance() {
        return INSTANCE;
    }

    public Observable<List<LabelVo>> getUserLabels(long orgId, String uid) {
        return Observable.fromCallable(() -> {
            ArrayList<ExLabel> labels = new ArrayList<>();
            ArrayList<Label> mine = new ArrayList<>();
            int result = UserLabelClient.get().getUserLabels(orgId, uid, labels, mine);
            if (result != 0) {
                throw new AceException(result);
            }
            List<LabelVo> vos = UserLabelMapper.INSTANCE.labelToVo(labels);
            for (LabelVo vo : vos) {
                for (Label label : mine) {
                    if (vo.name.equals(label.getName())) {
                        vo.myselfSet = true;
                        break;
                    }
                }
            }
            return vos;
        });
    }

    /** Gives the label to the user (add) or takes it back. */
    public Completable updateLabel(boolean add, long orgId, String uid, LabelVo labelVo) {
        return Completable.fromAction(() -> {
            Label label = UserLabelMapper.INSTANCE.voToLabel(labelVo);
            int result = add ? UserLabelClient.get().addUserLabel(orgId, uid, label)
                    : UserLabelClient.get().delUserLabel(orgId, uid, label);
            if (result != 0) {
                throw new AceException(result);
            }
        });
    }

    public Observable<List<LabelUserVo>> getLabelUsers(long orgId, String label) {
        return Observable.fromCallable(() -> {
            ArrayList<LabelUser> users = new ArrayList<>();
            int result = UserLabelClient.get().getLabelUsers(orgId, label, users);
            if (result != 0) {
                throw new AceException(result);
            }
            return UserLabelMapper.INSTANCE.labelToVo(users);
        });
    }
}
