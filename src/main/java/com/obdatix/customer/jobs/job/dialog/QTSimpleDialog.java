/*
 * A full-screen themed dialog with a title, message, text input and cancel and commit buttons,
 * whose views are looked up once in the constructor and then exposed through getters and setters
 * so callers can reshape it before showing. Button clicks go through onClick, which hands the
 * dialog to the caller's DialogInterface listeners or, when none is set for that button, just
 * dismisses it. Listeners can be swapped at any time with setClickListener.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.lib.track.view.auto.click.ClickTracker;

import com.obdatix.customer.jobs.R;

public class QTSimpleDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView messageView;
    public EditText editText;
    public TextView changeTextView;
    public TextView cancelView;
    public TextView commitView;
    public View lineView;
    public DialogInterface.OnClickListener commitListener;
    public DialogInterface.OnClickListener cancelListener;

    /**
     * Order matters: the layout must be set before bindViews can find views, and bindViews must
     * fill cancelView and commitView before setListeners attaches to them.
     */
    public QTSimpleDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        setContentView(R.layout.dialog_qts_simple);
        bindViews();
        setListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void setListeners() {
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        editText = (EditText) findViewById(R.id.dialog_edit);
        cancelView = (TextView) findViewById(R.id.cancle_text);
        commitView = (TextView) findViewById(R.id.commit_text);
        lineView = findViewById(R.id.view_line);
        changeTextView = findViewById(R.id.change_tv);
    }

    public void clearEdit() {
        editText.setText("");
        editText.clearComposingText();
    }

    public TextView getChangeTv() {
        return changeTextView;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public EditText getEditTextView() {
        return editText;
    }

    public TextView getTvCancel() {
        return cancelView;
    }

    public TextView getTvCommit() {
        return commitView;
    }

    /**
     * The divider is hidden together with the cancel button so no stray line is left beside the
     * commit button; nothing here shows either of them again.
     */
    public void hideCancel() {
        cancelView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        // A set listener replaces the default dismiss, so it must close the dialog itself if that
        // is wanted; the which argument is 0 for cancel and 1 for commit.
        if (id == R.id.cancle_text) {
            if (cancelListener == null) {
                dismiss();
            } else {
                cancelListener.onClick(this, 0);
            }
        } else if (id == R.id.commit_text) {
            if (commitListener == null) {
                dismiss();
            } else {
                commitListener.onClick(this, 1);
            }
        }
    }

    /**
     * Either argument may be null, which brings back the plain dismiss for that button.
     */
    public void setClickListener(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener commitListener) {
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;

    }

    public void setMsg(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved against the context given to
     * the constructor, as in setTitleColor.
     */
    public void setMsgColor(int id) {
        messageView.setTextColor(ContextCompat.getColor(context, id));
    }

    public void setNegativeText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setPositiveText(String text) {
        if (commitView != null) {
            commitView.setText(text);
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleColor(int id) {
        titleView.setTextColor(ContextCompat.getColor(context, id));
    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setTitleVisibility(int id) {
        titleView.setVisibility(id);
    }

    public void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }
}
