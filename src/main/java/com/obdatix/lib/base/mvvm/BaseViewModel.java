package com.obdatix.lib.base.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A view model that tells its page what to do through actions: 6 shows the loading dialog, 7 hides it.
 */
public class BaseViewModel extends ViewModel {
    public final MutableLiveData<ActionBean> actionLiveData = new MutableLiveData<>();

    public LiveData<ActionBean> getActionLiveData() {
        return actionLiveData;
    }

    public static class ActionBean {
        public int action;
        public String msg;

        public ActionBean(int action, String msg) {
            this.action = action;
            this.msg = msg;
        }

        public int getAction() {
            return action;
        }

        public String getMsg() {
            return msg;
        }
    }
}
