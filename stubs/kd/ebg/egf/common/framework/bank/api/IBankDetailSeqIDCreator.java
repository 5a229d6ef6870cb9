// Stand-in for the bank gateway platform: a bank's own creator of detail sequence ids.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
