/*
 * Robolectric tests for the analytics helpers: input checks, typed preference storage, the request
 * digest, password encryption and URL encoding, log gating, token lookup and level-event tracking.
 * The Adjust and Firebase stubs keep their events in static lists, and CommonUtils.isStartLog is
 * static, so the tests clear or reset that shared state themselves.
 */
package com.selroNex.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules that the jobs' requests, saved values and reports rest on. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inputValidatorAcceptsOnlyEmailsAndSixToTwentyLettersOrDigits() {
        assertTrue(InputValidator.isValidEmail("player.one+x@mail.example.com"));
        // A domain with no dot, a space or an empty string each fails the email check.
        assertFalse(InputValidator.isValidEmail("player@mail"));
        assertFalse(InputValidator.isValidEmail("player mail@example.com"));
        assertFalse(InputValidator.isValidEmail(""));
        // Lengths 6 and 20 pass while 5 and 21 fail, so the range is inclusive; a space fails even
        // at a valid length.
        assertTrue(InputValidator.isValidPassword("abc123"));
        assertTrue(InputValidator.isValidPassword("abcdefghij0123456789"));
        assertFalse(InputValidator.isValidPassword("abc12"));
        assertFalse(InputValidator.isValidPassword("abcdefghij01234567890"));
        assertFalse(InputValidator.isValidPassword("abc 123"));
    }

    @Test
    public void preferenceStoreKeepsEachValueByItsType() {
        // Each type has its own key; get answers with the type of its default, and an absent key
        // gives that default back.
        PreferenceStore.put(context, "b", true);
        PreferenceStore.put(context, "i", 7);
        PreferenceStore.put(context, "l", 8L);
        PreferenceStore.put(context, "f", 1.5f);
        PreferenceStore.put(context, "s", "text");
        assertEquals(true, PreferenceStore.get(context, "b", false));
        assertEquals(7, PreferenceStore.get(context, "i", 0));
        assertEquals(8L, PreferenceStore.get(context, "l", 0L));
        assertEquals(1.5f, PreferenceStore.get(context, "f", 0f));
        assertEquals("text", PreferenceStore.get(context, "s", ""));
        assertEquals("none", PreferenceStore.get(context, "missing", "none"));
    }

    @Test
    public void requestSignatureIsTheLowerCaseMd5InHex() {
        // Zero bytes of input still give the full 32-character lower-case MD5.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ResUtils.digest(""));
        // a hash whose first byte is below 0x10 keeps its leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ResUtils.digest("a"));
    }

    @Test
    public void passwordIsAesEncryptedWithTheKeyThenUrlEncoded() throws Exception {
        // Decrypting with AES/ECB/PKCS5Padding, the key's UTF-8 bytes and standard Base64 gets the
        // text back, which pins encrypt's mode, padding, key bytes and output encoding.
        String encrypted = CommonUtils.encrypt("secret12", Constants.ENCRYPT_KEY);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("secret12", new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
        // Form encoding: '+' becomes %2B, '/' becomes %2F, '=' becomes %3D and a space becomes
        // '+'.
        assertEquals("a%2Bb%2Fc%3D+d", CommonUtils.encode("a+b/c= d"));
    }

    @Test
    public void logsOnlyWhileLoggingIsOnAndTokensFallBackToTheDefault() {
        // The flag is set false again afterwards so later tests stay quiet; ShadowLog then holds
        // only the message logged while it was true.
        CommonUtils.isStartLog = false;
        CommonUtils.log("RulesTest", "hidden");
        CommonUtils.isStartLog = true;
        CommonUtils.log("RulesTest", "shown");
        CommonUtils.isStartLog = false;
        assertEquals(1, ShadowLog.getLogsForTag("RulesTest").size());

        assertEquals("http://127.0.0.1:18080/", CommonUtils.resolveToken(context, ""));
        // An event name with no token of its own falls back to Constants.DEFAULT_TOKEN.
        assertEquals(Constants.DEFAULT_TOKEN, CommonUtils.resolveToken(context, "no_such_event"));
    }

    @Test
    public void levelEventWithNoMatchingLevelSendsAnEmptyToken() {
        // Clearing the static lists makes index 0 this test's first event.
        Adjust.events.clear();
        FirebaseAnalytics.events.clear();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
        // Level 9 matches no level: Adjust still gets an event, with an empty token, and Firebase
        // gets none.
        tracker.trackLevelFirstEvent("u", "s", "9", "r");
        assertEquals("", Adjust.events.get(0).token);
        assertTrue(FirebaseAnalytics.events.isEmpty());

        tracker.trackLevelFirstEvent("u", "s", "", "r");
        assertEquals("http://127.0.0.1:18080/", Adjust.events.get(1).token);
        assertEquals(1, FirebaseAnalytics.events.size());
    }
}
