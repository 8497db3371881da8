package com.melnedor.theoasis.adapters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the whole resulting text parses to an int within the bounds, inclusive.
 */
class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Remove the string out of destination that is to be replaced
            String newVal = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length());

            // Empty, non-numeric or out-of-int-range text throws here and is rejected. With min 10
            // and max 99, typing "5" into an empty field is rejected because 5 < 10.
            int input = Integer.parseInt(newVal);

            // Check if the desired value is present in the range
            if (isInRange(min, max, input)) {

                // Returning null would accept the input value
                return null;
            }
        } catch (NumberFormatException e) {}

        // Return an empty string to not accept the input
        return "";
    }

    private boolean isInRange(int min, int max, int i) {
        // Bounds may be given in either order, so (10, 1) behaves like (1, 10).
        return max > min ? i >= min && i <= max : i >= max && i <= min;
    }
}
