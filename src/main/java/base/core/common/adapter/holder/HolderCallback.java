package base.core.common.adapter.holder;

/**
 * What a list page hands to the holders of one view type: each holder type extends this with the
 * calls it makes back to its page.
 */
public interface HolderCallback {
}
