// Stand-in for the bank gateway platform: sets the state of payments.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String stateText,
                                       String bankCode, String bankMsg) {
        paymentInfo.setStatus(state.getId());
        paymentInfo.setStatusMsg(stateText);
        paymentInfo.setBankStatus(bankCode);
        paymentInfo.setBankStatusMsg(bankMsg);
    }

    public static void setPaymentStateWithoutBatchSizeCheck(List<PaymentInfo> paymentInfos, PaymentState state,
                                                            String stateText, String bankCode, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, stateText, bankCode, bankMsg);
        }
    }
}
