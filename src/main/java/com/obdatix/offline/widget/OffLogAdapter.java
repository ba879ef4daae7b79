/*
 * Keeps the log panel's lines in a list that only grows until cleared, and shows each one as a
 * small TextView row. addData appends a line and announces just that new position, while removeAll
 * empties the list and redraws everything. These calls notify the RecyclerView directly, so they
 * belong on the main thread.
 */
package com.obdatix.offline.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the offline web log panel, one text each; error lines in red.
 */
public class OffLogAdapter extends RecyclerView.Adapter<OffLogAdapter.LineHolder> {
    public final Context context;
    public final List<String> lines = new ArrayList<>();

    public OffLogAdapter(Context context) {
        this.context = context;
    }

    public void addData(String line) {
        lines.add(line);
        // The line was appended at the end, so its position is size minus one; the third line
        // added lands at position 2.
        notifyItemInserted(lines.size() - 1);
    }

    public void removeAll() {
        lines.clear();
        // Once the list is cleared no positions are left to report one by one, so the whole list
        // is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setTextSize(11);
        // RecyclerView layout params make each row span the list's width and wrap its text's
        // height.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        String line = lines.get(position);
        holder.text.setText(line);
        // The color is set on every bind because holders are reused, and a reused red row would
        // otherwise stay red for a normal line.
        holder.text.setTextColor(line.startsWith("E/") ? Color.parseColor("#FF6B6B") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
