/*
 * Drives the app's launcher activity under Robolectric and checks what a user meets: layout,
 * permission and overlay requests, the first-run guide, the torch switch, blinking, volume keys,
 * speech commands, rating, exiting on back presses and interstitial ads. Each test starts the app
 * through Start.launch, and the helpers click, key, say and exits call Start.runServices
 * afterwards, so services the app started or stopped have run before anything is asserted. The
 * torch counts as lit while myService sits in Start.running, while the camera's flash mode is read
 * separately. Toasts, dialogs and ad log lines are read back from Robolectric's shadows.
 */
package com.gardevik.ultimateTorchApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity the helpers act on; a test that launches twice reassigns it, so later helper
     * calls reach the new activity.
     */
    private Activity activity;

    @Test
    public void launchShowsTheLayoutAsksForPermissionsAndLightsTheTorch() throws Exception {
        activity = Start.launch(true);
        // Index 0 is the first "AdView" log line, which the banner's load writes during launch.
        assertEquals("banner loaded", ShadowLog.getLogsForTag("AdView").get(0).msg);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(MainActivity.PERMISSIONS_REQUIRED), Arrays.asList(request.requestedPermissions));
        // startedForResult passes over other intents started for a result and returns the
        // overlay-settings one, or null if none was started.
        assertEquals(MainActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE,
                startedForResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).requestCode);
        assertTrue(lit());
        assertEquals(R.drawable.light_on, image());

        // Granted beforehand, nothing is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS_REQUIRED);
        // With both permissions granted and overlays allowed, the second launch should ask for
        // nothing, so both lookups below expect null.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Start.launch(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(startedForResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
    }

    @Test
    public void theGuideShowsOnTheFirstLaunchOnly() throws Exception {
        activity = Start.launch(true);
        assertEquals("HOW TO USE THIS APP!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The second launch runs in the same test, so whatever the first launch left behind still
        // counts; reset clears the latest dialog, so null below means no new guide was shown.
        ShadowAlertDialog.reset();
        activity = Start.launch(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutAFlashNothingIsLit() throws Exception {
        // Passing false makes the device report no FEATURE_CAMERA_FLASH.
        activity = Start.launch(false);
        assertEquals("Camera flash is not available in your device", ((TextView) activity.findViewById(R.id.tv1)).getText());
        assertEquals("Error: No  Flash!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(lit());
    }

    @Test
    public void theTorchServiceLightsTheTorchWhileItRuns() throws Exception {
        activity = Start.launch(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // Each click stops or starts myService, whose onDestroy sets FLASH_MODE_OFF and whose
        // onCreate sets FLASH_MODE_TORCH.
        click(R.id.flashlightSwitch);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        click(R.id.flashlightSwitch);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    }

    @Test
    public void theSwitchTogglesTheLightAndItsImage() throws Exception {
        activity = Start.launch(true);
        click(R.id.flashlightSwitch);
        assertFalse(lit());
        assertEquals(R.drawable.light_off, image());
        click(R.id.flashlightSwitch);
        assertTrue(lit());
        assertEquals(R.drawable.light_on, image());
    }

    @Test
    public void blinkStrobesTheTorchUntilPressedAgainAndATapMakesItSteady() throws Exception {
        activity = Start.launch(true);
        Button blink = activity.findViewById(R.id.blink);
        click(R.id.blink);
        assertEquals("Halt", blink.getText());
        // Passes only if the torch is seen lit and then seen off, which shows it is strobing; if
        // the first wait fails, the second is skipped.
        assertTrue(awaitLit(true) && awaitLit(false));
        click(R.id.blink);
        assertEquals("Blink", blink.getText());

        click(R.id.blink);
        assertTrue(awaitLit(true));
        // Pressing the switch while blinking must end the blink, returning the label to "Blink",
        // and leave the light steadily on.
        click(R.id.flashlightSwitch);
        assertEquals("Blink", blink.getText());
        assertTrue(lit());
    }

    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("in use");
        }
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void aCameraInUseElsewhereIsReported() throws Exception {
        activity = Start.launch(true);
        assertEquals(MainActivity.CAMERAUNAVAILABLEMESSAGE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Blink meets the same failed open, so the toast repeats and the label never changes to
        // "Halt".
        click(R.id.blink);
        assertEquals(MainActivity.CAMERAUNAVAILABLEMESSAGE, ShadowToast.getTextOfLatestToast());
        assertEquals("Blink", ((Button) activity.findViewById(R.id.blink)).getText());
        assertFalse(lit());
    }

    @Test
    public void volumeKeysSwitchTheLightAndOtherKeysGoOn() throws Exception {
        activity = Start.launch(true);
        // key returns onKeyDown's answer: true means the app consumed the key. Volume down lights
        // the torch and volume up puts it out; KEYCODE_A must be passed on.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(MainActivity.FLASHLIGHTONMESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(lit());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(MainActivity.FLASHLIGHTOFFMESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(lit());
        assertFalse(key(KeyEvent.KEYCODE_A));
    }

    @Test
    public void withoutARecognizerTheAlertOffersTheInstall() throws Exception {
        activity = Start.launch(true);
        // No recognition service is registered here, so the app shows the no-recognizer alert
        // instead of listening.
        click(R.id.btn_speak);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: No  Speech Recognizer!", shadowOf(alert).getTitle());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper; idling it runs that work before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void spokenWordsAreMatchedInTheOrderOfTheListsAndListeningGoesOn() throws Exception {
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers a service that answers RecognitionService.SERVICE_INTERFACE, so the app finds
        // a recognizer and starts listening.
        shadowOf(packageManager).addServiceIfNotPresent(recognizer);
        shadowOf(packageManager).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        activity = Start.launch(true);
        click(R.id.btn_speak);
        say("Turn it on");
        assertEquals(MainActivity.FLASHLIGHTONMESSAGE, ShadowToast.getTextOfLatestToast());
        // After "Turn it on" the torch is lit, so "London" must put it out; the test name ties
        // this to the order in which the app checks its word lists.
        say("London");
        assertFalse(lit());
        say("off");
        assertEquals(MainActivity.FLASHLIGHTOFFMESSAGE, ShadowToast.getTextOfLatestToast());
        say("change");
        assertTrue(lit());
        // An unknown word gives the no-match toast, and listening goes on, since the next say
        // still finds a recognizer intent.
        say("hmm");
        assertEquals("Your option Doesn't match any", ShadowToast.getTextOfLatestToast());
        say("blink");
        assertEquals("Halt", ((Button) activity.findViewById(R.id.blink)).getText());
        assertTrue(awaitLit(true));
        // While blinking, "change" is refused with a toast rather than switching the light.
        say("change");
        assertEquals("Please Stop Blinking First!", ShadowToast.getTextOfLatestToast());
        // Starts listening anew, so say has a fresh recognizer intent to answer with "exit".
        click(R.id.btn_speak);
        exits(() -> say("exit"));
        // exits ran runServices after the exit was trapped, so myService has been destroyed and
        // the light counts as off.
        assertFalse(lit());
    }

    @Test
    public void rateOpensTheStoreInAChooser() throws Exception {
        activity = Start.launch(true);
        click(R.id.btn_rate);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the store intent in EXTRA_INTENT; the data string is read from that
        // inner intent.
        assertEquals("market://details?id=com.gardevik.ultimateTorchApp&hl=en",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void twoBackPressesInARowExitAndAnyLightActionBetweenResetsThem() throws Exception {
        activity = Start.launch(true);
        activity.onBackPressed();
        assertEquals("Press Again to Exit!", ShadowToast.getTextOfLatestToast());
        // A light action between presses resets the count, so the next press toasts again instead
        // of exiting.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Press Again to Exit!", ShadowToast.getTextOfLatestToast());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        activity.onBackPressed();
        // Two presses with nothing between them end the process, which exits traps.
        exits(() -> activity.onBackPressed());
        assertFalse(lit());
    }

    @Test
    public void permissionAnswersAreToldAndTheOverlaySettingsAnswerToo() throws Exception {
        activity = Start.launch(true);
        String[] asked = MainActivity.PERMISSIONS_REQUIRED;
        // One denied result out of two is enough for the not-granted toast.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted... App may not funtion improperly", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted successfully", ShadowToast.getTextOfLatestToast());
        // An empty answer, with no results at all, also counts as not granted.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission not granted... App may not funtion improperly", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ShadowSettings.setCanDrawOverlays(true);
        // Answering the overlay-settings request while overlays are allowed gives the granted
        // toast.
        shadowOf(activity).receiveResult(startedForResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).intent, Activity.RESULT_OK, null);
        assertEquals("Permission granted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialsShowAtEachStartAndEveryThirdTurnOnAfterTheFirstRun() throws Exception {
        activity = Start.launch(true);
        // The first launch shows one interstitial; two on-off cycles during that first run add
        // none.
        assertEquals(1, interstitialsShown());
        for (int i = 0; i < 2; i++) {
            click(R.id.flashlightSwitch);
            click(R.id.flashlightSwitch);
        }
        assertEquals(1, interstitialsShown());

        activity = Start.launch(true);
        assertEquals(2, interstitialsShown());
        click(R.id.flashlightSwitch);
        click(R.id.flashlightSwitch);
        // After the second launch, the first off-on cycle adds nothing and the second one brings
        // the count to 3.
        assertEquals(2, interstitialsShown());
        click(R.id.flashlightSwitch);
        click(R.id.flashlightSwitch);
        assertEquals(3, interstitialsShown());
        // The third "InterstitialAd" log line names the unit id taken from the string resource.
        assertEquals("shown " + activity.getString(R.string.admob_interstitial_id),
                ShadowLog.getLogsForTag("InterstitialAd").get(2).msg);
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        // Starts or stops whatever services the click asked for, so lit() and flashMode() see the
        // result.
        Start.runServices();
    }

    private boolean key(int keyCode) throws Exception {
        // onKeyDown gets an ACTION_DOWN event built for the same key code.
        boolean consumed = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Start.runServices();
        return consumed;
    }

    /** Answers the recognizer that the app started last with the words, as the recognizer would. */
    private void say(String words) throws Exception {
        ShadowActivity.IntentForResult listening = startedForResult(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Also checks that the app asked the recognizer to show the speech_prompt text.
        assertEquals(activity.getString(R.string.speech_prompt), listening.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // A single recognized phrase, given as the one entry of EXTRA_RESULTS.
        Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(listening.intent, Activity.RESULT_OK, results);
        Start.runServices();
    }

    /** The next activity that the app started for a result with this action, the others passed over. */
    private ShadowActivity.IntentForResult startedForResult(String action) {
        // Drains the queue as it searches, so intents started before the match are consumed and
        // later calls cannot see them.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    private interface Action {
        void run() throws Exception;
    }

    /** Runs the action with System.exit trapped, and fails unless it exits. */
    private static void exits(Action action) throws Exception {
        // The empty checkPermission lets every other check pass, including the
        // setSecurityManager(null) call in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception, so the test JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // exit fails the test.
            fail("the app did not exit");
        } catch (SecurityException exited) {
            // The app ended the process.
        } finally {
            // Removes the manager even on failure, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Destroys the services the app stopped on its way out.
        Start.runServices();
    }

    /** Waits up to two seconds for the blink thread to light the torch, or to put it out. */
    private static boolean awaitLit(boolean lit) throws Exception {
        // 40 passes of 50 ms make the two-second limit; services run on each pass because the
        // torch goes on and off by starting and stopping myService.
        for (int i = 0; i < 40; i++) {
            Start.runServices();
            if (lit() == lit) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private int interstitialsShown() {
        // Advances the main looper by 1 ms, so ad work posted there has run and logged before the
        // lines are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private static boolean lit() {
        // Lit means myService is running, not that the camera reports torch mode.
        return Start.running.containsKey(myService.class.getName());
    }

    private int image() {
        // Gives the resource id the drawable was created from, to compare with R.drawable values.
        return shadowOf(((ImageButton) activity.findViewById(R.id.flashlightSwitch)).getDrawable()).getCreatedFromResId();
    }

    private static String flashMode() {
        return Camera.open().getParameters().getFlashMode();
    }
}
