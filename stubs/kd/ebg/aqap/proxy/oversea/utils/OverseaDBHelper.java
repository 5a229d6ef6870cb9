// Stand-in for the bank gateway platform: its table of sent payments, kept in memory by
// bankDetailSeqId.
package kd.ebg.aqap.proxy.oversea.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.PaymentInfo;

public class OverseaDBHelper {
    private static final Map<String, PaymentInfo> PAYMENTS = new LinkedHashMap<>();

    /** Keeps the payments, each in place of the one kept under its bankDetailSeqId. */
    public static synchronized void save(List<PaymentInfo> paymentInfos) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            PAYMENTS.put(paymentInfo.getBankDetailSeqId(), paymentInfo);
        }
    }

    public static synchronized List<PaymentInfo> getPaymentInfoByBatchId(String bankBatchSeqId) {
        return PAYMENTS.values().stream()
                .filter(paymentInfo -> bankBatchSeqId.equals(paymentInfo.getBankBatchSeqId()))
                .collect(Collectors.toList());
    }
}
