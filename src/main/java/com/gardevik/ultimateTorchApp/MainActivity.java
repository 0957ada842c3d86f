/*
 * Runs a flashlight screen controlled by taps, volume keys and spoken commands. Steady on and off
 * go through setFlashlightOn and setFlashlightOff, which start or stop myService and keep
 * isFlashlightOn and the switch icon in step. Blinking runs on a background thread that flips the
 * same flag through synchronized calls, and stopBlinker halts it before any steady change.
 * isCameraAvailable gates all of this, and only updateAvailability sets it to true. Voice results
 * come back through onActivityResult and are matched against word lists in a fixed order; most
 * handled commands relaunch recognition.
 */
package com.gardevik.ultimateTorchApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends Activity {

    /**
     * Used as the request code for the overlay settings screen, and as a case in
     * onRequestPermissionsResult, which onActivityResult calls by hand with this code.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * The Constant VOICE_RECOGNITION_REQUEST_CODE.
     */
   public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    public static final String FLASHLIGHTONMESSAGE = "FLash is already on!";
    /**
     * The Constant FLASHLIGHTOFFMESSAGE.
     */
    public static final String FLASHLIGHTOFFMESSAGE = "FLash is already off!";
    /**
     * The Constant CAMERAUNAVAILABLEMESSAGE.
     */
    public static final String CAMERAUNAVAILABLEMESSAGE = "The camera and flashlight are in use by another app. Please close that app first";
    /**
     * onCreate checks these one by one on API 23 and later; if any is missing, the whole array is
     * requested with request code 1.
     */
    public static final String PERMISSIONS_REQUIRED[] = {"android.permission.CAMERA", Manifest.permission.FLASHLIGHT};
    /**
     * Set by the first back press. setFlashlightOn, setFlashlightOff, blink, stopBlinker and
     * startVoiceRecognitionActivity clear it, so the app exits only on two back presses with none
     * of those calls in between.
     */
    boolean pressedBackBefore = false;
    /**
     * Whether the camera is available or not.
     */
    boolean isCameraAvailable = false;
    /**
     * A timer object.
     */
    Timer blinkTime = null;
    /**
     * The is blinking.
     */
    private boolean isBlinking;
    /**
     * The is flashlight on.
     */
    private boolean isFlashlightOn;
    public boolean wasBlinking = false;
    static int counter = 0;
    /**
     * The candidate on words list.
     */
    private static String[] ONCANDIDATEWORDSLIST = new String[]{"on", "an", "to know", "Tonneau", "today", "tonight", "today", "Taylor", "hello", "slow", "glow", "flo"};
    /**
     * The candidate off words list.
     */
    private static String[] OFFCANDIDATEWORDSLIST = new String[]{"of", "off", "band", "bund", "bunn", "Bun", "Bond", "Bundle", "wonder", "Banda", "London", "Banda", "oh"};
    /**
     * Static, and replaced on every onCreate; onStart and setFlashlightOn rely on onCreate having
     * set it first.
     */
    private static FullScreenAdHelper fullScreenAdHelper;
    /**
     * Counts setFlashlightOn calls, including those that find the camera unavailable; reset in
     * onCreate and when the third-call interstitial fires.
     */
    private int turnOnCount;

    /**
     * The candidate change words list.
     */
    private static String[] CHANGECANDIDATEWORDSLIST = new String[]{"change", "changed"};
    /**
     * The candidate close words list.
     */
    private static String[] CLOSECANDIDATEWORDSLIST = new String[]{"exit", "close","has it"};
    /**
     * The candidate Blink words list.
     */
    private static String[] BLINKCANDIDATEWORDSLIST = new String[]{"blink", "link", "blinq","wink","blank"};
    /**
     * The flashlight switch img.
     */
    ImageButton flashlightSwitchImg;
    /**
     * the speak button.
     */
    public ImageButton speakButton;
    /**
     * The blink button.
     */
    Button blinkButton;
    /**
     * The alert dialog.
     */
    AlertDialog alertDialog;
    /**
     * The params.
     */
    Camera.Parameters params;
     /**
     * The button clicker.
     */
    ImageButton btn;
    /**
     * Holds the latest blink thread. Before a new thread replaces this reference, the earlier
     * thread is interrupted through it, because blink's start path calls setFlashlightOff first.
     */
    Thread blinkThread = null;
    /**
     * Copied from the stored first-run flag in checkFirstRun; while it is true, setFlashlightOn
     * never shows the interstitial.
     */
    boolean firstRun = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setFlashlightOff acts only if the camera was found available; otherwise it just shows
        // the unavailable toast. System.exit(0) then ends the whole process, taking the static ad
        // helper and any blink thread with it.
        setFlashlightOff();
        stopService(new Intent(this, myService.class));
        finish();
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a fresh launch this attempt shows nothing unless the load begun in the helper's
        // constructor has already finished.
        fullScreenAdHelper.displayInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Answer to the request made in onCreate with code 1.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                boolean allGranted = grantResults.length > 0;
                // A cancelled request grants nothing, so it gets the failure toast.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(this, "Permission not granted... App may not funtion improperly", Toast.LENGTH_LONG).show();
                return;
            }
            // Reached when onActivityResult passes on the overlay screen's answer with empty
            // arrays; it re-reads the permission and shows a toast only when it is now granted.
            case ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
                    }
        }
    }

    @Override
    public void onBackPressed() {
        // quit? press twice.
        if (pressedBackBefore == true) {
            // The second press calls onDestroy directly, which turns the flash off, stops
            // myService and ends the process.
            onDestroy();
        } else {
            pressedBackBefore = true;
            Toast.makeText(getApplicationContext(), "Press Again to Exit!", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateScreen() {
        // While blinking only the label changes; the icon is set only in the steady state.
        if (isBlinking)
            blinkButton.setText("Halt");
        else {
            blinkButton.setText("Blink"); 
            if (isFlashlightOn)
                flashlightSwitchImg.setImageResource(R.drawable.light_on);
            else if (!isFlashlightOn)
                flashlightSwitchImg.setImageResource(R.drawable.light_off);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkFirstRun();
        // Reset before the setFlashlightOn at the end of this method, which makes it 1; two more
        // turn-ons reach 3 and show the interstitial, unless this is the first run.
        turnOnCount=0;
        fullScreenAdHelper = new FullScreenAdHelper(this, getString(R.string.admob_interstitial_id));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean allGranted=true;
            for (String permission:PERMISSIONS_REQUIRED) {
                int result = checkSelfPermission(permission);

                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if(!allGranted)
                ActivityCompat.requestPermissions(this, PERMISSIONS_REQUIRED,1);
        }
        //Permissions needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system overlay settings screen; its answer returns to onActivityResult
            // with the overlay request code.
            if (!Settings.canDrawOverlays(this)) {
                // ask for setting
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }

        setContentView(R.layout.activity_flashlight);
        //Setting up Admob
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        TextView view = (TextView) findViewById(R.id.tv1);
        flashlightSwitchImg = (ImageButton) findViewById(R.id.flashlightSwitch);
        boolean isCameraFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        speakButton = (ImageButton) findViewById(R.id.btn_speak);

        speakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity();
            }
        });
        // Without a flash feature, blinkButton is never bound and neither button gets a listener,
        // but the speak button and volume keys still reach the on and off methods.
        if (!isCameraFlash) {
            isCameraAvailable = false;
            TextView tv1 = (TextView) findViewById(R.id.tv1);
            tv1.setText("Camera flash is not available in your device");
            showNoCameraAlert();
        } else {
            blinkButton = (Button) findViewById(R.id.blink);
            blinkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // Whenever the camera is available, blink() replaces this label in both
                    // branches; otherwise blink() only shows a toast and this label stays.
                    if (!isBlinking) {
                        ((Button) v).setText("Blink");

                    } else {
                        ((Button) v).setText("Halt");
                    }
                    blink();
                }
            });
            flashlightSwitchImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // When the light is steadily on, a tap turns it off; when it is off or
                    // blinking, the tap goes to setFlashlightOn, which stops the blinker and
                    // leaves the light steadily on.
                    if (isFlashlightOn && !isBlinking) {
                        setFlashlightOff();
                    } else {
                        setFlashlightOn();
                    }
                }
            });
            // Lights the flash at launch; this call also probes the camera through
            // updateAvailability and counts as the first turn-on.
            setFlashlightOn();
        }

    }

    public void checkFirstRun() {


        // A missing key reads as true, so a fresh install shows the guide once; apply() then
        // stores false, while firstRun keeps true for the rest of this process.
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("isFirstRun", true);

        firstRun=isFirstRun;

        if (isFirstRun) {
new AlertDialog.Builder(this)
        .setTitle("HOW TO USE THIS APP!")
        .setMessage("*Background Running FlashLight/blinking even if your screen is off.\n" +
                "* Use Volume keys to Toggle ON/OFF.\n" +
                "* Google voice recognition Control(use it in silent area for better result)\n" +
                "* Strobe/blinking button added, also work in background and while screen off\n" +
                "\n" +
                "GUIDE LINES FOR USING VOICE RECOGNIZATION FOR THIS APPLICATION\n" +
                "-Say change to toggle ON/OFF\n" +
                "-ON to toggle ON\n" +
                "-OFF to Toggle OFF\n" +
                "-Chalao/Bandd to toggle ON/OFF(in URDU)\n" +
                "-BLINK to Toggle Blinking flashlight\n" +
                "-EXIT/CLOSE to Exit from app\n\nNOTE:\nTo use offline feature of Google text to speech engine, you must have offline voice data installed in your cellphone.")
        .setNeutralButton("OK", null)
        .show();


            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
        }
    }
    /**
     * Update availability.
     */
    private void updateAvailability() {
        // Probes only while unavailable: once Camera.open has succeeded, the flag stays true and
        // is never checked again. Opening and releasing at once tests whether the camera can be
        // opened; open throws a RuntimeException when it cannot.
        if (!isCameraAvailable) {
            try {
                Camera camera = Camera.open();
                camera.release();
                isCameraAvailable = true;
            } catch (RuntimeException e) {
                isCameraAvailable = false;
            }
        }
    }

    public void startVoiceRecognitionActivity() {

        // Clears the back-press flag, so a back press after recognition starts the two-press count
        // over.
        pressedBackBefore = false;
        // Results return to onActivityResult under VOICE_RECOGNITION_REQUEST_CODE. Most handled
        // commands call this method again, so recognition repeats until it is cancelled, a close
        // word is heard, or change is said while blinking.
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.speech_prompt));
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Error: No  Speech Recognizer!")
                    .setMessage("Speech Recognizer is not available or disabled in your device. To install it press ok button(otherwise install is manually)")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent installIntent = new Intent();
                            installIntent.setAction(
                                    TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            startActivity(installIntent);
                            Toast.makeText(getApplicationContext(), "Google TTS engine install opened!", Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    public void process(View view)
    {
        // Acts only for the rate button's id; any other view passed here is ignored.
        if(view.getId() == R.id.btn_rate)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.gardevik.ultimateTorchApp&hl=en"));
            Intent chooser = Intent.createChooser(intent, "Launch Market");
            startActivity(chooser);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The overlay settings screen answers here, and its answer is handed on. Of the rest only
        // successful voice results are handled.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE)
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            // The lists are tested in this order and the first hit wins. Matching is by substring,
            // so order matters. A result such as "wonder" contains "on" but is caught first by the
            // off list. "turn it on" matches no off, blink, change or close word and reaches the
            // on list.
            ArrayList<String> matchedCandidateList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches(OFFCANDIDATEWORDSLIST, matchedCandidateList)) {
                // "Off" while blinking counts as on, so it goes to setFlashlightOff, which stops
                // the blinker first.
                if (!isFlashlightOn && !isBlinking) {
                    Toast.makeText(getApplicationContext(), FLASHLIGHTOFFMESSAGE, Toast.LENGTH_LONG).show();
                    startVoiceRecognitionActivity();
                } else {
                    setFlashlightOff();
                    startVoiceRecognitionActivity();
                }
            }else if(matches(BLINKCANDIDATEWORDSLIST,matchedCandidateList))
            {
                // Clearing the flag forces blink() down its start branch, so a running blinker is
                // interrupted by setFlashlightOff and a new one starts; this command restarts
                // blinking rather than halting it.
                isBlinking=false;
                blink();
                startVoiceRecognitionActivity();
            }else if (matches(CHANGECANDIDATEWORDSLIST, matchedCandidateList)) {
                if (!isBlinking) {
                    if (isFlashlightOn) {
                        setFlashlightOff();
                        startVoiceRecognitionActivity();
                    } else {
                        setFlashlightOn();
                        startVoiceRecognitionActivity();

                    }
                } else {
                    // There is no relaunch here, so the voice loop ends.
                    Toast.makeText(getApplicationContext(), "Please Stop Blinking First!", Toast.LENGTH_LONG).show();
                }
            } else if (matches(CLOSECANDIDATEWORDSLIST, matchedCandidateList)) {
                // The same shutdown steps as onDestroy, run without going through it.
                setFlashlightOff();
                stopService(new Intent(this, myService.class));
                finish();
                System.exit(0);
            } else if (matches(ONCANDIDATEWORDSLIST, matchedCandidateList)) {
                // During blinking, isFlashlightOn follows the current phase, so "on" either shows
                // the toast or stops the blinker for a steady light, depending on timing.
                if (isFlashlightOn) {
                    Toast.makeText(getApplicationContext(), FLASHLIGHTONMESSAGE, Toast.LENGTH_LONG).show();
                    startVoiceRecognitionActivity();
                } else {
                    setFlashlightOn();
                    startVoiceRecognitionActivity();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Your option Doesn't match any", Toast.LENGTH_LONG).show();
                startVoiceRecognitionActivity();
            }
        }
    }

    /**
     * Lowercases both sides and reports whether any candidate word occurs anywhere inside any
     * recognised phrase; "on" is found in "london". The labelled break leaves both loops on the
     * first hit. An empty candidate array gives false, and the phrase list must not be null.
     */
    private boolean matches(String[] candidateList, ArrayList<String> matchCandidateList) {
        boolean found = false;
        label:
        for (String candidate : candidateList) {
            for (String matchCandidate : matchCandidateList) {
                if (matchCandidate.toLowerCase().contains(candidate.toLowerCase())) {
                    found = true;
                    break label;
                }
            }
        }
        return found;
    }

    private void showNoCameraAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Error: No  Flash!")
                .setMessage("Flashlight not available in this Android device!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Because blinkThread is never cleared, after the first blink every call resets the button and
     * the icon, even when no thread is running.
     */
    private synchronized void stopBlinker() {
        // Holding the activity lock keeps the interrupt from landing between a blink step's
        // interrupt check and its service call.
        pressedBackBefore = false;
        if (isCameraAvailable) {
            if (blinkThread != null) {
                blinkThread.interrupt();
                blinkButton.setText("Blink");
                isBlinking = false;
                // The thread may have left the flag either way, and the icon is redrawn to match
                // it.
                if (isFlashlightOn)
                    flashlightSwitchImg.setImageResource(R.drawable.light_on);
                else
                    flashlightSwitchImg.setImageResource(R.drawable.light_off);
            }
        }else{
            Toast.makeText(this, CAMERAUNAVAILABLEMESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    private void blink() {
        pressedBackBefore = false;
        if (isCameraAvailable) {
            if (isBlinking) {
                stopBlinker();
            } else {
                // Blinking starts from off. This call also interrupts any earlier blink thread,
                // and because isFlashlightOn is then false, the new thread's first step turns the
                // light on.
                setFlashlightOff();
                Toast.makeText(this, "Blink functionality will pause on locked screen", Toast.LENGTH_SHORT).show();
                blinkButton.setText("Halt");
                isBlinking = true;
                startBlinker();
            }
        }else{
            Toast.makeText(this, CAMERAUNAVAILABLEMESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    private void startBlinker() {
        blinkThread = new Thread() {
            @Override
            public void run() {
                try {
                    int i = 0;
                    // Each step toggles the light and then sleeps 500 ms, giving one on and one
                    // off per second. 20000 steps last 10,000 seconds, about 2 h 47 min, unless
                    // interrupted first. An interrupt during sleep throws InterruptedException,
                    // which the catch absorbs, ending the thread.
                    while (i < 20000 && !Thread.currentThread().isInterrupted()) {
                        if (isFlashlightOn)
                            setBlinkingOff();
                        else
                            setBlinkingOn();
                        sleep(500);
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        blinkThread.start();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for both volume keys consumes them, so the volume does not change; other
        // keys fall back to the default handling.
        boolean handled=true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // While blinking, the outcome depends on the phase: during an on phase this only shows
            // a toast, and during an off phase setFlashlightOn stops the blinker and lights the
            // flash steadily.
            if (isFlashlightOn) {
                Toast.makeText(this, FLASHLIGHTONMESSAGE, Toast.LENGTH_SHORT).show();
            } else {
                setFlashlightOn();
            }

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // isBlinking is checked as well, so volume up stops blinking even during an off phase.
            if (isFlashlightOn || isBlinking) {
                setFlashlightOff();

            } else {
                Toast.makeText(this, FLASHLIGHTOFFMESSAGE, Toast.LENGTH_SHORT).show();
            }
        } else {
           handled= super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    private void setFlashlightOff() {
        pressedBackBefore = false;
        if(isCameraAvailable) {
            // The blinker is stopped before the flag is read, so its thread cannot start the
            // service again after the stop below. If blinking ended in an off phase, the flag is
            // already false and nothing more is done.
            stopBlinker();
            if (isFlashlightOn) {
                flashlightSwitchImg.setImageResource(R.drawable.light_off);
                stopService(new Intent(this, myService.class));
                isFlashlightOn = false;
            }
        }else{
            Toast.makeText(this, CAMERAUNAVAILABLEMESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    private void setFlashlightOn() {
        turnOnCount++;
        pressedBackBefore = false;
        // Probes the camera only while it is marked unavailable.
        updateAvailability();
        if(isCameraAvailable){
            // Stopping the blinker first keeps its thread from stopping the service after the
            // steady start below.
            stopBlinker();
            flashlightSwitchImg.setImageResource(R.drawable.light_on);
            startService(new Intent(this, myService.class));
            isFlashlightOn = true;
            // onCreate's reset plus its own turn-on make 1, so the third counted turn-on shows the
            // ad and restarts the count. During a first run nothing resets the count, so no ad
            // comes from here for the rest of the process.
            if(turnOnCount==3&&!firstRun)
            {fullScreenAdHelper.displayInterstitial();
            turnOnCount=0;}
        }else{
            Toast.makeText(this, CAMERAUNAVAILABLEMESSAGE, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called from the blink thread. The running service stands for the lit flash, so
     * isFlashlightOn follows its start and stop. Once stopBlinker has interrupted the thread,
     * neither toggles any more.
     */
    private synchronized void setBlinkingOn() {
        if (Thread.currentThread().isInterrupted()) return;
        startService(new Intent(this, myService.class));

        isFlashlightOn = true;
    }

    private synchronized void setBlinkingOff() {
        if (Thread.currentThread().isInterrupted()) return;
        stopService(new Intent(this, myService.class));
        isFlashlightOn = false;
    }
}
