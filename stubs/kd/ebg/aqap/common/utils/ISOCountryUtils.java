// Stand-in for the bank gateway platform: the ISO 3166 country list, taken from the JDK's.
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /** The country of a two- or three-letter code, ignoring case; null when unknown. */
    public CountryISOCode getCountryInfo(String code) {
        for (String country : Locale.getISOCountries()) {
            if (country.equalsIgnoreCase(code) || new Locale("", country).getISO3Country().equalsIgnoreCase(code)) {
                return new CountryISOCode(country);
            }
        }
        return null;
    }

    /** The country of an English name, ignoring case; null when unknown. */
    public CountryISOCode getCountryInfoByName(String name) {
        for (String country : Locale.getISOCountries()) {
            if (new Locale("", country).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return new CountryISOCode(country);
            }
        }
        return null;
    }
}
