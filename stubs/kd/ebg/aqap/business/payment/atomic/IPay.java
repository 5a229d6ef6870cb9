// Stand-in for the bank gateway platform: a bank's way to pay.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
    /** The batch as the bank's file. */
    String pack(BankPayRequest request);

    /** Whether this way pays the payment. */
    boolean match(PaymentInfo paymentInfo);

    int getBatchSize();

    /** The class that queries the state of the payments this way sent. */
    Class<? extends IQueryPay> defaultQueryClass();
}
