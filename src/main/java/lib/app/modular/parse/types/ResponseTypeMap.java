/*
 * Maps each module group code to the Gson TypeToken used to parse that group's response. The map
 * is filled once in a static block when the class loads. Several codes share a token: HOME_BANNER,
 * HOME_HOT, HOME_CATEGORY, ME_RESOURCES and ME_ICONS parse as a list of JumpEntity; both job codes
 * parse as one WorkListEntity; HOME_TABS parses as a list of TabItemConfig.
 */
package lib.app.modular.parse.types;

import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the general module API and the answer type of each.
 */
public class ResponseTypeMap {
    public static final int HOME_BANNER = 1001;
    public static final int HOME_HOT = 1002;
    public static final int HOME_CATEGORY = 1003;
    public static final int HOME_TABS = 1004;
    public static final int HOME_JOBS = 1005;
    public static final int HOME_RECOMMEND_JOBS = 1006;
    public static final int ME_RESOURCES = 1301;
    public static final int ME_ICONS = 1302;

    /**
     * A code that was never put in the map gets null from get.
     */
    public static final Map<Integer, TypeToken> typeTokens = new HashMap<>();

    static {
        // The anonymous subclass keeps the full generic type available at runtime, which Gson
        // needs to parse nested generics.
        TypeToken<BaseResponse<List<JumpEntity>>> resources = new TypeToken<BaseResponse<List<JumpEntity>>>() {
        };
        TypeToken<BaseResponse<WorkListEntity>> jobs = new TypeToken<BaseResponse<WorkListEntity>>() {
        };
        typeTokens.put(HOME_BANNER, resources);
        typeTokens.put(HOME_HOT, resources);
        typeTokens.put(HOME_CATEGORY, resources);
        typeTokens.put(HOME_TABS, new TypeToken<BaseResponse<List<TabItemConfig>>>() {
        });
        typeTokens.put(HOME_JOBS, jobs);
        typeTokens.put(HOME_RECOMMEND_JOBS, jobs);
        typeTokens.put(ME_RESOURCES, resources);
        typeTokens.put(ME_ICONS, resources);
    }
}
