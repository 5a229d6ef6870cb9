// Stand-in for the bank gateway platform: a service that a bank plug-in offers.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
