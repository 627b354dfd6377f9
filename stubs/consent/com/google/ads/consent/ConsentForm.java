// Stand-in for the ads consent SDK: a plain dialog that shows the privacy URL and asks for the choice.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private ConsentFormListener listener;
    private boolean personalized;
    private boolean nonPersonalized;

    private ConsentForm(Context context, URL privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setMessage(String.valueOf(privacyUrl)).setCancelable(false);
        if (personalized) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
                listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final ConsentForm form;

        public Builder(Context context, URL privacyUrl) {
            form = new ConsentForm(context, privacyUrl);
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}
