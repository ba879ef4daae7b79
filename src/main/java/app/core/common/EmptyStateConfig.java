/*
 * Hands pages one shared EmptyEntity that holds the drawable ids for the no-network and the
 * server-error empty states.
 */
package app.core.common;

import com.obdatix.common.R;

/**
 * The pictures of the app's empty states.
 */
public class EmptyStateConfig {
    /**
     * Both states show the same common_ic_empty_data picture.
     */
    public static final EmptyEntity EMPTY_ENTITY = new EmptyEntity(R.drawable.common_ic_empty_data, R.drawable.common_ic_empty_data);

    public static EmptyEntity getEmptyEntity() {
        return EMPTY_ENTITY;
    }

    public static class EmptyEntity {
        public final int noNetImage;
        public final int serverBadImage;

        public EmptyEntity(int noNetImage, int serverBadImage) {
            this.noNetImage = noNetImage;
            this.serverBadImage = serverBadImage;
        }
    }
}
