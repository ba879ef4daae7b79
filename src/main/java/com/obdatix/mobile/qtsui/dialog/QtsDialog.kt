/*
 * Builds and shows one custom two-button dialog. The Builder collects optional texts, colors,
 * backgrounds, listeners and flags through chained setters that each return the same Builder.
 * show() then inflates the common layout and binds those fields onto its views in initView. It
 * then creates and shows an AlertDialog, puts the view into its window and sets the window width.
 * Setters only affect the dialog if called before show(), because initView reads the fields once.
 * The created AlertDialog stays in the dialog field, so both button handlers can pass it to the
 * listeners and dismiss it.
 */
package com.obdatix.mobile.qtsui.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.obdatix.mobile.qtsui.R

/**
 * 弹窗
 */
open class QtsDialog {
    /**
     * 弹窗对象
     *
     * @property context [Context]
     * @property dialog [AlertDialog]
     * @property title [String]
     * @property content [String]
     * @property contentCharSequence [CharSequence]
     * @property negative [String]
     * @property positive [String]
     * @property negativeColorInt [Int]
     * @property positiveColorInt [Int]
     * @property negativeBackground [Int]
     * @property positiveBackground [Int]
     * @property titleColorInt [Int]
     * @property contentColorInt [Int]
     * @property onNegativeClickListener [OnQtsDialogClickListener]
     * @property onPositiveClickListener [OnQtsDialogClickListener]
     * @property isSinglePositive [Boolean]
     * @property dismissListener [DialogInterface.OnDismissListener]
     * @property cancel [Boolean]
     * @property contentGravity [Int]
     */
    open class Builder(private val context: Context?) {
        /**
         * Null until show() assigns it. The click handlers read it when a button is tapped, which
         * happens after show() has set it.
         */
        private var dialog: AlertDialog? = null
        private var title: String? = null
        /**
         * Kept apart from contentCharSequence. initView uses this String whenever it is non-null,
         * so it wins over any CharSequence content.
         */
        private var content: String? = null
        private var contentCharSequence: CharSequence? = null
        private var negative: String? = null
        private var positive: String? = null
        /**
         * Each nullable color or background means "keep the layout's own value". initView only
         * applies the ones that are non-null.
         */
        @ColorInt
        private var negativeColorInt: Int? = null
        @ColorInt
        private var positiveColorInt: Int? = null
        @DrawableRes
        private var negativeBackground: Int? = null
        @DrawableRes
        private var positiveBackground: Int? = null
        @ColorInt
        private var titleColorInt: Int? = null
        @ColorInt
        private var contentColorInt: Int? = null
        private var onNegativeClickListener: OnQtsDialogClickListener? = null
        private var onPositiveClickListener: OnQtsDialogClickListener? = null
        /**
         * When true, initView hides the negative button, so only the positive button remains.
         */
        private var isSinglePositive = false
        private var dismissListener: DialogInterface.OnDismissListener? = null
        /**
         * Passed to setCanceledOnTouchOutside. It defaults to true, so a tap outside closes the
         * dialog unless this is turned off.
         */
        private var cancel = true
        /**
         * Written straight to the content TextView's gravity, so it takes Gravity constants or
         * combinations of them.
         */
        private var contentGravity = Gravity.CENTER

        /**
         * 获取弹窗宽度
         *
         * 适配公式 : 弹窗宽度=300*当前屏宽/375
         *
         * @return [Int]
         */
        private fun getDialogWidth(): Int = 300 * (context?.resources?.displayMetrics?.widthPixels ?: 0) / 375

        /**
         * 处理负面按钮点击
         *
         * @param view [View]
         */
        private fun Builder.handleNegativeClick(view: View) {
            // The listener runs before dismiss, so it gets the dialog while it is still showing.
            // With no listener set, a tap still dismisses the dialog.
            this.onNegativeClickListener?.onClick(view, dialog)
            dialog?.dismiss()
        }

        /**
         * 处理正面按钮点击
         *
         * @param view [View]
         */
        private fun Builder.handlePositiveClick(view: View) {
            // Same order as the negative handler: the listener is called first, then the dialog is
            // always dismissed.
            this.onPositiveClickListener?.onClick(view, dialog)
            dialog?.dismiss()
        }

        /**
         * 初始化视图
         *
         * @param view [View]
         */
        private fun initView(view: View) {
            // Each lookup can yield null if the layout has no view with that id, so every later
            // access goes through ?. and a missing view is skipped.
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val tvContent = view.findViewById<TextView>(R.id.tvContent)
            val tvNegative = view.findViewById<AppCompatTextView>(R.id.tvNegative)
            val tvPositive = view.findViewById<AppCompatTextView>(R.id.tvPositive)
            // TextUtils.isEmpty treats both null and "" as empty. An unset or blank title
            // therefore hides the title row entirely.
            tvTitle?.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            tvTitle?.text = title

            // The content row is hidden only when both content sources are empty. Either one being
            // non-empty shows it.
            tvContent?.visibility = if (TextUtils.isEmpty(content) && TextUtils.isEmpty(contentCharSequence)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // String content wins, then the CharSequence, then "". For example, withContent("a")
            // and withContent(SpannableString) together show "a".
            tvContent?.text = content ?: contentCharSequence ?: ""
            tvContent?.gravity = contentGravity

            // Positive text falls back to a literal. Negative text falls back to a string
            // resource, which needs context; show() has already checked that context is non-null.
            tvPositive?.text = positive ?: "确定"
            tvNegative?.text = negative ?: context?.getString(R.string.qts_ui_dialog_cancel)

            // Colors are set only when a setter supplied one, so the layout colors stay otherwise.
            if (titleColorInt != null) {
                tvTitle?.setTextColor(titleColorInt!!)
            }
            if (contentColorInt != null) {
                tvContent?.setTextColor(contentColorInt!!)
            }
            if (negativeColorInt != null) {
                tvNegative?.setTextColor(negativeColorInt!!)
            }
            if (positiveColorInt != null) {
                tvPositive?.setTextColor(positiveColorInt!!)
            }
            if (negativeBackground != null) {
                tvNegative?.setBackgroundResource(negativeBackground ?: 0)
            }
            if (positiveBackground != null) {
                tvPositive?.setBackgroundResource(positiveBackground ?: 0)
            }

            // Hiding uses GONE rather than INVISIBLE, so the hidden button takes no space.
            tvNegative?.visibility = if (isSinglePositive) View.GONE else View.VISIBLE
            // Both buttons route to the handlers, which call the listener and then dismiss.
            tvNegative?.setOnClickListener {
                handleNegativeClick(it)
            }
            tvPositive?.setOnClickListener {
                handlePositiveClick(it)
            }
        }

        /**
         * 显示弹窗
         */
        fun show() {
            // show() requires a context and throws instead of returning silently when it is null.
            if (context == null) {
                throw RuntimeException("context is null.")
            }
            // The dialog style comes from this resource. The builder itself is only used to create
            // the dialog, because the content is set on the window later.
            val builder = AlertDialog.Builder(context, R.style.QtsUI_Dialog_Common_Style)
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent, so the root's layout params are not resolved against a
            // container.
            val view = inflater.inflate(R.layout.qts_ui_dialog_common_layout, null)
            initView(view)
            // The dismiss listener and touch-outside flag are set on the created dialog before it
            // is shown.
            dialog = builder.create()
            dialog?.setOnDismissListener(dismissListener)
            dialog?.setCanceledOnTouchOutside(cancel)
            // AlertDialog builds its own content when first shown. Setting the window content
            // after show() replaces that content; doing it before would let the default layout
            // overwrite the custom view.
            dialog?.show()
            dialog?.window?.setContentView(view)
            // Attributes are read after show(), then written back so that the width change takes
            // effect.
            val attributes = dialog?.window?.attributes
            // Width is 300 * screenWidth / 375 in integer math. For example, 1080 px gives 324000
            // / 375 = 864 px. If resources are unavailable, the width is 0.
            attributes?.width = getDialogWidth()
            dialog?.window?.attributes = attributes
        }

        /**
         * 设置点击弹窗外部是否可以取消
         *
         * @param cancel [Boolean]
         * @return [Builder]
         */
        fun withCanceledOnTouchOutside(cancel: Boolean): Builder {
            // Only controls taps outside the dialog. Back-key cancelling is not configured here.
            this.cancel = cancel
            return this
        }

        /**
         * 设置内容文字
         *
         * @param content [String]
         * @return [Builder]
         */
        fun withContent(content: String): Builder {
            // Replaces any earlier String content, including content set through the resource
            // overload.
            this.content = content
            return this
        }

        /**
         * 设置内容文字颜色,[ColorInt]
         *
         * @param colorInt [Int]
         */
        fun withContentColorInt(@ColorInt colorInt: Int): Builder {
            this.contentColorInt = colorInt
            return this
        }

        /**
         * 设置文字对齐方式,Gravity
         *
         * @param gravity [Int]
         */
        fun withContentGravity(gravity: Int): Builder {
            // Expects a Gravity value such as Gravity.START, which initView applies to the content
            // text.
            this.contentGravity = gravity
            return this
        }

        /**
         * 设置弹窗隐藏监听事件
         *
         * @param dismissListener [DialogInterface.OnDismissListener]
         * @return [Builder]
         */
        fun withDismissListener(dismissListener: DialogInterface.OnDismissListener?): Builder {
            // Null is accepted and clears any earlier listener.
            this.dismissListener = dismissListener
            return this
        }

        /**
         * 设置负面文字
         *
         * @param negative [String]
         * @return [Builder]
         */
        fun withNegative(negative: String): Builder {
            // Sets the negative text. Without it, initView uses the cancel string resource.
            this.negative = negative
            return this
        }

        /**
         * 设置负面按钮背景,[Drawable]
         *
         * @param backgroundRes [Int]
         * @return [Builder]
         */
        fun withNegativeBackground(@DrawableRes backgroundRes: Int): Builder {
            // Given as a drawable resource id, which initView passes to setBackgroundResource.
            this.negativeBackground = backgroundRes
            return this
        }

        /**
         * 设置负面文字颜色,[ColorInt]
         *
         * @param colorInt [Int]
         * @return [Builder]
         */
        fun withNegativeColorInt(@ColorInt colorInt: Int): Builder {
            this.negativeColorInt = colorInt
            return this
        }

        /**
         * 设置负面点击事件
         *
         * @param listener [OnQtsDialogClickListener]
         * @return [Builder]
         */
        fun withOnNegativeClickListener(listener: OnQtsDialogClickListener?): Builder {
            // Null is accepted. The negative button then only dismisses.
            this.onNegativeClickListener = listener
            return this
        }

        /**
         * 设置正面点击事件
         * @param listener [OnQtsDialogClickListener]
         * @return [Builder]
         */
        fun withOnPositiveClickListener(listener: OnQtsDialogClickListener?): Builder {
            // Null is accepted. The positive button then only dismisses.
            this.onPositiveClickListener = listener
            return this
        }

        /**
         * 设置正面文字
         * @param positive [String]
         * @return [Builder]
         */
        fun withPositive(positive: String): Builder {
            this.positive = positive
            return this
        }

        /**
         * 设置正面按钮背景,[Drawable]
         * @param backgroundRes [Int]
         * @return [Builder]
         */
        fun withPositiveBackground(@DrawableRes backgroundRes: Int): Builder {
            this.positiveBackground = backgroundRes
            return this
        }

        /**
         * 设置正面文字颜色,[ColorInt]
         * @param colorInt [Int]
         * @return [Builder]
         */
        fun withPositiveColorInt(@ColorInt colorInt: Int): Builder {
            this.positiveColorInt = colorInt
            return this
        }

        /**
         * 设置模式,是否显示一个按钮
         * @param singlePositive [Boolean]
         * @return [Builder]
         */
        fun withSinglePositive(singlePositive: Boolean): Builder {
            // Only hides the negative button. The positive button and its listener behave the same
            // either way.
            this.isSinglePositive = singlePositive
            return this
        }

        /**
         * 设置标题
         * @param title [String]
         * @return [Builder]
         */
        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 设置标题文字颜色
         * @param colorInt [Int]
         * @return [Builder]
         */
        fun withTitleColorInt(@ColorInt colorInt: Int): Builder {
            this.titleColorInt = colorInt
            return this
        }

        /**
         * 设置内容文字
         * @param content [CharSequence]
         * @return [Builder]
         */
        fun withContent(content: CharSequence): Builder {
            // Stored separately from the String content and used only when no String content is
            // set.
            this.contentCharSequence = content
            return this
        }

        /**
         * 设置负面文字
         * @param stringRes [StringRes]
         * @return [Builder]
         */
        fun withNegative(@StringRes stringRes: Int): Builder {
            // The resource is resolved right away. With a null context, negative stays null, and
            // show() would throw later anyway.
            this.negative = context?.getString(stringRes)
            return this
        }

        /**
         * 设置正面文字
         * @param stringRes [StringRes]
         * @return [Builder]
         */
        fun withPositive(@StringRes stringRes: Int): Builder {
            this.positive = context?.getString(stringRes)
            return this
        }

        /**
         * 设置标题
         * @param stringRes [StringRes]
         * @return [Builder]
         */
        fun withTitle(@StringRes stringRes: Int): Builder {
            this.title = context?.getString(stringRes)
            return this
        }

        /**
         * 设置内容文字
         * @param stringRes [StringRes]
         * @return [Builder]
         */
        fun withContent(@StringRes stringRes: Int): Builder {
            // Resolved into the String content field, so it wins over any CharSequence content.
            this.content = context?.getString(stringRes)
            return this
        }
    }

    /**
     * 点击事件
     */
    interface OnQtsDialogClickListener {
        /**
         * view is the tapped button, and dialog is the Builder's current AlertDialog, which is
         * dismissed right after this returns.
         */
        fun onClick(view: View?, dialog: AlertDialog?)
    }
}
