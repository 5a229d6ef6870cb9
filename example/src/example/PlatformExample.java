// Does the bank gateway platform's part, and no more, so that every job of the plug-in runs here:
// it registers the bank, sends payments, reads the bank's files, queries payment states and details.
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.bnpp.idn.BnppIDNMetaDataImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractACKHandler;
import kd.ebg.aqap.proxy.oversea.AbstractMT940Handler;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Runs the plug-in's jobs in a fixed order from main; the two static fields below are filled by
 * register and read by every later step.
 */
public class PlatformExample {
    /**
     * Set only in register, so register must run before any other step or helper that reads it,
     * such as acnt().
     */
    private static BnppIDNMetaDataImpl bank;
    /**
     * Holds one instance per class the bank declares, in the declared order, so
     * service(type).get(0) is the first declared class of that type.
     */
    private static final List<IBankService> services = new ArrayList<>();

    /**
     * The order matters: register loads settings and fills services, pay returns the payments that
     * step 4 queries, and readInbox returns the statement rows that step 5 groups. Without an
     * argument the folder is example/data.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "example/data");
        register(folder);
        List<PaymentInfo> payments = pay(folder);
        List<OverseaDetail> rows = readInbox(folder);
        queryPayments(payments);
        queryDetails(rows);
    }

    /** 1. Loads the settings, registers the bank and lists what it declares. */
    private static void register(File folder) throws Exception {
        Properties settings = new Properties();
        // Reads the file through a UTF-8 Reader rather than a stream, so values beyond Latin-1
        // load intact.
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, "settings.properties")), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        // Copies every setting into the system properties, where acnt() looks up account names by
        // key.
        System.getProperties().putAll(settings);
        // Set after the copy, so this outbox path overrides any upload-folder value given in the
        // settings file.
        System.setProperty(AbstractOverseaPayImpl.UPLOAD_FOLDER, new File(folder, "outbox").getPath());
        bank = new BnppIDNMetaDataImpl();
        bank.baseConfigInit();
        bank.metaDataInit();
        // The shared context gets the custom id, version and charset here; readInbox later passes
        // it to each handler through initContext.
        EBContext context = EBContext.getContext();
        context.setCustomID(settings.getProperty("customID"));
        context.setBankVersionID(bank.getBankVersionID());
        context.setCharset(bank.getCharSet());
        System.out.println("1. Bank " + bank.getBankName() + ", version " + bank.getBankVersionID() + " (" + bank.getBankVersionName() + "), charset " + bank.getCharSet());
        // Copies into a new list so that addAll leaves the bank's own list unchanged.
        List<BankLoginConfig> logins = new ArrayList<>(bank.getBankLoginExtraConfig());
        logins.addAll(bank.getPgpConfigSupplement());
        System.out.println("   login settings: " + logins.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        System.out.println("   property items: " + bank.getPropertyConfig().getAllPropertyConfigItems().stream().map(PropertyConfigItem::getKey).collect(Collectors.toList()));
        System.out.println("   handlers: " + bank.getOverseaHandlerClasses().stream().map(Class::getName).collect(Collectors.toList()));
        // Each class is created through its no-argument constructor; any exception it throws ends
        // the run.
        for (Class<? extends IBankService> type : bank.getBizImplClasses()) {
            services.add(type.newInstance());
            System.out.println("   service: " + type.getName());
        }
    }

    /** 2. Keeps the payments sent earlier, checks the others and sends them batch by batch. */
    private static List<PaymentInfo> pay(File folder) throws Exception {
        List<PaymentInfo> payments = readPayments(new File(folder, "payments.csv"));
        // get(0) throws if the bank declares no check class.
        AbstractCheckImpl check = service(AbstractCheckImpl.class).get(0);
        // A LinkedHashMap keeps the batches in the order their first payment appears in the file.
        Map<String, List<PaymentInfo>> batches = new LinkedHashMap<>();
        System.out.println("2. Payments");
        for (PaymentInfo payment : payments) {
            // A row that already carries a status counts as sent earlier: it is stored unchecked
            // and never batched, but it stays in the returned list so step 4 still queries its
            // batch.
            if (payment.getStatus() != null) {
                OverseaDBHelper.save(Collections.singletonList(payment));
                System.out.println("   " + payment.getBankDetailSeqId() + " sent earlier: kept as " + state(payment));
                continue;
            }
            try {
                // The check refuses a payment by throwing. A refused payment is left out of every
                // batch but is still returned.
                check.check(payment);
                batches.computeIfAbsent(payment.getBankBatchSeqId(), key -> new ArrayList<>()).add(payment);
            } catch (RuntimeException e) {
                System.out.println("   " + payment.getBankDetailSeqId() + " refused: " + e.getMessage());
            }
        }
        for (Map.Entry<String, List<PaymentInfo>> batch : batches.entrySet()) {
            // The pay class is chosen from the batch's first payment only. If no class matches,
            // the whole batch is skipped.
            AbstractOverseaPayImpl payer = payer(batch.getValue().get(0));
            if (payer == null) {
                System.out.println("   batch " + batch.getKey() + ": no pay class matches it, not sent");
                continue;
            }
            try {
                payer.send(request(batch.getValue()));
                // The printed outbox file name is read from the first payment's bank status
                // message after send.
                System.out.println("   batch " + batch.getKey() + " (" + payer.getBizCode() + ", " + batch.getValue().size()
                        + " payment(s)) written to outbox/" + batch.getValue().get(0).getBankStatusMsg());
            } catch (RuntimeException e) {
                // A failure in one batch is reported and does not stop the batches after it.
                System.out.println("   batch " + batch.getKey() + " (" + payer.getBizCode() + ") not sent: " + e.getMessage());
            }
        }
        return payments;
    }

    /** 3. Offers each file of the inbox to each of the bank's handlers. */
    private static List<OverseaDetail> readInbox(File folder) throws Exception {
        List<OverseaDetail> rows = new ArrayList<>();
        // The inbox folder must exist, because listFiles gives null otherwise. Sorting by name
        // fixes the order in which files are handled.
        File[] files = new File(folder, "inbox").listFiles();
        Arrays.sort(files);
        System.out.println("3. Inbox");
        for (File file : files) {
            boolean processed = false;
            for (Class<? extends AbstractBizHandler> type : bank.getOverseaHandlerClasses()) {
                // A fresh handler is built for every file and class and is given the shared
                // context before it is asked about the name.
                AbstractBizHandler handler = type.newInstance();
                handler.initContext(EBContext.getContext());
                // A file can be taken by more than one handler; processed records whether any of
                // them took it.
                if (!handler.isNeedToProcessFile(file.getName())) {
                    continue;
                }
                processed = true;
                if (handler instanceof AbstractMT940Handler) {
                    List<OverseaDetail> details = new ArrayList<>();
                    ((AbstractMT940Handler) handler).processFile(file, details, new ArrayList<>(), new ArrayList<>());
                    SpringContextUtil.getBean(OverseaDetailRepository.class).save(details);
                    rows.addAll(details);
                    System.out.println("   " + file.getName() + " (" + type.getSimpleName() + "): " + details.size() + " statement rows saved");
                } else if (handler instanceof AbstractACKHandler) {
                    List<PaymentInfo> acknowledged = ((AbstractACKHandler) handler).processFile(file);
                    // Acknowledged payments are stored again so that step 4 reads their new
                    // states.
                    OverseaDBHelper.save(acknowledged);
                    System.out.println("   " + file.getName() + " (" + type.getSimpleName() + "): " + acknowledged.size() + " payment(s)");
                    acknowledged.forEach(payment -> System.out.println("     " + payment.getBankDetailSeqId() + ": " + state(payment)));
                }
            }
            if (!processed) {
                System.out.println("   " + file.getName() + ": no handler takes it");
            } else if (bank.isNeedDeleteSftpFile()) {
                Files.delete(file.toPath());
            }
        }
        return rows;
    }

    /** 4. Queries the payments still submitted through their pay class's query class. */
    private static void queryPayments(List<PaymentInfo> payments) throws Exception {
        System.out.println("4. Payment states");
        Map<AbstractOverseaPayImpl, List<PaymentInfo>> submitted = new LinkedHashMap<>();
        // Each distinct batch id is taken once, in payment order. The payments are then read back
        // from the store, so their states reflect the sends and acknowledgements.
        for (String batchId : payments.stream().map(PaymentInfo::getBankBatchSeqId).distinct().collect(Collectors.toList())) {
            for (PaymentInfo payment : OverseaDBHelper.getPaymentInfoByBatchId(batchId)) {
                AbstractOverseaPayImpl payer = payer(payment);
                // Only payments still submitted that a pay class matches are queried. All others
                // are printed as they stand.
                if (payment.getStatus() == PaymentState.SUBMITED.getId() && payer != null) {
                    // The key is the pay-class instance from services, so all payments of one pay
                    // class go into a single query.
                    submitted.computeIfAbsent(payer, key -> new ArrayList<>()).add(payment);
                } else {
                    System.out.println("   " + payment.getBankDetailSeqId() + ": " + state(payment));
                }
            }
        }
        for (Map.Entry<AbstractOverseaPayImpl, List<PaymentInfo>> entry : submitted.entrySet()) {
            IQueryPay query = entry.getKey().defaultQueryClass().newInstance();
            // The request takes its account from the group's first payment.
            for (PaymentInfo payment : query.queryPay(request(entry.getValue())).getPaymentInfos()) {
                System.out.println("   " + payment.getBankDetailSeqId() + " queried: " + state(payment));
            }
        }
    }

    /** 5. Today's and past details of each account and currency among the saved rows. */
    private static void queryDetails(List<OverseaDetail> rows) {
        System.out.println("5. Details");
        // The first declared today-detail and history-detail services are used.
        IDetail today = service(IDetail.class).get(0);
        IHisDetail history = service(IHisDetail.class).get(0);
        // Rows are grouped by account number plus currency, in first-seen order; for example, two
        // USD rows and one IDR row of one account give two groups.
        Map<String, List<OverseaDetail>> accounts = rows.stream().collect(
                Collectors.groupingBy(row -> row.getNumber() + " " + row.getCurrency(), LinkedHashMap::new, Collectors.toList()));
        for (List<OverseaDetail> account : accounts.values()) {
            BankDetailRequest request = new BankDetailRequest();
            BankAcnt acnt = acnt(account.get(0).getNumber(), account.get(0).getCurrency());
            request.setAcnt(acnt);
            request.setBankCurrency(acnt.getCurrency());
            // The same request is used twice: first for today only, then with its dates widened.
            request.setStartDate(LocalDate.now());
            request.setEndDate(LocalDate.now());
            System.out.println("   " + acnt.getAccNo() + " " + acnt.getCurrency() + " today:");
            today.detail(request).getDetails().forEach(PlatformExample::print);
            // The history range runs from the earliest to the latest transaction date among the
            // account's rows. get() cannot fail here, because groupingBy never makes an empty
            // group.
            request.setStartDate(account.stream().map(OverseaDetail::getTxDate).min(LocalDate::compareTo).get());
            request.setEndDate(account.stream().map(OverseaDetail::getTxDate).max(LocalDate::compareTo).get());
            System.out.println("   " + acnt.getAccNo() + " " + acnt.getCurrency() + " from " + request.getStartDate() + " to " + request.getEndDate() + ":");
            history.hisDetail(request).getDetails().forEach(PlatformExample::print);
        }
    }

    /**
     * Prints one indented line per detail: date, credit, debit, currency and explanation.
     */
    private static void print(DetailInfo detail) {
        System.out.println("     " + detail.getTransDate() + " credit " + detail.getCreditAmount() + " debit " + detail.getDebitAmount()
                + " " + detail.getCurrency() + " " + detail.getExplanation());
    }

    /**
     * Keeps the declared order and gives an empty list when no service is of the type.
     */
    private static <T> List<T> service(Class<T> type) {
        return services.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * Returns the first pay class whose match accepts the payment, or null if none does.
     */
    private static AbstractOverseaPayImpl payer(PaymentInfo payment) {
        return service(AbstractOverseaPayImpl.class).stream().filter(payer -> payer.match(payment)).findFirst().orElse(null);
    }

    /**
     * The list must not be empty, since the account comes from the first payment.
     */
    private static BankPayRequest request(List<PaymentInfo> payments) {
        BankPayRequest request = new BankPayRequest();
        request.setPaymentInfos(payments);
        request.setAcnt(acnt(payments.get(0).getAccNo(), payments.get(0).getCurrency()));
        return request;
    }

    private static BankAcnt acnt(String accNo, String currency) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        // The account name is read from the system property "BNPPID_H2H_PAY_COMPANY_ACNT." plus
        // the account number, and is null if that is not set.
        acnt.setAccName(System.getProperty("BNPPID_H2H_PAY_COMPANY_ACNT." + accNo));
        acnt.setBankName(bank.getBankName());
        acnt.setCurrency(currency);
        return acnt;
    }

    private static String state(PaymentInfo payment) {
        // Finds the PaymentState with the payment's status id and falls back to the bare number; a
        // status id that no state has prints as that number.
        String name = Arrays.stream(PaymentState.values()).filter(state -> state.getId() == payment.getStatus())
                .map(PaymentState::name).findFirst().orElse(String.valueOf(payment.getStatus()));
        // The bank status and message are appended only when a bank status is set.
        return payment.getBankStatus() == null ? name : name + " [" + payment.getBankStatus() + "] " + payment.getBankStatusMsg();
    }

    /** One payment a line; the header names PaymentInfo's fields, a status by PaymentState's name. */
    private static List<PaymentInfo> readPayments(File file) throws Exception {
        // The first line must be the header, so the file cannot be empty.
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",");
        List<PaymentInfo> payments = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            // The -1 limit keeps trailing empty fields: "a,b," gives three values, not two. Each
            // row needs at least as many fields as the header.
            String[] values = line.split(",", -1);
            PaymentInfo payment = new PaymentInfo();
            for (int i = 0; i < header.length; i++) {
                // Empty values are skipped, leaving that field of PaymentInfo untouched.
                if (!values[i].isEmpty()) {
                    set(payment, header[i].trim(), values[i].trim());
                }
            }
            payments.add(payment);
        }
        return payments;
    }

    private static void set(PaymentInfo payment, String field, String value) throws Exception {
        // Builds the setter name from the column, so a bankBatchSeqId column calls
        // setBankBatchSeqId.
        String setter = "set" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (Method method : PaymentInfo.class.getMethods()) {
            if (method.getName().equals(setter)) {
                Class<?> type = method.getParameterTypes()[0];
                // Converts by parameter type: BigDecimal for amounts, ISO LocalDateTime for times,
                // and an Integer column read as a PaymentState name, so "SUBMITED" becomes that
                // state's id. Any other type gets the text as is.
                Object converted = type == BigDecimal.class ? new BigDecimal(value)
                        : type == LocalDateTime.class ? LocalDateTime.parse(value)
                        : type == Integer.class ? PaymentState.valueOf(value).getId()
                        : value;
                method.invoke(payment, converted);
                return;
            }
        }
        // Reached only when no public method has that setter name, so an unknown column stops the
        // whole read.
        throw new IllegalArgumentException("PaymentInfo has no field " + field);
    }
}
