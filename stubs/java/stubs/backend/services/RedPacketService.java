/*
 * Stand-in for the app's backend (not the real server): red packets of the RedPacketSrv interface, over the
 * table "red_packets" (id, type, totalMoney in cents, totalNum, content, toUid, fromUid, sendTime, opened: one
 * map per opening with uid and money). No payment is made: a packet's money is only counted here.
 * - addRedPacket(creation, redPacketType, ext) keeps a packet from its RedPacketCreation (type, totalMoney,
 *   totalNum, content, toUid) with the caller as its sender and answers its id, a signature and an empty
 *   ResultMsg; RET_NO_MONEY for no money or no number.
 * - openRedPacket(id, signature, latitude, longitude) gives the caller a share: a packet for one person goes
 *   whole to its receiver (RET_NOT_YOURS for anyone else), others are split evenly, the last opener taking the
 *   rest; RET_OPENED for a second opening by the same user, RET_EMPTY when all are taken, RET_NO_PACKET for an
 *   unknown id. The answer is the share (SubRedPacketDetail: isBest, money, user, openTime, isAddAccount) and a
 *   ResultMsg, which carries the error text on a refusal.
 * - checkStatus(id, latitude, longitude) answers the caller's standing with the packet (RedPacketCheckInfo) and an
 *   empty ResultMsg. The app reads 1 and 6 as "show its detail" and any other status as "offer to open it"
 *   (RedPacketPresenter.grabPacket -> showRedPacketResult): 1 when the caller has opened a share, 6 when none is left
 *   for him (all taken, or a packet for one other person, as its sender sees it), else 0; RET_NO_PACKET for an
 *   unknown id.
 * - getRedPacketDetail(id) answers the packet (RedPacketDetail: its sender, greeting, money and number, how many
 *   shares are opened and for how much, the shares with the largest of several marked best; status, organisation,
 *   group and place are not kept: 0 and empty) and a ResultMsg; RET_NO_PACKET for an unknown id.
 * - getRecvRedPacketList(lastId, num) and getSendRedPacketList(lastId, num) answer the caller's records in the
 *   order the app's records read them (RedPacketRecordsDetailVO): for the packets he opened a share of, the money
 *   not gone into an account (all of it: none does here), the money, their number, how many of his shares were
 *   the best, and the page; for the packets he sent, the money of them not yet opened, the money, their number,
 *   and the page. A page is the packets below lastId (all for 0), newest first, at most num, each as its outline:
 *   RecvRedPacketOutline (id, type, his share, the sender, when he opened it, whether his share is the best of
 *   several) or SendRedPacketOutline (id, type, its money, the receiver, when it was sent). Both end with an empty
 *   ResultMsg.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class RedPacketService implements ServiceModule {
    public static final String TABLE = "red_packets";
    public static final int RET_NO_MONEY = 801;
    public static final int RET_NO_PACKET = 802;
    public static final int RET_NOT_YOURS = 803;
    public static final int RET_OPENED = 804;
    public static final int RET_EMPTY = 805;

    private static Reply refuse(int code, String text) {
        return Reply.of(code, Arrays.<Object>asList(new Wire.Struct(), new Wire.Struct(text)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> opened(Map<String, Object> packet) {
        return (List<Map<String, Object>>) packet.get("opened");
    }

    /** A RedPacketUserInfo: the uid and the name the users table gives it. */
    private static Wire.Struct user(BackendData data, String uid) {
        Map<String, Object> user = data.first("users", "uid", uid);
        return new Wire.Struct(uid, user == null ? "" : BackendData.text(user, "name"));
    }

    /** A page of records' outlines (each its packet's id first): those below lastId (all for 0), newest first, at most num. */
    private static Wire.TypedList page(List<Wire.Struct> outlines, long lastId, long num) {
        outlines.sort((a, b) -> Long.compare(num(b.get(0)), num(a.get(0))));
        Wire.TypedList page = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Wire.Struct outline : outlines) {
            if (page.size() < num && (lastId <= 0 || num(outline.get(0)) < lastId)) page.add(outline);
        }
        return page;
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("RedPacketSrv", "addRedPacket", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct creation = call.structArg(0);
                long money = creation == null ? 0 : num(creation.get(1));
                long count = creation == null ? 0 : num(creation.get(2));
                if (money <= 0 || count <= 0) {
                    return Reply.of(RET_NO_MONEY, Arrays.<Object>asList(0L, "", new Wire.Struct("no money")));
                }
                long id = 1;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("id")) + 1);
                Map<String, Object> packet = new LinkedHashMap<>();
                packet.put("id", id);
                packet.put("type", num(creation.get(0)));
                packet.put("totalMoney", money);
                packet.put("totalNum", count);
                packet.put("content", String.valueOf(creation.get(3)));
                packet.put("toUid", String.valueOf(creation.get(4)));
                packet.put("fromUid", call.session.uid);
                packet.put("sendTime", System.currentTimeMillis());
                packet.put("opened", new ArrayList<Map<String, Object>>());
                data.put(TABLE, "id", packet);
                return Reply.ok(id, "sig-" + id, new Wire.Struct(""));
            }
        });
        server.register("RedPacketSrv", "openRedPacket", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> packet = data.first(TABLE, "id", num(call.arg(0)));
                if (packet == null) return refuse(RET_NO_PACKET, "no such packet");
                String uid = call.session.uid;
                long total = num(packet.get("totalNum"));
                if (total == 1 && !String.valueOf(uid).equals(packet.get("toUid"))) {
                    return refuse(RET_NOT_YOURS, "not yours");
                }
                long taken = 0;
                for (Map<String, Object> share : opened(packet)) {
                    if (String.valueOf(uid).equals(share.get("uid"))) return refuse(RET_OPENED, "opened");
                    taken += num(share.get("money"));
                }
                int left = (int) (total - opened(packet).size());
                if (left <= 0) return refuse(RET_EMPTY, "all taken");
                long rest = num(packet.get("totalMoney")) - taken;
                long money = left == 1 ? rest : num(packet.get("totalMoney")) / total;
                long now = System.currentTimeMillis();
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("uid", uid);
                share.put("money", money);
                share.put("openTime", now);
                opened(packet).add(share);
                return Reply.ok(new Wire.Struct(total == 1, money, user(data, uid), now, false),
                        new Wire.Struct(""));
            }
        });
        server.register("RedPacketSrv", "checkStatus", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> packet = data.first(TABLE, "id", num(call.arg(0)));
                if (packet == null) return refuse(RET_NO_PACKET, "no such packet");
                String uid = String.valueOf(call.session.uid);
                long status = 0;
                for (Map<String, Object> share : opened(packet)) {
                    if (uid.equals(share.get("uid"))) status = 1;
                }
                long total = num(packet.get("totalNum"));
                if (status == 0 && (opened(packet).size() >= total || total == 1 && !uid.equals(packet.get("toUid")))) {
                    status = 6;
                }
                return Reply.ok(new Wire.Struct(status), new Wire.Struct(""));
            }
        });
        server.register("RedPacketSrv", "getRedPacketDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> packet = data.first(TABLE, "id", num(call.arg(0)));
                if (packet == null) return refuse(RET_NO_PACKET, "no such packet");
                long openMoney = 0;
                Map<String, Object> best = null;
                for (Map<String, Object> share : opened(packet)) {
                    openMoney += num(share.get("money"));
                    if (best == null || num(share.get("money")) > num(best.get("money"))) best = share;
                }
                boolean several = num(packet.get("totalNum")) > 1;
                Wire.TypedList shares = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> share : opened(packet)) {
                    shares.add(new Wire.Struct(several && share == best, num(share.get("money")),
                            user(data, BackendData.text(share, "uid")), num(share.get("openTime")), false));
                }
                return Reply.ok(new Wire.Struct(num(packet.get("id")), num(packet.get("type")), num(packet.get("totalMoney")),
                        BackendData.text(packet, "content"), user(data, BackendData.text(packet, "fromUid")), 0L, 0L, 0L,
                        new Wire.Struct(), shares, openMoney, num(packet.get("totalNum")), (long) opened(packet).size(),
                        num(packet.get("sendTime")), false, 0L), new Wire.Struct(""));
            }
        });
        server.register("RedPacketSrv", "getRecvRedPacketList", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Wire.Struct> received = new ArrayList<>();
                long money = 0;
                long best = 0;
                synchronized (data) {
                    for (Map<String, Object> packet : data.table(TABLE)) {
                        Map<String, Object> mine = null;
                        Map<String, Object> most = null;
                        for (Map<String, Object> share : opened(packet)) {
                            if (String.valueOf(call.session.uid).equals(share.get("uid"))) mine = share;
                            if (most == null || num(share.get("money")) > num(most.get("money"))) most = share;
                        }
                        if (mine == null) continue;
                        boolean isBest = num(packet.get("totalNum")) > 1 && mine == most;
                        received.add(new Wire.Struct(num(packet.get("id")), num(packet.get("type")), num(mine.get("money")),
                                user(data, BackendData.text(packet, "fromUid")), num(mine.get("openTime")), isBest));
                        money += num(mine.get("money"));
                        if (isBest) best++;
                    }
                }
                return Reply.ok(money, money, (long) received.size(), best,
                        page(received, num(call.arg(0)), num(call.arg(1))), new Wire.Struct(""));
            }
        });
        server.register("RedPacketSrv", "getSendRedPacketList", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Wire.Struct> sent = new ArrayList<>();
                long money = 0;
                long unopened = 0;
                synchronized (data) {
                    for (Map<String, Object> packet : data.table(TABLE)) {
                        if (!String.valueOf(call.session.uid).equals(packet.get("fromUid"))) continue;
                        sent.add(new Wire.Struct(num(packet.get("id")), num(packet.get("type")), num(packet.get("totalMoney")),
                                user(data, BackendData.text(packet, "toUid")), num(packet.get("sendTime"))));
                        money += num(packet.get("totalMoney"));
                        unopened += num(packet.get("totalMoney"));
                        for (Map<String, Object> share : opened(packet)) unopened -= num(share.get("money"));
                    }
                }
                return Reply.ok(unopened, money, (long) sent.size(),
                        page(sent, num(call.arg(0)), num(call.arg(1))), new Wire.Struct(""));
            }
        });
    }
}
