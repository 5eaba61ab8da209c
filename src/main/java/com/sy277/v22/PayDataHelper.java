/*
 * Holds one shared pay state for the recharge screen: the store data, currency rates, the offered
 * pay types in payList1 and the user's last choice. processCurrencyList reads the rates, so
 * initRates has to run before it. showPayTypeDlg lists payList1, and the chosen type opens
 * showPayDlg. When the user pays, that dialog records mAmount and currentPayTypeBean and posts a
 * PurchaseEvent on the EventBus. Only one dialog is kept at a time, because each show first closes
 * the previous one.
 */
package com.sy277.v22;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.sy277.app.R;
import com.sy277.app.core.data.model.pay.PayTypeBean;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.databinding.DlgPayBinding;
import com.sy277.v22.event.PurchaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recharge screen's pay state: the server's pay data, the pay types it offers, the amount,
 * currency and pay type the user chose, and the pay dialogs, which ask the screen to pay with a
 * {@link PurchaseEvent}.
 */
public class PayDataHelper {

    /**
     * Static and created when the class loads, so its state persists from one dialog to the next.
     */
    public static final PayDataHelper instance = new PayDataHelper();

    public static String wx_pay_type = "app";
    public static String ali_pay_type = "app";
    public static boolean isVip;

    /**
     * Static lists returned as they are by their getters, so callers fill and read these same
     * lists.
     */
    private static final List<Integer> payDayType = new ArrayList<>();
    private static final List<Integer> recommendType = new ArrayList<>();
    private static boolean payDay;

    public static PayDataHelper getInstance() {
        return instance;
    }

    public static List<Integer> getPayDayType() {
        return payDayType;
    }

    public static List<Integer> getRecommendType() {
        return recommendType;
    }

    public static void setPayDay(boolean isPayDay) {
        payDay = isPayDay;
    }

    private StoreDataVo.DataBean data;
    private int payPalState;
    private int defaultIndex;
    /**
     * Maps each currency to its rate; LinkedHashMap keeps the server's order, so the first key is
     * the first currency the server rated.
     */
    private final Map<String, Float> rates = new LinkedHashMap<>();
    private PayTypeBean fastPayBean;
    private boolean gashLoading;
    private Dialog dialog;

    public final List<PayTypeBean> payList1 = new ArrayList<>();
    public Object couponIntro;
    public int mAmount;
    public String mCurrency;
    public PayTypeBean currentPayTypeBean;

    public StoreDataVo.DataBean getData() {
        return data;
    }

    public void setData(StoreDataVo.DataBean data) {
        this.data = data;
    }

    /** 1 when PayPal is offered. */
    public void setPayPalState(int state) {
        payPalState = state;
    }

    public void setDefaultIndex(int index) {
        defaultIndex = index;
    }

    public void initRates(List<StoreDataVo.Rate> list) {
        // Cleared first, so a null list leaves no rates and processCurrencyList then sets a null
        // currency.
        rates.clear();
        if (list == null) return;
        for (StoreDataVo.Rate r : list) {
            // Entries without a currency or without a rate are skipped.
            if (r.getCurrency() != null && r.getRate() != null) rates.put(r.getCurrency(), r.getRate());
        }
    }

    /** The currency to pay in: the first the server rates. */
    public void processCurrencyList(StoreDataVo.DataBean data) {
        // With no rates, mCurrency is null, and showPayDlg then shows a rate of 1.
        mCurrency = rates.isEmpty() ? null : rates.keySet().iterator().next();
    }

    public PayTypeBean getFastPayBean() {
        return fastPayBean;
    }

    public void setFastPayBean(PayTypeBean bean) {
        fastPayBean = bean;
    }

    public void setGashLoading(boolean loading) {
        gashLoading = loading;
    }

    /** The pay type of a code: 2 Alipay, 3 WeChat, 5 PayPal (when offered), 26 bank card. */
    public PayTypeBean getPayTypeBean(int type) {
        switch (type) {
            case 2:
                return new PayTypeBean(R.string.pay_type_alipay, R.mipmap.ic_pay_alipay, 2, 0);
            case 3:
                return new PayTypeBean(R.string.pay_type_wechat, R.mipmap.ic_pay_wechat, 3, 0);
            case 5:
                // When PayPal is not offered, code 5 returns null, the same as an unknown code.
                return payPalState == 1 ? new PayTypeBean(R.string.pay_type_paypal, R.mipmap.ic_pay_paypal, 5, 0) : null;
            case 26:
                return new PayTypeBean(R.string.pay_type_bank, R.mipmap.ic_pay_bank, 26, 0);
            default:
                return null;
        }
    }

    public PayTypeBean getPayTypeBean(StoreDataVo.PayRecommend item) {
        // A missing pay type code gives null; otherwise the code goes through the int lookup
        // above.
        return item.getPaytype() == null ? null : getPayTypeBean(item.getPaytype());
    }

    public void onPayTypeChoose(Activity activity, LayoutInflater inflater, PayTypeBean bean) {
        showPayDlg(activity, inflater, bean);
    }

    /** Lets the user pick one of the offered pay types, then the amount. */
    public void showPayTypeDlg(Activity activity, LayoutInflater inflater, int mode) {
        // Closes any open dialog, so the dialog field holds only this one.
        destroyDialogs();
        String[] names = new String[payList1.size()];
        // Names follow payList1's order, so the tapped position indexes payList1 directly.
        for (int i = 0; i < names.length; i++) names[i] = activity.getString(payList1.get(i).getName());
        dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> showPayDlg(activity, inflater, payList1.get(which)))
                .show();
    }

    /**
     * The amount dialog for a pay type: the server's amounts (the default one checked) or one the
     * user types, and the coins it gives; paying asks the screen to start the payment.
     */
    public void showPayDlg(Activity activity, LayoutInflater inflater, PayTypeBean bean) {
        destroyDialogs();
        currentPayTypeBean = bean;
        DlgPayBinding vb = DlgPayBinding.inflate(inflater);
        vb.ivPayType.setImageResource(bean.getIcon());
        vb.tvPayType.setText(bean.getName());
        // Without store data or an amount list the dialog offers no choices, and only a typed
        // amount can pass.
        List<Integer> amounts = data == null || data.getAmount_list() == null ? new ArrayList<>() : data.getAmount_list();
        for (int i = 0; i < amounts.size(); i++) {
            RadioButton rb = new RadioButton(activity);
            // Ids are index + 1, so getCheckedRadioButtonId() - 1 gives the index back; with
            // nothing checked, -1 becomes -2, which the range test below rejects.
            rb.setId(i + 1);
            rb.setText(activity.getString(R.string.pay_amount_item, amounts.get(i)));
            vb.rgAmount.addView(rb);
            // A defaultIndex outside the list leaves nothing checked.
            if (i == defaultIndex) rb.setChecked(true);
        }
        Float rate = mCurrency == null ? null : rates.get(mCurrency);
        // Shows 1 when there is no rate for the chosen currency.
        vb.tvRate.setText(activity.getString(R.string.pay_rate, rate == null ? 1f : rate));
        vb.btnPay.setOnClickListener(v -> {
            String typed = vb.etAmount.getText().toString().trim();
            int checked = vb.rgAmount.getCheckedRadioButtonId() - 1;
            int amount = 0;
            if (!TextUtils.isEmpty(typed)) {
                // A typed amount wins over the checked one. Non-digits, or nine or more digits,
                // give 0 and are rejected: 12345678 passes, 123456789 becomes 0, which keeps
                // parseInt within int range.
                amount = TextUtils.isDigitsOnly(typed) && typed.length() < 9 ? Integer.parseInt(typed) : 0;
            } else if (checked >= 0 && checked < amounts.size()) {
                amount = amounts.get(checked);
            }
            // Zero here covers no choice at all, input that was rejected, and a typed 0.
            if (amount <= 0) {
                ToastT.warning(activity.getString(R.string.toast_store_jine));
                return;
            }
            mAmount = amount;
            currentPayTypeBean = bean;
            // The event carries no amount, so mAmount and currentPayTypeBean are set just before
            // it is posted.
            EventBus.getDefault().post(new PurchaseEvent());
        });
        // A full-width dialog as tall as its content, anchored at the bottom.
        dialog = new CustomDialog(activity, vb.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dialog.show();
    }

    public void destroyDialogs() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog was already closed, so no old dialog is kept.
        dialog = null;
    }
}
