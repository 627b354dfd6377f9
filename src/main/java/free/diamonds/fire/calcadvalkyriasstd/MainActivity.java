/*
 * Capacitor entry activity that starts the bridge with an empty plugin list, so no extra plugins
 * are registered here.
 */
package free.diamonds.fire.calcadvalkyriasstd;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;

import java.util.ArrayList;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    init(savedInstanceState, new ArrayList<Class<? extends Plugin>>() {});
  }
}
