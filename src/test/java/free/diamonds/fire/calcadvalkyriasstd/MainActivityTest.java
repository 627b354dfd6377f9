package free.diamonds.fire.calcadvalkyriasstd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShadowWebView webView;
    private int calls;

    @Before
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = shadowOf((WebView) activity.getBridge().getWebView());
    }

    private String call(String service, String action) throws InterruptedException {
        String id = service + ++calls;
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"type\":\"cordova\",\"callbackId\":\"" + id
                + "\",\"service\":\"" + service + "\",\"action\":\"" + action + "\",\"actionArgs\":\"[]\"}");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = webView.getLastEvaluatedJavascript();
            if (js != null && js.contains("'" + id + "'")) {
                return js;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void bothPluginsAreRegisteredAndRefuseAnUnknownAction() throws Exception {
        assertTrue(call("alsavio_2", "nope").contains(",false,7,"));
        assertTrue(call("ads_gdpr", "nope").contains(",false,7,"));
    }
}
