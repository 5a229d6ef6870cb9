// Stand-in for the bank gateway platform: the check of a payment before it is sent.
package kd.ebg.aqap.business.payment.atomic;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractCheckImpl implements IBankService {
    /** The bank's own rules on the payment. */
    public abstract List<Rule> rule(PaymentInfo payment);

    public abstract boolean isNeedCheckBookingTime();

    /** Refuses, by a pay-fail exception, a payment that the bank would not take. */
    public void check(PaymentInfo payment) {
        if (isNeedCheckBookingTime() && payment.getBookingTime() != null
                && payment.getBookingTime().toLocalDate().isBefore(LocalDate.now())) {
            throw EBExceiptionUtil.payFailException("Booking time " + payment.getBookingTime() + " is before today.");
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
