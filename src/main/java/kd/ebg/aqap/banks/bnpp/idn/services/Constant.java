/*
 * Credit and debit flag values shared by the statement handler and the detail query.
 */
package kd.ebg.aqap.banks.bnpp.idn.services;

public interface Constant {
    String CREDIT = "CREDIT";
    String DEBIT = "DEBIT";
}
