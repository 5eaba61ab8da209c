/*
 * Supplies small Compose pieces for a search screen: clickable type labels, a thin vertical
 * separator, an inset horizontal divider, a bold section title and a centred result tip. None of
 * them holds state, so the caller owns the selected type and must recompose with a new value for a
 * label's highlight to move.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C2
import com.sy277.jp.CC
import com.sy277.jp.CE
import com.sy277.jp.CF3
import com.sy277.jp.CMain
import com.sy277.jp.RCS

@Composable
fun SearchType(str:String, index:Int, type:Int, action:()->Unit){
    Text(
        text = str,
        modifier = Modifier
            .clickable(onClick = action)
            .padding(6.dp),
        color = if (index == type) CMain else C2,
        fontSize = 14.sp,
    )
}

@Composable
fun SearchTypeDivider(){
    Box(
        modifier = Modifier
            .width(0.5.dp)
            .height(14.dp)
            .background(CC)
    )
}

@Composable
fun SearchDivider(){
    // Padding is applied before fillMaxWidth, so the line is inset 15dp on each side.
    Box(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .height(0.5.dp)
            .background(CE)
    )
}

@Composable
fun Title(text: String, modifier: Modifier = Modifier){
    // Because the caller's modifier comes first, anything it adds, such as a background, lies
    // outside this padding.
    Text(
        text = text,
        modifier = modifier
            .padding(start = 15.dp, top = 15.dp, end = 0.dp, bottom = 10.dp),
        color = C2,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}

//搜索结果
@Composable
fun SearchResultTips(str:String){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp),
        contentAlignment = Alignment.Center
    ){
        // The 25dp vertical padding plus the 44dp height gives exactly the outer 94dp. The
        // background is drawn before the 20dp horizontal padding, so the text sits inside the
        // shape.
        Box(
            modifier = Modifier
                .padding(vertical = 25.dp)
                .height(44.dp)
                .wrapContentWidth()
                .background(CF3, shape = RCS)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center
        ){
            Text(
                text = str,
                modifier = Modifier,
                color = C2,
                fontSize = 13.sp
            )
        }
    }
}
