// Stand-in for the bank gateway platform: its table of statement rows, kept in memory.
package kd.ebg.aqap.proxy.oversea.repository;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

public class OverseaDetailRepository {
    private final List<OverseaDetail> rows = new ArrayList<>();

    public synchronized void save(List<OverseaDetail> details) {
        rows.addAll(details);
    }

    /** The rows of the customer, account and currency dated from start to end, both included. */
    public synchronized List<OverseaDetail> queryDetail(String customId, LocalDate startDate, LocalDate endDate,
                                                        String accNo, String currency) {
        return rows.stream()
                .filter(row -> Objects.equals(customId, row.getCustomId()) && Objects.equals(accNo, row.getNumber())
                        && Objects.equals(currency, row.getCurrency()))
                .filter(row -> !row.getTxDate().isBefore(startDate) && !row.getTxDate().isAfter(endDate))
                .collect(Collectors.toList());
    }
}
