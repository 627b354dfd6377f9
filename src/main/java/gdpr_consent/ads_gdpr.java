/*
 * Cordova plugin whose itsOk action asks the Google consent SDK for the user's ad consent status
 * and answers JavaScript with a JSON-shaped string whose message is true for personalized ads and
 * false otherwise. Personalized and non-personalized statuses are answered at once; an unknown
 * status either shows a consent form, when the request location is in the EEA or unknown, or
 * answers true. The form is held in a field so the listener's load callback can show it through
 * showConsentForm, so build and load must come before show. Only a failed status update reaches
 * the error callback.
 */
package gdpr_consent;

import android.app.Activity;
import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ads_gdpr extends CordovaPlugin {
        /**
         * Replaced on each itsOk call that reaches the form path and null before that, so
         * showConsentForm must not run earlier.
         */
        private ConsentForm form;
        @Override
        public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
            if (action.equals("itsOk")) {
                this.itsOk(callbackContext);
                return true;
            }
            return false;
        }

        @Override
        protected void pluginInitialize() {}

        /**
         * Called only from onConsentFormLoaded, after form has been built and loaded.
         */
        protected void showConsentForm() {
            form.show();
        }

        private void itsOk(final CallbackContext callbackContext) {
            final Context context =  this.cordova.getActivity().getApplicationContext();
            final Activity activity = this.cordova.getActivity();

            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            String[] publisherIds = {"pub-0000000000000000"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            callbackContext.success("{\"statusCode\": 1, \"message\": true}");
                            break;

                        case NON_PERSONALIZED:
                            callbackContext.success("{\"statusCode\": 1, \"message\": false}");
                            break;

                        case UNKNOWN:
                            ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                            // Outside the EEA, with a known location, no form is shown and consent
                            // is reported as true.
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                URL privacyUrl = null;
                                // The URL constructor declares the checked MalformedURLException;
                                // if it were thrown, privacyUrl would stay null and be passed to
                                // the builder.
                                try {
                                    privacyUrl = new URL("https://policy.example/our-privacy-policy");
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                form = new ConsentForm.Builder(activity, privacyUrl)
                                        .withListener(new ConsentFormListener() {
                                            @Override
                                            public void onConsentFormLoaded() {
                                                showConsentForm();
                                            }

                                            @Override
                                            public void onConsentFormOpened() {

                                            }

                                            @Override
                                            public void onConsentFormClosed(
                                                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                                // Closing the form reports true only when the user
                                                // chose PERSONALIZED; NON_PERSONALIZED or any other
                                                // status gives false.
                                                callbackContext.success("{\"statusCode\": 1, \"message\": " + (consentStatus == ConsentStatus.PERSONALIZED) + "}");
                                            }

                                            @Override
                                            public void onConsentFormError(String errorDescription) {
                                                // A form error still goes to success and reports
                                                // false rather than an error.
                                                callbackContext.success("{\"statusCode\": 1, \"message\": false}");
                                            }
                                        })
                                        .withPersonalizedAdsOption()
                                        .withNonPersonalizedAdsOption()
                                        .build();
                                // The form is shown from onConsentFormLoaded, not here, because
                                // load only starts loading it.
                                form.load();
                            } else {
                                callbackContext.success("{\"statusCode\": 1, \"message\": true}");
                            }
                            break;
                    }

                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // This is the only path that calls error; the SDK's description is appended
                    // after "eu consent " in the message.
                    callbackContext.error("{\"statusCode\": -1, \"message\": \"eu consent "+errorDescription+"\"}");
                }
            });

        }
}
