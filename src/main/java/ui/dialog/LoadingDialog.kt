/*
 * Dialog that shows a title above a continuously spinning loading indicator, at a fixed scaled
 * height. Layout, title and animation are set once in onCreate, so changing title after creation
 * does not update the view. show() goes through runMain so it runs on the main thread.
 */
package ui.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.view.animation.LinearInterpolator
import com.drake.net.utils.runMain
import app.ui2.scaleInt
import com.lormevio.qygf.databinding.DialogBubbleDialogBinding

class LoadingDialog(context: Context,@JvmField var title:String,themeResId: Int):Dialog(context,themeResId){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置布局
        val layoutDialogBinding = DialogBubbleDialogBinding.inflate(layoutInflater)
        setContentView(layoutDialogBinding.root)
        //计算高度
        val layoutParams=layoutDialogBinding.root.layoutParams
        layoutParams.height= scaleInt(89)
        layoutDialogBinding.root.layoutParams=layoutParams
        //设置标题
        layoutDialogBinding.tvTitle.text = title
        //设置圈圈转动动画
        val rotateDrawable = layoutDialogBinding.ivLoading.background
        // Animating the RotateDrawable level from 0 to 10000 sweeps its full rotation range once
        // every 2000 ms; the cast throws if ivLoading's background is not a RotateDrawable.
        val rotateAnimator = ObjectAnimator.ofInt(rotateDrawable as RotateDrawable, "level", 0, 10000)
        rotateAnimator.duration = 2000
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.start()
    }
    override fun show() {
        runMain {
            super.show()
        }
    }
}
