/*
 * Stand-in for the app's backend (not the real server): one call that reached it.
 */
package stubs.backend;

import java.util.List;

public final class Call {
    public final String iface;
    public final String method;
    /** The arguments, decoded (ints as Long, structs as Wire.Struct); null when the body did not decode. */
    public final List<Object> args;
    /** The body as it came. */
    public final byte[] body;
    public final BackendServer.Session session;

    Call(String iface, String method, List<Object> args, byte[] body, BackendServer.Session session) {
        this.iface = iface;
        this.method = method;
        this.args = args;
        this.body = body;
        this.session = session;
    }

    public Object arg(int i) {
        return args != null && i < args.size() ? args.get(i) : null;
    }

    public String stringArg(int i) {
        Object v = arg(i);
        return v == null ? null : v.toString();
    }

    public Wire.Struct structArg(int i) {
        Object v = arg(i);
        return v instanceof Wire.Struct ? (Wire.Struct) v : null;
    }
}
