/*
 * Checks the payment files that the TT, RTGS and SKN pay classes write, together with the
 * pre-check, the charge bearer, country codes, name cutting, pay-class matching and unique file
 * names. send() sends a batch into the test's temporary folder, checks that exactly one file was
 * written and that the stored payments are submitted, then returns the parsed document. Other
 * tests look up elements in that document by path. The file-name test also checks that two threads
 * asking for a name at once never get the same one.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.FutureTask;

import kd.ebg.aqap.banks.bnpp.idn.services.utils.BNPPUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;

import org.jdom2.Element;
import org.junit.Test;

public class PaymentTest extends PluginTestBase {

    /** Sends the batch as the platform does and returns the file written to the upload folder. */
    private Element send(PaymentInfo... payments) throws Exception {
        // Points the upload folder at this test's temporary root, so the only file there is the
        // one this send writes.
        System.setProperty(AbstractOverseaPayImpl.UPLOAD_FOLDER, tmp.getRoot().getPath());
        BankPayRequest request = request(payments);
        ((AbstractOverseaPayImpl) payer(payments[0])).send(request);
        File[] files = tmp.getRoot().listFiles();
        assertEquals(1, files.length);
        // The name must be XMLISO_TESTCO_, two groups of six digits, then d.
        assertTrue(files[0].getName().matches("XMLISO_TESTCO_\\d{6}_\\d{6}d"));
        List<PaymentInfo> kept = OverseaDBHelper.getPaymentInfoByBatchId(payments[0].getBankBatchSeqId());
        assertEquals(payments.length, kept.size());
        // Only the first stored payment's state is checked.
        assertEquals(PaymentState.SUBMITED.getId(), (int) kept.get(0).getStatus());
        return xml(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void preCheckRefusesABookingTimeBeforeToday() throws Exception {
        AbstractCheckImpl check = service(AbstractCheckImpl.class);
        PaymentInfo payment = payment("TT", "PC1", "PC1-1", "1");
        check.check(payment);
        payment.setBookingTime(LocalDate.now().atStartOfDay());
        check.check(payment);
        payment.setBookingTime(LocalDateTime.now().minusDays(1));
        try {
            check.check(payment);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void paysByTT() throws Exception {
        // A USD TT to Singapore: normal priority, no service level, the debtor account in the pay
        // currency, and the country name written as SG.
        PaymentInfo payment = payment("TT", "TT1", "TT1-1", "1500.00");
        payment.setPayCurrency("USD");
        payment.setIncomeCountry("Singapore");
        payment.setIncomeSwiftCode("DBSSSGSG");
        Element file = send(payment);
        assertEquals("TT1", text(file, "CstmrCdtTrfInitn/GrpHdr/MsgId"));
        Element pmtInf = at(file, "CstmrCdtTrfInitn/PmtInf");
        assertEquals("NORM", text(pmtInf, "PmtTpInf/InstrPrty"));
        assertNull(at(pmtInf, "PmtTpInf/SvcLvl"));
        assertEquals("USD", text(pmtInf, "DbtrAcct/Ccy"));
        assertEquals("PT Test Company", text(pmtInf, "Dbtr/Nm"));
        assertEquals("BNPAIDJA", text(pmtInf, "DbtrAgt/FinInstnId/BIC"));
        assertEquals("DBSSSGSG", text(pmtInf, "CdtTrfTxInf/CdtrAgt/FinInstnId/BIC"));
        assertEquals("SG", text(pmtInf, "CdtTrfTxInf/Cdtr/PstlAdr/Ctry"));
        assertEquals("1500.00", text(pmtInf, "CdtTrfTxInf/Amt/InstdAmt"));
        assertEquals("USD", at(pmtInf, "CdtTrfTxInf/Amt/InstdAmt").getAttributeValue("Ccy"));
        assertEquals("TT1-1", text(pmtInf, "CdtTrfTxInf/PmtId/EndToEndId"));
        assertEquals(4, at(pmtInf, "CdtTrfTxInf/RgltryRptg").getChildren().size());
    }

    @Test
    public void paysByRTGS() throws Exception {
        // With no pay currency set, the debtor currency is IDR. RTGS gets high priority, URGP, a
        // clearing member id and reporting type CZ, and "IDN" becomes ID.
        PaymentInfo payment = payment("RTGS", "RT1", "RT1-1", "250000000.00");
        payment.setIncomeCountry("IDN");
        Element pmtInf = at(send(payment), "CstmrCdtTrfInitn/PmtInf");
        assertEquals("HIGH", text(pmtInf, "PmtTpInf/InstrPrty"));
        assertEquals("URGP", text(pmtInf, "PmtTpInf/SvcLvl/Cd"));
        assertEquals("IDR", text(pmtInf, "DbtrAcct/Ccy"));
        assertEquals("CENAIDJA", text(pmtInf, "CdtTrfTxInf/CdtrAgt/FinInstnId/ClrSysMmbId/MmbId"));
        assertEquals("ID", text(pmtInf, "CdtTrfTxInf/Cdtr/PstlAdr/Ctry"));
        assertEquals("CZ", text(pmtInf, "CdtTrfTxInf/RgltryRptg/Dtls/Tp"));
    }

    @Test
    public void paysBySKN() throws Exception {
        PaymentInfo payment = payment("SKN", "SK1", "SK1-1", "50000000.00");
        payment.setIncomeCountry("nowhere");
        // SKN writes ID whatever country is given, as "nowhere" shows, and uses normal priority
        // with URGP and reporting type BC.
        Element pmtInf = at(send(payment), "CstmrCdtTrfInitn/PmtInf");
        assertEquals("NORM", text(pmtInf, "PmtTpInf/InstrPrty"));
        assertEquals("URGP", text(pmtInf, "PmtTpInf/SvcLvl/Cd"));
        assertEquals("ID", text(pmtInf, "CdtTrfTxInf/Cdtr/PstlAdr/Ctry"));
        assertEquals("CENAIDJA", text(pmtInf, "CdtTrfTxInf/CdtrAgt/FinInstnId/ClrSysMmbId/MmbId"));
        assertEquals("BC", text(pmtInf, "CdtTrfTxInf/RgltryRptg/Dtls/Tp"));
    }

    @Test
    public void headerCountsAndSumsEveryPayment() throws Exception {
        for (String use : new String[]{"TT", "RTGS", "SKN"}) {
            // Two payments of 100.5 and 20.25 give NbOfTxs 2 and CtrlSum 120.75, and both sit in a
            // single PmtInf.
            Element file = pack(payment(use, "S1", "S1-1", "100.5"), payment(use, "S1", "S1-2", "20.25"));
            assertEquals(use, "2", text(file, "CstmrCdtTrfInitn/GrpHdr/NbOfTxs"));
            assertEquals(use, "120.75", text(file, "CstmrCdtTrfInitn/GrpHdr/CtrlSum"));
            assertEquals(2, at(file, "CstmrCdtTrfInitn/PmtInf").getChildren("CdtTrfTxInf", file.getNamespace()).size());
        }
    }

    @Test
    public void chargeBearerFollowsTheFeeType() throws Exception {
        // Fee type 01 gives DEBT, 02 CRED and 03 SHAR; 04 leaves out the ChrgBr element.
        String[][] fees = {{"01", "DEBT"}, {"02", "CRED"}, {"03", "SHAR"}, {"04", null}};
        for (String use : new String[]{"TT", "RTGS", "SKN"}) {
            for (String[] fee : fees) {
                PaymentInfo payment = payment(use, "F1", "F1-1", "1");
                payment.setPayerFeeType(fee[0]);
                Element chrgBr = at(pack(payment), "CstmrCdtTrfInitn/PmtInf/CdtTrfTxInf/ChrgBr");
                assertEquals(use + fee[0], fee[1], chrgBr == null ? null : chrgBr.getText());
            }
        }
    }

    @Test
    public void ttWritesThePayeeBicOnlyWhenGiven() throws Exception {
        PaymentInfo payment = payment("TT", "B1", "B1-1", "1");
        payment.setIncomeSwiftCode(null);
        // With no SWIFT code, BIC is left out and the agent is named instead.
        Element agent = at(pack(payment), "CstmrCdtTrfInitn/PmtInf/CdtTrfTxInf/CdtrAgt/FinInstnId");
        assertNull(at(agent, "BIC"));
        assertEquals("Bank Payee", text(agent, "Nm"));
    }

    @Test
    public void payeeCountryIsACodeOrAnEnglishName() throws Exception {
        // Two-letter codes in any case, the three-letter USA and the English name japan are all
        // turned into two-letter codes. SKN is left out of this test because it always writes ID.
        String[][] countries = {{"sg", "SG"}, {"USA", "US"}, {"japan", "JP"}};
        for (String use : new String[]{"TT", "RTGS"}) {
            PaymentInfo payment = payment(use, "C1", "C1-1", "1");
            for (String[] country : countries) {
                payment.setIncomeCountry(country[0]);
                assertEquals(country[1], text(pack(payment), "CstmrCdtTrfInitn/PmtInf/CdtTrfTxInf/Cdtr/PstlAdr/Ctry"));
            }
            payment.setIncomeCountry("Atlantis");
            // An unknown name refuses the payment, with the name in the message.
            assertRefused(payment, "Atlantis");
        }
    }

    @Test
    public void aMissingPayerBicRefusesTheBatch() throws Exception {
        PaymentInfo payment = payment("RTGS", "N1", "N1-1", "1");
        // This account has no configured BIC, so the payment is refused with a message naming BIC.
        payment.setAccNo("0099999999");
        assertRefused(payment, "BIC");
    }

    @Test
    public void creditorNameIsCutAt140AndPurposeDefaultsTo20() throws Exception {
        // A 150-character name is cut to 140 in Cdtr/Nm but kept whole in CdtrAcct/Nm. Purpose
        // defaults to 20, and the remarks value 10 replaces it.
        String name = new String(new char[150]).replace('\0', 'N');
        for (String use : new String[]{"TT", "RTGS", "SKN"}) {
            PaymentInfo payment = payment(use, "L1", "L1-1", "1");
            payment.setIncomeAccName(name);
            Element tx = at(pack(payment), "CstmrCdtTrfInitn/PmtInf/CdtTrfTxInf");
            assertEquals(140, text(tx, "Cdtr/Nm").length());
            assertEquals(name, text(tx, "CdtrAcct/Nm"));
            assertEquals("20", text(tx, "Purp/Prtry"));
            payment.setTransactionRemarks("10");
            assertEquals("10", text(pack(payment), "CstmrCdtTrfInitn/PmtInf/CdtTrfTxInf/Purp/Prtry"));
        }
    }

    @Test
    public void eachPayClassMatchesOnlyItsOwnOverseaPayments() throws Exception {
        for (String use : new String[]{"TT", "RTGS", "SKN"}) {
            // Matching ignores the case of the biz code, but a domesticPay sub-type or an unknown
            // code matches no pay class.
            PaymentInfo payment = payment(use.toLowerCase(), "M1", "M1-1", "1");
            assertEquals(use, payer(payment).getBizCode());
            payment.setSubBizType("domesticPay");
            assertNull(payer(payment));
        }
        assertNull(payer(payment("OTHER", "M1", "M1-1", "1")));
    }

    @Test
    public void fileNamesFollowTheFormAndNeverRepeat() throws Exception {
        assertTrue(BNPPUtils.getFileName().matches("XMLISO_TESTCO_\\d{6}_\\d{6}d"));
        // A slow look-up gives a second payment the time to ask for a name while the first one waits.
        BNPPUtils.fileNames = new HashSet<String>(BNPPUtils.fileNames) {
            @Override
            public boolean contains(Object name) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.contains(name);
            }
        };
        // The barrier releases both threads at the same moment, so their name requests overlap.
        CyclicBarrier together = new CyclicBarrier(2);
        Callable<String> name = () -> {
            together.await();
            return BNPPUtils.getFileName();
        };
        FutureTask<String> first = new FutureTask<>(name);
        new Thread(first).start();
        String second = name.call();
        // Puts back a plain set with the same names, so later calls no longer sleep.
        BNPPUtils.fileNames = new HashSet<>(BNPPUtils.fileNames);
        assertNotEquals(first.get(), second);
    }

    private static void assertRefused(PaymentInfo payment, String message) throws Exception {
        // fail() throws AssertionError, which the catch below does not take, so a payment that is
        // not refused still fails the test.
        try {
            pack(payment);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(message));
        }
    }
}
