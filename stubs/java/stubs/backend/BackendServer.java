/*
 * Stand-in for the app's backend (not the real server). A plain TCP server on loopback (127.0.0.1)
 * that speaks the framing of the app's long connection: each frame is its length as a varint (0 is a
 * heartbeat, answered with a heartbeat), a 6-byte head (marker 0xAC, flags, CRC-32 of the payload)
 * and the payload; the payload is a message head (type 0 request / 1 response / 2 one-way, sequence
 * number, interface, method) and the packed arguments or reply.
 *
 * Calls are routed by interface and method to the handlers registered for them (each feature's
 * ServiceModule, listed in MODULES, adds its own). A call that no handler takes is answered
 * generically, with return code 0 and out-fields of the types the app's client for it reads
 * (ClientShapes): set/add/update/modify/save/create/upload/put methods keep their arguments under the
 * interface and the rest of the method name, and get/query/list/fetch/load/pull methods with the same
 * rest of the name return the kept values as their out-fields (the last ones, where their types fit),
 * else empty or zero values. A method that neither a handler nor a client knows gets -90004, an
 * interface that none knows -90003.
 *
 * Start: new BackendServer(BackendData.load(file)).start(0) in a test (a free port), then point the
 * app's setting at it: System.setProperty("qoffice.aace.server", server.address()). From a shell:
 * java -cp <classes and class path> stubs.backend.BackendServer stubs/data/backend.json [port]
 */
package stubs.backend;

import stubs.backend.services.ActivitySrvService;
import stubs.backend.services.ChatService;
import stubs.backend.services.CardCenterService;
import stubs.backend.services.CmssKfSrvService;
import stubs.backend.services.ManagedOrgService;
import stubs.backend.services.NewEnterpriseServeService;
import stubs.backend.services.OpenAccountService;
import stubs.backend.services.ReportFormService;
import stubs.backend.services.SalaryNoteService;
import stubs.backend.services.VisitSrvService;
import stubs.backend.services.CloudDiskService;
import stubs.backend.services.CollectService;
import stubs.backend.services.ContactsService;
import stubs.backend.services.EntSrvService;
import stubs.backend.services.FileOptCenterService;
import stubs.backend.services.EmotIconSrvService;
import stubs.backend.services.FriendCenterService;
import stubs.backend.services.FrequentContactsService;
import stubs.backend.services.PublicServiceService;
import stubs.backend.services.PhoneContactsService;
import stubs.backend.services.ClientSmsService;
import stubs.backend.services.Cmcc4GLoginService;
import stubs.backend.services.OrgAdminApplyCenterService;
import stubs.backend.services.ClientOrgAdminService;
import stubs.backend.services.ContactsMatchingService;
import stubs.backend.services.TagGroupSrvService;
import stubs.backend.services.UserAttentionService;
import stubs.backend.services.GroupSpaceService;
import stubs.backend.services.GxUserInfoService;
import stubs.backend.services.IMLoginService;
import stubs.backend.services.InvoiceTitleService;
import stubs.backend.services.MeetingRoomBookingService;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.OrgTeamService;
import stubs.backend.services.PersonalRemindService;
import stubs.backend.services.TeamScheduleService;
import stubs.backend.services.TeamSrvService;
import stubs.backend.services.TrafficService;
import stubs.backend.services.UpgradeService;
import stubs.backend.services.WebLoginService;
import stubs.backend.services.RedPacketService;
import stubs.backend.services.UserLabelService;
import stubs.backend.services.VoteService;
import stubs.backend.services.WorkBenchListService;
import stubs.backend.services.UserStatusService;
import stubs.backend.services.WorkingTrackService;
import stubs.backend.services.WorkNumService;
import stubs.backend.services.TaskSrvService;
import stubs.backend.services.TeamRemindService;
import stubs.backend.services.ScheduleShareService;
import stubs.backend.services.HolidayInfoService;
import stubs.backend.services.UserStorageCenterService;
import stubs.backend.services.WorkCircleService;
import stubs.backend.services.OrgAnnouService;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.InflaterInputStream;

public class BackendServer {
    /** The service modules every server registers; feature parts add theirs here. */
    public static final List<ServiceModule> MODULES = new ArrayList<ServiceModule>(Arrays.<ServiceModule>asList(
            new GxUserInfoService(), new IMLoginService(), new MeetingRoomBookingService(),
            new PersonalRemindService(), new TeamScheduleService(), new MeetingInviteService(), new WorkBenchListService(),
            new WorkingTrackService(), new TaskSrvService(), new TeamRemindService(), new ScheduleShareService(), new HolidayInfoService(),
            // workbench: the backlog
            new WorkNumService(),
            // contacts: a department's members, friend requests
            new ContactsService(), new FriendCenterService(), new TagGroupSrvService(), new UserAttentionService(),
            new FrequentContactsService(), new PublicServiceService(), new PhoneContactsService(),
            new ClientSmsService(), new OrgAdminApplyCenterService(), new ClientOrgAdminService(),
            new ContactsMatchingService(),
            // the service tab's cloud entries: the phone the carrier's sign-in names
            new Cmcc4GLoginService(),
            // chat: the bonus (data volume), single and group messages, groups, votes, red packets
            new TrafficService(), new ChatService(), new VoteService(), new RedPacketService(),
            // chat: a file message's upload (the file centre), the user's own smileys
            new FileOptCenterService(), new EmotIconSrvService(),
            // cloud disk
            new CloudDiskService(), new GroupSpaceService(), new CollectService(),
            // settings and admin
            new OrgTeamService(), new UpgradeService(), new EntSrvService(), new UserStatusService(),
            new UserStorageCenterService(), new WebLoginService(),
            // work circle
            new WorkCircleService(), new UserLabelService(), new ActivitySrvService(), new OrgAnnouService(),
            // work and services
            new InvoiceTitleService(), new TeamSrvService(), new CardCenterService(),
            new ManagedOrgService(), new OpenAccountService(), new ReportFormService(),
            new VisitSrvService(), new SalaryNoteService(), new NewEnterpriseServeService(), new CmssKfSrvService()));

    public static final int RET_NO_INTERFACE = -90003;
    public static final int RET_NO_METHOD = -90004;

    private static final int MARKER = 0xAC;
    private static final int HEAD = 6;
    private static final List<String> WRITES = Arrays.asList("set", "add", "update", "modify", "save", "create", "upload", "put");
    private static final List<String> READS = Arrays.asList("get", "query", "list", "fetch", "load", "pull");

    private final BackendData data;
    private final Map<String, Map<String, MethodHandler>> handlers = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicLong pushSeqno = new AtomicLong();
    private final ClientShapes shapes = new ClientShapes();
    private ServerSocket socket;

    public BackendServer(BackendData data) {
        this.data = data;
        for (ServiceModule m : MODULES) m.register(this);
    }

    public BackendData data() {
        return data;
    }

    public synchronized void register(String iface, String method, MethodHandler handler) {
        Map<String, MethodHandler> methods = handlers.get(iface);
        if (methods == null) {
            methods = new HashMap<>();
            handlers.put(iface, methods);
        }
        methods.put(method, handler);
    }


    public BackendServer start(int port) throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "backend-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** "127.0.0.1:port", the value of the app's setting qoffice.aace.server. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // closed
        }
        for (Session s : sessions) s.close();
    }

    /** Sends a one-way call (a push) with these arguments to every connected client. */
    public void push(String iface, String method, Object... args) {
        Wire.Writer w = new Wire.Writer().raw(args.length);
        for (Object a : args) w.tagged(a);
        byte[] message = message(2, pushSeqno.incrementAndGet(), iface, method, w.toBytes());
        for (Session s : sessions) s.send(message);
    }

    /** A push to the clients that user uid is logged in on (Session.uid); others get nothing. Tells whether one got it. */
    public boolean pushTo(String uid, String iface, String method, Object... args) {
        return pushToOthers(null, uid, iface, method, args);
    }

    /** As pushTo, leaving out the connection except (the caller's own, which did what the others are told). */
    public boolean pushToOthers(Session except, String uid, String iface, String method, Object... args) {
        Wire.Writer w = new Wire.Writer().raw(args.length);
        for (Object a : args) w.tagged(a);
        byte[] message = message(2, pushSeqno.incrementAndGet(), iface, method, w.toBytes());
        boolean reached = false;
        for (Session s : sessions) {
            if (uid != null && uid.equals(s.uid) && s != except) {
                s.send(message);
                reached = true;
            }
        }
        return reached;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                client.setTcpNoDelay(true);
                final Session s = new Session(client);
                sessions.add(s);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        s.readLoop();
                    }
                }, "backend-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static byte[] message(int type, long seqno, String iface, String method, byte[] body) {
        Wire.Writer w = new Wire.Writer().raw(type).integer(seqno).string(iface).string(method);
        byte[] head = w.toBytes();
        byte[] m = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, m, head.length, body.length);
        return m;
    }

    Reply route(Call call) throws Exception {
        MethodHandler h;
        boolean knownInterface;
        synchronized (this) {
            Map<String, MethodHandler> methods = handlers.get(call.iface);
            knownInterface = methods != null || shapes.knows(call.iface);
            h = methods == null ? null : methods.get(call.method);
        }
        if (h != null) return h.handle(call);
        List<Object> outs = shapes.defaults(call.iface, call.method);
        if (outs != null || isGeneric(call.method)) return generic(call, outs);
        return Reply.error(knownInterface ? RET_NO_METHOD : RET_NO_INTERFACE);
    }

    private static boolean isGeneric(String method) {
        return verb(method, WRITES) != null || verb(method, READS) != null;
    }

    private static String verb(String method, List<String> verbs) {
        for (String v : verbs) {
            if (method.startsWith(v) && method.length() > v.length() && Character.isUpperCase(method.charAt(v.length()))) {
                return v;
            }
        }
        return null;
    }

    private Reply generic(Call call, List<Object> outs) {
        String w = verb(call.method, WRITES);
        if (w != null && call.args != null) {
            data.write(call.iface + "." + call.method.substring(w.length()), new ArrayList<Object>(call.args));
        }
        String r = verb(call.method, READS);
        if (r != null) {
            List<Object> kept = data.read(call.iface + "." + call.method.substring(r.length()));
            if (kept != null && outs == null) return Reply.of(0, kept);
            List<Object> fitted = kept == null ? null : fit(kept, outs);
            if (fitted != null) return Reply.of(0, fitted);
        }
        return Reply.of(0, outs == null ? new ArrayList<Object>() : outs);
    }

    /** The last kept values, when they are as many as the outs and of their types; else null. */
    private static List<Object> fit(List<Object> kept, List<Object> outs) {
        if (kept.size() < outs.size()) return null;
        List<Object> last = kept.subList(kept.size() - outs.size(), kept.size());
        for (int i = 0; i < outs.size(); i++) {
            if (Wire.typeOf(last.get(i)).tag != Wire.typeOf(outs.get(i)).tag) return null;
        }
        return new ArrayList<Object>(last);
    }

    /** One connected client. */
    public final class Session {
        /** The user that logged in on this connection (uid), or null. */
        public volatile String uid;
        private final Socket client;
        private final OutputStream out;

        Session(Socket client) throws IOException {
            this.client = client;
            this.out = client.getOutputStream();
        }

        void close() {
            try {
                client.close();
            } catch (IOException e) {
                // closed
            }
        }

        /** Sends one message (head and body) in a frame. */
        public synchronized void send(byte[] payload) {
            CRC32 crc = new CRC32();
            crc.update(payload);
            long sum = crc.getValue();
            Wire.Writer w = new Wire.Writer().varint(HEAD + payload.length).raw(MARKER).raw(0)
                    .raw((int) (sum >>> 24)).raw((int) (sum >>> 16)).raw((int) (sum >>> 8)).raw((int) sum);
            try {
                out.write(w.toBytes());
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void sendHeartbeat() throws IOException {
            out.write(0);
            out.flush();
        }

        void readLoop() {
            try {
                InputStream in = new BufferedInputStream(client.getInputStream());
                while (true) {
                    long length = readVarint(in);
                    if (length == 0) {
                        sendHeartbeat();
                        continue;
                    }
                    byte[] frame = new byte[(int) length];
                    int got = 0;
                    while (got < frame.length) {
                        int n = in.read(frame, got, frame.length - got);
                        if (n < 0) throw new EOFException();
                        got += n;
                    }
                    onFrame(frame);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                sessions.remove(this);
                close();
            }
        }

        private void onFrame(byte[] frame) throws IOException {
            if (frame.length < HEAD || (frame[0] & 0xFF) != MARKER) return;
            int flags = frame[1];
            long sum = ((frame[2] & 0xFFL) << 24) | ((frame[3] & 0xFFL) << 16) | ((frame[4] & 0xFFL) << 8) | (frame[5] & 0xFFL);
            byte[] payload = Arrays.copyOfRange(frame, HEAD, frame.length);
            if ((flags & 0x1) != 0) return; // transformed payloads: this stand-in has no transformer
            CRC32 crc = new CRC32();
            crc.update(payload);
            if (crc.getValue() != sum) return;
            if ((flags & 0x2) != 0) payload = inflate(payload);

            Wire.Reader r = new Wire.Reader(payload, 0);
            int type = r.raw();
            long seqno = r.integer();
            String iface = r.string();
            String method = r.string();
            byte[] body = Arrays.copyOfRange(payload, r.position(), payload.length);
            if (type == 1) return;

            List<Object> args = null;
            try {
                Wire.Reader a = new Wire.Reader(body, 0);
                int n = a.raw();
                args = new ArrayList<>(n);
                for (int i = 0; i < n; i++) args.add(a.tagged());
            } catch (RuntimeException e) {
                args = null;
            }
            Call call = new Call(iface, method, args, body, this);
            Reply reply;
            try {
                reply = route(call);
            } catch (Exception e) {
                reply = Reply.error(-1);
            }
            if (type == 0 && reply != null) {
                send(message(1, seqno, iface, method, reply.body));
            }
        }
    }

    private static long readVarint(InputStream in) throws IOException {
        long v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b < 0) throw new EOFException();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IOException("frame length too long");
    }

    private static byte[] inflate(byte[] data) throws IOException {
        InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) out.write(chunk, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <data.json> [port]");
            System.exit(2);
        }
        BackendServer server = new BackendServer(BackendData.load(new File(args[0])));
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("backend stand-in on " + server.address() + " (set -Dqoffice.aace.server=" + server.address() + ")");
        Thread.currentThread().join();
    }
}
