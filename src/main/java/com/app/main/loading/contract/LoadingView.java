package com.app.main.loading.contract;

/**
 * The launch page's side of its contract.
 */
public interface LoadingView {
}
