/*
 * Plays one scripted session against a single activity, in the order a game would make the calls.
 * The session sets the listener, runs init and login, sends a role report, makes a purchase the
 * store answers, switches accounts and shares. The activity then goes through pause, stop and
 * destroy so the lifecycle hooks run too. BrireRenMainActivityTest also uses answerPurchase to
 * complete its purchases.
 */
package com.brireren.knight;

import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start. Unity, the host, is not here: this does its part under Robolectric. It builds the
 * game's activity, calls its bridge methods as a game would, and each message that the game
 * receives is printed by the Unity stand-in. A call that stops with an exception is printed, as
 * Unity logs a Java exception, and the next call goes on.
 * Run: mvn -q test -Dtest=UnityHostExample (not part of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playAsUnity() {
        ActivityController<BrireRenMainActivity> controller = Robolectric.buildActivity(BrireRenMainActivity.class).setup();
        final BrireRenMainActivity game = controller.get();
        call("SetListener(\"GameSDK\")", () -> game.SetListener("GameSDK"));
        call("initAndLogin()", game::initAndLogin);
        call("enterGame(\"1\", \"1000393\", \"role-1\", \"5\")", () -> game.enterGame("1", "1000393", "role-1", "5"));
        call("startPay(\"com.kic.99\", ...), answered by the store", () -> {
            game.startPay("com.kic.99", "1", "1000393", "shop-1", "role-1", "5", "1", "order-extra");
            answerPurchase(game);
        });
        call("accountManger()", game::accountManger);
        call("startFacebookShare()", game::startFacebookShare);
        controller.pause().stop().destroy();
    }

    /** The store's purchase screen runs and its answer goes back to the game, as Android hands it. */
    static void answerPurchase(BrireRenMainActivity game) {
        // Must follow startPay: it takes the game's next activity started for a result, which is
        // the buy intent.
        ShadowActivity.IntentForResult buy = shadowOf(game).getNextStartedActivityForResult();
        // Creating PurchaseActivity with that intent lets it set its result code and result intent
        // in onCreate.
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).create().get();
        // receiveResult calls the game's onActivityResult with the request code the buy intent was
        // started with, RC_PAY.
        shadowOf(game).receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    /**
     * Catches only RuntimeException, so an Error such as a failed assertion still ends the run.
     */
    private static void call(String bridgeCall, Runnable run) {
        System.out.println("Unity calls " + bridgeCall);
        try {
            run.run();
        } catch (RuntimeException e) {
            System.out.println("Java exception: " + e);
        }
    }
}
