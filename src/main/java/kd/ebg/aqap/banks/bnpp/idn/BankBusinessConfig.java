/*
 * Declares this bank's business-level settings and static helpers that read them.
 * getAllPropertyConfigItems starts from the base class's additional items and adds a per-account
 * payer company name, a payment-status timeout and the SWIFT code. The account-scoped readers look
 * values up by account number. isPayStateTimeout builds on getPayStateTimeout to decide whether a
 * submitted payment has waited too long for a bank response.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * 银行业务级别的配置信息
 */
public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public boolean isForeignBank() {
        return true;
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The three false flags are passed to the base class as-is; this bank's items are then
        // appended to the list returned from it.
        List<PropertyConfigItem> configItems = this.getBankAddtionalPropertyConfigItems(false, false, false);
        configItems.addAll(Lists.newArrayList(
                BNPPID_H2H_PAY_COMPANY_ACNT,
                BNPPID_H2H_PAY_STATE_TIMEOUT,
                BANK_SWIFT_CODE
        ));
        return configItems;
    }

    public static final PropertyConfigItem BNPPID_H2H_PAY_COMPANY_ACNT = PropertyConfigItem.builder()
            .key("BNPPID_H2H_PAY_COMPANY_ACNT")
            .mlName(new MultiLangEnumBridge("付款公司名称（英文）", "BankBusinessConfig_0", "ebg-aqap-banks-bnpp-idn"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款公司名称（英文）", "BankBusinessConfig_0", "ebg-aqap-banks-bnpp-idn")))
            .isAccNo(true)
            .build();

    /**
     * The item is built with isAccNo(true), so its value is stored and looked up per account
     * number.
     */
    public static String getPayCompanyName(String accNo) {
        return BNPPID_H2H_PAY_COMPANY_ACNT.getCurrentValueWithObjectID(accNo);
    }

    public static String getBicCode(String accNo) {
        return BANK_SWIFT_CODE.getCurrentValueWithObjectID(accNo);
    }

    private static final PropertyConfigItem BNPPID_H2H_PAY_STATE_TIMEOUT = PropertyConfigItem.builder()
            .key("BNPPID_H2H_PAY_STATE_TIMEOUT")
            .mlName(new MultiLangEnumBridge("付款状态超时时间。", "BankBusinessConfig_1", "ebg-aqap-banks-bnpp-idn"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款提交超过配置的时间未得到银行响应，将付款状态置为交易未确认。配置大于0的数字，单位：小时。不设置则不修改交易状态。", "BankBusinessConfig_2",
                            "ebg-aqap-banks-bnpp-idn")))
            .build();

    /**
     * @return 付款超时时间，单位（小时）
     */
    public static int getPayStateTimeout() {
        // Null, empty, non-numeric, zero, negative or int-overflowing text all leave the result at
        // 0. For example, "12" gives 12, while "-3" or "abc" gives 0.
        String timeOut = BNPPID_H2H_PAY_STATE_TIMEOUT.getCurrentValue();
        int timeout = 0;
        if (null != timeOut && timeOut.length() > 0) {
            try {
                if (Integer.parseInt(timeOut) > 0) {
                    timeout = Integer.parseInt(timeOut);
                }
            } catch (NumberFormatException e) {
            }
        }
        return timeout;
    }

    public static boolean isPayStateTimeout(LocalDateTime submitSuccessTime) {
        int payStateTimeout = getPayStateTimeout();
        // A result of 0 means no timeout is configured, so the status is never treated as timed
        // out.
        if (payStateTimeout <= 0) {
            return false;
        }
        // Example: a submission at 10:00 with a 2-hour setting gives a 12:00 deadline, and the
        // method returns true only once now is after 12:00. submitSuccessTime must be non-null
        // whenever the timeout is positive.
        LocalDateTime deadlineTime = submitSuccessTime.plus(payStateTimeout, ChronoUnit.HOURS);
        return deadlineTime.isBefore(LocalDateTime.now());
    }

}
