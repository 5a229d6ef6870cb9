/*
 * Resolves payment status locally, without a bank request. Each payment still in the submitted
 * state whose submit-success time has passed the configured timeout is marked unknown with the
 * "transaction not confirmed" message. Every other payment is returned unchanged.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment.querypay;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.BankBusinessConfig;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class QueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public EBBankPayResponse queryPay(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        paymentInfos.forEach(paymentInfo -> {
            if (paymentInfo.getStatus().equals(PaymentState.SUBMITED.getId())) {
                // BankBusinessConfig decides from the submit-success time whether the wait has run
                // out; within it the payment stays submitted.
                if(BankBusinessConfig.isPayStateTimeout(paymentInfo.getSubmitSuccessTime())) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", "",
                            ResManager.loadKDString("交易未确认", "PAY_ACK_Handler_3", "ebg-aqap-banks-bnpp-idn", new Object[0]) );
                }
            }
        });
        // Returns the same list objects, with their states changed in place.
        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * This and the pack, parse and metadata hooks below return 0 or null because queryPay is
     * overridden and does the whole job itself.
     */
    @Override public int getBatchSize() {
        return 0;
    }

    @Override public String pack(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override public EBBankPayResponse parse(BankPayRequest bankPayRequest, String s) {
        return null;
    }

    @Override public String getDeveloper() {
        return null;
    }

    @Override public String getBizCode() {
        return null;
    }

    @Override public String getBizDesc() {
        return null;
    }
}
