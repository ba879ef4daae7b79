// Part of the stand-in for the app's API server (see ApiServer): a job's detail page (the detail, the
// employer's agreement, favourites, the apply chain and the payment of pay jobs), answered per user from
// the server's state. Nothing pays an order here: an order stays unpaid unless a test marks it paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

public class DetailEndpoints {
    /** Seconds an application of a pay job waits for its payment before it lapses. */
    public static final long PAY_SECONDS = 15 * 60;
    public static final int UNPAID = 10;
    public static final int PAID = 30;

    static void register(ApiServer server, JsonObject state) {
        server.on("prometheus/job/detail/forMaJia", call -> detail(state, user(state, call), call.param("partJobId", "")));
        server.on("userBenefitCenter/user/product-recommend/get", call -> state.get("insurance"));

        // The employer's agreement: 2 until the user signed it, then 1 with a note; 0 without one.
        server.on("accountCenter/userProtocol/match", call -> {
            JsonObject protocol = state.getAsJsonObject("protocols").getAsJsonObject(call.param("businessId", ""));
            JsonObject answer = new JsonObject();
            if (protocol == null) {
                answer.addProperty("result", 0);
                return answer;
            }
            boolean signed = list(state, "signedProtocols", user(state, call)).contains(protocol.get("protocolId"));
            answer.addProperty("result", signed ? 1 : 2);
            answer.addProperty("protocolId", protocol.get("protocolId").getAsString());
            answer.addProperty("title", protocol.get("title").getAsString());
            answer.addProperty("protocolLink", protocol.get("protocolLink").getAsString());
            answer.addProperty("remark", signed ? "你已同意《" + protocol.get("title").getAsString() + "》" : protocol.get("remark").getAsString());
            return answer;
        });
        server.on("accountCenter/userProtocol/save", call -> {
            String protocolId = call.param("protocolId", "");
            JsonArray signed = list(state, "signedProtocols", member(state, call));
            if (!signed.contains(new JsonPrimitive(protocolId))) {
                signed.add(protocolId);
            }
            return protocolId;
        });

        // Favourites: the id of the user's favourite of a job.
        server.on("evaluateCenter/partJobFavorite/add", call -> {
            String partJobId = call.param("partJobId", "");
            requireJob(state, partJobId);
            JsonObject favorites = map(state, "favorites", member(state, call));
            if (!favorites.has(partJobId)) {
                favorites.addProperty(partJobId, nextId(state, "favoriteSeq"));
            }
            return favorites.get(partJobId).getAsString();
        });
        server.on("evaluateCenter/partJobFavorite/delete", call -> {
            if (map(state, "favorites", member(state, call)).remove(call.param("partJobId", "")) == null) {
                throw new ApiServer.ApiError(5103, "未收藏该岗位");
            }
            return null;
        });

        // The apply chain: the check, the application, and the page that follows it.
        server.on("jobApplyCenter/applyUserApp/v2/jobApply/valid", call -> {
            String refusal = refusal(state, member(state, call), call.param("partJobId", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("pass", refusal == null);
            answer.addProperty("msg", refusal == null ? "" : refusal);
            return answer;
        });
        server.on("jobApplyCenter/applyUserApp/v3/jobApply", call -> {
            String user = member(state, call);
            String partJobId = call.param("partJobId", "");
            String refusal = refusal(state, user, partJobId);
            if (refusal != null) {
                throw new ApiServer.ApiError(5102, refusal);
            }
            JsonObject application = new JsonObject();
            application.addProperty("applyId", nextId(state, "applySeq"));
            application.addProperty("partJobId", Long.parseLong(partJobId));
            application.addProperty("user", user);
            if (price(state, partJobId) != null) {
                application.addProperty("payStatus", UNPAID);
                application.addProperty("deadline", now() + PAY_SECONDS);
            }
            state.getAsJsonArray("applications").add(application);
            JsonObject answer = new JsonObject();
            answer.add("partJobApplyId", application.get("applyId"));
            HomeEndpoints.addContact(state, partJobId, answer);
            return answer;
        });
        server.on("jobApplyCenter/applyUserApp/apply/result/jump", call -> {
            JsonObject page = new JsonObject();
            page.addProperty("jumpKey", "PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE");
            JsonObject applyId = new JsonObject();
            applyId.addProperty("key", "partJobApplyId");
            applyId.addProperty("value", call.param("partJobApplyId", ""));
            JsonArray param = new JsonArray();
            param.add(applyId);
            page.addProperty("param", param.toString());
            return page;
        });

        // Paying an application: what the chosen payment service needs, and the order's state.
        server.on("payCenter/userApp/apply/pay", call -> {
            JsonObject application = order(state, member(state, call), call.param("applyId", ""));
            if (application.get("payStatus").getAsInt() == PAID) {
                throw new ApiServer.ApiError(5105, "该报名已支付");
            }
            String applyId = application.get("applyId").getAsString();
            String price = price(state, application.get("partJobId").getAsString());
            JsonObject object = new JsonObject();
            if ("1".equals(call.param("payWay", ""))) {
                String timeStamp = String.valueOf(now());
                object.addProperty("partnerid", "stand-in");
                object.addProperty("prepayid", "wx" + applyId);
                object.addProperty("nonceStr", md5(applyId + timeStamp).substring(0, 16));
                object.addProperty("timeStamp", timeStamp);
                object.addProperty("packages", "Sign=WXPay");
                object.addProperty("paySign", md5("wx" + applyId + timeStamp + price));
            } else {
                String content = "out_trade_no=" + applyId + "&total_amount=" + price;
                object.addProperty("orderInfo", content + "&sign=" + md5(content));
            }
            JsonObject answer = new JsonObject();
            answer.add("object", object);
            return answer;
        });
        server.on("payCenter/userApp/order/info", call -> {
            JsonObject application = order(state, member(state, call), call.param("applyId", ""));
            JsonObject answer = new JsonObject();
            answer.add("payStatus", application.get("payStatus"));
            answer.add("partJobId", application.get("partJobId"));
            answer.add("applyId", application.get("applyId"));
            return answer;
        });
    }

    /**
     * The user of a call: the session of its bearer token (or token field). A call with no token at all
     * is a guest "0", who may look at jobs; an unknown one is a lapsed login.
     */
    static String user(JsonObject state, ApiServer.Call call) throws ApiServer.ApiError {
        String token = Endpoints.token(call);
        if (token.isEmpty()) {
            return "0";
        }
        JsonElement userId = state.getAsJsonObject("sessions").get(token);
        if (userId == null) {
            throw new ApiServer.ApiError(4004, "请先登录");
        }
        return userId.getAsString();
    }

    /**
     * The logged-in user of a call that changes what a user has; a guest is asked to log in.
     */
    static String member(JsonObject state, ApiServer.Call call) throws ApiServer.ApiError {
        String user = user(state, call);
        if (user.equals("0")) {
            throw new ApiServer.ApiError(4004, "请先登录");
        }
        return user;
    }

    /**
     * The list row of a job, or null.
     */
    public static JsonObject job(JsonObject state, String partJobId) {
        for (JsonElement job : state.getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("partJobId").getAsString().equals(partJobId)) {
                return job.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject requireJob(JsonObject state, String partJobId) throws ApiServer.ApiError {
        JsonObject job = job(state, partJobId);
        if (job == null) {
            throw new ApiServer.ApiError(5101, "岗位不存在");
        }
        return job;
    }

    /**
     * The detail of a job as this user sees it: the list row, the job's detail data (else a description
     * made from the list row), and the user's favourite and application.
     */
    static JsonObject detail(JsonObject state, String user, String partJobId) throws ApiServer.ApiError {
        JsonObject job = requireJob(state, partJobId);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"partJobId", "title", "salary", "addressDetail", "specialJobType"}) {
            detail.add(key, job.get(key));
        }
        detail.add("labels", job.get("newLabelList"));
        JsonObject distance = new JsonObject();
        distance.add("distance", job.get("distance"));
        detail.add("distance", distance);
        JsonObject company = new JsonObject();
        company.add("name", job.get("companyName"));
        detail.add("company", company);
        JsonObject more = state.getAsJsonObject("jobDetails").getAsJsonObject(partJobId);
        if (more != null) {
            for (String key : more.keySet()) {
                detail.add(key, more.get(key).deepCopy());
            }
        } else {
            // a job without detail data is described from its list record
            String address = job.has("addressDetail") ? job.get("addressDetail").getAsString() : "";
            detail.addProperty("jobDesc", job.get("companyName").getAsString() + "招聘" + job.get("title").getAsString()
                    + "，薪资" + job.get("salary").getAsString() + (address.isEmpty() ? "" : "，工作地点：" + address) + "。");
        }
        if (!detail.has("buttonStatus")) {
            detail.addProperty("buttonStatus", "6");
        }
        JsonElement favorite = map(state, "favorites", user).get(partJobId);
        detail.addProperty("hasFavorite", favorite != null);
        detail.addProperty("partJobFavoriteId", favorite == null ? 0 : favorite.getAsInt());
        int applied = 0;
        for (JsonElement element : applications(state)) {
            applied += element.getAsJsonObject().get("partJobId").getAsString().equals(partJobId) ? 1 : 0;
        }
        detail.addProperty("entryCount", (detail.has("entryCount") ? detail.get("entryCount").getAsInt() : 0) + applied);
        JsonObject application = application(state, user, partJobId);
        if (application != null) {
            detail.add("partJobApplyId", application.get("applyId"));
            boolean unpaid = application.has("payStatus") && application.get("payStatus").getAsInt() == UNPAID;
            detail.addProperty("buttonStatus", unpaid ? "9" : "2");
            if (unpaid) {
                detail.addProperty("remainPayTime", application.get("deadline").getAsLong() - now());
            }
        }
        return detail;
    }

    /**
     * Why the user may not apply for the job, or null when they may.
     */
    static String refusal(JsonObject state, String user, String partJobId) throws ApiServer.ApiError {
        String status = detail(state, user, partJobId).get("buttonStatus").getAsString();
        switch (status) {
            case "3":
                return "该岗位已结束";
            case "4":
                return "该岗位已暂停";
            case "2":
            case "9":
                return "你已报名该岗位";
            default:
                return null;
        }
    }

    /**
     * The applications, without those of pay jobs whose time to pay ran out.
     */
    static JsonArray applications(JsonObject state) {
        JsonArray applications = state.getAsJsonArray("applications");
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject application = applications.get(i).getAsJsonObject();
            if (application.has("payStatus") && application.get("payStatus").getAsInt() == UNPAID
                    && application.get("deadline").getAsLong() <= now()) {
                applications.remove(i);
            }
        }
        return applications;
    }

    static JsonObject application(JsonObject state, String user, String partJobId) {
        for (JsonElement element : applications(state)) {
            JsonObject application = element.getAsJsonObject();
            if (application.get("user").getAsString().equals(user) && application.get("partJobId").getAsString().equals(partJobId)) {
                return application;
            }
        }
        return null;
    }

    /**
     * The user's application of a pay job with the given id.
     */
    static JsonObject order(JsonObject state, String user, String applyId) throws ApiServer.ApiError {
        for (JsonElement element : applications(state)) {
            JsonObject application = element.getAsJsonObject();
            if (application.get("applyId").getAsString().equals(applyId) && application.get("user").getAsString().equals(user)
                    && application.has("payStatus")) {
                return application;
            }
        }
        throw new ApiServer.ApiError(5104, "订单不存在");
    }

    /**
     * What a pay job costs (its rush price when payJob is set), or null for a job that is free.
     */
    static String price(JsonObject state, String partJobId) {
        JsonObject more = state.getAsJsonObject("jobDetails").getAsJsonObject(partJobId);
        if (more == null || !more.has("payInfo")) {
            return null;
        }
        JsonObject payInfo = more.getAsJsonObject("payInfo");
        return payInfo.get(payInfo.get("payJob").getAsBoolean() ? "rushPrice" : "originPrice").getAsString();
    }

    static JsonObject map(JsonObject state, String key, String user) {
        JsonObject byUser = state.getAsJsonObject(key);
        if (!byUser.has(user)) {
            byUser.add(user, new JsonObject());
        }
        return byUser.getAsJsonObject(user);
    }

    static JsonArray list(JsonObject state, String key, String user) {
        JsonObject byUser = state.getAsJsonObject(key);
        if (!byUser.has(user)) {
            byUser.add(user, new JsonArray());
        }
        return byUser.getAsJsonArray(user);
    }

    static long nextId(JsonObject state, String key) {
        long id = state.getAsJsonObject("sequences").get(key).getAsLong() + 1;
        state.getAsJsonObject("sequences").addProperty(key, id);
        return id;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String text) {
        return OfflineEndpoints.md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
