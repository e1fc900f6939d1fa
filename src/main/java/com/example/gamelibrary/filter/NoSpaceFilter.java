/*
 * Rejects an inserted lone space or newline from editable text.
 */
package com.example.gamelibrary.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class NoSpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning empty drops the insertion and null keeps it; the whole source must match.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    }
}
