/*
 * Stand-in for the app's backend (not the real server): the body of a response — the service's return
 * code, then its out-fields, each with its type in front.
 */
package stubs.backend;

import java.util.Arrays;
import java.util.List;

public final class Reply {
    final byte[] body;

    private Reply(byte[] body) {
        this.body = body;
    }

    public static Reply of(int retcode, List<Object> fields) {
        Wire.Writer w = new Wire.Writer().integer(retcode).raw(fields.size());
        for (Object f : fields) w.tagged(f);
        return new Reply(w.toBytes());
    }

    public static Reply ok(Object... fields) {
        return of(0, Arrays.asList(fields));
    }

    public static Reply error(int retcode) {
        return of(retcode, Arrays.asList());
    }

    /** A body written by the caller as it is (e.g. one that does not parse). */
    public static Reply raw(byte[] body) {
        return new Reply(body);
    }
}
