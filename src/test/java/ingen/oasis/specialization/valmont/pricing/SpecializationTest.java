/*
 * Drives updatePricing against the fixture's service and checks what lands in the in-memory price
 * list tables read through the session context. One test updates single parts and checks each
 * level's values, an end date of next Sunday and that the list row is made once. The other
 * backdates the class's cached dates by reflection to check that prefix parts end yesterday,
 * single parts still end next Sunday, a prefix stores at most 32 parts and an unknown prefix
 * returns false.
 */
package ingen.oasis.specialization.valmont.pricing;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.valmont.PricingServiceFixture;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpecializationTest {
    /**
     * Computed once per class load; next() never returns today, so on a Sunday this is a week
     * ahead.
     */
    static final LocalDate NEXT_SUNDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY));

    @BeforeAll
    static void startService() throws Exception {
        PricingServiceFixture.start("PASSWORD");
    }

    /** A context as the host makes it: for quotes, no list, no reference */
    static PriceListContext newContext() {
        return new PriceListContext(UserLogin.getContext(), new CHSC_MANUFACTURERS("Valmont"), true, null, null);
    }

    /** Rows of the price list whose part number is like the pattern */
    static ResultSet parts(String strPattern) throws SQLException {
        PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(
                "SELECT * FROM MFG_PARTS_LIST_DATA WHERE PART_NUMBER LIKE ? ORDER BY PART_NUMBER");
        ps.setString(1, strPattern);
        return ps.executeQuery();
    }

    static ResultSet part(String strPart) throws SQLException {
        ResultSet rs = parts(strPart);
        // On a missing row the failure names the part; otherwise the result set is left on the
        // row.
        assertTrue(rs.next(), strPart + " is listed");
        return rs;
    }

    @Test
    void onePartLandsInItsLevelsUntilNextSunday() throws Exception {
        Specialization pricing = new Specialization();
        PriceListContext plc = newContext();
        // A two-letter prefix and null both return true yet leave no message.
        assertTrue(pricing.updatePricing(plc, "ds"));
        assertTrue(pricing.updatePricing(plc, null));
        assertTrue(plc.getMessages().isEmpty());

        // Lower-case input still stores DS210A, which H2's case-sensitive LIKE below would not
        // match otherwise.
        assertTrue(pricing.updatePricing(plc, "ds210a"));
        assertTrue(plc.getMessages().contains("Valmont item added/updated - main price list"));
        ResultSet rs = part("DS210A");
        // Level 1 holds the Elite price, level 2 Compete and level 3 Commercial, as the list row
        // checked below names them, each with two decimals from DECIMAL(12,2).
        assertEquals(new BigDecimal("1250.00"), rs.getBigDecimal("PRICE1"));
        assertEquals(new BigDecimal("5.00"), rs.getBigDecimal("COMMISSION1"));
        assertEquals(new BigDecimal("1180.00"), rs.getBigDecimal("PRICE2"));
        assertEquals(new BigDecimal("10.00"), rs.getBigDecimal("OVERAGE2"));
        assertEquals(new BigDecimal("1320.00"), rs.getBigDecimal("PRICE3"));
        assertEquals(new BigDecimal("25.00"), rs.getBigDecimal("OVERAGE3"));
        assertEquals(NEXT_SUNDAY, rs.getDate("EFFECTIVE_END").toLocalDate());

        // A new context on the same list; DS2100's zero Elite price leaves PRICE1 null while its
        // level 2 price is stored.
        assertTrue(pricing.updatePricing(newContext(), "DS2100"));
        rs = part("DS2100");
        assertNull(rs.getBigDecimal("PRICE1"), "a zero Elite price is left out");
        assertEquals(new BigDecimal("990.00"), rs.getBigDecimal("PRICE2"));

        // After three updates there is exactly one list row, its levels named by the three price
        // names.
        ResultSet rsList = UserLogin.getContext().getAnyConnection().createStatement().executeQuery(
                "SELECT * FROM MFG_PARTS_LIST");
        assertTrue(rsList.next());
        assertEquals("Elite", rsList.getString("LEVEL1_MFGQUOTE"));
        assertEquals("Compete", rsList.getString("LEVEL2_MFGQUOTE"));
        assertEquals("Commercial", rsList.getString("LEVEL3_MFGQUOTE"));
        assertFalse(rsList.next(), "the list is created once");
    }

    @Test
    void prefixAddsNewPartsUntilYesterdayUpTo32() throws Exception {
        // dates worked out by an update a week ago, in the same run
        for (String strField : new String[] {"NextSunday", "Yesterday"}) {
            Field field = Specialization.class.getDeclaredField(strField);
            field.setAccessible(true);
            // Both fields are static, hence the null target; set to a week ago, they must be
            // recomputed, since the checks below expect today's yesterday and next Sunday.
            field.set(null, java.sql.Date.valueOf(LocalDate.now().minusWeeks(1)));
        }
        Specialization pricing = new Specialization();
        // DS210A is updated alone first so it ends next Sunday, and the prefix update that follows
        // must not shorten it to yesterday.
        assertTrue(pricing.updatePricing(newContext(), "DS210A"));
        assertTrue(pricing.updatePricing(newContext(), "DS210%"));
        // DS21011, added only by the prefix, ends yesterday and has no level 3 price.
        assertEquals(LocalDate.now().minusDays(1), part("DS21011").getDate("EFFECTIVE_END").toLocalDate());
        assertNull(part("DS21011").getBigDecimal("PRICE3"));
        assertEquals(NEXT_SUNDAY, part("DS210A").getDate("EFFECTIVE_END").toLocalDate());
        assertEquals(new BigDecimal("1250.00"), part("DS210A").getBigDecimal("PRICE1"));

        // LT1% matches the 40 parts the fixture adds, LT1000 to LT1039, yet only 32 rows are
        // expected.
        assertTrue(pricing.updatePricing(newContext(), "LT1%"));
        ResultSet rs = parts("LT1%");
        int nCount = 0;
        while (rs.next()) ++nCount;
        assertEquals(32, nCount);

        assertFalse(pricing.updatePricing(newContext(), "ZZ%"), "no part at all");
    }
}
