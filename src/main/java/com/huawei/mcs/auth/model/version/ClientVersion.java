/*
 * Public fields that hold the server's values as plain text, size and forceUpdate included.
 * Nothing here parses or checks them.
 */
package com.huawei.mcs.auth.model.version;

/**
 * A client update that the server offers at login.
 */
public class ClientVersion {
    public String name;

    public String version;

    public String description;

    public String url;

    public String forceUpdate;

    public String extra;

    public String size;

    public String updateMode;

    public String md5;

    /**
     * Prints only some fields and leaves out description, extra and md5.
     */
    @Override
    public String toString() {
        return "ClientVersion [name=" + name + ", version=" + version + ", url=" + url + ", forceUpdate="
                + forceUpdate + ", size=" + size + ", updateMode=" + updateMode + "]";
    }
}
