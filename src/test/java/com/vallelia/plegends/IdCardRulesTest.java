/*
 * Plain JUnit tests, without Robolectric, of two helpers. isValidIdCard is checked on its check
 * character, birth date, length and character set. makeMd5Str is checked against a fixed digest of
 * an ordered parameter map.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsatec.tpsdktools.utils.IdCardUtils;
import com.belsatec.tpsdktools.utils.SdkTools;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The identity number rules of the real-name dialog and the sign of the real-name requests. */
public class IdCardRulesTest {
    @Test
    public void checkCharacterIsMod11_2() {
        // The last character is the check character; X is accepted in either case, and changing
        // only that character makes the number fail.
        assertTrue(IdCardUtils.isValidIdCard("110105199003071239"));
        assertTrue(IdCardUtils.isValidIdCard("44030419851212004X"));
        assertTrue(IdCardUtils.isValidIdCard("44030419851212004x"));
        assertFalse(IdCardUtils.isValidIdCard("110105199003071238"));
        assertFalse(IdCardUtils.isValidIdCard("440304198512120040"));
    }

    @Test
    public void birthDateMustExistAndBePast() {
        // A leap-day birth date passes, a day that does not exist fails, and a birth year in the
        // future fails.
        assertTrue(IdCardUtils.isValidIdCard("110105200002290013"));
        assertFalse(IdCardUtils.isValidIdCard("11010519900230001X"));
        assertFalse(IdCardUtils.isValidIdCard("110105209901010012"));
    }

    @Test
    public void eighteenCharactersDigitsFirst() {
        // 17 and 19 characters fail, a non-digit at the start fails, and empty input returns false
        // without throwing.
        assertFalse(IdCardUtils.isValidIdCard("11010519900307123"));
        assertFalse(IdCardUtils.isValidIdCard("1101051990030712390"));
        assertFalse(IdCardUtils.isValidIdCard("<10105199003071239"));
        assertFalse(IdCardUtils.isValidIdCard(""));
    }

    @Test
    public void signIsMd5OfRawParametersInOrder() {
        // LinkedHashMap keeps insertion order, which the digest depends on; the name holds
        // non-ASCII and a space, and the timestamp is a Long.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("app", "1001");
        params.put("type", "Youxun");
        params.put("openid", "100001");
        params.put("idcard", "44030419851212004X");
        params.put("name", "李 雷");
        params.put("timestamp", 1797385111L);
        params.put("key", "youxun-realname-key");
        assertEquals("6406a80902f7b692bd760a828e534bd5", SdkTools.makeMd5Str(params));
    }
}
