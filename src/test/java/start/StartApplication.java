package start;

import com.galrarel.customer.CustomerApplication;
import com.obdatix.common.util.SPUtil;

import app.device.ApiHosts;

/**
 * The manifest's Application, started on a phone where the developer switched H5 debug on in an earlier run
 * when the start is given -Dweb.debug=true: the app keeps that flag in the developers' environment ("999").
 */
public class StartApplication extends CustomerApplication {
    @Override
    public void onCreate() {
        if (Boolean.getBoolean("web.debug")) {
            String env = ApiHosts.envCode;
            ApiHosts.envCode = "999";
            SPUtil.setH5Debug(this, true);
            ApiHosts.envCode = env;
        }
        super.onCreate();
    }
}
