/*
 * Shows the me tab: the user's name, school and photo (or a login prompt when logged out), then
 * resource cards and a four-column icon grid filled from the me page's modules. The view is built
 * once and reused, and every reload goes through refresh, which is called when the tab becomes
 * visible, when a started activity returns and on each login state event. refresh first paints
 * what is known locally, then, only when logged in, asks the server for the user, and always asks
 * for the modules. All subscriptions share one CompositeDisposable, which is cleared in onDestroy.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.customer.jobs.job.presenter.JobPresenter;
import app.core.image.ImageLoaderHolder;
import app.core.login.event.LoginStateEvent;
import app.device.LoginUtil;
import app.lib.bus.RxBus;
import app.lib.track.view.auto.click.ClickTracker;
import app.route.RouteRequest;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.DfkResourceAdapter;
import com.obdatix.customer.me.adapter.IconResourceAdapter;
import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.http.ApiServiceFactory;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import lib.app.modular.parse.types.ResponseTypeMap;
import shared.app.module.me.api.UserApi;

/**
 * The me tab: the user's name and photo (or a login entry when logged out), resource cards and an
 * icon grid from the me page's modules. It reloads whenever it is shown and when the login changes.
 */
public class CommonMineFragment extends BaseFragment {
    /**
     * Cached view: onCreateView inflates only while this is null, so the adapters, the click
     * listener and the bus subscription are made once per fragment, not once per view creation.
     */
    public View rootView;
    public ImageView headView;
    public TextView nameView;
    public TextView hintView;
    public RecyclerView resourceList;
    public RecyclerView iconList;
    public DfkResourceAdapter resourceAdapter;
    public IconResourceAdapter iconAdapter;
    /**
     * Holds the login bus subscription and the Disposable of each request; clearing it in
     * onDestroy disposes them all, so late answers no longer reach the views.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls skip this block and return the same view; without the guard a second
        // LoginStateEvent subscription would be added each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_fragment_common_mine, container, false);
            headView = rootView.findViewById(R.id.iv_head);
            nameView = rootView.findViewById(R.id.tv_name);
            hintView = rootView.findViewById(R.id.tv_hint);
            resourceList = rootView.findViewById(R.id.rv_resource);
            iconList = rootView.findViewById(R.id.rv_icon);
            resourceAdapter = new DfkResourceAdapter(new ArrayList<>());
            resourceList.setLayoutManager(new LinearLayoutManager(getContext()));
            resourceList.setAdapter(resourceAdapter);
            iconAdapter = new IconResourceAdapter(new ArrayList<>());
            // Four icons per row.
            iconList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            iconList.setAdapter(iconAdapter);
            rootView.findViewById(R.id.ll_user).setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // Tapping the user area opens login only when logged out; when logged in the tap
                // is just tracked.
                if (LoginUtil.isLogout(getContext())) {
                    RouteRequest.newInstance("/login/login").navigation(getContext());
                }
            });
            // Any login state change reloads the whole tab, so the header and modules match the
            // new login.
            disposables.add(RxBus.getInstance().toObservable(this, LoginStateEvent.class).subscribe(event -> refresh()));
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only becoming visible triggers a reload; being hidden does nothing.
        if (visible) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every result, whatever the request and result codes, so returning from any
        // started page refreshes the tab.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription added above.
        disposables.clear();
    }

    public void refresh() {
        // refresh can arrive from the bus before onCreateView has run or when the fragment has no
        // context; both cases are ignored.
        if (getContext() == null || rootView == null) {
            return;
        }
        // Paints local state at once: logged out gives the login prompt; logged in gives the
        // stored name, an empty hint and the current photo, which loadUser later overwrites.
        showUser(null);
        // The user request is made only when logged in; modules are loaded either way.
        if (!LoginUtil.isLogout(getContext())) {
            loadUser();
        }
        loadModules();
    }

    public void showUser(@Nullable UserEntity user) {
        // Login state is read again at paint time, so an answer that arrives after logout still
        // shows the logged-out header.
        if (LoginUtil.isLogout(getContext())) {
            nameView.setText("登录/注册");
            hintView.setText("登录后查看报名和收藏");
            headView.setImageResource(R.drawable.me_default_head);
            return;
        }
        // Server name wins when non-empty, else the stored name; e.g. server name "" and stored
        // "A" gives "A", and both empty gives the fallback text.
        String name = user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : DBUtil.getName(getContext());
        nameView.setText(TextUtils.isEmpty(name) ? "兼职用户" : name);
        // The hint is cleared when there is no school name, so an earlier school does not linger.
        hintView.setText(user != null && !TextUtils.isEmpty(user.getSchoolName()) ? user.getSchoolName() : "");
        // The photo is replaced only when a URL is given; otherwise the image view keeps what it
        // already shows.
        if (user != null && !TextUtils.isEmpty(user.getHeadImg())) {
            ImageLoaderHolder.getLoader().displayCircleImage(headView, user.getHeadImg());
        }
    }

    public void loadUser() {
        ApiServiceFactory.create(UserApi.class).getUserInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(getContext()))
                .subscribe(new BaseObserver<BaseResponse<UserEntity>>(getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registered so onDestroy can dispose an unfinished request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<UserEntity> response) {
                        UserEntity user = response.getData();
                        // Only a successful answer with data changes anything; errors go to
                        // BaseObserver and the locally painted header stays.
                        if (Boolean.TRUE.equals(response.getSuccess()) && user != null) {
                            if (user.age != null) {
                                SPUtil.setAge(getContext(), String.valueOf(user.age));
                            }
                            if (!TextUtils.isEmpty(user.getName())) {
                                // Stored so the next showUser(null) shows this name before the
                                // server answers.
                                DBUtil.setName(getContext(), user.getName());
                            }
                            showUser(user);
                        }
                    }
                });
    }

    public void loadModules() {
        // One request asks for both module types; its JSON lists the resources module and the
        // icons module.
        String param = new ModuleParams().add(new GeneralModule(ResponseTypeMap.ME_RESOURCES))
                .add(new GeneralModule(ResponseTypeMap.ME_ICONS)).toJson();
        ApiServiceFactory.create(UserApi.class).getMeModules(param)
                .compose(new DefaultTransformer<>(getContext()))
                .subscribe(new BaseObserver<BaseResponse<List<MePageModuleEntity>>>(getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<List<MePageModuleEntity>> response) {
                        // The single answer is split into the two lists by module type.
                        List<JumpEntity> resources = JobPresenter.listOf(response.getData(), ResponseTypeMap.ME_RESOURCES);
                        List<JumpEntity> icons = JobPresenter.listOf(response.getData(), ResponseTypeMap.ME_ICONS);
                        resourceAdapter.setData(resources);
                        resourceAdapter.notifyDataSetChanged();
                        // An empty list is hidden so its area takes no space; it reappears when a
                        // later load has items.
                        resourceList.setVisibility(resources.isEmpty() ? View.GONE : View.VISIBLE);
                        iconAdapter.setData(icons);
                        iconAdapter.notifyDataSetChanged();
                        iconList.setVisibility(icons.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
