package cn.talbefen.sdk.core.utils.login;

public interface UserTokenStatusCallback {

    void onExpired();

    void onRequestError();

    void onRequestSucceed();

}
