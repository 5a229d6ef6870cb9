/*
 * Builds the bank's outgoing payment file for "SKN" payments as an ISO 20022 pain.001.001.03
 * customer credit transfer XML document. match routes a payment here when its sub-business type is
 * "overseaPay" and its use field is "SKN". pack has BNPP_CommonPacker build the group header and
 * the payment block, then appends one transaction element per payment. Once every amount has been
 * added, it writes the header control sum. The status of these payments is looked up through
 * QueryPayImpl.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment.skn;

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

    /**
     * The file name comes from BNPPUtils.getFileName() alone; nothing in the request affects it.
     */
    protected String getPayFileName(BankPayRequest bankPayRequest) {
        return BNPPUtils.getFileName();
    }

    @Override
    public int getBatchSize() {
        // A fixed batch size of 200 is reported to the base class for this payment type.
        return 200;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.createRoot("Document");
        // The pain.001 namespace is the root's default namespace, and every added child is put
        // into it with setNamespace. A child left in no namespace would be written with xmlns=""
        // and fall outside the schema.
        Namespace document = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setNamespace(document);
        root.addNamespaceDeclaration(xsi);
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(document);
        // The header returned here is kept so that its CtrlSum can be filled after the loop, once
        // the total is known.
        Element GrpHdr = BNPP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn);
        Element PmtInf = BNPP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);
        // Starting at scale 2 keeps the total at two decimals or more: for amounts 5 and 12.5,
        // 0.00 + 5 gives 5.00, and then 5.00 + 12.5 gives 17.50.
        BigDecimal sumAmt = new BigDecimal("0.00");

        // Children are appended in the order the calls are made, so the calls in this loop must
        // stay in the element sequence that the pain.001 schema sets for a transaction.
        for (PaymentInfo info : paymentInfos) {
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(document);
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(document);
            JDomUtils.addChild(PmtId, "InstrId", info.getBankDetailSeqId()).setNamespace(document);
            // InstrId and EndToEndId both carry the same bank detail sequence id.
            JDomUtils.addChild(PmtId, "EndToEndId", info.getBankDetailSeqId()).setNamespace(document);
            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(document);
            Element InstdAmt = JDomUtils.addChild(Amt,"InstdAmt",info.getActualAmount().toString()).setNamespace(document);
            sumAmt = sumAmt.add(info.getActualAmount());
            InstdAmt.setAttribute("Ccy",info.getPayCurrency());
            // The fee type maps, ignoring case, to the ISO charge bearer: 01 to DEBT, 02 to CRED,
            // 03 to SHAR. Any other value adds no ChrgBr element.
            if(info.getPayerFeeType().equalsIgnoreCase("01")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","DEBT").setNamespace(document);
            }else if(info.getPayerFeeType().equalsIgnoreCase("02")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","CRED").setNamespace(document);
            }else if(info.getPayerFeeType().equalsIgnoreCase("03")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","SHAR").setNamespace(document);
            }

            BNPP_CommonPacker.addCdtrAgt(CdtTrfTxInf,info,document);
            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf,"Cdtr").setNamespace(document);
            // The creditor name goes through formatStringByLength with a limit of 140, while the
            // CdtrAcct name below uses the raw income account name.
            JDomUtils.addChild(Cdtr,"Nm",BNPPUtils.formatStringByLength(info.getIncomeAccName(),140)).setNamespace(document);

            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr,"PstlAdr").setNamespace(document);
            // The country is always "ID" here, whatever the payee. The address line is added only
            // when the income address is non-empty.
            JDomUtils.addChild(Cdtr_PstlAdr,"Ctry","ID").setNamespace(document);
            if(StringUtils.isNotEmpty(info.getIncomeAddress())){
                JDomUtils.addChild(Cdtr_PstlAdr,"AdrLine",info.getIncomeAddress()).setNamespace(document);
            }
            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf,"CdtrAcct").setNamespace(document);
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct,"Id").setNamespace(document);
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id,"Othr").setNamespace(document);
            JDomUtils.addChild(CdtrAcct_Id_Othr,"Id",info.getIncomeAccNo()).setNamespace(document);
            JDomUtils.addChild(CdtrAcct,"Nm",info.getIncomeAccName()).setNamespace(document);
            BNPP_CommonPacker.addPurp(CdtTrfTxInf,info,document);

            Element RgltryRptg = JDomUtils.addChild(CdtTrfTxInf,"RgltryRptg").setNamespace(document);
            // Every transaction gets the same regulatory details in this order: BC with E0, then
            // BR with Y.
            BNPP_CommonPacker.addDtls(RgltryRptg,"BC","E0",document);
            BNPP_CommonPacker.addDtls(RgltryRptg,"BR","Y",document);

            Element RmtInf = JDomUtils.addChild(CdtTrfTxInf,"RmtInf").setNamespace(document);
            JDomUtils.addChild(RmtInf,"Ustrd",info.getExplanation()).setNamespace(document);

        }
        // The header built by packPayXmlhead must already hold a CtrlSum element in the pain.001
        // namespace; the running total is written into it as text.
        Element CtrlSum = GrpHdr.getChild("CtrlSum",document);
        CtrlSum.addContent(sumAmt.toString());
        // The document is serialized with the charset of the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());

    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // This is the same code that match requires in the use field.
        return "SKN";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        //入参数判断
        if ("overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType())
                && "SKN".equalsIgnoreCase(paymentInfo.getUseCN())) {
            return true;
        }
        return false;
    }

}
