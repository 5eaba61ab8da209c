/*
 * Draws the user's avatar as a 28dp circle loaded by Glide, with placeholder and error images
 * supplied by UserIconRequestOptions. The image source switches between tmp.jpeg in the activity's
 * external cache and the icon string, depending on iconState.
 */
package com.sy277.v27

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import java.io.File

internal class UserIconContent(
    private val activity: JPAccountActivity,
    private val iconState: MutableState<Boolean>,
    private val icon: MutableState<String>
) : @Composable () -> Unit {
    /**
     * Reading iconState and icon here subscribes this composable to them, so changing either
     * recomposes it and passes the new model to GlideImage.
     */
    @Composable
    override fun invoke() {
        // While iconState is set, show the cached tmp.jpeg instead of the stored icon
        GlideImage(
            if (iconState.value ) File(activity.externalCacheDir, "tmp.jpeg") else icon.value,
            null,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape), requestBuilderTransform = UserIconRequestOptions
        )

    }
}
