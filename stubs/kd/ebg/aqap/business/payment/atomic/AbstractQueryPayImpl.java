// Stand-in for the bank gateway platform: a bank's query of payment states, which packs a request
// and parses the bank's answer.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractQueryPayImpl implements IBankService {
    public abstract EBBankPayResponse queryPay(BankPayRequest request);

    public abstract int getBatchSize();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);
}
