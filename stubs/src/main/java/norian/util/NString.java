// Stand-in for the host application's utility library: string helpers.
package norian.util;

import java.util.StringTokenizer;

public class NString {
    /**
     * @param str
     * String, may be null
     * @return
     * True when it is null or only white space
     */
    public static boolean blank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * @param str
     * String to split
     * @param strDelimiters
     * Delimiter characters
     * @return
     * The tokens between delimiters, empty ones left out
     */
    public static String[] tokenize(String str, String strDelimiters) {
        StringTokenizer st = new StringTokenizer(str, strDelimiters);
        String[] astrTokens = new String[st.countTokens()];
        for (int nIndex = 0; nIndex < astrTokens.length; ++nIndex)
            astrTokens[nIndex] = st.nextToken();
        return astrTokens;
    }
}
