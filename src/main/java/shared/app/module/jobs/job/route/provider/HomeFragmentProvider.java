package shared.app.module.jobs.job.route.provider;

import androidx.fragment.app.Fragment;

import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2;

/**
 * The fragment of the main screen's home tab.
 */
public class HomeFragmentProvider {
    public static Class<? extends Fragment> getAtHomeFragment() {
        return AtHomeJobFragmentType2.class;
    }
}
