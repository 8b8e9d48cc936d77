/*
 * Edit-text input filter that accepts a change only when the whole resulting text parses as an
 * integer between the two bounds.
 */
package app.billing;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    public int min, max;

    public RangeInputFilter(String start, String end) {
        // Bounds are parsed once here. Text that is not a number throws NumberFormatException from
        // the constructor.
        min = Integer.parseInt(start);
        max = Integer.parseInt(end);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Merge the input to original text
            CharSequence input = dest.subSequence(0, dstart)  + source.toString() + dest.subSequence(dend, dest.length());
            // For example, with "1" in the field and "5" typed at the end, the merged text "15" is
            // parsed.
            int number = Integer.parseInt(input.toString());
            if (isInRange(min, max, number)) return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" rejects the inserted text, while null above keeps it. Text that cannot be
        // parsed, including an empty result, takes this path.
        return "";
    }

// Check range
    private boolean isInRange(int a, int b, int c) {
        // Works whichever bound is larger. For example, the bounds (10, 1) accept 5.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

}
