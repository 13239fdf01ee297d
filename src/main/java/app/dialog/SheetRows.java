/*
 * Creates the vertical list container and the text rows used by ActionListSheet and
 * MoreActionsSheet, with padding sized in density-independent pixels.
 */
package app.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the plain rows of the list sheets. */
final class SheetRows {
    private SheetRows() {
    }

    static LinearLayout list(Context context, String title) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        // Half the row padding goes above and below. For example, 16dp at density 2 gives pad 32,
        // so 16px at each end.
        list.setPadding(0, pad / 2, 0, pad / 2);
        if (title != null && !title.isEmpty()) {
            TextView titleView = row(context, title);
            // The title reuses the row styling but is made non-clickable and larger, 18sp against
            // 16sp.
            titleView.setClickable(false);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            list.addView(titleView);
        }
        return list;
    }

    static TextView row(Context context, String label) {
        TextView row = new TextView(context);
        int pad = dp(context, 16);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The same padding separates an optional start icon, which ActionListSheet sets later,
        // from the label.
        row.setCompoundDrawablePadding(pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(label);
        row.setClickable(true);
        row.setFocusable(true);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static int dp(Context context, int value) {
        // The cast truncates the float result. For example, 16dp at density 1.33 gives 21.28,
        // which becomes 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
