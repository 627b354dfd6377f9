// Stand-in for the ads consent SDK: the form is a plain dialog.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Reports the form as loaded at once with nothing fetched, unlike the SDK, which loads its
     * form asynchronously.
     */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        builder.dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final AlertDialog.Builder dialog;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            dialog = new AlertDialog.Builder(context).setMessage(String.valueOf(privacyUrl)).setCancelable(false);
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }

        private DialogInterface.OnClickListener choice(ConsentStatus status) {
            return (dialogInterface, which) -> {
                ConsentInformation.getInstance(dialog.getContext()).setConsentStatus(status);
                listener.onConsentFormClosed(status, false);
            };
        }
    }
}
