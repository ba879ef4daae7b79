package shared.app.module.me.route.provider;

import androidx.fragment.app.Fragment;

import com.obdatix.customer.me.ui.CommonMineFragment;

/**
 * The fragment of the main screen's me tab.
 */
public class MineFragmentProvider {
    public static Class<? extends Fragment> getMineFragment() {
        return CommonMineFragment.class;
    }
}
