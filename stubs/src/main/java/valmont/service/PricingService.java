// Stand-in for Valmont's pricing web service: answers getsimilar and getpricing in JSON on loopback,
// for the one user id and password it is started with, from a CSV data file with a line per part
// and price name: part, price name, price, commission, overage.
package valmont.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class PricingService {
    private HttpServer server;
    private String strUser;
    private String strPassword;
    private ArrayList<String[]> alPrices = new ArrayList<String[]>();

    /**
     * Start the service.
     * @param nPort
     * Port on loopback, 0 for any free one
     * @param strUser
     * User id it accepts
     * @param strPassword
     * Password it accepts
     * @param pathData
     * CSV data file
     * @throws IOException
     * When the data can't be read or the port can't be had
     */
    public PricingService(int nPort, String strUser, String strPassword, Path pathData)
            throws IOException {
        this.strUser = strUser;
        this.strPassword = strPassword;
        for (String strLine : Files.readAllLines(pathData)) {
            if (! strLine.isBlank()) alPrices.add(strLine.trim().split("\\s*,\\s*"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        HashMap<String, String> hmQuery = new HashMap<String, String>();
        String strQuery = exchange.getRequestURI().getRawQuery();
        for (String strParameter : strQuery == null ? new String[0] : strQuery.split("&")) {
            String[] astr = strParameter.split("=", 2);
            hmQuery.put(URLDecoder.decode(astr[0], StandardCharsets.UTF_8),
                    astr.length < 2 ? "" : URLDecoder.decode(astr[1], StandardCharsets.UTF_8));
        }
        String strPath = exchange.getRequestURI().getPath();
        int nStatus = 200;
        String strResponse;
        if (! strUser.equals(hmQuery.get("userid")) || ! strPassword.equals(hmQuery.get("password"))) {
            nStatus = 401;
            strResponse = "Unauthorized";
        } else if (strPath.endsWith("/getsimilar/json/")) {
            strResponse = getSimilar(hmQuery.getOrDefault("pattern", ""));
        } else if (strPath.endsWith("/getpricing/json/")) {
            strResponse = getPricing(hmQuery.getOrDefault("catalogcode", ""));
        } else {
            nStatus = 404;
            strResponse = "Not found";
        }
        byte[] ab = strResponse.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(nStatus, ab.length);
        exchange.getResponseBody().write(ab);
        exchange.close();
    }

    /**
     * @param strPattern
     * Start of part numbers
     * @return
     * JSON list: each part at most one character longer than the pattern, and for longer ones
     * the pattern, their next character and '*'
     */
    private String getSimilar(String strPattern) {
        TreeSet<String> tsParts = new TreeSet<String>();
        for (String[] astr : alPrices) {
            if (! astr[0].startsWith(strPattern)) continue;
            tsParts.add(astr[0].length() <= strPattern.length() + 1 ? astr[0]
                    : strPattern + astr[0].charAt(strPattern.length()) + "*");
        }
        return new JSONArray(tsParts).toString();
    }

    /**
     * @param strCatalog
     * Part number
     * @return
     * JSON pricing result: the part's price list, empty for an unknown part
     */
    private String getPricing(String strCatalog) {
        JSONArray aPriceList = new JSONArray();
        for (String[] astr : alPrices) {
            if (astr[0].equals(strCatalog))
                aPriceList.put(new JSONObject().put("PriceName", astr[1])
                        .put("Price", new BigDecimal(astr[2]))
                        .put("Commission", new BigDecimal(astr[3]))
                        .put("Overage", new BigDecimal(astr[4])));
        }
        return new JSONObject().put("getPricingResult",
                new JSONObject().put("PriceList", aPriceList)).toString();
    }

    /**
     * Start the service from the command line.
     * @param args
     * Port, user id, password, data file
     * @throws IOException
     * When the data can't be read or the port can't be had
     */
    public static void main(String[] args) throws IOException {
        PricingService service = new PricingService(Integer.parseInt(args[0]), args[1], args[2],
                Paths.get(args[3]));
        System.out.println("Pricing service: http://localhost:" + service.getPort()
                + "/Oasis/OasisService.svc");
    }
}
