/*
 * Answers current and historical transaction-detail queries from detail records held in
 * OverseaDetailRepository rather than from a bank request. Both detail and hisDetail ask the
 * repository for records matching the context's customer ID and the request's date range, account
 * number and currency. parseDetail then turns each record into a DetailInfo, using the CREDIT or
 * DEBIT flag to decide which amount column gets the value. The records read here carry the fields
 * that CAMT053_Handler fills from parsed statement files.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.bnpp.idn.services.Constant;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository bean = SpringContextUtil.getBean(OverseaDetailRepository.class);
        // The customer ID comes from the current EBContext, so a context must be set before this
        // call.
        List<OverseaDetail> overseaDetails = bean.queryDetail(context.getCustomID(), startDate, endDate,
                request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * 解析交易明细数据
     *
     * @param request
     */
    private List<DetailInfo> parseDetail(BankDetailRequest request, List<OverseaDetail> lists) {
        // Account number, name and bank name come from the request's account, not the stored
        // record, so every row carries the queried account.
        BankAcnt acnt = request.getAcnt();
        List<DetailInfo> detailList = new ArrayList<>(16);
        for (int i = 0; i < lists.size(); i++) {
            OverseaDetail overseaDetail = lists.get(i);
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(acnt.getAccNo());
            detail.setAccName(acnt.getAccName());
            detail.setBankName(acnt.getBankName());
            detail.setTransDate(overseaDetail.getTxDate());
            // Stored records only hold a date, so the time is set to midnight of that day.
            detail.setTransTime(overseaDetail.getTxDate().atTime(0, 0, 0));
            String cdFlag = overseaDetail.getCordFlag();
            BigDecimal amount = overseaDetail.getTxAmt();
            // The flag match ignores case, so credit in lowercase also counts. The opposite amount
            // is set to zero rather than left unset.
            if (Constant.CREDIT.equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(amount);
                detail.setDebitAmount(BigDecimalHelper.ZERO);
            } else if (Constant.DEBIT.equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(BigDecimalHelper.ZERO);
                detail.setDebitAmount(amount);

            } else {
                // Any other flag, including null, aborts the whole query with a service exception
                // instead of skipping the row. CAMT053_Handler leaves the flag unset for an
                // unrecognised indicator, so such a record ends up here.
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交易明细返回未知的借贷标志[%1$s],无法确定该笔交易的借贷类型。", "DetailImpl_0", "ebg-aqap-banks-bnpp-idn", new Object[0]), cdFlag));
            }
            detail.setCurrency(overseaDetail.getCurrency());

            BigDecimal balance = overseaDetail.getBalance();
            // Balance stays unset when the stored record has none.
            if (balance != null) {
                detail.setBalance(balance);
            }

            // Counterparty fields come from the record's beneficiary fields, whatever the
            // direction.
            detail.setOppAccNo(overseaDetail.getBenefitAccNo());
            detail.setOppAccName(overseaDetail.getBenefitAccName());
            detail.setOppBankName(overseaDetail.getBenefitBankName());
            detail.setExplanation(overseaDetail.getExplanation());
            detailList.add(detail);
        }
        return detailList;
    }

    /**
     * Same query and mapping as detail, so history and current requests are served alike.
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository bean = SpringContextUtil.getBean(OverseaDetailRepository.class);
        List<OverseaDetail> overseaDetails = bean.queryDetail(context.getCustomID(), startDate, endDate,
                request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String s) {
        return null;
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Reports this implementation under the CAMT053 business code, the statement format
        // CAMT053_Handler reads.
        return "CAMT053";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
