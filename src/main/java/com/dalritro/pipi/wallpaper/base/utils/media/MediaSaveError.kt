package com.dalritro.pipi.wallpaper.base.utils.media

/** Why a picture or video could not be saved to the media library. */
class MediaSaveError(message: String?) : Exception(message)
