// Small replacement for the BRV library (com.drake.brv), written from this project's callers:
// the function form of RecyclerView.models.
package com.drake.brv.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setModels(models: List<Any?>?) {
    bindingAdapter.models = models
}
