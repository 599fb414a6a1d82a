/*
 * Checks TemperatureParser's three hex readers against one reading string and against bad input.
 * Each reader takes the string, a correction and a unit code. Unit 2 gives Fahrenheit: 37.3 × 1.8
 * + 32 = 99.14.
 */
package com.nortevo.friend.parse;

import static org.junit.Assert.assertEquals;

import com.nortevo.friend.AppTest;

import org.junit.Test;

public class TemperatureParserTest extends AppTest {

    @Test
    public void eachParserReadsItsCharactersWithCorrectionAndUnit() {
        String reading = "000000fa01720190";
        assertEquals(25.0, TemperatureParser.parseTempFromHex4(reading, 0, 1), 1e-9);
        assertEquals(37.3, TemperatureParser.parseTempFromHex8(reading, 3, 1), 1e-9);
        // A negative correction is accepted like a positive one.
        assertEquals(39.8, TemperatureParser.parseTempFromHex12(reading, -2, 1), 1e-9);
        assertEquals(99.14, TemperatureParser.parseTempFromHex8(reading, 3, 2), 1e-9);
    }

    @Test
    public void shortOrNonHexInputGivesZero() {
        // Input that is too short, holds non-hex characters or is null yields 0.0 instead of
        // throwing.
        assertEquals(0.0, TemperatureParser.parseTempFromHex8("00000017", 0, 1), 1e-9);
        assertEquals(0.0, TemperatureParser.parseTempFromHex4("0000zzzz", 0, 1), 1e-9);
        assertEquals(0.0, TemperatureParser.parseTempFromHex12(null, 5, 1), 1e-9);
    }
}
