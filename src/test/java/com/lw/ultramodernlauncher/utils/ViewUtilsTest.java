/*
 * Checks ViewUtils against worked values: short day names for offsets from today, and the
 * low-to-high forecast band around a temperature, plus Fahrenheit conversion.
 */
package com.lw.ultramodernlauncher.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void dayNamesRunThroughTheWeekAndWrap() {
        // The default locale is set to US so getDayName's names can match the English short names;
        // the change stays for the rest of the process.
        Locale.setDefault(Locale.US);
        Set<String> week = new HashSet<>();
        for (int days = 0; days < 7; days++) {
            String expected = LocalDate.now().plusDays(days).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
            assertEquals(expected, ViewUtils.getDayName(days));
            // An offset 7 days later must give the same name, and the seven names must all differ.
            assertEquals(expected, ViewUtils.getDayName(days + 7));
            week.add(ViewUtils.getDayName(days));
        }
        assertEquals(7, week.size());
    }

    @Test
    public void forecastRangeSurroundsTheTemperatureBelowZeroToo() {
        // The band widens with the temperature's size: 0 gives -2 to 2, -40 gives -44 to -36, and
        // 77 gives 70 to 84; -23 °C is -9.4 °F, expected as -9.
        assertEquals(-2, ViewUtils.getLowTemperature(0));
        assertEquals(2, ViewUtils.getHighTemperature(0));
        assertEquals(-27, ViewUtils.getLowTemperature(-25));
        assertEquals(-23, ViewUtils.getHighTemperature(-25));
        assertEquals(-44, ViewUtils.getLowTemperature(-40));
        assertEquals(-36, ViewUtils.getHighTemperature(-40));
        assertEquals(70, ViewUtils.getLowTemperature(77));
        assertEquals(84, ViewUtils.getHighTemperature(77));
        assertEquals(-40, ViewUtils.toFahrenheit(-40));
        assertEquals(-9, ViewUtils.toFahrenheit(-23));
    }
}
