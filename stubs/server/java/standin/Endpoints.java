// Part of the stand-in for the app's API server (see ApiServer): the endpoints and how each answers from
// the server's state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Endpoints {

    public static void register(ApiServer server) {
        JsonObject state = server.state;

        // The switch list: every switch the state holds, as {switchType, switchValue}.
        server.on("configCenter/app/switch/list", call -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("switches").entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("switchType", Integer.parseInt(entry.getKey()));
                bean.addProperty("switchValue", entry.getValue().getAsString());
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("switchInfoList", list);
            data.add("abGroupList", new JsonArray());
            return data;
        });

        // The ad config of a business: its waterfall, keeping only the ad sources the app supports, under a
        // new request id. No config for the business answers no data.
        server.on("adCenter/app/waterfall/config", call -> {
            int businessType = Integer.parseInt(call.param("businessType", "0"));
            List<String> supported = Arrays.asList(call.param("supportedAdSources", "").split(","));
            for (JsonElement element : state.getAsJsonArray("adConfigs")) {
                JsonObject config = element.getAsJsonObject();
                if (config.get("businessType").getAsInt() != businessType) {
                    continue;
                }
                JsonArray waterfall = new JsonArray();
                for (JsonElement entry : config.getAsJsonArray("waterfall")) {
                    if (supported.contains(entry.getAsJsonObject().get("adSourceCode").getAsString())) {
                        waterfall.add(entry);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("requestId", UUID.randomUUID().toString());
                data.add("waterfall", waterfall);
                return data;
            }
            return null;
        });

        registerHome(server, state);
        HomeEndpoints.register(server, state);
        registerAccount(server, state);
        MediationEndpoints.register(server);
        KcEndpoints.register(server, state);
        DetailEndpoints.register(server, state);
        WebEndpoints.register(server, state);
        TrackingEndpoints.register(server, state);
        LivePhotoEndpoints.register(server);
        UploadEndpoints.register(server);
        OfflineEndpoints.register(server, state);
    }

    /**
     * The home and me pages: general modules, the job list pages, and the small home calls.
     */
    static void registerHome(ApiServer server, JsonObject state) {
        // Each module asked for answers with its data wrapped as an envelope in "dataJson".
        server.on("plate/general/module/list", call -> {
            JsonObject param = JsonParser.parseString(call.param("param", "{}")).getAsJsonObject();
            JsonArray answer = new JsonArray();
            for (JsonElement element : param.getAsJsonArray("modules")) {
                JsonObject module = element.getAsJsonObject();
                int groupId = module.get("groupId").getAsInt();
                JsonObject params = module.has("params") ? module.getAsJsonObject("params") : new JsonObject();
                JsonElement data = groupId == 1005 || groupId == 1006 ? jobPage(state, params)
                        : state.getAsJsonObject("modules").has(String.valueOf(groupId))
                        ? HomeEndpoints.withHost(server, state.getAsJsonObject("modules").get(String.valueOf(groupId))) : new JsonArray();
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", ApiServer.OK);
                envelope.addProperty("success", true);
                envelope.add("data", data);
                JsonObject entry = new JsonObject();
                entry.addProperty("groupId", groupId);
                entry.addProperty("dataJson", envelope.toString());
                answer.add(entry);
            }
            return answer;
        });
        server.on("jobCenter/userApp/partJob/hint/hot", call -> state.get("hotHints"));
        server.on("activityCenter/mjb/allowance/info", call -> HomeEndpoints.withHost(server, state.get("allowance")));
        server.on("resourceCenter/userApp/resource/business/radar/guide", call -> HomeEndpoints.withHost(server, state.get("radarGuide")));
        server.on("messageCenter/push/click", call -> null);
        // A sign failure the app reports: kept in the calls, printed with them.
        server.on("monitor/apiSignFailed", call -> null);
    }

    /**
     * One page of the job list (of a tab's label when it has one): pageNum counts from 1, pageSize
     * defaults to 20.
     */
    static JsonObject jobPage(JsonObject state, JsonObject params) {
        int pageNum = params.has("pageNum") ? params.get("pageNum").getAsInt() : 1;
        int pageSize = params.has("pageSize") ? params.get("pageSize").getAsInt() : 20;
        JsonArray jobs = HomeEndpoints.ofLabel(state.getAsJsonArray("jobs"), params);
        if (params.has("partJobId")) {
            // recommended beside a job's detail: the other jobs
            jobs = jobs.deepCopy();
            jobs.remove(DetailEndpoints.job(state, params.get("partJobId").getAsString()));
        }
        JsonArray results = new JsonArray();
        int from = (Math.max(pageNum, 1) - 1) * pageSize;
        for (int i = from; i < Math.min(jobs.size(), from + pageSize); i++) {
            results.add(jobs.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("results", results);
        page.addProperty("callbackToken", "page-" + pageNum);
        page.addProperty("end", from + pageSize >= jobs.size());
        return page;
    }

    /**
     * Accounts: SMS codes (printed to the log, as if sent), logins, password reset and change, phone change
     * and the user's info.
     */
    static void registerAccount(ApiServer server, JsonObject state) {
        server.on("accountCenter/sms/send", call -> {
            String mobile = call.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiServer.ApiError(5001, "请输入正确的手机号");
            }
            // Nothing goes to the phone here. The code is zero-padded to six digits (42 becomes
            // "000042") and kept in the state for checkCode and in lastSmsCode, where a test reads
            // it instead of an SMS.
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            state.getAsJsonObject("smsCodes").addProperty(mobile, code);
            server.lastSmsCode = code;
            System.out.println("[stand-in server] SMS to " + mobile + ": code " + code);
            return null;
        });
        server.on("accountCenter/login/sms", call -> {
            String mobile = call.param("mobile", "");
            checkCode(state, mobile, call.param("code", ""));
            JsonObject user = user(state, mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", state.getAsJsonArray("users").size() + 100);
                user.addProperty("mobile", mobile);
                state.getAsJsonArray("users").add(user);
            }
            return session(state, user);
        });
        server.on("accountCenter/login/password", call -> {
            JsonObject user = user(state, call.param("mobile", ""));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(call.param("password", ""))) {
                throw new ApiServer.ApiError(5002, "手机号或密码错误");
            }
            return session(state, user);
        });
        server.on("accountCenter/password/reset", call -> {
            String mobile = call.param("mobile", "");
            checkCode(state, mobile, call.param("code", ""));
            JsonObject user = user(state, mobile);
            if (user == null) {
                throw new ApiServer.ApiError(5004, "该手机号未注册");
            }
            user.addProperty("password", call.param("password", ""));
            return null;
        });
        server.on("accountCenter/userApp/user/info", call -> {
            JsonObject user = loggedIn(state, call).deepCopy();
            user.remove("password");
            return HomeEndpoints.withHost(server, user);
        });
        server.on("accountCenter/password/change", call -> {
            JsonObject user = loggedIn(state, call);
            if (!user.has("password") || !user.get("password").getAsString().equals(call.param("oldPassword", ""))) {
                throw new ApiServer.ApiError(5006, "原密码错误");
            }
            user.addProperty("password", call.param("password", ""));
            return null;
        });
        server.on("accountCenter/user/mobile/change", call -> {
            JsonObject user = loggedIn(state, call);
            String mobile = call.param("mobile", "");
            checkCode(state, mobile, call.param("code", ""));
            if (user(state, mobile) != null) {
                throw new ApiServer.ApiError(5007, "该手机号已注册");
            }
            user.addProperty("mobile", mobile);
            return null;
        });
    }

    static final java.util.Random RANDOM = new java.util.Random();

    static void checkCode(JsonObject state, String mobile, String code) throws ApiServer.ApiError {
        JsonElement sent = state.getAsJsonObject("smsCodes").remove(mobile);
        if (sent == null || !sent.getAsString().equals(code)) {
            throw new ApiServer.ApiError(5005, "验证码错误");
        }
    }

    /**
     * The user of the session whose token the request carries, as "Authorization: Bearer <token>" or as
     * a "token" field; none answers 4004.
     */
    static JsonObject loggedIn(JsonObject state, ApiServer.Call call) throws ApiServer.ApiError {
        JsonElement userId = state.getAsJsonObject("sessions").get(token(call));
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (userId != null && user.getAsJsonObject().get("userId").equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(4004, "请先登录");
    }

    /**
     * The login token a call carries, as "Authorization: Bearer <token>" or as a "token" field; "" for none.
     */
    static String token(ApiServer.Call call) {
        String bearer = call.headers.getOrDefault("authorization", "");
        return bearer.startsWith("Bearer ") ? bearer.substring(7).trim() : call.param("token", "");
    }

    static JsonObject user(JsonObject state, String mobile) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject session(JsonObject state, JsonObject user) {
        String token = UUID.randomUUID().toString();
        state.getAsJsonObject("sessions").add(token, user.get("userId"));
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("userId", user.get("userId").getAsString());
        login.addProperty("mobile", user.get("mobile").getAsString());
        return login;
    }
}
