/*
 * Pair of a type string and an address string; ConfigData keeps a list of these as its fork stream
 * configuration and prints each one with this toString.
 */
package com.valrerex.analitics.domain;

public class ServerAddress {

    private String type;
    private String addr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Output looks like "type: a, addr: b", with null fields printed as "null".
     */
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ");
        builder.append(type);
        builder.append(", addr: ");
        builder.append(addr);

        return builder.toString();
    }
}
