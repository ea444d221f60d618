package app.webview;

import java.util.Locale;

public class CountryUtils {
    /**
     * Matches the default locale's region code against a fixed list, ignoring case. An empty
     * region returns false.
     */
    public static boolean isTargetCountry() {
        String country = Locale.getDefault().getCountry();
        if (country.equalsIgnoreCase("BR") || country.equalsIgnoreCase("ES")
                || country.equalsIgnoreCase("IT")
                || country.equalsIgnoreCase("DE")
                || country.equalsIgnoreCase("AT")
                || country.equalsIgnoreCase("BE")
                || country.equalsIgnoreCase("DK")
                || country.equalsIgnoreCase("NL")
                || country.equalsIgnoreCase("NO")
                || country.equalsIgnoreCase("SE")
                || country.equalsIgnoreCase("FI")
                || country.equalsIgnoreCase("AZ")
                || country.equalsIgnoreCase("IN")
                || country.equalsIgnoreCase("RU"))
        {
            return true;
        } else {
            return false;
        }
    }
}
