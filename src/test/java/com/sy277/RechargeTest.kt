/*
 * Tests recharging from the 储值 tab against the stub server. It covers the RechargeFragment's
 * balance and pay methods, the amount dialog, real-name certification before paying, and the two
 * bank card screens. Each test logs in, taps the tab at 0.7 of the bar, and takes the
 * RechargeFragment from the FragmentHolderActivity that opens. It then picks a method through
 * payDialog and reads orders and balances back from StubServer.data. Every activity built is kept
 * in screens and closed after the test.
 */
package com.sy277

import com.sy277.AppRun.press
import com.sy277.AppRun.nodes
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.sy277.AppRun.click
import com.sy277.AppRun.type
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.pay.RechargeFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.JPBindNewCardActivity
import com.sy277.jp.JPMyBankCardActivity
import com.sy277.jp.JPPayActivity
import com.sy277.stub.Recharge
import com.sy277.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RechargeTest {

    /** The recharge screens opened, closed after each test so that none hears the next test's events. */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    @After
    fun close() {
        AppRun.close(screens)
    }

    @Test
    fun payingRecordsAnOrderThatStaysUnpaidUntilTheProviderReportsIt() {
        val main = open("test001", "123456")
        val page = recharge(main)
        val v = page.rootView
        // test001 starts with 120.00 in the balance field.
        assertEquals("120.00", v.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals(listOf("支付宝", "微信支付", "银行卡"), AppRun.texts(v.findViewById(R.id.rlv_all)))

        val dialog = payDialog(v, "支付宝")
        // The dialog opens with the 30 元 amount selected.
        assertEquals("30 元", dialog.findViewById<TextView>(dialog.findViewById<android.widget.RadioGroup>(R.id.rg_amount).checkedRadioButtonId).text)
        // A typed amount takes the place of the selected one, so the order is for 98.
        dialog.findViewById<EditText>(R.id.et_amount).setText("98")
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "支付取消" }
        val order = StubServer.data.orders.single()
        // uid 1 is test001. The order stays unpaid when the pay step reports a cancel.
        assertEquals(listOf(1, 98, 2, "unpaid"), listOf(order.uid, order.amount, order.paytype, order.status))
        AppRun.shot(page.requireActivity(), "recharge")

        // Recharge.paid reports the order as paid, and the page then shows a dialog containing
        // 支付成功.
        Recharge.paid(order.order_id)
        AppRun.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("支付成功"))
        // 1100.00 is the starting 120.00 plus ten times the 98 paid.
        assertEquals("1100.00", StubServer.data.users.first { it.uid == 1 }.pingtaibi)
    }

    @Test
    fun anAmountIsNeededAndAnUncertifiedUserIsCertifiedBeforePaying() {
        val page = recharge(open("test002", "abc123"))
        val v = page.rootView
        val dialog = payDialog(v, "支付宝")
        // An amount of 0 is refused on the spot, before any request, so the toast is checked
        // without waiting.
        dialog.findViewById<EditText>(R.id.et_amount).setText("0")
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        assertEquals("请选择或输入储值金额", ShadowToast.getTextOfLatestToast())

        // With the field empty, the selected 30 元 applies. test002 has no real-name record, so
        // paying opens CertificationFragment instead and creates no order.
        dialog.findViewById<EditText>(R.id.et_amount).setText("")
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.idle()
        val holder = AppRun.host(page.requireActivity())
        val cert = holder.supportFragmentManager.fragments.single() as CertificationFragment
        assertTrue(StubServer.data.orders.isEmpty())
        cert.rootView.type(R.id.et_real_name, "王五")
        // An ID number one character short of 18 is refused with a toast.
        cert.rootView.type(R.id.et_idcard, "11010119950505123")
        cert.rootView.click(R.id.btn_certification)
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast())
        // With 18 characters, the last one being x, certification passes and the holder screen
        // finishes.
        cert.rootView.type(R.id.et_idcard, "11010119950505123x")
        cert.rootView.click(R.id.btn_certification)
        AppRun.await { holder.isFinishing }
        assertTrue(UserInfoModel.getInstance().hasRealNameCertificate())

        // The same dialog, still open, now pays, and the order is test002's for the preset 30.
        dialog.findViewById<View>(R.id.btn_pay).performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "支付取消" }
        assertEquals(listOf(2, 30), StubServer.data.orders.map { listOf(it.uid, it.amount) }.single())
    }

    @Test
    fun aBankCardPaymentNeedsTheSmsCodeAndIsLeftToTheBank() {
        val v = recharge(open("test001", "123456")).rootView
        // For test001 the bank card choice opens the new-card screen, and its first four text
        // fields are filled in screen order.
        val card = bankCard(v, JPBindNewCardActivity::class.java)
        assertTrue(AppRun.texts(card).containsAll(listOf("¥30", "银行卡号", "获取验证码")))
        listOf("6222021234567890123", "张三", "110101199001011234", "13800000001").forEachIndexed { i, t -> input(card, i, t) }
        press(card, "获取验证码")
        // Asking for the code creates the order and starts a countdown shown as 60s.
        AppRun.await { StubServer.data.orders.isNotEmpty() && "60s" in AppRun.texts(card) }
        val order = StubServer.data.orders.single()
        // The amount is the dialog's preset 30, and paytype 26 is the one these bank card orders
        // carry.
        assertEquals(listOf(1, 30, 26), listOf(order.uid, order.amount, order.paytype))

        // The fifth text field takes the code, and a wrong code is refused with a toast.
        input(card, 4, "000000")
        press(card, "确认提交")
        AppRun.await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        input(card, 4, order.sms_code)
        press(card, "确认提交")
        AppRun.await { ShadowToast.getTextOfLatestToast() == "已提交，等待银行处理" }
        // Submitting the right code only hands the order on, so it stays unpaid and the balance
        // stays at 120.00.
        assertEquals("unpaid", order.status)
        assertEquals("120.00", StubServer.data.users.first { it.uid == 1 }.pingtaibi)
    }

    @Test
    fun aSavedCardPaysOnThePayScreenAndIsListedAmongMyCards() {
        val main = open("test002", "abc123")
        val v = recharge(main).rootView
        // For test002 the same choice opens JPPayActivity, which shows an already saved card and
        // the phone ending the code goes to.
        val pay = bankCard(v, JPPayActivity::class.java)
        assertTrue(AppRun.texts(pay).containsAll(listOf("¥30", "招商银行 (1234) 信用卡", "验证码将发送至尾号0002的手机")))
        // Submitting without a code is refused before any order exists.
        press(pay, "确认提交")
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.data.orders.isEmpty())

        press(pay, "获取验证码")
        AppRun.await { StubServer.data.orders.isNotEmpty() && "60s" in AppRun.texts(pay) }
        val order = StubServer.data.orders.single()
        // On this screen the code goes in the first text field and 123 goes in the second.
        input(pay, 0, order.sms_code)
        press(pay, "月")
        press(pay, "年")
        input(pay, 1, "123")
        press(pay, "确认提交")
        AppRun.await { ShadowToast.getTextOfLatestToast() == "已提交，等待银行处理" }
        assertEquals(listOf(2, 30, 26, "unpaid"), listOf(order.uid, order.amount, order.paytype, order.status))
        AppRun.shot(pay, "saved_card_pay")

        // tv_bank_card on the main screen starts JPMyBankCardActivity, which must list the saved
        // card.
        main.findViewById<View>(R.id.tv_bank_card).performClick()
        val cards = Robolectric.buildActivity(JPMyBankCardActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        screens += cards
        AppRun.await { "招商银行 (1234) 信用卡" in AppRun.texts(cards.get()) }
    }

    @Test
    fun withNoUserTheTabOpensLogin() {
        val holder = tapRecharge(AppRun.start())
        // With no user, the tab's holder shows LoginFragment and stays open.
        assertTrue(holder.supportFragmentManager.fragments.single() is LoginFragment)
        assertTrue(!holder.isFinishing)
    }

    private fun open(user: String, password: String): Activity {
        return AppRun.login(AppRun.start(), user, password)
    }

    /** Pays by 银行卡 from the recharge page: the screen the app opens for it. */
    private fun bankCard(v: View, screen: Class<out Activity>): Activity {
        // Paying by card leaves the recharge screen. The started intent's activity is asserted and
        // then built here so the test can drive it.
        payDialog(v, "银行卡").findViewById<View>(R.id.btn_pay).performClick()
        AppRun.idle()
        val next = shadowOf(v.context as Activity).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        // The built screen joins screens so that close tears it down after the test.
        return Robolectric.buildActivity(screen, next).setup().also { screens += it }.get().also { AppRun.idle() }
    }

    /** Taps 储值, which opens its own screen. */
    private fun tapRecharge(main: Activity): FragmentActivity {
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.tap(bar, bar.width * 0.7f, bar.height / 2f)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, next.component!!.className)
        val c = Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup()
        screens += c
        AppRun.idle()
        return c.get()
    }

    private fun recharge(main: Activity): RechargeFragment {
        val page = tapRecharge(main).supportFragmentManager.fragments.single() as RechargeFragment
        // The page is ready once the pay method grid has rows.
        AppRun.await { page.vb.rlvAll.childCount > 0 }
        return page
    }

    /** Types into the screen's index-th text field. */
    private fun input(a: Activity, index: Int, text: String) {
        // Text fields are the nodes with a SetText action, in tree order, and setting text through
        // the action replaces the field's content without typing.
        nodes(a).filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppRun.idle()
    }

    private fun payDialog(v: View, type: String): android.app.Dialog {
        val grid = v.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_all)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { AppRun.texts(it).contains(type) }.performClick()
        AppRun.idle()
        return ShadowDialog.getLatestDialog()
    }
}
