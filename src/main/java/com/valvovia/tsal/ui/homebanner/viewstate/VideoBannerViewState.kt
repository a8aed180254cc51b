package com.valvovia.tsal.ui.homebanner.viewstate

import android.media.MediaPlayer

/**
 * A video banner: the video's url and the player listeners the binding hands to its VideoView.
 */
class VideoBannerViewState(
    val url: String,
    val preparedListener: MediaPlayer.OnPreparedListener? = null,
    val completionListener: MediaPlayer.OnCompletionListener? = null,
    val infoListener: MediaPlayer.OnInfoListener? = null,
    val errorListener: MediaPlayer.OnErrorListener? = null
)
