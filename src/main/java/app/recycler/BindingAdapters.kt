/*
 * Extension functions that set up views from supplied values. They fill RecyclerView and
 * ViewPager2 with an ItemAdapter, apply colour and tint resource ids, load images with Glide, set
 * formatted text, configure a VideoView and toggle visibility. The JvmName makes them callable
 * from Java as static methods of BindingAdapters, with the receiver as the first argument.
 */
@file:JvmName("BindingAdapters")

package app.recycler

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.flights.AdditionalInfoText
import app.flights.format2
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.valvovia.tsal.net.ApiBase

fun RecyclerView.setItems(items: List<RecyclerItem>?) {
    // A null list leaves the current adapter in place instead of clearing the list.
    if (items != null) {
        adapter = ItemAdapter(items)
    }
}

/**
 * The span count is applied only when the layout manager is already a GridLayoutManager; otherwise
 * it is ignored. The adapter is always replaced.
 */
fun RecyclerView.setGridItems(items: List<RecyclerItem>, spanCount: Int?) {
    if (spanCount != null) {
        val gridLayoutManager = layoutManager as? GridLayoutManager
        gridLayoutManager?.setSpanCount(spanCount)
    }
    adapter = ItemAdapter(items)
}

fun ViewPager2.setPagerItems(items: List<RecyclerItem>?, loop: Boolean) {
    // A null list becomes an empty one; with loop true the adapter still reports a count of 0
    // because its list is empty.
    val safeItems = (items ?: emptyList()).toMutableList()
    adapter = ItemAdapter(safeItems, loop)
}

fun View.setBackgroundRes(colorRes: Int) {
    setBackgroundResource(colorRes)
}

fun TextView.setTextColorRes(colorRes: Int) {
    // colorRes must name a colour resource; ContextCompat.getColor throws
    // Resources.NotFoundException for an unknown id.
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun MaterialButton.setButtonBackgroundTint(colorRes: Int) {
    // Resource id 0 is never a valid resource, so 0 leaves the current tint unchanged.
    if (colorRes != 0) {
        val colorStateList = AppCompatResources.getColorStateList(context, colorRes)
        backgroundTintList = colorStateList
    }
}

fun MaterialButton.setButtonTextColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun MaterialTextView.setTextViewBackgroundTint(colorRes: Int) {
    // Same rule as the button tint: 0 keeps the existing tint.
    if (colorRes != 0) {
        val colorStateList = AppCompatResources.getColorStateList(context, colorRes)
        backgroundTintList = colorStateList
    }
}

fun CardView.setCardBackgroundColor(colorRes: Int) {
    setCardBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun ImageView.loadImage(imagePath: String?) {
    // Glide loads whatever ApiBase.rewrite returns for the path into this view, tied to the view's
    // context.
    Glide.with(context).load(ApiBase.rewrite(imagePath)).into(this)
}

fun TextView.setFormattedText(info: AdditionalInfoText?) {
    // A null info sets the text to null, which a TextView shows as empty.
    text = info?.format2(context)
}

fun VideoView.setupVideo(
    videoUrl: String,
    autoPlay: Boolean,
    onPrepared: MediaPlayer.OnPreparedListener?,
    onCompletion: MediaPlayer.OnCompletionListener?,
    onInfo: MediaPlayer.OnInfoListener?,
    onError: MediaPlayer.OnErrorListener?
) {
    // The listeners are attached right after the path is set; start() with autoPlay may come
    // before preparation, and VideoView then begins playback once prepared.
    setVideoPath(videoUrl)
    setOnPreparedListener(onPrepared)
    setOnCompletionListener(onCompletion)
    setOnInfoListener(onInfo)
    setOnErrorListener(onError)
    if (autoPlay) start()
}

fun View.setVisibleIfNotBlank(text: CharSequence?) {
    // Whitespace-only text counts as blank; GONE also removes the view from layout, unlike
    // INVISIBLE.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun MaterialButton.setStrokeColorRes(colorRes: Int) {
    setStrokeColorResource(colorRes)
}
