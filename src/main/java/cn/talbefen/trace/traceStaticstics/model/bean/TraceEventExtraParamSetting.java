package cn.talbefen.trace.traceStaticstics.model.bean;

public class TraceEventExtraParamSetting {

    public static int SEND_MESSAGE_TRACE_POSITION = 0;

    public static String SID = "";


    public TraceEventExtraParamSetting() {
    }
}
