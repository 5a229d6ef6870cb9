// Stand-in for the bank gateway platform: one setting that a user enters when linking the bank.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private MultiLangEnumBridge desc;
    private final String defaultValue;
    private final List<MultiLangEnumBridge> optionNames;
    private final List<String> optionValues;
    private final String type;
    private final boolean[] flags;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue,
                           List<MultiLangEnumBridge> optionNames, List<String> optionValues, String type, boolean... flags) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.optionNames = optionNames;
        this.optionValues = optionValues;
        this.type = type;
        this.flags = flags;
    }

    public void setDesc(MultiLangEnumBridge desc) {
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }
}
