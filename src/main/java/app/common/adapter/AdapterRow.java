package app.common.adapter;

/**
 * One row of a multi-type list: the view type that shows it and its data.
 */
public class AdapterRow {
    public final int type;
    public final Object data;

    public AdapterRow(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
