package ingen.oasis.specialization.valmont;

import istad.chs.CHSC_PREFERENCES;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import valmont.service.PricingService;

/**
 * Starts Valmont's service stand-in on loopback for a test.
 */
public class PricingServiceFixture {
    /**
     * Start the service with the stand-in's data and 40 more parts, LT1000 to LT1039, accepting
     * USER_ID and PASSWORD, and point the preferences at it.
     * @param strPassword
     * Password the preferences give
     * @return
     * Service address
     * @throws IOException
     * When the service can't start
     */
    public static String start(String strPassword) throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        ArrayList<String> alLines = new ArrayList<String>(Files.readAllLines(Path.of("stubs/valmont-pricing.csv")));
        for (int nPart = 1000; nPart < 1040; ++nPart)
            alLines.add("LT" + nPart + ",Elite,100,1,0");
        Path pathData = Files.write(Files.createTempFile("pricing", ".csv"), alLines);
        // Port 0 asks for any free port, so the address is built from the port the service
        // reports.
        PricingService service = new PricingService(0, "USER_ID", "PASSWORD", pathData);
        String strURL = "http://localhost:" + service.getPort() + "/Oasis/OasisService.svc";
        CHSC_PREFERENCES.setPreference("VALMONT_PRICE_SERVICE_URL", strURL);
        CHSC_PREFERENCES.setPreference("VALMONT_PRICE_SERVICE_USER", "USER_ID");
        // Only the password follows the argument, so start("WRONG") leaves a user the service
        // refuses.
        CHSC_PREFERENCES.setPreference("VALMONT_PRICE_SERVICE_PASSWORD", strPassword);
        return strURL;
    }
}
