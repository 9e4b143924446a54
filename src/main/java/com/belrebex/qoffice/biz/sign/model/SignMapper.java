/*
 * Converts protocol sign-in settings into view models: an address list into a SignArea of numbered
 * points with a valid range, and a duty schedule into SignTimes in seconds. Callers share one
 * instance from getInstance, and neither converter keeps state between calls.
 */
package com.belrebex.qoffice.biz.sign.model;

import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.protocol.signinsettingstruct.SignInAddr;
import com.belrebex.protocol.signinsettingstruct.SignInAddrInfo;
import com.belrebex.protocol.signinsettingstruct.TimeFrame;
import com.belrebex.protocol.signinsettingstruct.UserDutyTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SignMapper {

    /**
     * volatile so the double-checked lazy setup in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SignMapper instance;

    private SignMapper() {
    }

    public static SignMapper getInstance() {
        if (instance == null) {
            synchronized (SignMapper.class) {
                if (instance == null) {
                    instance = new SignMapper();
                }
            }
        }
        return instance;
    }

    public SignArea aceToVo(SignInAddrInfo info) {
        SignArea addr = new SignArea();
        List<SignInAddr> signInAddrList = info.getSignAddrList();
        List<SignArea.SignPoint> signPointList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(signInAddrList)) {
            // Points are numbered from 1 in list order, so the first address gets id 1; an empty
            // list leaves signPoints as an empty list.
            int id = 0;
            for (SignInAddr addressBean : signInAddrList) {
                // SignPoint is an inner class, so it must be created through the addr instance.
                signPointList.add(Objects.requireNonNull(addr).new SignPoint(++id, addressBean.getLatitude(), addressBean.getLongitude(), addressBean.getName(), addressBean.getAddr()));
            }
        }
        addr.setSignPoints(signPointList);
        addr.setValidRange(info.getValidRange());
        return addr;
    }

    /**
     * Returns null when duty is null, when its signin type is 3, when it has no duty time or when
     * the time list is empty; only otherwise is a SignTimes produced.
     */
    public SignTimes aceToVo(UserDutyTime duty) {
        if(duty == null){
            return null;
        }
        
        if(duty.getSigninType() == 3) {
            return null;
        }
        
        SignTimes times = new SignTimes();
        times.setType(duty.getSigninType());

        if(duty.getDutyTime() == null) {
            return null;
        }
        List<TimeFrame> timeFrames = duty.getDutyTime().getTimeList();
        if (CollectionUtils.isEmpty(timeFrames)) {
            return null;
        }

        List<SignTimes.SignTime> signTimes = new ArrayList<>();
        for (TimeFrame frame : timeFrames) {
            SignTimes.SignTime time = times.new SignTime();
            // Millis from TimeUtils.toMillis are divided by 1000 with integer truncation, so 90500
            // ms becomes 90 s.
            time.startTime = TimeUtils.toMillis(frame.getOnDutyTime()) / 1000;
            time.endTime = TimeUtils.toMillis(frame.getOffDutyTime()) / 1000;
            signTimes.add(time);
        }
        times.setSignTimes(signTimes);
        return times;
    }
}
