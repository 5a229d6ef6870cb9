/*
 * Builds the RTGS payment file for overseas payments as an ISO 20022 pain.001.001.03 XML document.
 * pack creates the Document root and CstmrCdtTrfInitn, lets BNPP_CommonPacker add the group header
 * and one PmtInf, then appends a CdtTrfTxInf per payment while summing the amounts. It then writes
 * that sum into the header's CtrlSum before serializing. getBatchSize reports 200, status
 * follow-up goes to QueryPayImpl, and match limits this packer to payments whose sub-business type
 * is overseaPay and whose usage code is RTGS.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment.rtgs;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.bnpp.idn.services.payment.BNPP_CommonPacker;
import kd.ebg.aqap.banks.bnpp.idn.services.payment.querypay.QueryPayImpl;
import kd.ebg.aqap.banks.bnpp.idn.services.utils.BNPPUtils;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class PayImpl extends AbstractOverseaPayImpl implements IPay {

    @Override
    protected String getPayFileName(BankPayRequest request) {

        // The file name comes from BNPPUtils and does not depend on the request.
        return BNPPUtils.getFileName();
    }


    @Override
    public int getBatchSize() {
        return 200;
    }

    /**
     * Status queries for these payments go to QueryPayImpl, which checks timeouts locally.
     */
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        Element root = JDomUtils.createRoot("Document");
        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // The pain.001 namespace is the default one with an empty prefix, while xsi is only
        // declared on the root.
        root.setNamespace(ns1);
        root.addNamespaceDeclaration(xsi);

        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(ns1); // 客户转账发起

        //第一步：报文头
        Element GrpHdr = BNPP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn);

        //第二步：支付信息
        Element PmtInf = BNPP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);

        // Starts at scale 2 so the sum keeps at least two decimals: amounts 100.5 and 20 give
        // 120.50.
        BigDecimal totalAmount = new BigDecimal("0.00");
        //第三步：交易信息
        for (PaymentInfo paymentInfo : paymentInfos) {
            // 交易信息
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(ns1);

            // 交易ID
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(ns1);

            // The same detail sequence id serves as both the instruction id and the end-to-end id.
            JDomUtils.addChild(PmtId, "InstrId", paymentInfo.getBankDetailSeqId()).setNamespace(ns1);//流水号
            JDomUtils.addChild(PmtId, "EndToEndId", paymentInfo.getBankDetailSeqId()).setNamespace(ns1);//流水号

            // 交易金额
            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(ns1);
            // The amount text is BigDecimal.toString of the actual amount, so its own scale is
            // kept.
            Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", paymentInfo.getActualAmount().toString()).setNamespace(ns1);

            //totalAmount用于报文头中控制总额
            totalAmount = totalAmount.add(paymentInfo.getActualAmount());

            // The currency attribute uses the pay currency, while the debtor account currency in
            // PmtInf is the first payment's account currency. In the fee mapping that follows, a
            // fee-type code other than 01, 02 or 03 adds no ChrgBr element.
            InstdAmt.setAttribute("Ccy", paymentInfo.getPayCurrency());
            //费用承担者
            if (paymentInfo.getPayerFeeType().equalsIgnoreCase("01")) {
                //DEBT = 付款人承担费用
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "DEBT").setNamespace(ns1);
            } else if (paymentInfo.getPayerFeeType().equalsIgnoreCase("02")) {
                //CRED = 收款人承担费用
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "CRED").setNamespace(ns1);
            } else if (paymentInfo.getPayerFeeType().equalsIgnoreCase("03")) {
                //SHAR = 平分费用
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "SHAR").setNamespace(ns1);
            }

            //收款银行信息
            BNPP_CommonPacker.addCdtrAgt(CdtTrfTxInf, paymentInfo, ns1);

            //收款人信息
            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(ns1);
            // Only this name goes through formatStringByLength with 140. CdtrAcct/Nm below gets
            // the raw name.
            JDomUtils.addChild(Cdtr, "Nm", BNPPUtils.formatStringByLength(paymentInfo.getIncomeAccName(), 140)).setNamespace(ns1);//收款人账户名称
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(ns1);
            // The two-letter payee country code comes from BNPPUtils and is worked out from the
            // whole payment.
            JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", BNPPUtils.getCountry2Code(paymentInfo)).setNamespace(ns1);
            // AdrLine is written only when a payee address is present; Ctry is always written.
            if (StringUtils.isNotEmpty(paymentInfo.getIncomeAddress())) {
                JDomUtils.addChild(Cdtr_PstlAdr, "AdrLine", paymentInfo.getIncomeAddress()).setNamespace(ns1);//收款人地址
            }

            //收款人账号
            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(ns1);
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(ns1);
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(ns1);
            JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", paymentInfo.getIncomeAccNo()).setNamespace(ns1);//收款人账号
            JDomUtils.addChild(CdtrAcct, "Nm", paymentInfo.getIncomeAccName()).setNamespace(ns1);//收款人账户名称

            //交易注释
            BNPP_CommonPacker.addPurp(CdtTrfTxInf, paymentInfo, ns1);

            //监管报告
            Element RgltryRptg = JDomUtils.addChild(CdtTrfTxInf, "RgltryRptg").setNamespace(ns1);
            // Each transaction carries the same fixed regulatory detail, type "CZ" with code
            // "false".
            BNPP_CommonPacker.addDtls(RgltryRptg, "CZ", "false", ns1);

            //付款附言
            Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(ns1);
            // The payment explanation becomes the unstructured remittance text.
            JDomUtils.addChild(RmtInf, "Ustrd", paymentInfo.getExplanation()).setNamespace(ns1);
        }
        //回头写控制总金额
        Element CtrlSum = GrpHdr.getChild("CtrlSum", ns1);
        // Written after the loop so CtrlSum equals the sum of all InstdAmt values, e.g. 120.50 for
        // the two amounts above.
        CtrlSum.addContent(totalAmount.toString());
        // Serialized with the charset of the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());

    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "RTGS";
    }

    @Override
    public String getBizDesc() {
        return null;
    }


    @Override
    public boolean match(PaymentInfo paymentInfo) {
       // Both checks ignore letter case; the RTGS usage code also makes BNPP_CommonPacker set the
       // instruction priority to HIGH.
       return "overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType()) && "RTGS".equalsIgnoreCase(paymentInfo.getUseCN());
    }
}
