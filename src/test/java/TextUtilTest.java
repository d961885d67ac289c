/*
 * Checks TextUtil's rules directly after a normal start. Records are found and deleted by the code
 * before their first underscore, and a setting reads as -1 when its record is absent. split keeps
 * empty parts and can trim, and wrapText breaks text at spaces into lines that fit a pixel width.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: record lookup, absent settings, splitting and wrapping. */
public class TextUtilTest extends MidletUser {

    @Test
    public void recordLookupAndAbsentSettings() throws Exception {
        startAgreed();
        TextUtil records = app.variable;
        records.saveRecord("GPHISPAT_GPH Ispat Ltd._10_24.0_240.0_1", records.portfolioStore);
        records.saveRecord("GP_Grameenphone Ltd._5_290.0_1450.0_1", records.portfolioStore);
        // Record ids follow save order from 1, and a key matches only a whole code: the short
        // code, alone or with more of its record, finds record 2 and never the longer code that
        // starts with it.
        assertEquals(2, records.findRecordId("GP", records.portfolioStore));
        assertEquals(2, records.findRecordId("GP_", records.portfolioStore));
        assertEquals(2, records.findRecordId("GP_Grameenphone Ltd.", records.portfolioStore));
        assertEquals(1, records.findRecordId("GPHISPAT", records.portfolioStore));
        // A bare prefix of a code is no match and gives 0.
        assertEquals(0, records.findRecordId("GPH", records.portfolioStore));
        records.deleteRecord("GP", records.portfolioStore);
        assertArrayEquals(new String[] {"GPHISPAT_GPH Ispat Ltd._10_24.0_240.0_1"}, records.readAll(records.portfolioStore));
        assertEquals("-1", TextUtil.getSetting(8, records.settingsStore));
        // The deleted record's id also reads as -1.
        assertEquals("-1", TextUtil.getSetting(2, records.portfolioStore));
    }

    @Test
    public void splitKeepsEmptyPartsAndWrapKeepsToTheWidth() throws Exception {
        startAgreed();
        // Unlike String.split, the trailing empty part is kept, and the text null stays an
        // ordinary string.
        assertArrayEquals(new String[] {"GP", "", "null", ""}, TextUtil.split("GP__null_", '_', false));
        // The true flag trims each part, including the newline.
        assertArrayEquals(new String[] {"a", "b"}, TextUtil.split(" a ,b\n", ',', true));
        String text = "Select the company to view details and the latest price of its share";
        String[] lines = TextUtil.wrapText(text, app.variable.font, 100);
        assertTrue(lines.length > 1);
        // Joining with single spaces gives the text back, so lines break only at spaces and drop
        // them.
        assertEquals(text, String.join(" ", lines));
        for (String line : lines) {
            assertTrue(line, app.variable.font.stringWidth(line) <= 100);
        }
    }
}
