/*
 * Builds and shows the app's modal dialogs. DialogBuilder wraps a view binding's root in a themed
 * Dialog, places its window and sets cancel behaviour. Each show function inflates its own layout
 * binding, passes it through the builder, then adjusts the window's size and dimming, fills in
 * text, wires the buttons and calls show(). Every button handler dismisses the dialog before it
 * runs any caller callback, so the callback sees the dialog already closed.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.lormevio.qygf.R
import com.lormevio.qygf.databinding.DialogGamePlayRewardTimeBinding
import com.lormevio.qygf.databinding.DialogPhoneConfirmBinding
import com.lormevio.qygf.databinding.DialogNorriNiaGameOverBinding
import app.ui2.scaleInt
import app.ui2.hideView
import app.ui2.showView

object DialogHelper {

    /**
     * Collects content, gravity and outside-touch settings, then turns them into a Dialog in
     * build(); the setters return the builder so calls can be chained.
     */
    class DialogBuilder(val context: Context) {
        private var contentView: ViewBinding? = null
        private var useBlackTheme: Boolean = true
        /**
         * Public var rather than a chained setter, so callers assign it inside apply before
         * build(); assigning it after build() does not change the dialog.
         */
        var canceledOnTouchOutside: Boolean = true
        private var gravity: Gravity = Gravity.CENTER

        fun setContentView(viewBinding: ViewBinding): DialogBuilder {
            this.contentView = viewBinding
            return this
        }

        fun setGravity(gravity: Gravity): DialogBuilder {
            this.gravity = gravity
            return this
        }

        fun build(): Dialog {
            val style = if (useBlackTheme) R.style.DialogBlack else R.style.DialogUnBlack
            val dialog = Dialog(context, style)
            // Without a content view the bare themed dialog is returned, and the cancel and
            // gravity settings below are skipped.
            val view = contentView?.root ?: return dialog

            dialog.setContentView(view)
            dialog.setCancelable(false)                  // 不允许返回键关闭
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)  // 可设置点击外部关闭

            dialog.window?.apply {
                when (gravity) {
                    Gravity.TOP -> setGravity(android.view.Gravity.TOP)
                    Gravity.CENTER -> setGravity(android.view.Gravity.CENTER)
                    Gravity.BOTTOM -> {
                        setGravity(android.view.Gravity.BOTTOM)
                        // Only the bottom position also gets a window animation.
                        setWindowAnimations(R.style.bottomToTopAnim)
                    }
                }
            }
            return dialog
        }

        enum class DialogStyle {
            STYLE, TITLE
        }

        enum class Gravity {
            CENTER, TOP, BOTTOM
        }
    }

    /**
     * Reports the choice as an Int: 0 for the negative button and 1 for the positive one; outside
     * touches and the back key do not close it.
     */
    fun showGameOverDialog(context: Context, callBack: (Int) -> Unit) {
        val binding = DialogNorriNiaGameOverBinding.inflate(LayoutInflater.from(context))

        val dialog = DialogBuilder(context)
            .setContentView(binding)
            .setGravity(DialogBuilder.Gravity.CENTER)
            .apply {
                canceledOnTouchOutside = false
            }
            .build()
        fun onCancelClick(dialog: Dialog, callBack: (Int) -> Unit, view: View) {
            dialog.dismiss()
            callBack(0)
        }

        fun onPositiveClick(dialog: Dialog, callBack: (Int) -> Unit, view: View) {
            dialog.dismiss()
            callBack(1)
        }
        binding.tvNegative.setOnClickListener {
            onCancelClick(dialog, callBack, it)
        }

        binding.tvPositive.setOnClickListener {
            onPositiveClick(dialog, callBack, it)
        }

        dialog.window?.apply {
            // A dim amount of 1 fully darkens whatever is behind the dialog.
            setDimAmount(1f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        dialog.show()
    }

    /**
     * Shows a dismissible notice whose only button just closes it; nothing is reported back to the
     * caller.
     */
    fun showRewardTimeDialog(context: Context, reward: Int) {
        val binding = DialogGamePlayRewardTimeBinding.inflate(LayoutInflater.from(context))

        val dialog = DialogBuilder(context)
            .setContentView(binding)
            .setGravity(DialogBuilder.Gravity.CENTER)
            .build()
            .apply {
                setCanceledOnTouchOutside(true)
            }

        // Only the width is fixed here; the height wraps the content.
        val dialogWidth = scaleInt(310)
        dialog.window?.apply {
            attributes = attributes.apply {
                width = dialogWidth
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Integer division drops any remainder before formatting, so a reward of 150 gives 2 and a
        // reward of 59 gives 0.
        binding.tvTitle.text =
            context.getString(R.string.tip_game_play_reward).format(reward / 60)

        fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        binding.tvNegative.setOnClickListener {
            dismissDialog(dialog, it)
        }

        dialog.show()
    }

    /**
     * negativeCallBack runs after dismissal when the negative button is pressed. When it is null,
     * that button only closes the dialog.
     */
    fun showConfirmDialog(
        context: Context,
        drawId: Int,
        title: String,
        content: String,
        negativeTxt: String = "取消",
        positiveTxt: String = "确定",
        negativeCallBack: (() -> Unit)? = null,
        positiveCallBack: () -> Unit
    ) {
        val binding = DialogPhoneConfirmBinding.inflate(LayoutInflater.from(context))

        val dialog = DialogBuilder(context).setContentView(binding)
            .setGravity(DialogBuilder.Gravity.CENTER)
            .apply {
                canceledOnTouchOutside = true
            }
            .build()
        // Only the width is overridden, so the height stays as the window attributes already set
        // it.
        val dialogWidth = scaleInt(340)
        dialog.window?.apply {
            attributes = attributes.apply {
                width = dialogWidth
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // A drawId of 0 means no icon: the image view is hidden rather than given resource 0.
        if (drawId != 0) {
            binding.ivIcon.showView()
            binding.ivIcon.setImageResource(drawId)
        } else {
            binding.ivIcon.hideView()
        }

        // The dialog closes even when negativeCallBack is null; the safe call then skips the
        // callback.
        fun runAndDismiss(dialog: Dialog, negativeCallBack: (() -> Unit)?, view: View) {
            dialog.dismiss()
            negativeCallBack?.invoke()
        }

        fun onPositiveAction(dialog: Dialog, positiveCallBack: () -> Unit, view: View) {
            dialog.dismiss()
            positiveCallBack()
        }

        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvNegative.text = negativeTxt
        binding.tvPositive.text = positiveTxt

        binding.tvNegative.setOnClickListener {
            runAndDismiss(dialog, negativeCallBack, it)
        }

        binding.tvPositive.setOnClickListener {

            onPositiveAction(dialog, positiveCallBack, it)
        }

        dialog.show()
    }

    /**
     * Uses the same layout and the same 0/1 callback codes as showGameOverDialog; the negative
     * label is fixed, and only the positive label comes from the caller.
     */
    fun showMessageDialog(
        context: Context,
        title: String,
        content: String,
        builder: SpannableStringBuilder? = null,
        positiveTxt: String,
        callBack: (Int) -> Unit
    ) {
        val negativeTxt: String = "以后再说"

        val binding = DialogNorriNiaGameOverBinding.inflate(LayoutInflater.from(context))

        val dialog = DialogBuilder(context)
            .setContentView(binding)
            .setGravity(DialogBuilder.Gravity.CENTER)
            .apply {
                canceledOnTouchOutside = false
            }
            .build()

        fun onNegativeClick(dialog: Dialog, callBack: (Int) -> Unit, view: View) {
            dialog.dismiss()
            callBack(0)
        }

        fun onConfirmClick(dialog: Dialog, callBack: (Int) -> Unit, view: View) {
            dialog.dismiss()
            callBack(1)
        }

        binding.tvTitle.text = title
        binding.tvContent.text = content

        // A non-null builder replaces the plain content set just above, which keeps spans such as
        // styled or colored text.
        if (builder != null) {
            binding.tvContent.text = builder
        }
        binding.tvNegative.setOnClickListener {
            onNegativeClick(dialog, callBack, it)
        }

        binding.tvPositive.setOnClickListener {
            onConfirmClick(dialog, callBack, it)
        }

        binding.tvPositive.text = positiveTxt
        binding.tvNegative.text = negativeTxt

        dialog.window?.apply {
            setDimAmount(1f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        dialog.show()
    }
}
