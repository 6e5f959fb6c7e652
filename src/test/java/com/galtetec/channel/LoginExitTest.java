/*
 * Checks login before and after init, that logout answers the second callback given to login, and
 * the code exit answers for each button of its dialog.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galtetec.lrsmallsdk.small.SmallManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoginExitTest extends GameHost {

    @Test
    public void loginNeedsInitThenAnswersTheUidAndLogoutAnswersItsCallback() throws Exception {
        Calls login = new Calls();
        Calls logout = new Calls();
        channel.login(activity, login, logout);
        // Before init, login answers -1; the same Calls is reused, so the next check expects both
        // codes.
        assertEquals(List.of(-1), login.codes);

        init();
        channel.login(activity, login, logout);
        assertEquals(List.of(-1, 0), login.codes);
        assertEquals(SmallManager.getInstance().getUid(), login.last().getString("uid"));
        channel.logout(activity);
        // logout answers the logout callback, not the login one.
        assertEquals(List.of(0), logout.codes);
    }

    @Test
    public void exitAnswersZeroToLeaveAndHundredToStay() {
        assertEquals(List.of(0), exit(DialogInterface.BUTTON_POSITIVE).codes);
        // The negative button means stay, answered as 100.
        assertEquals(List.of(100), exit(DialogInterface.BUTTON_NEGATIVE).codes);
    }

    private Calls exit(int button) {
        Calls calls = new Calls();
        channel.exit(activity, calls);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        return calls;
    }
}
