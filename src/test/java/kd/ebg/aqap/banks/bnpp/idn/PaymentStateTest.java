/*
 * Checks how payment states change in two ways: by a query once the timeout has passed, and by
 * pain.002 status report files read by PAY_ACK_Handler. keep stores submitted payments of a batch,
 * report and tx build the XML, and state renders the result for comparison. Each test stores its
 * own batch ids, so stored payments from other tests do not mix in. The timeout property is
 * cleared after each test.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.bnpp.idn.services.handler.PAY_ACK_Handler;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;

import org.junit.After;
import org.junit.Test;

public class PaymentStateTest extends PluginTestBase {
    /**
     * Namespace that report() puts on the root Document element.
     */
    private static final String NS = "urn:iso:std:iso:20022:tech:xsd:pain.002.001.03";

    @After
    public void clearTimeout() {
        System.clearProperty("BNPPID_H2H_PAY_STATE_TIMEOUT");
    }

    /** Kept payments of the batch, one per id, each submitted. */
    private static List<PaymentInfo> keep(String batch, String... ids) {
        for (String id : ids) {
            PaymentInfo payment = payment("TT", batch, id, "1");
            EBGBusinessUtils.setPaymentState(payment, PaymentState.SUBMITED, "", "", "");
            // Three hours is past a 1-hour timeout, but does not count while the timeout is unset.
            payment.setSubmitSuccessTime(LocalDateTime.now().minusHours(3));
            OverseaDBHelper.save(Collections.singletonList(payment));
        }
        return OverseaDBHelper.getPaymentInfoByBatchId(batch);
    }

    private static String report(String batch, String group, String txs) {
        // The batch id goes into OrgnlMsgId; group holds any group-level status, and txs the
        // payment blocks.
        return "<Document xmlns=\"" + NS + "\"><CstmrPmtStsRpt><OrgnlGrpInfAndSts><OrgnlMsgId>" + batch + "</OrgnlMsgId>"
                + group + "</OrgnlGrpInfAndSts>" + txs + "</CstmrPmtStsRpt></Document>";
    }

    /**
     * Builds one payment block with one transaction. The reason element is left out when reason is
     * null.
     */
    private static String tx(String id, String status, String reason) {
        return "<OrgnlPmtInfAndSts><TxInfAndSts><OrgnlEndToEndId>" + id + "</OrgnlEndToEndId><TxSts>" + status + "</TxSts>"
                + (reason == null ? "" : "<StsRsnInf><AddtlInf>" + reason + "</AddtlInf></StsRsnInf>") + "</TxInfAndSts></OrgnlPmtInfAndSts>";
    }

    /**
     * Renders the state name, bank status and message. An unknown status id fails the test with
     * AssertionError.
     */
    private static String state(PaymentInfo payment) {
        for (PaymentState state : PaymentState.values()) {
            if (state.getId() == payment.getStatus()) {
                return state + " " + payment.getBankStatus() + " " + payment.getBankStatusMsg();
            }
        }
        throw new AssertionError(payment.getStatus());
    }

    @Test
    public void queryMarksASubmittedPaymentPastTheTimeoutUnknown() throws Exception {
        // The three payments end up timed out, too recent, and already failed.
        List<PaymentInfo> payments = keep("Q1", "Q1-1", "Q1-2", "Q1-3");
        payments.get(1).setSubmitSuccessTime(LocalDateTime.now().minusMinutes(30));
        // The FAIL state is set on the list's copy only, and that copy is passed to both queries.
        EBGBusinessUtils.setPaymentState(payments.get(2), PaymentState.FAIL, "", "RJCT", "");
        IQueryPay query = payer(payments.get(0)).defaultQueryClass().newInstance();
        // The first query runs with no timeout set, so Q1-1 stays submitted even though it was
        // submitted 3 hours ago.
        query.queryPay(request(payments.toArray(new PaymentInfo[0])));
        assertEquals("SUBMITED  ", state(payments.get(0)));
        System.setProperty("BNPPID_H2H_PAY_STATE_TIMEOUT", "1");
        List<PaymentInfo> answer = query.queryPay(request(payments.toArray(new PaymentInfo[0]))).getPaymentInfos();
        assertEquals(3, answer.size());
        // Once 1 hour is set, only the payment submitted 3 hours ago becomes UNKNOWN; the
        // 30-minute one stays SUBMITED and the failed one is left alone.
        assertEquals(PaymentState.UNKNOWN.getId(), (int) answer.get(0).getStatus());
        assertEquals("SUBMITED  ", state(answer.get(1)));
        assertEquals("FAIL RJCT ", state(answer.get(2)));
    }

    @Test
    public void readsATransactionLevelReport() throws Exception {
        List<PaymentInfo> payments = keep("A1", "A1-1", "A1-2", "A1-3", "A1-4", "A1-5", "A1-6");
        // A1-5 is marked SUCCESS before the report arrives, and the report's RJCT for it does not
        // change that state.
        EBGBusinessUtils.setPaymentState(payments.get(4), PaymentState.SUCCESS, "", "ACSC", "");
        PAY_ACK_Handler handler = handler(PAY_ACK_Handler.class);
        String name = "BNPPID_PAIN_002_001_03_A1.xml";
        assertTrue(handler.isNeedToProcessFile(name));
        // A1-1 and A1-2 stand in one payment block, and one block holds only a payment-level status.
        String oneBlock = (tx("A1-1", "RJCT", "Account closed") + tx("A1-2", "ACSC", null))
                .replace("</OrgnlPmtInfAndSts><OrgnlPmtInfAndSts>", "");
        List<PaymentInfo> answer = handler.processFile(write(name, report("A1", "",
                "<OrgnlPmtInfAndSts><PmtInfSts>ACCP</PmtInfSts></OrgnlPmtInfAndSts>" + oneBlock + tx("A1-3", "PDNG", null)
                        + tx("A1-4", "XXXX", null) + tx("A1-5", "RJCT", null))));
        // All six payments come back, A1-6 included, even though the report does not name it.
        assertEquals(6, answer.size());
        // A rejection with a reason keeps the reason as its message; without a reason, the status
        // code is used as the message, as for ACSC and PDNG.
        assertEquals("FAIL RJCT Account closed", state(answer.get(0)));
        assertEquals("SUCCESS ACSC ACSC", state(answer.get(1)));
        assertEquals("SUBMITED PDNG PDNG", state(answer.get(2)));
        // A status code the handler does not know leads to UNKNOWN.
        assertEquals("UNKNOWN XXXX XXXX", state(answer.get(3)));
        assertEquals("SUCCESS ACSC ", state(answer.get(4)));
        assertEquals("SUBMITED  ", state(answer.get(5)));
    }

    @Test
    public void aFileLevelReportSetsTheWholeBatch() throws Exception {
        // A group status with no transactions applies to every payment of the batch: ACTC stays
        // SUBMITED, RJCT becomes FAIL, PART becomes UNKNOWN, and the group reason becomes each
        // payment's message.
        String[][] cases = {{"ACTC", "SUBMITED ACTC Checked"}, {"RJCT", "FAIL RJCT Checked"}, {"PART", "UNKNOWN PART Checked"}};
        PAY_ACK_Handler handler = handler(PAY_ACK_Handler.class);
        for (String[] group : cases) {
            // Each case uses its own batch id so that earlier cases do not affect it.
            String batch = "G" + group[0];
            keep(batch, batch + "-1", batch + "-2");
            List<PaymentInfo> answer = handler.processFile(write("BNPPID_ACK_" + batch + ".xml", report(batch,
                    "<GrpSts>" + group[0] + "</GrpSts><StsRsnInf><AddtlInf>Checked</AddtlInf></StsRsnInf>", "")));
            assertEquals(2, answer.size());
            assertEquals(group[1], state(answer.get(0)));
            assertEquals(group[1], state(answer.get(1)));
        }
        // A name containing _rej_ is taken, while a CAMT053 file and a mixed-case Ack name are
        // refused.
        assertTrue(handler.isNeedToProcessFile("x_rej_1.xml"));
        assertFalse(handler.isNeedToProcessFile("BNPPID_CAMT053_1.xml"));
        assertFalse(handler.isNeedToProcessFile("x_Ack_1.xml"));
    }
}
