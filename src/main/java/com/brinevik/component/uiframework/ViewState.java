package com.brinevik.component.uiframework;

public enum ViewState {

    /**
     * loading
     */
    STATE_LOADING,

    /**
     * complete
     */
    STATE_COMPLETED,

    /**
     * error
     */
    STATE_ERROR,

    /**
     * empty
     */
    STATE_EMPTY,

    /**
     * need login
     */
    STATE_LOGIN,

    /**
     * refresh
     */
    REFRESH,

}
