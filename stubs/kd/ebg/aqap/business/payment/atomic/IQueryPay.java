// Stand-in for the bank gateway platform: a query of the state of sent payments.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {
    EBBankPayResponse queryPay(BankPayRequest request);
}
