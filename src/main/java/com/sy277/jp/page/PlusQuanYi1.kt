/*
 * Builds a white section of benefit tiles: a bold heading, then two rows of three equal-width
 * tiles. PlusQuanYi1 emits the heading and both rows straight into the calling lazy item, with no
 * wrapping Column. Each tile comes from PlusQuanYiItem1, which needs a RowScope for its weight.
 */
package com.sy277.jp.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.R.mipmap
import com.sy277.jp.RCS10
import com.sy277.jp.c2
import com.sy277.jp.f5
import com.sy277.jp.white

@Composable
fun LazyItemScope.PlusQuanYi1(){
    Text(
        modifier = Modifier
            .background(white)
            .fillMaxWidth()
            .padding(start = 18.dp, top = 10.dp, bottom = 12.dp),
        text = "尊享六大权益",
        color = c2,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
    // The 13dp row padding plus each tile's 5dp side padding insets the outer tiles 18dp, lining
    // them up with the heading's 18dp start padding.
    Row(
        modifier = Modifier
            .background(white)
            .padding(horizontal = 13.dp)
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PlusQuanYiItem1(mipmap.plus1, "会员标识", "会员专属头衔标识")
        PlusQuanYiItem1(mipmap.plus2, "靓丽昵称", "会员专属金色昵称")
        PlusQuanYiItem1(mipmap.pluscloud, "云游戏", "优先体验云游戏")
    }
    // Its 18dp bottom padding closes the section, where the first row used 10dp as the gap between
    // rows.
    Row(
        modifier = Modifier
            .background(white)
            .padding(horizontal = 13.dp)
            .padding(bottom = 18.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // aspectRatio takes width over height, so 0.86 makes these tiles taller than wide: a
        // 100dp-wide tile is about 116dp tall, leaving room for the two-line descriptions.
        PlusQuanYiItem1(mipmap.plus5, "抽奖特权", "每天免费\n抽取积分转盘1次",ratio = 0.86f)
        PlusQuanYiItem1(mipmap.plus6, "签到加成", "每天签到\n额外+5积分",ratio = 0.86f)
        PlusQuanYiItem1(mipmap.plus3, "商城福利", "商城积分\n兑换+2次",ratio = 0.86f)
    }
}

@Composable
fun RowScope.PlusQuanYiItem1(img:Int, title:String, desc:String,ratio:Float = 1f){
    // Padding comes before aspectRatio and background, so each third of the row keeps a 5dp gap on
    // both sides. The ratio and the rounded grey fill then apply only to the inner area.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 5.dp)
            .aspectRatio(ratio)
            .background(f5, RCS10),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The gradient is drawn before the 10dp padding, so the circle fills all 46dp and the icon
        // is drawn in the inner 26dp.
        Image(
            painter = painterResource(img),
            modifier = Modifier
                .size(46.dp)
                .background(
                    Brush.linearGradient(colors = listOf(Color(0xFFF9D490), Color(0xFFE2A73F))),
                    CircleShape
                )
                .padding(10.dp),//填充
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = 5.dp, bottom = 2.dp),
            text = title,
            color = c2,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        // Centred alignment keeps each line of a description split by a newline centred under the
        // title.
        Text(
            text = desc,
            color = Color(0xFF7D818F),
            fontSize = 9.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
