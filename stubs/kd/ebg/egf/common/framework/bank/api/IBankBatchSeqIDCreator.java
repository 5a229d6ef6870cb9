// Stand-in for the bank gateway platform: a bank's own creator of batch sequence ids.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
