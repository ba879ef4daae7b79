package com.obdatix.lib.base.mvp;

import com.obdatix.common.commonpage.PageFragment;

/**
 * The Rx layer of the fragment chain: streams bound with bindToLifecycle() end when the fragment is
 * destroyed (see PageFragment).
 */
public abstract class RxLifecycleFragment extends PageFragment {
}
