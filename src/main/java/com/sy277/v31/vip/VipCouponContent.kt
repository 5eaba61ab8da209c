/*
 * Draws the coupon dialog inside a ConstraintLayoutScope supplied by the caller. It lays out a
 * coupon image centered in the parent, a close icon pinned above the image's top end, and an
 * invisible tap area over the lower part of the image. The close icon and the tap area both pass
 * couponDialogState and false to setCouponDialogVisible.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.v31.click

class VipCouponContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val couponDialogState: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Clears refs made in earlier compositions so createRefs below starts fresh instead of
        // adding to them.
        scope.reset()

        with(scope) {
            val (card, back) = scope.createRefs()
            Image(
                painter = painterResource(R.mipmap.vip_coupon_ok),
                contentDescription = null,
                modifier = Modifier
                    .padding(25.dp)
                    .fillMaxWidth()
                    .constrainAs(card) { centerTo(parent) },
                contentScale = ContentScale.FillWidth
            )

            Image(
                painter = painterResource(R.mipmap.vip_close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(back) {
                        // The icon sits just above the card's top edge, 15dp in from the parent's
                        // end.
                        end.linkTo(parent.end, margin = 15.dp)
                        bottom.linkTo(card.top)
                    }
                    .click { setCouponDialogVisible(couponDialogState, false) }
                    .size(48.dp)
                    .padding(12.dp)
            )

            // Has no content, so it only acts as a 192x50dp tap target whose bottom is 38dp above
            // the card's bottom.
            Box(
                modifier = Modifier
                    .constrainAs(scope.createRef()) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(card.bottom, margin = 38.dp)
                    }
                    .width(192.dp)
                    .height(50.dp)
                    .click { setCouponDialogVisible(couponDialogState, false) }
            )
        }
    }
}
