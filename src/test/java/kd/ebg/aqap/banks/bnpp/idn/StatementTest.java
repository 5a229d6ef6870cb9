/*
 * Tests the bank's camt.053 statement handler and the detail queries that read the rows it saves.
 * Each test builds a statement as a string and writes it to a file. The handler reads the file
 * into OverseaDetail rows, which are saved through the repository from the Spring context. The
 * rows are then queried through the IDetail and IHisDetail classes in the plug-in's list. Each
 * test uses its own statement account, R1 to R5, and the queries pick rows by account.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.bnpp.idn.services.handler.CAMT053_Handler;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.Test;

public class StatementTest extends PluginTestBase {

    /**
     * The account id sits in Acct/Id/Othr/Id and becomes each row's number. Entries are pasted in
     * as raw XML, so a test can break them on purpose.
     */
    private static String statement(String account, String entries) {
        return "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:camt.053.001.02\"><BkToCstmrStmt><Stmt><Acct><Id><Othr><Id>"
                + account + "</Id></Othr></Id></Acct>" + entries + "</Stmt></BkToCstmrStmt></Document>";
    }

    /**
     * One Ntry with the amount, its Ccy, the credit or debit flag and the value date. remittance
     * is pasted into RmtInf as is, so "" gives an empty RmtInf.
     */
    private static String entry(String flag, String amount, String currency, String date, String remittance) {
        return "<Ntry><Amt Ccy=\"" + currency + "\">" + amount + "</Amt><CdtDbtInd>" + flag + "</CdtDbtInd><ValDt><Dt>" + date
                + "</Dt></ValDt><NtryDtls><TxDtls><RmtInf>" + remittance + "</RmtInf></TxDtls></NtryDtls></Ntry>";
    }

    /** The rows that the bank's statement handler reads from the file, saved as the platform does. */
    private List<OverseaDetail> read(String name, String xml) throws Exception {
        CAMT053_Handler handler = handler(CAMT053_Handler.class);
        assertTrue(handler.isNeedToProcessFile(name));
        List<OverseaDetail> rows = new ArrayList<>();
        handler.processFile(write(name, xml), rows, new ArrayList<>(), new ArrayList<>());
        SpringContextUtil.getBean(OverseaDetailRepository.class).save(rows);
        return rows;
    }

    /**
     * history picks IHisDetail.hisDetail, otherwise IDetail.detail. Dates are ISO text such as
     * "2026-12-15", and both ends go to the request.
     */
    private static List<DetailInfo> query(boolean history, String account, String currency, String start, String end) throws Exception {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(account);
        BankDetailRequest request = new BankDetailRequest();
        request.setAcnt(acnt);
        request.setBankCurrency(currency);
        request.setStartDate(LocalDate.parse(start));
        request.setEndDate(LocalDate.parse(end));
        return history ? service(IHisDetail.class).hisDetail(request).getDetails() : service(IDetail.class).detail(request).getDetails();
    }

    @Test
    public void readsACamt053Statement() throws Exception {
        // The five entries are a credit with two Ustrd parts, a debit with an empty RmtInf, an
        // unknown flag, an entry without NtryDtls, and a debit whose RmtInf the replace removes.
        List<OverseaDetail> rows = read("BNPPID_CAMT053_1.xml", statement("R1", entry("CRDT", "10000.50", "USD", "2026-12-15",
                "<Ustrd>first</Ustrd><Ustrd>second</Ustrd>") + entry("DBIT", "800", "IDR", "2026-12-16", "")
                + entry("XXXX", "5", "USD", "2026-12-16", "")
                + "<Ntry><Amt Ccy=\"USD\">6</Amt><CdtDbtInd>DBIT</CdtDbtInd><ValDt><Dt>2026-12-16</Dt></ValDt></Ntry>"
                + entry("DBIT", "7", "USD", "2026-12-16", "").replace("<RmtInf></RmtInf>", "")));
        // Every entry gives a row, so neither an unknown flag nor missing details drop an entry.
        assertEquals(5, rows.size());
        OverseaDetail credit = rows.get(0);
        assertEquals("R1", credit.getNumber());
        assertEquals("CREDIT", credit.getCordFlag());
        assertEquals(new BigDecimal("10000.50"), credit.getTxAmt());
        assertEquals("USD", credit.getCurrency());
        assertEquals(LocalDate.parse("2026-12-15"), credit.getTxDate());
        // Only the first Ustrd becomes the explanation; "second" is dropped.
        assertEquals("first", credit.getExplanation());
        assertEquals("TEST", credit.getCustomId());
        assertEquals("DEBIT", rows.get(1).getCordFlag());
        // An empty RmtInf gives a null explanation, as does an entry with no NtryDtls.
        assertNull(rows.get(1).getExplanation());
        // The unknown flag maps to null without failing the read; refusesARowWithAnUnknownFlag
        // shows the queries refuse such a row later.
        assertNull(rows.get(2).getCordFlag());
        assertNull(rows.get(3).getExplanation());
        assertEquals(new BigDecimal("7"), rows.get(4).getTxAmt());
    }

    @Test
    public void takesBothStatementNamesAndKeepsRowsReadBeforeABrokenEntry() throws Exception {
        CAMT053_Handler handler = handler(CAMT053_Handler.class);
        // Name matching is case-sensitive here: lower-case camt053 is refused, as is a pain.002
        // status file.
        assertFalse(handler.isNeedToProcessFile("BNPPID_camt053_1.xml"));
        assertFalse(handler.isNeedToProcessFile("BNPPID_PAIN_002_001_03_1.xml"));
        // read also asserts that the short CAMT53 name is taken. The second entry lacks ValDt.
        // processFile must still return normally with the first row only, so the valid third entry
        // is never reached.
        List<OverseaDetail> rows = read("BNPPID_CAMT53_2.xml", statement("R2", entry("CRDT", "1", "USD", "2026-12-15", "")
                + "<Ntry><Amt Ccy=\"USD\">2</Amt><CdtDbtInd>CRDT</CdtDbtInd></Ntry>"
                + entry("CRDT", "3", "USD", "2026-12-15", "")));
        assertEquals(1, rows.size());
        assertEquals(new BigDecimal("1"), rows.get(0).getTxAmt());
    }

    @Test
    public void queriesDetailsOfOneAccountCurrencyAndDateRange() throws Exception {
        // The rows run from 14 to 17 December in USD and IDR, with another account, R4, on the
        // 15th, around the range queried next.
        read("BNPPID_CAMT053_3.xml", statement("R3", entry("CRDT", "10", "USD", "2026-12-14", "")
                + entry("CRDT", "20", "USD", "2026-12-15", "<Ustrd>in</Ustrd>") + entry("DBIT", "30", "USD", "2026-12-16", "")
                + entry("DBIT", "40", "IDR", "2026-12-16", "") + entry("CRDT", "50", "USD", "2026-12-17", "")));
        read("BNPPID_CAMT053_4.xml", statement("R4", entry("CRDT", "60", "USD", "2026-12-15", "")));
        // Expects only the 20 on the 15th and the 30 on the 16th. Both ends of the range count,
        // the 10 and the 50 fall outside it, the IDR 40 is another currency and the 60 belongs to
        // R4.
        List<DetailInfo> details = query(true, "R3", "USD", "2026-12-15", "2026-12-16");
        assertEquals(2, details.size());
        assertEquals("R3", details.get(0).getAccNo());
        assertEquals(new BigDecimal("20"), details.get(0).getCreditAmount());
        // The unused side of a row is zero, not null; signum on null would throw.
        assertEquals(0, details.get(0).getDebitAmount().signum());
        assertEquals("in", details.get(0).getExplanation());
        // Each statement entry carries only a value date, so the time is the start of that day.
        assertEquals(LocalDate.parse("2026-12-15").atStartOfDay(), details.get(0).getTransTime());
        assertEquals(new BigDecimal("30"), details.get(1).getDebitAmount());
        assertEquals(0, details.get(1).getCreditAmount().signum());
        assertEquals("USD", details.get(1).getCurrency());
        // The today query keeps the same account, currency and date filters. A one-day IDR range
        // gives the debit of 40 alone.
        List<DetailInfo> today = query(false, "R3", "IDR", "2026-12-16", "2026-12-16");
        assertEquals(1, today.size());
        assertEquals(new BigDecimal("40"), today.get(0).getDebitAmount());
    }

    @Test
    public void refusesARowWithAnUnknownFlag() throws Exception {
        read("BNPPID_CAMT053_5.xml", statement("R5", entry("CRDT", "1", "USD", "2026-12-15", "") + entry("XXXX", "2", "USD", "2026-12-15", "")));
        // Both today's and past queries must throw, even though a valid CRDT row is saved beside
        // the unknown one, and each message must contain "null".
        for (boolean history : new boolean[]{false, true}) {
            try {
                query(history, "R5", "USD", "2026-12-15", "2026-12-15");
                fail();
            } catch (RuntimeException expected) {
                // The thrown message doubles as the failure text, so a mismatch shows what was
                // thrown.
                assertTrue(expected.getMessage(), expected.getMessage().contains("null"));
            }
        }
    }
}
