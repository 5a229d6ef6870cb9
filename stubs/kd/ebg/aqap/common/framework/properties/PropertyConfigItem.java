// Stand-in for the bank gateway platform: one business setting of a bank. Its values are system
// properties: the key itself, or "key.id" for the value kept per account.
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private final String key;
    private final MultiLangEnumBridge mlName;
    private final List<MultiLangEnumBridge> mlDesc;
    private final boolean isAccNo;

    private PropertyConfigItem(Builder builder) {
        this.key = builder.key;
        this.mlName = builder.mlName;
        this.mlDesc = builder.mlDesc;
        this.isAccNo = builder.isAccNo;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public String getCurrentValue() {
        return System.getProperty(key);
    }

    public String getCurrentValueWithObjectID(String id) {
        return System.getProperty(key + "." + id);
    }

    public static class Builder {
        private String key;
        private MultiLangEnumBridge mlName;
        private List<MultiLangEnumBridge> mlDesc;
        private boolean isAccNo;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge mlName) {
            this.mlName = mlName;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            this.mlDesc = mlDesc;
            return this;
        }

        public Builder isAccNo(boolean isAccNo) {
            this.isAccNo = isAccNo;
            return this;
        }

        public PropertyConfigItem build() {
            return new PropertyConfigItem(this);
        }
    }
}
