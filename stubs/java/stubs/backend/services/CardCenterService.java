/*
 * Stand-in for the app's backend (not the real server): the work tab's cards of apps (interface
 * "CardCenterService", com.belrebex.protocol.appcenter.CardCenterServiceClient), over the table "work_cards":
 * each row an organisation's card (orgId, cardId, type, name, isShow and "shortCuts", a list of apps each with
 * the ShortCutVo fields by name: name, icon, appId, shortCutId, target, targetType, type, isNew ...).
 * getWorkCardsUserV623 and getWorkCardsUserEduV623 answer the requesting organisation's cards as a WorkATO
 * (its cards in table order, every card's apps as allShortcuts, the version "work_version" of the data, 1 when
 * not set); saveHyhShortcutSequence keeps the apps of each sent card in the sent order and moves "work_version"
 * on (the tab's data changed). getWorkCardsToEdit lists the organisation's cards (the common tools' editor
 * offers their apps); editCommonTools makes the sent apps, in their order, the apps of the organisation's common
 * tools card (card type 1), which it adds when there is none, and moves "work_version" on.
 * The app manager's common tools editor (EditToolActivity) lists with getEditCommonUtilsCardsV627 and saves with
 * saveOrgCommonUtilsV627, the same as getWorkCardsToEdit and editCommonTools.
 * getAllAppsEdit lists the apps of all the organisation's cards (the apps a custom card is made of);
 * saveOrgCardV627 saves the sent card as it comes (its apps in the sent order), a new one (no cardId) under the
 * next free id, and moves "work_version" on; deleteOrgCardV627 removes the organisation's card of the sent id (and moves it on).
 * The visible-users editor (ManagerWorkActivity): getAppEditCardsV627 lists the organisation's cards,
 * getAppVisibleSetting answers an app's visible setting from the table "app_visible_settings" (all when none);
 * saveAppVisibleInCardsV627 keeps, for each app of the sent cards marked isVisibleModified "1", its sent
 * visibleSetting as the app's row of "app_visible_settings". An app's visibleSetting in the cards answered is the
 * one kept in its card row (all, type 4, when none).
 * The scene editor: getOrgSceneEditCardsV627 answers the organisation's scene cards and the scene cards of the
 * table "scene_templates" (a SceneEditATO); saveOrgSceneCardsV627 makes the sent cards the organisation's scenes (and moves "work_version" on).
 * getWorkTabEditATOV627 gives the app manager the organisation's cards as a WorkTabEditATO: the common tools (card
 * type 1), the organisation's own cards (the others) and the scene cards (card type 7).
 * The work tab's scene settings: getWorkCardScenes answers the organisation's scene cards of the work tab (card
 * types 2 to 6), saveWorkCardScenes keeps the sent ones' order (in the places those cards hold in the table) and
 * whether each is shown (isShow), and moves "work_version" on (the tab's data changed).
 * The app manager's notice switch: openOrCloseAnnounceV627 keeps whether the organisation's notice board is open
 * (table "notice_boards"); while it is closed the work tab's cards leave out its notice cards (card type 32).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class CardCenterService implements ServiceModule {
    public static final String TABLE = "work_cards";
    /** Who sees an app: rows of orgId, appId, type (1 users, 2 departments, 3 both, 4 all), deptIds and uids. */
    public static final String VISIBLE_SETTINGS = "app_visible_settings";
    /** The scene cards an organisation can pick from (rows like TABLE's). */
    public static final String SCENE_TEMPLATES = "scene_templates";
    /** Whether an organisation's notice board is open: rows of orgId and open (open when none). */
    public static final String NOTICE_BOARDS = "notice_boards";
    /** ShortCutVo's fields in their wire order; the numeric ones are listed in SHORTCUT_NUMBERS. */
    static final String[] SHORTCUT = {"name", "icon", "bubbleName", "appId", "shortCutId", "target", "targetType",
            "parentId", "sequence", "type", "appSrc", "desc", "isNew", "siteId", "accountId", "tokenType",
            "isVisibleModified", "needUpdateApp", "isHot", "isWebUrl", "webUrl", "bgColor", "tokenParam", "message",
            "searchConfig", "exId", "isAll", "subscribed", "adminUrl", "tag", "shortcutTag", "xsTag", "isShortApp", "id",
            "visibleSetting"};
    static final List<String> SHORTCUT_NUMBERS = Arrays.asList("shortCutId", "sequence", "type", "xsTag", "id");
    /** ShortCutVo's numbers sent as text (the app parses them): "0" when a row has none. */
    static final List<String> SHORTCUT_NUMBER_TEXTS = Arrays.asList("isHot", "isNew", "accountId", "parentId", "siteId",
            "tokenType", "targetType");
    /** CardATO's fields in their wire order (shortCuts and datas are lists of structs). */
    static final String[] CARD = {"scope", "name", "type", "isShow", "inToUrl", "shortCuts", "datas", "cardId", "icon",
            "deptId", "uid", "roleId", "tag", "xsTag", "horizontalIcon", "vRoles"};
    static final List<String> CARD_NUMBERS = Arrays.asList("scope", "type", "isShow", "cardId", "deptId", "roleId",
            "tag", "xsTag");

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("CardCenterService", "getWorkCardsUserV623", call -> Reply.ok(work(data, orgOf(call.structArg(0)))));
        server.register("CardCenterService", "getWorkCardsUserEduV623", call -> Reply.ok(work(data, orgOf(call.structArg(0)))));
        MethodHandler cardsToEdit = call -> {
            Wire.TypedList cards = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", orgOf(call.structArg(0)))) cards.add(card(row));
            return Reply.ok(cards);
        };
        server.register("CardCenterService", "getWorkCardsToEdit", cardsToEdit);
        server.register("CardCenterService", "getEditCommonUtilsCardsV627", cardsToEdit);
        server.register("CardCenterService", "getAppEditCardsV627", cardsToEdit);
        server.register("CardCenterService", "saveAppVisibleInCardsV627", call -> {
            long orgId = orgOf(call.structArg(0));
            synchronized (this) {
                for (Object card : (List<?>) call.arg(1)) {
                    for (Object app : (List<?>) ((Wire.Struct) card).get(5)) {
                        Map<String, Object> sent = toRow(SHORTCUT, (Wire.Struct) app);
                        if (!"1".equals(sent.get("isVisibleModified"))) continue;
                        Wire.Struct visible = (Wire.Struct) sent.get("visibleSetting");
                        data.table(VISIBLE_SETTINGS).removeIf(row -> num(row.get("orgId")) == orgId
                                && String.valueOf(sent.get("appId")).equals(String.valueOf(row.get("appId"))));
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("orgId", orgId);
                        row.put("appId", sent.get("appId"));
                        row.put("type", num(visible.get(0)));
                        row.put("deptIds", new ArrayList<>((List<?>) visible.get(1)));
                        row.put("uids", new ArrayList<>((List<?>) visible.get(2)));
                        data.table(VISIBLE_SETTINGS).add(row);
                    }
                }
            }
            return Reply.ok();
        });
        server.register("CardCenterService", "getAppVisibleSetting", call -> {
            long orgId = orgOf(call.structArg(0));
            Wire.TypedList deptIds = new Wire.TypedList(Wire.Type.of(Wire.INT));
            Wire.TypedList uids = new Wire.TypedList(Wire.Type.of(Wire.STRING));
            long type = 4;
            for (Map<String, Object> row : data.find(VISIBLE_SETTINGS, "appId", call.structArg(1).get(3))) {
                if (num(row.get("orgId")) != orgId) continue;
                type = num(row.get("type"));
                for (Object id : (List<?>) row.getOrDefault("deptIds", new ArrayList<>())) deptIds.add(num(id));
                for (Object id : (List<?>) row.getOrDefault("uids", new ArrayList<>())) uids.add(text(id));
            }
            return Reply.ok(new Wire.Struct(type, deptIds, uids, orgId));
        });
        server.register("CardCenterService", "getWorkTabEditATOV627", call -> {
            Wire.TypedList common = structs();
            Wire.TypedList org = structs();
            Wire.TypedList scenes = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", orgOf(call.structArg(0)))) {
                long type = num(row.get("type"));
                (type == 1 ? common : type == 7 ? scenes : org).add(card(row));
            }
            return Reply.ok(new Wire.Struct(common, org, scenes));
        });
        MethodHandler editCommonTools = call -> {
            long orgId = orgOf(call.structArg(0));
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Object s : (List<?>) call.arg(1)) apps.add(toRow(SHORTCUT, (Wire.Struct) s));
            synchronized (this) {
                for (Map<String, Object> row : data.find(TABLE, "orgId", orgId)) {
                    if (num(row.get("type")) == 1) {
                        row.put("shortCuts", apps);
                        return versionOn(data);
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", orgId);
                row.put("type", 1L);
                row.put("shortCuts", apps);
                data.table(TABLE).add(row);
            }
            return versionOn(data);
        };
        server.register("CardCenterService", "editCommonTools", editCommonTools);
        server.register("CardCenterService", "saveOrgCommonUtilsV627", editCommonTools);
        server.register("CardCenterService", "getAllAppsEdit", call -> {
            Wire.TypedList apps = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", orgOf(call.structArg(0)))) apps.addAll((List<?>) card(row).get(5));
            return Reply.ok(apps);
        });
        server.register("CardCenterService", "saveOrgCardV627", call -> {
            long orgId = orgOf(call.structArg(0));
            Map<String, Object> sent = toRow(CARD, call.structArg(1));
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Object s : (List<?>) sent.get("shortCuts")) apps.add(toRow(SHORTCUT, (Wire.Struct) s));
            sent.put("shortCuts", apps);
            sent.remove("datas");
            sent.put("orgId", orgId);
            synchronized (this) {
                long cardId = num(sent.get("cardId")), last = 0;
                for (Map<String, Object> row : data.table(TABLE)) {
                    if (cardId != 0 && num(row.get("cardId")) == cardId && num(row.get("orgId")) == orgId) {
                        row.putAll(sent);
                        return versionOn(data);
                    }
                    last = Math.max(last, num(row.get("cardId")));
                }
                sent.put("cardId", last + 1);
                data.table(TABLE).add(sent);
            }
            return versionOn(data);
        });
        server.register("CardCenterService", "deleteOrgCardV627", call -> {
            long orgId = orgOf(call.structArg(0));
            long cardId = num(call.arg(1));
            data.table(TABLE).removeIf(row -> num(row.get("orgId")) == orgId && num(row.get("cardId")) == cardId);
            return versionOn(data);
        });
        server.register("CardCenterService", "getOrgSceneEditCardsV627", call -> {
            Wire.TypedList org = structs();
            Wire.TypedList defaults = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", orgOf(call.structArg(0)))) {
                if (num(row.get("type")) == 7) org.add(card(row));
            }
            for (Map<String, Object> row : data.table(SCENE_TEMPLATES)) defaults.add(card(row));
            return Reply.ok(new Wire.Struct(org, defaults));
        });
        server.register("CardCenterService", "saveOrgSceneCardsV627", call -> {
            long orgId = orgOf(call.structArg(0));
            synchronized (this) {
                data.table(TABLE).removeIf(row -> num(row.get("orgId")) == orgId && num(row.get("type")) == 7);
                for (Object o : (List<?>) call.arg(1)) {
                    Map<String, Object> row = toRow(CARD, (Wire.Struct) o);
                    List<Map<String, Object>> apps = new ArrayList<>();
                    for (Object app : (List<?>) row.get("shortCuts")) apps.add(toRow(SHORTCUT, (Wire.Struct) app));
                    row.put("shortCuts", apps);
                    row.remove("datas");
                    row.put("orgId", orgId);
                    row.put("type", 7L);
                    data.table(TABLE).add(row);
                }
            }
            return versionOn(data);
        });
        server.register("CardCenterService", "getWorkCardScenes", call -> {
            Wire.TypedList scenes = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", orgOf(call.structArg(0)))) {
                if (isScene(row)) scenes.add(card(row));
            }
            return Reply.ok(scenes);
        });
        server.register("CardCenterService", "saveWorkCardScenes", call -> {
            long orgId = orgOf(call.structArg(0));
            synchronized (this) {
                List<Map<String, Object>> rows = data.table(TABLE);
                List<Integer> places = new ArrayList<>();
                List<Map<String, Object>> sent = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    if (num(rows.get(i).get("orgId")) == orgId && isScene(rows.get(i))) places.add(i);
                }
                for (Object o : (List<?>) call.arg(1)) {
                    Wire.Struct card = (Wire.Struct) o;
                    for (int place : places) {
                        Map<String, Object> row = rows.get(place);
                        if (num(row.get("cardId")) != num(card.get(7))) continue;
                        row.put("isShow", num(card.get(3)));
                        sent.add(row);
                    }
                }
                for (int place : places) if (!sent.contains(rows.get(place))) sent.add(rows.get(place));
                for (int i = 0; i < places.size(); i++) rows.set(places.get(i), sent.get(i));
                List<Object> version = data.read("work_version");
                data.write("work_version", Arrays.asList((Object) (version == null || version.isEmpty() ? 2 : num(version.get(0)) + 1)));
            }
            return Reply.ok();
        });
        server.register("CardCenterService", "saveHyhShortcutSequence", call -> {
            long orgId = orgOf(call.structArg(0));
            for (Object o : (List<?>) call.arg(1)) {
                Wire.Struct sent = (Wire.Struct) o;
                long cardId = num(sent.get(7));
                for (Map<String, Object> row : data.find(TABLE, "cardId", cardId)) {
                    if (num(row.get("orgId")) != orgId) continue;
                    List<Map<String, Object>> apps = new ArrayList<>();
                    for (Object s : (List<?>) sent.get(5)) apps.add(toRow(SHORTCUT, (Wire.Struct) s));
                    row.put("shortCuts", apps);
                }
            }
            return versionOn(data);
        });
        server.register("CardCenterService", "openOrCloseAnnounceV627", call -> {
            Map<String, Object> board = new LinkedHashMap<>();
            board.put("orgId", orgOf(call.structArg(0)));
            board.put("open", Boolean.TRUE.equals(call.arg(1)));
            data.put(NOTICE_BOARDS, "orgId", board);
            return versionOn(data);
        });
    }

    /** The organisation's work tab changed: "work_version" moves on, so the tab takes the cards anew. */
    private static Reply versionOn(BackendData data) {
        List<Object> version = data.read("work_version");
        data.write("work_version", Arrays.asList((Object) (version == null || version.isEmpty() ? 2 : num(version.get(0)) + 1)));
        return Reply.ok();
    }

    /** A scene card of the work tab (card types 2 to 6, the list's scene rows 7 to 11). */
    private static boolean isScene(Map<String, Object> row) {
        long type = num(row.get("type"));
        return type >= 2 && type <= 6;
    }

    static long orgOf(Wire.Struct request) {
        return request == null ? 0 : num(request.get(1));
    }

    private static Wire.Struct work(BackendData data, long orgId) {
        Wire.TypedList cards = structs();
        Wire.TypedList all = structs();
        Map<String, Object> board = data.first(NOTICE_BOARDS, "orgId", orgId);
        boolean noticesClosed = board != null && Boolean.FALSE.equals(board.get("open"));
        for (Map<String, Object> row : data.find(TABLE, "orgId", orgId)) {
            if (noticesClosed && num(row.get("type")) == 32) continue;
            Wire.Struct card = card(row);
            cards.add(card);
            all.addAll((List<?>) card.get(5));
        }
        List<Object> version = data.read("work_version");
        long v = version == null || version.isEmpty() ? 1 : num(version.get(0));
        return new Wire.Struct(cards, v, all, new Wire.TypedList(Wire.Type.of(Wire.INT)), 0L, 0L, 0L);
    }

    static Wire.Struct card(Map<String, Object> row) {
        Object[] fields = new Object[CARD.length];
        for (int i = 0; i < CARD.length; i++) {
            String name = CARD[i];
            if (name.equals("shortCuts")) {
                Wire.TypedList apps = structs();
                Object list = row.get(name);
                if (list instanceof List) {
                    for (Object app : (List<?>) list) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> a = (Map<String, Object>) app;
                        apps.add(struct(SHORTCUT, SHORTCUT_NUMBERS, a));
                    }
                }
                fields[i] = apps;
            } else if (name.equals("datas")) {
                fields[i] = structs();
            } else {
                fields[i] = CARD_NUMBERS.contains(name) ? (Object) num(row.get(name)) : text(row.get(name));
            }
        }
        return new Wire.Struct(fields);
    }

    static Wire.Struct struct(String[] names, List<String> numbers, Map<String, Object> row) {
        Object[] fields = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = numbers.contains(names[i]) ? (Object) num(row.get(names[i])) : text(row.get(names[i]));
            if (names[i].equals("visibleSetting")) fields[i] = row.get(names[i]) instanceof Wire.Struct ? row.get(names[i])
                    : new Wire.Struct(4L, new Wire.TypedList(Wire.Type.of(Wire.INT)), new Wire.TypedList(Wire.Type.of(Wire.STRING)), 0L);
            if (names == SHORTCUT && SHORTCUT_NUMBER_TEXTS.contains(names[i]) && "".equals(fields[i])) fields[i] = "0";
        }
        return new Wire.Struct(fields);
    }

    static Map<String, Object> toRow(String[] names, Wire.Struct struct) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) row.put(names[i], struct.get(i));
        return row;
    }

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }
}
