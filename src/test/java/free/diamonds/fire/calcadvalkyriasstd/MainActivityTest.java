/*
 * Runs the activity under Robolectric and tests two bridge services, alsavio_2 and ads_gdpr. Each
 * test posts Cordova-style messages through the web view's androidBridge interface and matches the
 * callback JavaScript that is evaluated in reply. The helper call() tags each message with a
 * unique callback id and polls the main looper until JavaScript naming that id appears. State
 * carries through the gsdk.url system property and the consent SharedPreferences as well as the
 * activity.
 */
package free.diamonds.fire.calcadvalkyriasstd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowWebView webView;
    /**
     * JUnit makes a new instance per test, so ids restart at service plus 1, e.g. alsavio_21, then
     * alsavio_22.
     */
    private int calls;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = shadowOf((WebView) activity.getBridge().getWebView());
    }

    private String call(String service, String action) throws Exception {
        String id = service + ++calls;
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"type\":\"cordova\",\"callbackId\":\"" + id
                + "\",\"service\":\"" + service + "\",\"action\":\"" + action + "\",\"actionArgs\":\"[]\"}");
        // Up to 60 rounds of 50 ms, about 3 seconds, then null; each round runs pending
        // main-thread work and checks only the last evaluated script.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = webView.getLastEvaluatedJavascript();
            // The closing quote keeps 'alsavio_21' from matching a script for 'alsavio_211'.
            if (js != null && js.contains("'" + id + "'")) {
                return js;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void bothPluginsAreRegisteredAndRefuseAnUnknownAction() throws Exception {
        // A null from call() would fail here with a NullPointerException rather than a false
        // assertion.
        assertTrue(call("alsavio_2", "nope").contains(",false,7,"));
        assertTrue(call("ads_gdpr", "nope").contains(",false,7,"));
    }

    @Test
    public void theRemoteFlagIsReportedAndAnUnreachableServerIsAnError() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort(); the
        // length 2 matches the two bytes of "1\n".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("1\n".getBytes());
            exchange.close();
        });
        server.start();
        // The property is never cleared, so it stays set for later tests in the same JVM.
        System.setProperty("gsdk.url", "http://127.0.0.1:" + server.getAddress().getPort());
        assertTrue(call("alsavio_2", "itsOk").contains(",true,1,[\"{\\\"statusCode\\\": 1, \\\"message\\\": true}"));
        server.stop(0);
        // stop(0) closes the server at once, so the same action must now answer with the failure
        // fragment.
        assertTrue(call("alsavio_2", "itsOk").contains(",false,9,[\"{\\\"statusCode\\\": -2,"));
    }

    @Test
    public void aNewUserChoosesInTheFormAndLaterCallsAnswerFromTheStoredStatus() throws Exception {
        // With nothing stored, the stub gives status UNKNOWN and EEA true, the form dialog opens,
        // and no callback arrives while call() polls.
        assertNull(call("ads_gdpr", "itsOk"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click so the delayed answer for the first request is
        // evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getLastEvaluatedJavascript().contains("false}"));
        assertTrue(call("ads_gdpr", "itsOk").contains("false}"));
        // The stored choice answers at once, so the newest dialog is still the first, already
        // dismissed one.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        assertTrue(call("ads_gdpr", "itsOk").contains("true}"));
        // commit writes synchronously, so the next call already sees UNKNOWN outside the EEA.
        activity.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("status", "UNKNOWN").putBoolean("eea", false).commit();
        assertTrue(call("ads_gdpr", "itsOk").contains("true}"));
    }
}
