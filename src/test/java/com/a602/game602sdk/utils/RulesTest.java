/*
 * Checks the input validators behind the login, phone and real-name screens by feeding each one
 * accepted and rejected samples: IDCard.checkIdCardNo, IDCard.checkName and
 * CommonUtils.isPhoneNumberValid.
 */
package com.a602.game602sdk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules the login, phone and real-name screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idCardNeedsARealBirthDateAndTheMod11CheckCharacter() {
        assertTrue(IDCard.checkIdCardNo("11010519491231002X"));
        assertTrue(IDCard.checkIdCardNo("11010519491231002x"));
        // Under the mod 11 rule the test expects, the first 17 digits are weighted
        // 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 and summed to 214. Then 214 mod 11 = 5, and 5 maps
        // to the check character 7, so the same number ending in 8 on the next line must fail.
        assertTrue(IDCard.checkIdCardNo("110101199003074477"));
        assertFalse(IDCard.checkIdCardNo("110101199003074478"));
        // February 30 is not a real date, so the birth-date part fails even though the length is
        // right.
        assertFalse(IDCard.checkIdCardNo("110105194902300020"));
        assertFalse(IDCard.checkIdCardNo("11010519491231002"));
        assertFalse(IDCard.checkIdCardNo("1101051949123100AX"));
    }

    @Test
    public void realNameIsTwoOrMoreChineseCharacters() {
        assertTrue(IDCard.checkName("张三"));
        assertTrue(IDCard.checkName("阿卜·杜拉"));
        assertFalse(IDCard.checkName("张"));
        assertFalse(IDCard.checkName("Tom"));
        assertFalse(IDCard.checkName("·张三"));
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWith1() {
        assertTrue(CommonUtils.isPhoneNumberValid("13800138000"));
        assertFalse(CommonUtils.isPhoneNumberValid("23800138000"));
        assertFalse(CommonUtils.isPhoneNumberValid("1380013800"));
        assertFalse(CommonUtils.isPhoneNumberValid("138001380001"));
        assertFalse(CommonUtils.isPhoneNumberValid("1380013800a"));
    }
}
