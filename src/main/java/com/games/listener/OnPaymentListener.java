/*
 * Receives the outcome of a payment, either payment info or error info.
 */
package com.games.listener;

import com.games.bean.ErrorInfo;
import com.games.bean.PaymentInfo;

public interface OnPaymentListener {
    void paymentError(ErrorInfo error);
    void paymentSuccess(PaymentInfo paymentInfo);
}
