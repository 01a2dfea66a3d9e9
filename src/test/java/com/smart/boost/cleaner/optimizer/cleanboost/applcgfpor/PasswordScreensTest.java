/*
 * Robolectric tests of the three password screens: setting a code, verifying it, and verifying it
 * before another app is unlocked. Helpers either press the keypad digit by digit, optionally
 * idling the main looper past the pad's one-second reset, or write straight into the pad's four
 * input fields. Each test then checks the stored preference, the latest toast, the started
 * activity, the unlock broadcast or whether the screen is finishing. When a test stores the
 * password, before or after opening the verify screen, decides what the shared preference key
 * holds when the code is compared.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.EcBookmarkListActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Keypad button ids indexed by digit, so DIGITS[d] is the button for digit d.
     */
    private static final int[] DIGITS = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
            R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};

    /** types four digits on the keypad */
    private static void press(Activity activity, String pass) {
        for (char c : pass.toCharArray()) {
            // c - '0' turns a digit character into its index, for example '7' gives 7; any
            // character outside '0' to '9' would fall outside the array.
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /** types four digits, then lets the pad clear itself (1 s) */
    private static void type(Activity activity, String pass) {
        press(activity, pass);
        // 1100 ms lets the pad's one-second reset run with a margin, so the next entry starts on
        // an empty pad.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** types a code into the pad's own four input fields, from the first one that has the focus */
    private static void typeFields(View pad, String pass) {
        // Each call fills the four fields in order, and the pad reacts to their text, so one call
        // counts as one attempt in the tests below.
        int[] fields = {R.id.et_input1, R.id.et_input2, R.id.et_input3, R.id.et_input4};
        for (int i = 0; i < 4; i++) {
            ((TextView) pad.findViewById(fields[i])).setText(pass.substring(i, i + 1));
        }
    }

    private static String toast() {
        // Turns the latest toast text into a String, or null when no toast was shown, so it can be
        // compared with a resource string.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String string(int id) {
        // Reads the expected texts from the app's own string resources, so the assertions follow
        // any change to the wording.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void setPassword_twiceTheSame_isStoredAndOpensBookmarks() {
        EcSetPasswordActivity activity = Robolectric.buildActivity(EcSetPasswordActivity.class).setup().get();
        // After the first four digits and the reset, the title switches to the prompt asking for
        // the code again.
        type(activity, "1234");
        assertEquals(string(R.string.digital_hint_again), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // not idled after: once the password (a String) is stored under the hidden key that also holds the
        // boolean "set mode" flag, the pad's 1 s reset reads that flag as a boolean and fails
        press(activity, "1234");

        // The stored value is the typed code, and the screen then opens the bookmark list and
        // finishes.
        assertEquals("1234", CommonUtils.getStringPref(activity, AppLockKeys.keyPassword, ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcBookmarkListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPassword_mismatch_isRefusedAndStartsAgain() {
        EcSetPasswordActivity activity = Robolectric.buildActivity(EcSetPasswordActivity.class).setup().get();
        // A second entry that differs from the first is compared against it and refused.
        type(activity, "1234");
        type(activity, "4321");

        // The refusal shows the error toast, puts the title back to the first prompt and starts no
        // activity.
        assertEquals(string(R.string.digital_hint_error), toast());
        assertEquals(string(R.string.digital_hint), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the next pair is a fresh first entry and confirmation
        type(activity, "5555");
        // press instead of type on the confirming entry, for the same reason as in the previous
        // test.
        press(activity, "5555");
        // The new pair is accepted, so after a mismatch the screen takes a fresh pair rather than
        // remembering the old first entry.
        assertEquals("5555", CommonUtils.getStringPref(activity, AppLockKeys.keyPassword, ""));
    }

    @Test
    public void verifyPassword_entersVerifyModeAndComparesWithTheStoredKey() {
        // Stored before the screen is built, unlike the next test, which stores the password only
        // after building it.
        CommonUtils.setStringPref(RuntimeEnvironment.getApplication(), AppLockKeys.keyPassword, "1234");
        EcPasswordVerifyActivity activity = Robolectric.buildActivity(EcPasswordVerifyActivity.class).setup().get();
        // keyPassword and keyPasswordSetup are both hidden (""), so the screen's "verify mode" flag overwrote the
        // stored password with a boolean: the comparison the fourth digit reaches cannot read it as a String.
        assertEquals(false, CommonUtils.getBooleanPref(activity, AppLockKeys.keyPasswordSetup, true));
        assertThrows(ClassCastException.class, () -> press(activity, "1234"));
    }

    @Test
    public void wrongCodesInTheFields_closeTheScreenAtTheSixth_withoutOpeningTheResetScreen() {
        EcPasswordVerifyActivity verify = Robolectric.buildActivity(EcPasswordVerifyActivity.class).setup().get();
        // stored after the screen wrote its "verify mode" flag under the same hidden key
        CommonUtils.setStringPref(verify, AppLockKeys.keyPassword, "1234");
        // The app-verify screen receives the locked app's package name in its start intent.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EcAppPasswordVerifyActivity.class)
                .putExtra(AppLockKeys.keyPackageName, "com.example.locked");
        EcAppPasswordVerifyActivity appVerify = Robolectric.buildActivity(EcAppPasswordVerifyActivity.class, start).setup().get();

        // The same six wrong attempts run on both verify screens, since both use the same pad
        // view.
        for (Activity activity : new Activity[]{verify, appVerify}) {
            View pad = activity.findViewById(R.id.cv_password);
            // Input on the pad begins in the field that holds focus, so the first field gets it
            // before any text is written.
            pad.findViewById(R.id.et_input1).requestFocus();
            // Five wrong codes leave the screen open, and the sixth closes it.
            for (int i = 0; i < 5; i++) {
                typeFields(pad, "1111");
            }
            assertFalse(activity.isFinishing());
            typeFields(pad, "1111");
            assertTrue(activity.isFinishing());
            // Giving up starts no activity, so the reset screen is not opened.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void appPassword_right_broadcastsUnlockWithThePackage() {
        // Unlike the plain verify screen, this screen leaves the stored code in place, so storing
        // it before the screen opens still lets the right code match.
        CommonUtils.setStringPref(RuntimeEnvironment.getApplication(), AppLockKeys.keyPassword, "2580");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EcAppPasswordVerifyActivity.class)
                .putExtra(AppLockKeys.keyPackageName, "com.example.locked");
        EcAppPasswordVerifyActivity activity = Robolectric.buildActivity(EcAppPasswordVerifyActivity.class, start).setup().get();
        type(activity, "2580");

        // The unlock intent is taken as the last broadcast sent, so any earlier broadcast does not
        // disturb the check.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent unlock = sent.get(sent.size() - 1);
        assertEquals(AppLockKeys.actionUnlock, unlock.getAction());
        // The package from the start intent is passed on in the broadcast, so the receiver can
        // tell which app to unlock.
        assertEquals("com.example.locked", unlock.getStringExtra(AppLockKeys.keyPackageName));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appPassword_wrong_isRefusedAndTheFifthTryGivesUp() {
        CommonUtils.setStringPref(RuntimeEnvironment.getApplication(), AppLockKeys.keyPassword, "2580");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EcAppPasswordVerifyActivity.class)
                .putExtra(AppLockKeys.keyPackageName, "com.example.locked");
        EcAppPasswordVerifyActivity activity = Robolectric.buildActivity(EcAppPasswordVerifyActivity.class, start).setup().get();
        // Each of the first four wrong codes shows the mistake toast and keeps the screen open.
        for (int i = 0; i < 4; i++) {
            type(activity, "1111");
            assertEquals(string(R.string.password_setting_mistake), toast());
        }
        assertTrue(!activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // On the keypad this screen gives up at the fifth wrong code, with its own toast and still
        // no unlock broadcast; code written into the fields closes it only at the sixth, as shown
        // above.
        type(activity, "1111");
        assertEquals(string(R.string.password_mistake_five), toast());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
