// Stand-in for the bank gateway platform: the business settings of a bank.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    /** The payer bank's BIC, kept per account. */
    public static final PropertyConfigItem BANK_SWIFT_CODE = PropertyConfigItem.builder()
            .key("BANK_SWIFT_CODE")
            .mlName(new MultiLangEnumBridge("BIC swift code", "BankPropertyConfig_0", "ebg-aqap-common"))
            .isAccNo(true)
            .build();

    public abstract boolean isForeignBank();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The platform's common items that a bank may add to its own, in a new list the bank may add
     * to. This stand-in's platform has no common items of its own, so the list starts empty.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean flag1, boolean flag2, boolean flag3) {
        return new ArrayList<>();
    }
}
