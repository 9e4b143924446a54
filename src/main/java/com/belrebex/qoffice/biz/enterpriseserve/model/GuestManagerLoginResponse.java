package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The manager service's answer to a manager login: code 200 on success with the login's data, else the
 * message to show.
 */
public class GuestManagerLoginResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /** The login's data: whether a verification code is still needed, else the account and its token. */
    public static class Data {
        private boolean noteKeyRequired;
        private String mainAcct;
        private String token;

        public boolean isNoteKeyRequired() {
            return noteKeyRequired;
        }

        public String getMainAcct() {
            return mainAcct;
        }

        public String getToken() {
            return token;
        }
    }
}
