package com.app.main.loading.contract;

/**
 * The launch page's presenter type; the page runs its flow itself and never creates one.
 */
public class LoadingPresenter {
}
