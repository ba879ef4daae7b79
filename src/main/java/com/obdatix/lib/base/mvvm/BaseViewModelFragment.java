package com.obdatix.lib.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.commonpage.PageFragment;

/**
 * A page fragment whose view is its layout.
 */
public abstract class BaseViewModelFragment extends PageFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The name the page is timed under; null: the class name.
     */
    @Nullable
    public String getCustomComponentName() {
        return null;
    }
}
