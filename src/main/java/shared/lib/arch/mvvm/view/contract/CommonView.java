package shared.lib.arch.mvvm.view.contract;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.obdatix.lib.base.mvvm.BaseViewModel;

/**
 * What every page offers its view models: the loading dialog and view models bound to its actions.
 */
public interface CommonView {
    void commonActionObserver(BaseViewModel viewModel);

    void dismissLoadingDialog();

    void showLoadingDialog();

    void showLoadingDialog(@NonNull String loadingMsg);

    @NonNull
    <T extends BaseViewModel> T getCommonViewModel(@NonNull Class<T> modelClass);

    @NonNull
    <T extends BaseViewModel> T getCommonViewModel(@NonNull FragmentActivity activity, @NonNull Class<T> modelClass);

    @NonNull
    LifecycleOwner getCommonViewLifecycleOwner();
}
