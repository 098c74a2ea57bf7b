package com.pelvevan.masha.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvevan.masha.R;

/**
 * Custom dialog using a layout file instead of programmatically
 * creating views and adding them.
 */
public class CustomAlertDialog extends Dialog {
    private String message;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener closeListener;
    private TextView mMessage;
    private Button mOkButton;
    private Button mCloseButton;

    /**
     * Only the message is stored here. Views are built in onCreate, so listeners may be set any
     * time before the dialog is shown.
     */
    public CustomAlertDialog(final Context context, final String msg) {
        super(context);
        this.message = msg;
    }

    /**
     * Creates views and connects listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert);
        mMessage = (TextView) findViewById(R.id.message);
        mMessage.setText(message);

        mOkButton = (Button) findViewById(R.id.ok);
        // The ok and close clicks both go through handlers that dismiss the dialog, whether a
        // listener is set or not.
        mOkButton.setOnClickListener(v -> okHandler());

        mCloseButton = (Button) findViewById(R.id.close);
        mCloseButton.setOnClickListener(v -> closeHandler());

        // hide ok button if click listener was not set
        mOkButton.setVisibility(okListener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Notifies the ok listener, if any, and dismisses the dialog.
     */
    private void okHandler() {
        if (okListener != null) {
            // The ok listener gets 1 as its "which" value and the close listener gets 0, so one
            // listener can tell the two buttons apart.
            okListener.onClick(this, 1);
        }
        dismiss();
    }

    /**
     * Notifies the close listener, if any, and dismisses the dialog.
     */
    private void closeHandler() {
        if (closeListener != null) {
            closeListener.onClick(this, 0);
        }
        dismiss();
    }

    /**
     * Sets a click listener on the ok button.
     */
    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    /**
     * Sets a click listener on the close button.
     */
    public void setCloseListener(DialogInterface.OnClickListener listener) {
        closeListener = listener;
    }

}
