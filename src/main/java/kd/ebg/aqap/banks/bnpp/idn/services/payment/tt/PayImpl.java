/*
 * Builds the bank's outgoing payment file for "TT" payments as an ISO 20022 pain.001.001.03
 * customer credit transfer XML document. match routes a payment here when its sub-business type is
 * "overseaPay" and its use field is "TT". pack reuses the header and payment block from
 * BNPP_CommonPacker but edits that block before adding transactions. It builds the creditor agent
 * itself, takes each payee's country from the payment, and writes a different set of regulatory
 * details. The header control sum is filled after the loop, and status queries go through
 * QueryPayImpl.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.payment.tt;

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
        // The root's default namespace is pain.001, and each child is moved into it with
        // setNamespace so that no element is written with xmlns="".
        Namespace document = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setNamespace(document);
        root.addNamespaceDeclaration(xsi);
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(document);
        Element GrpHdr = BNPP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn);
        Element PmtInf = BNPP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);

        // These edits to the shared payment block drop the service level under PmtTpInf and
        // overwrite the debtor account currency with the currency of the request's account. Both
        // lookups expect packPayXmlPmtInfo to have created those elements, and they run before any
        // transaction is appended.
        PmtInf.getChild("PmtTpInf",document).removeChild("SvcLvl",document);
        PmtInf.getChild("DbtrAcct",document).getChild("Ccy",document).setText(bankPayRequest.getAcnt().getCurrency());
        // Starting at scale 2 keeps the total at two decimals or more: amounts 100 and 0.5 give
        // 100.00 and then 100.50.
        BigDecimal sumAmt = new BigDecimal("0.00");

        // The calls inside the loop append elements in the order written, which has to match the
        // transaction sequence of the pain.001 schema.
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
            // The fee type maps, ignoring case, to the charge bearer: 01 to DEBT, 02 to CRED, 03
            // to SHAR. Any other value leaves ChrgBr out.
            if(info.getPayerFeeType().equalsIgnoreCase("01")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","DEBT").setNamespace(document);
            }else if(info.getPayerFeeType().equalsIgnoreCase("02")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","CRED").setNamespace(document);
            }else if(info.getPayerFeeType().equalsIgnoreCase("03")){
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","SHAR").setNamespace(document);
            }
            // The creditor agent is built here rather than through BNPP_CommonPacker.addCdtrAgt.
            // BIC is written only when the income swift code is non-empty, while the bank name is
            // always written.
            Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf,"CdtrAgt").setNamespace(document);
            Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt,"FinInstnId").setNamespace(document);
            if(!StringUtils.isEmpty(info.getIncomeSwiftCode())){
                JDomUtils.addChild(CdtrAgt_FinInstnId,"BIC",info.getIncomeSwiftCode()).setNamespace(document);
            }
            JDomUtils.addChild(CdtrAgt_FinInstnId,"Nm",info.getIncomeBankName()).setNamespace(document);

            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf,"Cdtr").setNamespace(document);
            // The creditor name goes through formatStringByLength with a limit of 140; the
            // CdtrAcct name below uses the unformatted account name.
            JDomUtils.addChild(Cdtr,"Nm",BNPPUtils.formatStringByLength(info.getIncomeAccName(),140)).setNamespace(document);
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr,"PstlAdr").setNamespace(document);
            // The country code is derived from each payment by BNPPUtils.getCountry2Code. The
            // address line is added only when the income address is non-empty.
            JDomUtils.addChild(Cdtr_PstlAdr,"Ctry",BNPPUtils.getCountry2Code(info)).setNamespace(document);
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
            // Every transaction gets four fixed regulatory details in this order: BR with N, BC
            // with E0, PC with 2012, and R with N.
            BNPP_CommonPacker.addDtls(RgltryRptg,"BR","N",document);
            BNPP_CommonPacker.addDtls(RgltryRptg,"BC","E0",document);
            BNPP_CommonPacker.addDtls(RgltryRptg,"PC","2012",document);
            BNPP_CommonPacker.addDtls(RgltryRptg,"R","N",document);

            Element RmtInf = JDomUtils.addChild(CdtTrfTxInf,"RmtInf").setNamespace(document);
            JDomUtils.addChild(RmtInf,"Ustrd",info.getExplanation()).setNamespace(document);

        }

        // The header from packPayXmlhead must already contain a CtrlSum element in the pain.001
        // namespace, because the summed amount is appended to it as text.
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
        return "TT";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        //入参数判断
        if ("overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType())
                && "TT".equalsIgnoreCase(paymentInfo.getUseCN()) ) {
            return true;
        }
        return false;
    }

}
