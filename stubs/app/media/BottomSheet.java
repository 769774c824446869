// Stand-in for a bottom-sheet menu library, which is not served here: a material bottom sheet that
// lists the menu's items, reports the tapped one to the listener and closes.
package media;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheet extends BottomSheetDialogFragment {
    private int menuRes;
    private BottomSheetListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(18);
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSheetItemSelected(BottomSheet.this, item, null);
                    dismiss();
                }
            });
            list.addView(row);
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onSheetShown(this, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onSheetDismissed(this, null, 0);
    }

    public static class Builder {
        private final BottomSheet sheet = new BottomSheet();

        public Builder(Context context) {
        }

        public Builder menu(int menuRes) {
            sheet.menuRes = menuRes;
            return this;
        }

        public Builder listener(BottomSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public BottomSheet build() {
            return sheet;
        }
    }
}
