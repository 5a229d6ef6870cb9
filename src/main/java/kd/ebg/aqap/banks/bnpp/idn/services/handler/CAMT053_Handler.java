/*
 * Reads CAMT.053 bank-to-customer statement XML files and turns each statement entry into an
 * OverseaDetail appended to the caller's list. processFile wraps processHisDetail, which walks
 * BkToCstmrStmt/Stmt and takes the account number from Acct/Id/Othr/Id. For each Ntry it records
 * amount, currency, value date, debit/credit flag and the first unstructured remittance line. The
 * bank version ID comes from the context set by initContext, so initContext must run before files
 * are processed.
 */
package kd.ebg.aqap.banks.bnpp.idn.services.handler;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.bnpp.idn.services.Constant;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractMT940Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class CAMT053_Handler extends AbstractMT940Handler {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CAMT053_Handler.class);

    /**
     * Any exception is logged and swallowed, so a bad file raises nothing to the caller. Entries
     * added before the failure stay in the detail list.
     */
    public void processFile(File file, List<OverseaDetail> detail, List<PaymentInfo> paymentInfos, List<OverseaBalance> balance) {
        try {
            processHisDetail(file, detail, paymentInfos, balance);
        } catch (Exception e) {
            logger.error(String.format("处理报告[%1$s]出错。", file.getName()), e);
        }
    }

    private void processHisDetail(File file, List<OverseaDetail> details, List<PaymentInfo> paymentInfos, List<OverseaBalance> balances) throws Exception {
        Element root = getRootFromFile(file, "UTF-8");
        Namespace ns = root.getNamespace();
        // A statement missing Acct, Id or Othr ends the file with an exception; an entry missing
        // NtryDtls, TxDtls or RmtInf is kept without an explanation.
        Element bkToCstmrStmt = root.getChild("BkToCstmrStmt", ns);
        List<Element> stmtList = bkToCstmrStmt.getChildren("Stmt", ns);

        for (Element stmt : stmtList) {
            Element acct = stmt.getChild("Acct", ns);
            Element id = acct.getChild("Id", ns);
            Element othr = id.getChild("Othr", ns);
            // The account number is the Othr identifier, and that one value applies to every entry
            // of the statement.
            String acntNumber = othr.getChildText("Id", ns);
            List<Element> list = stmt.getChildren("Ntry", ns);
            for (Element Ntry : list) {
                OverseaDetail detail = new OverseaDetail();
                Element amt = Ntry.getChild("Amt", ns);
                String amtText = amt.getText();
                String ccy = amt.getAttributeValue("Ccy");
                String cdtDbtInd = Ntry.getChildText("CdtDbtInd", ns);
                Element valDt = Ntry.getChild("ValDt", ns);
                // The stored date is the value date, parsed as yyyy-MM-dd. A missing ValDt or
                // another format throws and stops the rest of the file.
                detail.setTxDate(LocalDate.parse(valDt.getChildText("Dt", ns), DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                detail.setNumber(acntNumber);
                detail.setPayBankName(context.getBankVersionID());
                detail.setPayBankVersion(context.getBankVersionID());
                detail.setDetailFileName(file.getName());
                // Creation time is the moment of processing, not the booking time.
                detail.setCreatetime(LocalDateTime.now());
                detail.setCustomId(EBContext.getContext().getCustomID());
                detail.setCurrency(ccy);
                // Amt text is taken as-is, so the amount is unsigned and its direction lives only
                // in the flag. Non-numeric text throws.
                detail.setTxAmt(new BigDecimal(amtText));

                // DBIT and CRDT, in any case, map to the shared flags. Any other value is only
                // logged, and the entry is still stored without a flag.
                if ("DBIT".equalsIgnoreCase(cdtDbtInd)) {
                    detail.setCordFlag(Constant.DEBIT);
                } else if ("CRDT".equalsIgnoreCase(cdtDbtInd)) {
                    detail.setCordFlag(Constant.CREDIT);
                } else {
                    logger.info(String.format("未能确定借贷标志[%1$s]所属的类型,无法设置金额借贷方向。", cdtDbtInd));
                }
                Element ntryDtls = Ntry.getChild("NtryDtls", ns);
                Element txDtls = ntryDtls == null ? null : ntryDtls.getChild("TxDtls", ns);
                Element rmtInf = txDtls == null ? null : txDtls.getChild("RmtInf", ns);
                // Null-guarded chain: any missing level leaves ustrd null and the explanation
                // unset, and only the first Ustrd line is kept.
                List<Element> ustrd = rmtInf == null ? null : rmtInf.getChildren("Ustrd", ns);
                if (CollectionUtil.isNotEmpty(ustrd)) {
                    Element element = ustrd.get(0);
                    detail.setExplanation(element.getText());
                }
                details.add(detail);
            }
        }
    }

    @Override
    public void initContext(EBContext ebContext) {
        this.context = ebContext;
    }

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // Case-sensitive substring test, so a name containing only lowercase camt053 is not picked
        // up.
        return fileName.contains("CAMT053") || fileName.contains("CAMT53");
    }
}
