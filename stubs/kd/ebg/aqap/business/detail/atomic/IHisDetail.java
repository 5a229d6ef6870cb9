// Stand-in for the bank gateway platform: the past details of an account.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IHisDetail {
    EBBankDetailResponse hisDetail(BankDetailRequest request);
}
