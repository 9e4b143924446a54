package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * One entry of a member's red packet records.
 */
public class RedPacketRecordVO implements Serializable {
}
