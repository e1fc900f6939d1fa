/*
 * Builds a dialog with a title, one text field and cancel and confirm buttons, and hands the typed
 * text to a Callback on confirm. The Builder wires its views from the layout in its constructor,
 * so the setters can be called in any order before the dialog is shown.
 */
package com.example.gamelibrary.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gamelibrary.R;

public class CommonInputDialog {

    public static class Builder extends BaseDialog.Builder<CommonInputDialog.Builder> {

        private final EditText etInput;
        private final TextView tvCancel;
        private final TextView tvConfirm;
        private final TextView tvTitle;
        private Callback mCallback;

        /**
         * Views are looked up once, and each listener is attached only when its view exists in the
         * layout.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input_play_name);
            tvCancel = findViewById(R.id.tv_ui_cancel);
            tvConfirm = findViewById(R.id.tv_ui_confirm);
            tvTitle = findViewById(R.id.tv_title);
            etInput = findViewById(R.id.et_input);
            if (tvCancel != null) {
                tvCancel.setOnClickListener(v -> dismiss());
            }
            if (etInput != null) {
                etInput.requestFocus();
            }
            if (tvConfirm != null) {
                // Confirm passes the current text, which may be empty, to the callback but does
                // not dismiss the dialog. Closing it is left to the caller.
                tvConfirm.setOnClickListener(v -> {
                    if (etInput != null && mCallback != null) {
                        mCallback.invoke(etInput.getText().toString());
                    }
                });
            }
        }

        public Builder setTitle(String title) {
            // Unlike the constructor, these setters do not null-check their views, so they rely on
            // the layout containing them.
            tvTitle.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            etInput.setText(content);
            // Moves the cursor to the end of the filled text. For example, after setting "abc" the
            // cursor sits at index 3.
            etInput.setSelection(etInput.getText().length());
            return this;
        }

        public Builder setCancelText(String cancelText) {
            tvCancel.setText(cancelText);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            tvConfirm.setText(confirmText);
            return this;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }
    }


    public interface Callback {

        void invoke(String content);
    }
}
