/*
 * Pre-submit check for these payments: it adds no bank-specific rules but asks for the booking
 * time to be checked, the value later written as the requested execution date.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment;

import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;

public class PreCheck extends AbstractCheckImpl {
    @Override
    public List<Rule> rule(PaymentInfo payment) {
        return Collections.emptyList();
    }

    @Override
    public boolean isNeedCheckBookingTime() {
        return true;
    }
}
