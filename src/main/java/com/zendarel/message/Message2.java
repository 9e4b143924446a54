/*
 * Public-field message with code, id, content, prefix and label; create fills in a fixed code
 * along with an id and content.
 */
package com.zendarel.message;

public class Message2 {
    public String content;
    public String code;
    public String id;

    public String prefix;
    public String label;

    public Message2() {
    }

    public Message2(String prefix, String code, String id) {
        this.prefix = prefix;
        this.code = code;
        this.id = id;
    }

    /**
     * This form prefixes code with "D_", so code "x" becomes "D_x"; the three-argument form keeps
     * code as given.
     */
    public Message2(String code, String id) {
        this.code = "D_" + code;
        this.id = id;
    }

    public static Message2 create(String id, String content) {
        Message2 m = new Message2();
        m.code = "200010";
        m.id = id;
        m.content = content;
        return m;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setId(String id) {
        this.id = id;
    }
}
