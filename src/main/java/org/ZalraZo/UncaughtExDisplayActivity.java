/*
 * Crash screen: reads the error text passed in the intent's "err" extra and shows it in a text
 * view. It also wires the send button to a SendReportClickListener given this activity.
 */
package org.ZalraZo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class UncaughtExDisplayActivity extends Activity {

        private TextView messageView;
        private Button sendButton;

        private final String reportTag = "UncaughtExceptionHandlerMy";
        private final String promptText = "\n Please describe what you were doing when this crash happended: \n";

        /**
         * Package-visible, so SendReportClickListener in the same package can read the shown error
         * text.
         */
        String errorText;

        @Override
        public void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);
                setContentView(R.layout.displayactivity_layout);

                // Initialize UI elements
                messageView = (TextView) findViewById(R.id.textViewContentDisplay);
                sendButton = (Button) findViewById(R.id.buttonSendEmailDisplay);

                // get data from intent
                Intent intent = getIntent();
                // getStringExtra returns null when the launching intent carries no "err" extra.
                errorText = intent.getStringExtra("err");

                // show the error text
                messageView.setText(errorText);

                // set listener for send button
                sendButton.setOnClickListener(new SendReportClickListener(this));
        }
}
