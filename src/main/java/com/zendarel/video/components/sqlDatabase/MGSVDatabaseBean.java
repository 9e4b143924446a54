/*
 * Holds one key and its string value as a mutable pair with public fields.
 */
package com.zendarel.video.components.sqlDatabase;

public class MGSVDatabaseBean {
    public String key;
    public String value;

    public MGSVDatabaseBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
