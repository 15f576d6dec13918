/*
 * Tests how FeeInfo parses fee tables, both from a real asset and from inline XML supplied through
 * an overridden getStringFromAssetsFile. Entries are kept by price, so a duplicate price replaces
 * the earlier entry and lookups by price, index and id all read the same table. loadXmlFile
 * returns 0 in every case shown, even for a missing asset or a parse that stops early.
 */
package wb.gc.kxppl.djb;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeeInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private FeeInfo parse(final String xml) {
        // The anonymous subclass skips asset reading, so any XML text can be parsed, and the file
        // name passed to loadXmlFile is ignored.
        FeeInfo feeInfo = new FeeInfo() {
            @Override
            public String getStringFromAssetsFile(Context ctx, String fileName) {
                return xml;
            }
        };
        assertEquals(0, feeInfo.loadXmlFile(context, "feedata_test.xml"));
        return feeInfo;
    }

    @Test
    public void readsTheFeeTableAsset() {
        FeeInfo feeInfo = new FeeInfo();
        assertEquals(0, feeInfo.loadXmlFile(context, "feedata_cmgame.xml"));
        assertEquals("300008000001", feeInfo.getmAppId());
        assertEquals("A11A8242A972E442", feeInfo.getmAppKey());
        assertEquals("泡泡龙游戏", feeInfo.getmCompany());
        assertEquals("400-000-0001", feeInfo.getmTel());
        // Five entries: index 0 is the 200 item, and id 11 is the 1500 item coded 005, which the
        // payment tests reach with mOrderId 11.
        assertEquals(5, feeInfo.getFeeNumber());
        assertEquals("003", feeInfo.getFeeCodeByPrice(600));
        assertEquals("500金币", feeInfo.getFeeDescByPrice(600));
        assertEquals(200, feeInfo.getPriceByIndex(0));
        assertEquals(1500, feeInfo.getFeeItemByID(11).getPrice());
        assertEquals("005", feeInfo.getFeeItemByID(11).getCode());
    }

    @Test
    public void laterEntryWithTheSamePriceReplacesTheEarlier() {
        FeeInfo feeInfo = parse("<f><feeinfo><desc>a</desc><price>2</price><code>A</code></feeinfo>"
                + "<feeinfo><desc>b</desc><price>2</price><code>B</code></feeinfo></f>");
        // Two entries at price 2 leave one entry, holding the later code B and desc b.
        assertEquals(1, feeInfo.getFeeNumber());
        assertEquals("B", feeInfo.getFeeCodeByPrice(2));
        assertEquals("b", feeInfo.getFeeDescByPrice(2));
    }

    @Test
    public void missingChildKeepsThePreviousEntrysValue() {
        FeeInfo feeInfo = parse("<f><feeinfo><id>1</id><desc>a</desc><price>2</price><code>A</code></feeinfo>"
                + "<feeinfo><id>12</id><price>4</price></feeinfo></f>");
        // The second entry has no desc or code, so it takes a and A from the first entry, both
        // when looked up by price 4 and by id 12.
        assertEquals("A", feeInfo.getFeeCodeByPrice(4));
        assertEquals("a", feeInfo.getFeeDescByPrice(4));
        assertEquals("A", feeInfo.getFeeItemByID(12).getCode());
    }

    @Test
    public void priceWithSpacesStopsTheParseAndKeepsEarlierEntries() {
        FeeInfo feeInfo = parse("<f><feeinfo><price>2</price><code>A</code></feeinfo>"
                + "<feeinfo><price> 4 </price><code>B</code></feeinfo>"
                + "<feeinfo><price>6</price><code>C</code></feeinfo></f>");
        // The padded price ends parsing, so only the first entry exists, and an unknown price
        // gives empty strings rather than null.
        assertEquals(1, feeInfo.getFeeNumber());
        assertEquals("A", feeInfo.getFeeCodeByPrice(2));
        assertEquals("", feeInfo.getFeeCodeByPrice(6));
        assertEquals("", feeInfo.getFeeDescByPrice(6));
    }

    @Test
    public void missingAssetLeavesTheTableEmpty() {
        FeeInfo feeInfo = new FeeInfo();
        assertEquals(0, feeInfo.loadXmlFile(context, "feedata_none.xml"));
        assertEquals(0, feeInfo.getFeeNumber());
        assertEquals(null, feeInfo.getmAppId());
    }
}
