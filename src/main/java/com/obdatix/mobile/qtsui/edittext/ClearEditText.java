/*
 * An edit text that draws a clear icon in a square at its right end while it holds text, and
 * empties itself when a tap is released inside that square. initView loads the icon bitmap and
 * scale once. A text watcher keeps showClear in step with the content and requests a redraw.
 * onMeasure stores the size and the icon inset, which onDraw and onTouchEvent both read, so they
 * rely on a measure pass having run first.
 */
package com.obdatix.mobile.qtsui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.obdatix.mobile.qtsui.R;

public class ClearEditText extends AppCompatEditText {
  /**
   * Fraction of the view height the icon takes when the scaleSize attribute is absent or set to 0.
   */
  public static final float DEFAULT_SCALE = 0.5f;

  public ClearEditText(Context context) {
    super(context);
    initView(context, null);
  }

  public Bitmap clearIcon;
  public Paint paint;
  /**
   * Gap between the icon square and the view edges, set in onMeasure as height times (1 -
   * scaleSize) / 2; with height 100 and scale 0.5 it is 25.
   */
  public float iconOffset;
  /**
   * True while the text is non-empty; gates both drawing the icon and the tap hit test.
   */
  public boolean showClear;
  /**
   * Last measured size, read by onDraw to place the icon.
   */
  public int height;
  public int width;
  public float scaleSize;

  public ClearEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attributeSet) {
    int clearDrawableResId = 0;
    if (attributeSet != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ClearEditText);
      try {
        // An id of 0 means the attribute was absent, which falls back to the built-in delete
        // drawable below.
        clearDrawableResId = typedArray.getResourceId(R.styleable.ClearEditText_clearIcon, 0);
        scaleSize = typedArray.getFloat(R.styleable.ClearEditText_scaleSize, 0);
      } finally {
        // Recycling in finally returns the array even if reading an attribute throws.
        typedArray.recycle();
      }
    }
    if (clearDrawableResId != 0) {
      clearIcon = BitmapFactory.decodeResource(getResources(), clearDrawableResId);
    } else {
      clearIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
    }
    if (scaleSize == 0) {
      scaleSize = DEFAULT_SCALE;
    }
    paint = new Paint();
    addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear = !TextUtils.isEmpty(s);
        invalidate();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // Sets the first state for text that super's constructor applied before the watcher was added.
    showClear = !TextUtils.isEmpty(getText());
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();

  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (showClear) {
      // Draws the whole bitmap into a square at the right edge, inset by
      // iconOffset on every side. For example, width 300, height 100 and offset 25 give x from 225
      // to 275 and y from 25 to 75.
      Rect src = new Rect(0, 0, clearIcon.getWidth(), clearIcon.getHeight());
      RectF dst = new RectF(width - height + iconOffset, iconOffset, width - iconOffset, height - iconOffset);
      canvas.drawBitmap(clearIcon, src, dst, paint);
    }
  }


  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int width;
    int height;
    // With no exact size, the width is 100, capped by any AT_MOST limit; AT_MOST 80 gives 80 and
    // UNSPECIFIED gives 100.
    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    } else {
      if (widthMode == MeasureSpec.AT_MOST) {
        width = Math.min(100, widthSize);
      } else {
        width = 100;
      }
    }

    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if (heightMode == MeasureSpec.AT_MOST) {
      height = Math.min(100, heightSize);
    } else {
      height = 100;
    }
    this.width = width;
    this.height = height;
    this.iconOffset = height * (1 - scaleSize) / 2;
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (showClear) {
        // Tests the same rectangle that onDraw fills, but from the live view size; the strict
        // comparisons leave a touch exactly on the edge outside.
        if (event.getX() > getWidth() - this.getHeight() + iconOffset &&
            event.getX() < getWidth() - iconOffset &&
            event.getY() > iconOffset &&
            event.getY() < this.getHeight() - iconOffset
        ) {
          // Clearing fires the watcher, which hides the icon; the event still goes to super so
          // normal cursor and focus handling runs.
          setText("");
        }
      }
    }
    return super.onTouchEvent(event);
  }

}
