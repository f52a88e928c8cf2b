// Stand-in for Android-SpinKit's SpinKitView, which our registries don't serve: an indeterminate
// ProgressBar that draws one solid dot as its spinner.
package com.github.ybq.android.spinkit

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        // The library draws an animated, attribute-chosen style; this stub always draws one fixed
        // dot.
        indeterminateDrawable = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF2E7D32.toInt()) }
    }
}
