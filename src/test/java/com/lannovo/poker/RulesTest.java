/*
 * Plain unit tests that need no running game. They cover chip shortening, currency and game status
 * parsing with their null and unknown inputs, and URL text decoding.
 */
package com.lannovo.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannovo.poker.game.Currency;
import com.lannovo.poker.game.GameStatus;
import com.lannovo.poker.helpers.Chips;

import org.junit.Test;

public class RulesTest {

    @Test
    public void chipsShortFormat() {
        assertEquals("999", Chips.floatShortFormat(999));
        assertEquals("1.5K", Chips.floatShortFormat(1500));
        assertEquals("2M", Chips.floatShortFormat(2000000));
        // 3400000000 is divided by 1000 three times to 3.4, which takes the B suffix.
        assertEquals("3.4B", Chips.floatShortFormat(3400000000L));
    }

    @Test
    public void currencyAndStatusFromText() {
        assertEquals(Currency.USD, Currency.fromString("usd"));
        assertNull(Currency.fromString("EUR"));
        assertNull(Currency.fromString(null));
        // Rounds to one decimal and groups thousands: 1234.56 becomes "$1,234.6".
        assertEquals("$1,234.6", Currency.USD.decimalFormat.format(1234.56));
        assertEquals(GameStatus.FLOP, GameStatus.fromString("3_DAGIT"));
        // The lower-case constant name is not accepted and gives NONE.
        assertEquals(GameStatus.NONE, GameStatus.fromString("flop"));
        assertEquals(GameStatus.NONE, GameStatus.fromString(null));
    }

    @Test
    public void decodeUrlText() {
        assertEquals("a b c", L.decode("a%20b+c"));
    }
}
