/*
 * Stand-in for the app's backend (not the real server): the report forms' departments (interface "ChartReport",
 * method getReportDept(orgId, type)), over the table "report_depts": each row an organisation's department
 * (orgId, type) with its kinds of reports, "reportTypes", a map of the kind's id to its name. The answer lists the
 * organisation's departments of that type as ReportDept(reportTypes), with an empty ReportResult. getReportDetail
 * (reportId, reportDate) answers the row of "report_details" (reportId, reportDate, title, rows: a list of rows,
 * each a list of cells) for that report and date as ReportDetailMap(title, rows); RET_NO_REPORT (1003) when none.
 * getTopicList(query) answers the topics of the table "report_topics" (orgId, addressUrl) of the query's organisation
 * whose address holds the query's keyword, as TopicData(addressUrl), with an empty ReportResult.
 * A report's comments (interface "CommentSrv", which only the report's detail asks, comment type 12 with the report's
 * id as its source): getCommentList(sourceId, commentType, desc) answers the rows of "comments" (sourceId,
 * commentType, commentId, commentTime, content, fromUid, fromName, toUid, toName) of that source and type, by time,
 * newest first when desc, as CommentInfo without files. addComment(sourceId, commentType, replyUserId, comment) keeps
 * the comment there under a new id (from the connection's user where it names none, at the server's time where it
 * carries none) and answers it; delComment(sourceId, commentType, commentId) removes the caller's own comment.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class ReportFormService implements ServiceModule {
    public static final String DEPTS = "report_depts";
    public static final String DETAILS = "report_details";
    public static final String TOPICS = "report_topics";
    public static final String COMMENTS = "comments";
    public static final int RET_NO_REPORT = 1003;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("ChartReport", "getReportDept", call -> {
            long type = num(call.arg(1));
            Wire.TypedList depts = structs();
            for (Map<String, Object> row : data.find(DEPTS, "orgId", num(call.arg(0)))) {
                if (num(row.get("type")) != type) continue;
                Wire.TypedMap types = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRING));
                Object kinds = row.get("reportTypes");
                if (kinds instanceof Map) {
                    for (Map.Entry<?, ?> kind : ((Map<?, ?>) kinds).entrySet()) {
                        types.put(num(kind.getKey()), String.valueOf(kind.getValue()));
                    }
                }
                depts.add(new Wire.Struct(types));
            }
            return Reply.ok(depts, new Wire.Struct(""));
        });
        server.register("ChartReport", "getReportDetail", call -> {
            for (Map<String, Object> row : data.find(DETAILS, "reportId", num(call.arg(0)))) {
                if (num(row.get("reportDate")) != num(call.arg(1))) continue;
                Wire.TypedList rows = new Wire.TypedList(Wire.Type.listOf(Wire.Type.of(Wire.STRING)));
                if (row.get("rows") instanceof List) {
                    for (Object cells : (List<?>) row.get("rows")) {
                        Wire.TypedList r = new Wire.TypedList(Wire.Type.of(Wire.STRING));
                        for (Object cell : (List<?>) cells) r.add(String.valueOf(cell));
                        rows.add(r);
                    }
                }
                return Reply.ok(new Wire.Struct(BackendData.text(row, "title"), rows), new Wire.Struct(""));
            }
            return Reply.error(RET_NO_REPORT);
        });
        server.register("ChartReport", "getTopicList", call -> {
            Wire.Struct query = call.structArg(0);
            String keyword = String.valueOf(query.get(6));
            Wire.TypedList topics = structs();
            for (Map<String, Object> row : data.find(TOPICS, "orgId", num(query.get(0)))) {
                String url = BackendData.text(row, "addressUrl");
                if (url.contains(keyword)) topics.add(new Wire.Struct(url));
            }
            return Reply.ok(topics, new Wire.Struct(""));
        });
        server.register("CommentSrv", "getCommentList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : data.find(COMMENTS, "sourceId", call.stringArg(0))) {
                if (num(row.get("commentType")) == num(call.arg(1))) rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(num(a.get("commentTime")), num(b.get("commentTime"))));
            if (Boolean.TRUE.equals(call.arg(2))) Collections.reverse(rows);
            Wire.TypedList out = structs();
            for (Map<String, Object> row : rows) out.add(comment(row));
            return Reply.ok(out);
        });
        server.register("CommentSrv", "addComment", call -> {
            Wire.Struct sent = call.structArg(3);
            Wire.Struct from = (Wire.Struct) sent.get(1);
            Wire.Struct to = (Wire.Struct) sent.get(3);
            long id = 0;
            for (Map<String, Object> row : data.table(COMMENTS)) id = Math.max(id, num(row.get("commentId")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sourceId", call.stringArg(0));
            row.put("commentType", num(call.arg(1)));
            row.put("commentId", id + 1);
            row.put("commentTime", num(sent.get(2)) == 0 ? System.currentTimeMillis() : num(sent.get(2)));
            row.put("content", text(sent.get(4)));
            row.put("fromUid", text(from.get(0)).isEmpty() ? call.session.uid : text(from.get(0)));
            row.put("fromName", text(from.get(1)));
            row.put("toUid", text(to.get(1)));
            row.put("toName", text(to.get(0)));
            data.table(COMMENTS).add(row);
            return Reply.ok(comment(row));
        });
        server.register("CommentSrv", "delComment", call -> {
            data.table(COMMENTS).removeIf(row -> call.stringArg(0).equals(BackendData.text(row, "sourceId"))
                    && num(row.get("commentType")) == num(call.arg(1)) && num(row.get("commentId")) == num(call.arg(2))
                    && BackendData.text(row, "fromUid").equals(call.session.uid));
            return Reply.ok();
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static Wire.Struct comment(Map<String, Object> row) {
        return new Wire.Struct(num(row.get("commentId")),
                new Wire.Struct(BackendData.text(row, "fromUid"), BackendData.text(row, "fromName")),
                num(row.get("commentTime")),
                new Wire.Struct(BackendData.text(row, "toName"), BackendData.text(row, "toUid")),
                BackendData.text(row, "content"), structs());
    }
}
