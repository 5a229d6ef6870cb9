/*
 * Registers the bank plug-in once per test class and gives tests helpers that reach its pay, query
 * and handler classes only through the lists the plug-in hands the platform. register must run
 * before any helper: it initializes the plug-in, puts its settings on the platform context and
 * sets the system properties the plug-in's settings read. The payment and request helpers build a
 * batch from the account ACC. pack turns that batch into the XML the matching pay class writes,
 * and at and text walk the XML by child names.
 */
package kd.ebg.aqap.banks.bnpp.idn;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Registers the bank as the platform does, and reaches its classes through its lists. */
public abstract class PluginTestBase {
    /**
     * The payer account of every built payment and request, and the suffix of the per-account
     * properties set in register, so these payments find their settings.
     */
    static final String ACC = "0099000001";
    static BnppIDNMetaDataImpl bank;

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; write puts its files there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void register() {
        bank = new BnppIDNMetaDataImpl();
        // Both init steps run once, before any helper reads the plug-in's class lists or charset.
        bank.baseConfigInit();
        bank.metaDataInit();
        // The custom id "TEST" is the one StatementTest expects on the rows the handler reads.
        EBContext context = EBContext.getContext();
        context.setCustomID("TEST");
        context.setBankVersionID(bank.getBankVersionID());
        context.setCharset(bank.getCharSet());
        // A per-account setting uses its key, a dot and the account number, the form
        // PropertyConfigItem.getCurrentValueWithObjectID reads. pay_file_name is a plain key.
        System.setProperty("pay_file_name", "TESTCO");
        System.setProperty("BNPPID_H2H_PAY_COMPANY_ACNT." + ACC, "PT Test Company");
        System.setProperty("BANK_SWIFT_CODE." + ACC, "BNPAIDJA");
    }

    /**
     * Returns a new instance of the first listed class that is the type or a subtype of it, so
     * list order decides when several match. newInstance needs a public no-argument constructor,
     * and no match fails the test with an AssertionError.
     */
    static <T> T service(Class<T> type) throws Exception {
        for (Class<?> service : bank.getBizImplClasses()) {
            if (type.isAssignableFrom(service)) {
                return type.cast(service.newInstance());
            }
        }
        throw new AssertionError("no service " + type);
    }

    /**
     * Unlike service, matches the exact class only, and gives the new handler the platform context
     * before returning it.
     */
    static <T extends AbstractBizHandler> T handler(Class<T> type) throws Exception {
        for (Class<? extends AbstractBizHandler> handler : bank.getOverseaHandlerClasses()) {
            if (handler == type) {
                T instance = type.cast(handler.newInstance());
                instance.initContext(EBContext.getContext());
                return instance;
            }
        }
        throw new AssertionError("no handler " + type);
    }

    /** The bank's pay class that takes the payment. */
    static IPay payer(PaymentInfo payment) throws Exception {
        for (Class<?> service : bank.getBizImplClasses()) {
            if (IPay.class.isAssignableFrom(service)) {
                IPay pay = (IPay) service.newInstance();
                if (pay.match(payment)) {
                    return pay;
                }
            }
        }
        return null;
    }

    /**
     * Builds an overseas IDR payment from ACC. id also names the detail and the payee: id "1"
     * gives the explanation "Invoice 1", the payee account "7771" and the payee "PT Payee 1".
     * amount must parse as a BigDecimal, or a NumberFormatException is thrown.
     */
    static PaymentInfo payment(String use, String batch, String id, String amount) {
        PaymentInfo payment = new PaymentInfo();
        payment.setSubBizType("overseaPay");
        payment.setUseCN(use);
        payment.setBankBatchSeqId(batch);
        payment.setBankDetailSeqId(id);
        payment.setAccNo(ACC);
        payment.setAccName("PT Test Company");
        payment.setCurrency("IDR");
        payment.setServiceLevel("URGP");
        payment.setActualAmount(new BigDecimal(amount));
        payment.setPayCurrency("IDR");
        payment.setPayerFeeType("01");
        payment.setExplanation("Invoice " + id);
        payment.setIncomeAccNo("777" + id);
        payment.setIncomeAccName("PT Payee " + id);
        payment.setIncomeBankName("Bank Payee");
        payment.setIncomeSwiftCode("CENAIDJA");
        payment.setIncomeCountry("ID");
        return payment;
    }

    /**
     * The payments are copied into an ArrayList, which, unlike the fixed-size Arrays.asList view,
     * lets code given the request add or remove payments. The account's currency is USD, while
     * payment builds IDR payments.
     */
    static BankPayRequest request(PaymentInfo... payments) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(ACC);
        acnt.setCurrency("USD");
        BankPayRequest request = new BankPayRequest();
        request.setPaymentInfos(new ArrayList<>(Arrays.asList(payments)));
        request.setAcnt(acnt);
        return request;
    }

    /** The pain.001 file that the matching pay class packs for the payments. */
    static Element pack(PaymentInfo... payments) throws Exception {
        return xml(payer(payments[0]).pack(request(payments)));
    }

    static Element xml(String text) throws Exception {
        return new SAXBuilder().build(new StringReader(text)).getRootElement();
    }

    /** The element at the path of names below the root, in the root's namespace, or null. */
    static Element at(Element root, String path) {
        Element element = root;
        for (String name : path.split("/")) {
            element = element == null ? null : element.getChild(name, root.getNamespace());
        }
        return element;
    }

    /**
     * Unlike at, throws a NullPointerException when the path is missing.
     */
    static String text(Element root, String path) {
        return at(root, path).getText();
    }

    /**
     * Writes the text as UTF-8, replacing any file of that name.
     */
    File write(String name, String xml) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
