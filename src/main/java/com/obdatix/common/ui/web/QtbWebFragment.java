/*
 * Adds a floating skip button, fetched from the server after each page load, to the plain web
 * fragment. onPageFinish copies the page title into the nav bar and requests button data for the
 * finished URL. showSkipButton displays the button only if the WebView is still on that URL, and a
 * single reused click listener routes to the entry's target URL.
 */
package com.obdatix.common.ui.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.image.ImageLoaderHolder;
import app.lib.track.view.auto.click.ClickTracker;
import app.core.common.route.jump.RouteHelper;
import app.core.common.service.WebApiService;
import app.device.ObjectUtils;
import com.obdatix.http.ApiServiceFactory;

import com.obdatix.common.R;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;

public class QtbWebFragment extends BaseWebViewFragment {
    public ImageView skipButton;
    /**
     * Created on the first display and then updated with each new entity, so the button keeps one
     * listener object.
     */
    public QtbWebFragment.SkipButtonClickListener skipClickListener;

    private void loadSkipButton(final String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        // Errors are reported by ToastObserver; an empty response or one without data leaves the
        // button as it is.
        ApiServiceFactory.create(WebApiService.class).getWebSkipButton(map)
                .compose(new DefaultTransformer<>(getActivity()))
                .subscribe(new ToastObserver<BaseResponse<WebEntity>>(getActivity()) {
                    @Override
                    public void onNext(BaseResponse<WebEntity> response) {
                        if (null == response || null == response.getData()) {
                            return;
                        }
                        showSkipButton(response.getData(), url);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onPageFinish(String url, boolean isSuccess) {
        super.onPageFinish(url, isSuccess);
        // The page's own title replaces the nav title only when it is not empty.
        if (!ObjectUtils.isEmpty(webView.getTitle())) {
            setTitle(webView.getTitle());
        }
        loadSkipButton(url);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skipButton = view.findViewById(R.id.iv_float_skip);
    }

    public void showSkipButton(WebEntity entity, String url) {
        if (null == entity) {
            return;
        }
        // A response for a page the WebView has since left is dropped, so a slow request cannot
        // show the button on a different page.
        if (!url.equals(webView.getUrl())) {
            return;
        }
        if (entity.isShowed()) {
            skipButton.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getLoader().displayImage(skipButton, entity.getBackGroundUrl());
            if (null == skipClickListener) {
                skipClickListener = new QtbWebFragment.SkipButtonClickListener(entity);
            } else {
                skipClickListener.setEntity(entity);
            }
            skipButton.setOnClickListener(skipClickListener);
        } else {
            // An entity marked as not shown hides any button left from an earlier page.
            skipButton.setVisibility(View.GONE);
        }
    }

    public class SkipButtonClickListener implements View.OnClickListener {
        public WebEntity entity;

        public SkipButtonClickListener(WebEntity webEntity) {
            this.entity = webEntity;
        }

        public void setEntity(WebEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            ClickTracker.onClick(view);
            // Uses the entity current at click time, which setEntity may have replaced since the
            // listener was created.
            RouteHelper.routeToQTuanBaoWebActivity(getActivity(), entity.getTargetUrl());
        }
    }
}
