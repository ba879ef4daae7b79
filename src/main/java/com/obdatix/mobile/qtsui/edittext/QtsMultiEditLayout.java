/*
 * A compound view, inflated from a layout, that holds a title field, a body field and a counter
 * label showing the body length against a limit. init wires a watcher on the body that rewrites
 * the counter after every edit. It then applies hints, title size and the limit from XML
 * attributes. setMaxCount both stores the limit that the watcher reads and installs a length
 * filter on the body.
 */
package com.obdatix.mobile.qtsui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.mobile.qtsui.R;

public class QtsMultiEditLayout extends FrameLayout {

  public EditText titleEdit;
  public EditText contentEdit;
  public TextView countView;
  /**
   * Body length limit; 0 until XML attributes or setMaxCount set it.
   */
  public int maxCount;

  public QtsMultiEditLayout(Context context) {
    this(context, null);
  }

  public QtsMultiEditLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QtsMultiEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public EditText getContent() {
    return contentEdit;
  }

  public EditText getTitle() {
    return titleEdit;
  }

  public void init(Context context, AttributeSet attrs) {
    inflate(getContext(), R.layout.qts_ui_multi_edit_layout, this);
    titleEdit = this.findViewById(R.id.title);
    contentEdit = this.findViewById(R.id.content);
    countView = this.findViewById(R.id.count);
    contentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        int count = s.toString().length();
        // The counter is capped at the limit: with maxCount 300, a body of 300 or more characters
        // shows 300/300.
        if (count >= maxCount) {

          countView.setText(maxCount + "/" + maxCount);
        } else {
          countView.setText(count + "/" + maxCount);
        }
      }
    });
    // Without attributes no hint, limit or counter text is set here, so maxCount stays 0 until
    // setMaxCount is called.
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QtsMultiEditLayout);
      String titleS = a.getString(R.styleable.QtsMultiEditLayout_titleHint);
      if (TextUtils.isEmpty(titleS)) {
        setTitleHint("请输入标题");
      } else {
        setTitleHint(titleS);
      }

      // getDimension returns pixels, hence COMPLEX_UNIT_PX; 0 means the attribute is absent and
      // the layout's size is kept.
      float textSize = a.getDimension(R.styleable.QtsMultiEditLayout_titleSize, 0);
      if (textSize != 0) {
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }

      String contentS = a.getString(R.styleable.QtsMultiEditLayout_contentHint);
      if (TextUtils.isEmpty(contentS)) {
        setContentHint("请输入正文");
      } else {
        setContentHint(contentS);
      }

      // When the attribute is absent the limit is 300 characters.
      int maxCount = a.getInteger(R.styleable.QtsMultiEditLayout_maxCount, 300);
      setMaxCount(maxCount);
      // Sets the starting counter, since the watcher only runs after an edit.
      countView.setText("0" + "/" + maxCount);
      a.recycle();
    }
  }


  public void setContentHint(String hint) {
    contentEdit.setHint(hint);
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
    // Replaces any filters on the body with a single length filter, so input past maxCount is
    // rejected.
    this.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
  }


  /**
   * With focus turned off the title field cannot take input focus, so tapping it does not start
   * editing.
   */
  public void setTitleEditAble(boolean able) {
    titleEdit.setFocusable(able);
    titleEdit.setFocusableInTouchMode(able);
  }

  public void setTitleHint(String titleHint) {
    titleEdit.setHint(titleHint);
  }

  public void setTitleSize(float px) {
    titleEdit.setTextSize(px);
  }

}
