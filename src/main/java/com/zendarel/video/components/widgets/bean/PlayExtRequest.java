package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.constants.Carrier;
import com.zendarel.video.components.constants.Codec;
import com.zendarel.video.components.constants.NetworkType;

/**
 * What a play authorisation request says of the device: its network, carrier and the quality it
 * would rather have.
 */
public class PlayExtRequest {
    private NetworkType networkType;
    private Carrier carrier;
    private Codec preferredCodec;

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public Codec getPreferredCodec() {
        return preferredCodec;
    }

    public void setPreferredCodec(Codec preferredCodec) {
        this.preferredCodec = preferredCodec;
    }
}
