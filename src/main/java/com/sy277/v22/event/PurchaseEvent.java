package com.sy277.v22.event;

/**
 * Asks the recharge screen to pay the chosen amount with the chosen pay type; pass skips the
 * PayPal e-mail check once the e-mail is bound.
 */
public class PurchaseEvent {

    /**
     * False unless set, so the e-mail check runs by default.
     */
    private boolean pass;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
