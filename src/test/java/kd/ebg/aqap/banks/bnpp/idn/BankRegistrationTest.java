/*
 * Checks what the Indonesian BNPP bank registers: its version, charset, login and PGP keys,
 * property items, handler classes and service count. It also checks how BankBusinessConfig reads
 * the company name, BIC and payment-state timeout from system properties. The timeout property is
 * global to the JVM, so it is cleared after every test.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.bnpp.idn.services.handler.CAMT053_Handler;
import kd.ebg.aqap.banks.bnpp.idn.services.handler.PAY_ACK_Handler;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

import org.junit.After;
import org.junit.Test;

public class BankRegistrationTest extends PluginTestBase {
    /**
     * Name of the system property that holds the payment-state timeout in hours.
     */
    private static final String TIMEOUT = "BNPPID_H2H_PAY_STATE_TIMEOUT";

    /**
     * Runs after each test so that a timeout set in one test cannot leak into another.
     */
    @After
    public void clearTimeout() {
        System.clearProperty(TIMEOUT);
    }

    @Test
    public void registersTheBankWithItsSettingsAndClasses() {
        assertEquals("BNPPID_H2H", bank.getBankVersionID());
        assertEquals("UTF-8", bank.getCharSet());
        // Keys are compared as printed lists, so both the order and the content of each list are
        // checked.
        assertEquals("[pay_file_name]", keys(bank.getBankLoginExtraConfig()));
        assertEquals("[is_need_pgp, bank_pgp_public_key, custom_pgp_private_key, custom_pgp_private_key_ciper]",
                keys(bank.getPgpConfigSupplement()));
        assertEquals("[BNPPID_H2H_PAY_COMPANY_ACNT, BNPPID_H2H_PAY_STATE_TIMEOUT, BANK_SWIFT_CODE]",
                bank.getPropertyConfig().getAllPropertyConfigItems().stream().map(PropertyConfigItem::getKey)
                        .collect(Collectors.toList()).toString());
        // The statement handler comes first and the acknowledgement handler second.
        assertEquals(CAMT053_Handler.class, bank.getOverseaHandlerClasses().get(0));
        assertEquals(PAY_ACK_Handler.class, bank.getOverseaHandlerClasses().get(1));
        assertEquals(6, bank.getBizImplClasses().size());
        assertTrue(bank.getPropertyConfig().isForeignBank());
        assertFalse(bank.isNeedDeleteSftpFile());
    }

    @Test
    public void readsCompanyNameAndBicPerAccount() {
        assertEquals("PT Test Company", BankBusinessConfig.getPayCompanyName(ACC));
        assertEquals("BNPAIDJA", BankBusinessConfig.getBicCode(ACC));
        // An account with no configured BIC yields null, not an exception.
        assertEquals(null, BankBusinessConfig.getBicCode("0099999999"));
    }

    @Test
    public void timeoutIsPositiveHoursOrZero() {
        // An unset property gives 0.
        assertEquals(0, BankBusinessConfig.getPayStateTimeout());
        // Empty, non-numeric, zero and negative values all fall back to 0; only a positive number
        // is taken as is, for example "36" gives 36. Each input is passed as the assertion
        // message, so a failure names its case.
        String[][] cases = {{"", "0"}, {"abc", "0"}, {"0", "0"}, {"-5", "0"}, {"36", "36"}};
        for (String[] value : cases) {
            System.setProperty(TIMEOUT, value[0]);
            assertEquals(value[0], Integer.parseInt(value[1]), BankBusinessConfig.getPayStateTimeout());
        }
    }

    @Test
    public void timesOutOnlyOnceTheDeadlineHasPassed() {
        LocalDateTime longAgo = LocalDateTime.now().minusYears(1);
        // With the timeout unset, which reads as 0, even a time a year ago does not count as timed
        // out.
        assertFalse(BankBusinessConfig.isPayStateTimeout(longAgo));
        System.setProperty(TIMEOUT, "2");
        // With 2 hours set, a time 2 h 1 s ago has passed the deadline, while one 1 h 59 min ago
        // has not.
        assertTrue(BankBusinessConfig.isPayStateTimeout(LocalDateTime.now().minusHours(2).minusSeconds(1)));
        assertFalse(BankBusinessConfig.isPayStateTimeout(LocalDateTime.now().minusHours(2).plusMinutes(1)));
    }

    private static String keys(List<BankLoginConfig> configs) {
        return configs.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()).toString();
    }
}
