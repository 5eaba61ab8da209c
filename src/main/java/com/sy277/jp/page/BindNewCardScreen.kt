/*
 * Renders a scrolling form for binding a new bank card and paying with it, keeping each typed
 * value in local remembered state. The code button sends the payment amount from PayDataHelper and
 * the entered card details to vm.createOrder. The VM's codeStr is both that button's label and its
 * enable switch. The submit button then calls vm.unionPay with the order id held by the VM, so it
 * only acts after createOrder has produced one. The VM's isCreditCard flag decides whether expiry
 * and security code are shown and checked.
 */
package com.sy277.jp.page

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.Toaster
import com.sy277.jp.JPBindNewCardActivity
import com.sy277.jp.cMain
import com.sy277.jp.component.DatePicker
import com.sy277.jp.component.Input
import com.sy277.jp.rCS5
import com.sy277.jp.rCS7
import com.sy277.jp.vm.BankCardVM
import com.sy277.jp.white
import com.sy277.v22.PayDataHelper

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BindNewCardScreen(
    vm: BankCardVM = viewModel()
) {
    // Each field lives in remembered state, so values survive recomposition but not the composable
    // leaving composition. Apart from cvn and date, nothing here checks them before they are sent.
    var bankNo by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var idCard by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // Collected from the VM's flow, so the button label changes whenever the VM emits a new
    // string.
    val codeStr by vm.codeStr.collectAsState()
    var cvn by remember { mutableStateOf("") }
    // Written only by the DatePicker callback as month text followed by year text. Submit accepts
    // it only when it is exactly 4 characters long.
    var date by remember { mutableStateOf("") }

    // Drives both the extra credit card fields and their validation on submit.
    val isCreditCard by vm.isCreditCard.collectAsState()

    // The bottom padding turns the navigation bar height from pixels into dp, so the last rows
    // stay above the system bar.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .padding(bottom = SizeUtils.px2dp(BarUtils.getNavBarHeight().toFloat()).dp)
    ) {
        //标题
        stickyHeader {
            // stickyHeader is the experimental foundation API that the OptIn annotation covers,
            // and it keeps this top bar pinned while the form scrolls.
            BindNewCardTop()
        }
        //余额
        item {
            Amount()
        }
        //支付方式标题
        item { PayWayTitle() }
        // All input rows sit in one lazy item, so they are laid out and scrolled together as a
        // single block.
        item {
            //银行卡号
            Input(value = bankNo,
                title = "银行卡号",
                hint = "请输入银行卡号",
                onValueChanged = {
                    bankNo = it
                })
            //姓名
            Input(value = name,
                title = "姓名",
                hint = "请输入真实姓名",
                withBottomLine = false,
                onValueChanged = {
                    name = it
                })
            //身份证号
            Input(value = idCard,
                title = "身份证号",
                hint = "请输入身份证号码",
                withBottomLine = false,
                onValueChanged = {
                    idCard = it
                })
            //手机号
            Input(value = phone,
                title = "手机号",
                hint = "请输入银行卡预留手机号",
                onValueChanged = {
                    phone = it
                })

            //验证码
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .padding(end = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Input(
                    modifier = Modifier.weight(1f),
                    value = code,
                    title = "验证码",
                    hint = "请输入验证码",
                    withBottomLine = true,
                    cornerRadius = true,
                    onValueChanged = {
                        code = it
                    },
                )

                // Taps are accepted only while codeStr equals BankCardVM.IDLE. Whenever the VM
                // shows any other text, the box ignores clicks.
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .height(43.dp)
                        .background(
                            color = cMain,
                            shape = rCS5
                        )
                        .clickable(
                            enabled = codeStr == BankCardVM.IDLE
                        ) {
                            // Casts the static activity reference to Activity to close the soft
                            // keyboard before the request starts.
                            KeyboardUtils.hideSoftInput((JPBindNewCardActivity.activity as Activity))

                            // The amount comes from the PayDataHelper singleton rather than from
                            // this screen, and the arguments follow createOrder's order: amount,
                            // card number, ID, name, phone.
                            vm.createOrder(
                                PayDataHelper.instance.mAmount,
                                bankNo,
                                idCard,
                                name,
                                phone
                            )

                        },
                    contentAlignment = Alignment.Center

                ) {
                    Text(
                        text = codeStr,
                        color = white,
                        fontSize = 13.sp,
                    )
                }
            }

            // If the flag later turns false, the typed cvn and date stay in state and are still
            // passed to unionPay.
            if (isCreditCard) {
                //日期
                DatePicker(isCustom = true,
                    onDateChange = { year, month ->
                        date = "$month$year"
                    })
                //安全码
                Input(value = cvn,
                    title = "安全码",
                    hint = "请输入信用卡安全码",
                    cornerRadius = true,
                    onValueChanged = {
                        cvn = it
                    })
            }

            //提交按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, )
                    .padding(top = 40.dp, bottom = 15.dp)
                    .height(50.dp)
                    .background(
                        cMain,
                        shape = rCS7
                    )
                    .clickable {
                        if (isCreditCard) {
                            // The security code must be exactly 3 characters. For example, "12" or
                            // "1234" shows the toast and stops the click.
                            if (cvn.isEmpty() || cvn.length != 3) {
                                Toaster.show("请填写信用卡安全码(3位数)")
                                return@clickable
                            }
                            // Rejects a submit when no expiry has been picked, or when the picked
                            // month and year do not join into 4 characters.
                            if (date.isEmpty() || date.length != 4) {
                                Toaster.show("请选择信用卡有效期")
                                return@clickable
                            }
                        }
                        // Runs only after the credit card checks pass, so a failed check leaves
                        // the keyboard open.
                        KeyboardUtils.hideSoftInput((JPBindNewCardActivity.activity as Activity))

                        // While the VM holds no order id, for example before a code was requested,
                        // the tap only hides the keyboard and sends nothing.
                        vm.orderId?.let { orderId ->
                            vm.unionPay(orderId, code, cvn, date)
                        }

                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "确认提交",
                    color = white,
                    fontSize = 13.sp,
                )
            }
        }
        //底部
        item {
            // The footer is the final lazy item, so it appears only after scrolling past the
            // submit button.
            BottomTip()
        }
    }

}
