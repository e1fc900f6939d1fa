/*
 * Shows a delete confirmation with a message. On confirm it runs a no-argument Callback and then
 * closes; on cancel it only closes.
 */
package com.example.gamelibrary.dialog;

import android.content.Context;
import android.widget.TextView;

import com.example.gamelibrary.R;

public class ConfirmDeleteArchivesDialog {


    public static class Builder extends BaseDialog.Builder<Builder> {


        private final TextView tvMsg;
        private Callback mCallback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_confirm_delete_rom);
            TextView cancel = findViewById(R.id.tv_ui_cancel);
            TextView confirm = findViewById(R.id.tv_ui_confirm);
            tvMsg = findViewById(R.id.tv_message_message);

            if (cancel != null) {
                cancel.setOnClickListener(v -> dismiss());
            }

            if (confirm != null) {
                // The callback runs before dismiss, and the dialog closes even when no callback is
                // set.
                confirm.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.invoke();
                    }
                    dismiss();
                });
            }

            // Focus is placed on cancel each time the dialog is shown, so the focused default is
            // the non-destructive choice.
            addOnShowListener(dialog -> {
                if (cancel != null)
                    cancel.requestFocus();
            });
        }

        /**
         * A null content keeps the message defined in the layout.
         */
        public Builder setContent(String content) {
            if (tvMsg != null && content != null) {
                tvMsg.setText(content);
            }
            return this;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }
    }

    public interface Callback {
        void invoke();
    }
}
