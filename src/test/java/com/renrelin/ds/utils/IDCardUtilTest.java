/*
 * Tests IDCardUtil's id check and adult check. The helpers never compute a check character:
 * idBornOn lets isIDCard pick the one it accepts, so a null result means no check character can
 * make that birth date valid. idAged builds such an id from an age counted back from today, which
 * keeps the age tests correct whenever they run.
 */
package com.renrelin.ds.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IDCardUtilTest {

    /** An 18-character id born on yyyyMMdd, with the one check character isIDCard takes, or null. */
    public static String idBornOn(String yyyyMMdd) {
        String base = "110105" + yyyyMMdd + "001";
        for (char check : "0123456789X".toCharArray()) {
            if (IDCardUtil.isIDCard(base + check)) {
                return base + check;
            }
        }
        return null;
    }

    public static String idAged(int years, int days) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        // A negative days value moves the birth date forward: idAged(0, -1) is born tomorrow and
        // idAged(18, -1) turns 18 tomorrow.
        birth.add(Calendar.DAY_OF_MONTH, -days);
        return idBornOn(new SimpleDateFormat("yyyyMMdd").format(birth.getTime()));
    }

    @Test
    public void eighteenCharacterIdsNeedTheirCheckCharacter() {
        assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
        assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
        // Same body as the accepted id above but with check character 1 instead of X, so only the
        // check character is wrong.
        assertFalse(IDCardUtil.isIDCard("110105194912310021"));
        assertFalse(IDCardUtil.isIDCard("1101051949123100AX"));
        assertFalse(IDCardUtil.isIDCard(null));
        assertFalse(IDCardUtil.isIDCard("11010519491231002"));
    }

    @Test
    public void fifteenDigitIdsAreBornInThe1900s() {
        assertTrue(IDCardUtil.isIDCard("110105491231002"));
        // A 15-digit id reads its yy as 19yy, so 491231 means 31 Dec 1949, long past 18.
        assertTrue(IDCardUtil.IsAdult("110105491231002", 18));
        assertFalse(IDCardUtil.isIDCard("110105491331002"));
        assertFalse(IDCardUtil.isIDCard("11010549123100X"));
    }

    @Test
    public void birthDateMustBeRealAndNotInTheFuture() {
        assertNull(idBornOn("20010230"));
        assertNull(idBornOn("20011301"));
        assertNull(idAged(0, -1));
        assertTrue(IDCardUtil.isIDCard(idAged(0, 0)));
    }

    @Test
    public void adultFromTheEighteenthBirthday() {
        assertTrue(IDCardUtil.IsAdult(idAged(18, 0), 18));
        assertFalse(IDCardUtil.IsAdult(idAged(18, -1), 18));
        // An id that fails validation is never counted as adult, even with an old birth date.
        assertFalse(IDCardUtil.IsAdult("110105194912310021", 18));
    }
}
