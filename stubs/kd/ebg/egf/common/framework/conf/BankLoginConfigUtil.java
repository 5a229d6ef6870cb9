// Stand-in for the bank gateway platform: builds the settings a bank asks for when it is linked.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    /** A text setting. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name, desc, defaultValue, null, null, "text", flag1, flag2);
    }

    /** A setting chosen among options; the names pair with the values by position. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name, desc, defaultValue, optionNames, optionValues, "select", flag1, flag2, flag3);
    }

    /** A setting of the given type, such as "upload" or "password", with no description. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean flag1, boolean flag2, String type) {
        return new BankLoginConfig(key, name, null, defaultValue, null, null, type, flag1, flag2);
    }
}
