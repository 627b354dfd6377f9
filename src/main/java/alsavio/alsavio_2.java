/*
 * Cordova plugin with one action, itsOk, that asks GSDK for a remote flag and reports it to
 * JavaScript as a JSON-shaped string: statusCode 1 with message true or false on success,
 * otherwise an error with statusCode -1 or -2.
 */
package alsavio;

import android.app.Activity;

import com.dalsara.gsdk.GSDK;
import com.dalsara.gsdk.IResponseResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class alsavio_2 extends CordovaPlugin {

        @Override
        public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
            // Any other action returns false, which tells Cordova the action is not handled.
            if (action.equals("itsOk")) {
                this.itsOk(callbackContext);
                return true;
            }
            return false;
        }

        @Override
        protected void pluginInitialize() {}

        private void itsOk(final CallbackContext callbackContext)
        {

            final Activity activity = this.cordova.getActivity();
            GSDK.fetchRemoteFlag(activity, new IResponseResult() {
                @Override
                public void onSuccess(boolean isFlagSet) {
                    try {
                        // isFlagSet is concatenated without quotes, so the message is a JSON
                        // boolean, for example {"statusCode": 1, "message": true}.
                        callbackContext.success("{\"statusCode\": 1, \"message\": "+isFlagSet+"}");
                    } catch (Exception e) {
                        callbackContext.error("{\"statusCode\": -1, \"message\": \"customtool api error\"}");
                    }

                }

                @Override
                public void onFailure() {
                    callbackContext.error("{\"statusCode\": -2, \"message\": \"Error Initializing special sdk\"}");

                }
            });

        }
}
