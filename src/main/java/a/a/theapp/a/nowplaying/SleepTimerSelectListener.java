/*
 * Handles a choice in the sleep timer dialog by mapping the chosen index to a duration in
 * milliseconds and starting SleepTimer with it. A zero duration, the "No timer" entry, also blanks
 * the timer text found inside the dialog before the timer is started with zero.
 */
package a.a.theapp.a.nowplaying;

import app.sleep.SleepTimer;
import a.a.theapp.ViewIds;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

import java.util.List;

final class SleepTimerSelectListener extends Lambda implements Function3 {
   final List times;
   final MaterialDialog dialog;
   final List labels;

   public final void invoke(MaterialDialog dialog, int which, CharSequence text) {
      Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
      Intrinsics.checkNotNullParameter(text, "<anonymous parameter 2>");
      // which must be a valid index into times, or List.get throws; with the fragment's lists,
      // index 2 gives 1800000 ms.
      long time = ((Number)this.times.get(which)).longValue();
      if(time == 0L) {
         TextView stopText = (TextView)this.dialog.findViewById(ViewIds.timerTextView);
         if(stopText != null) {
            stopText.setText((CharSequence)"");
         }
      }

      SleepTimer.INSTANCE.start(time);
   }

   /**
    * Bridges the untyped Function3 call: it unboxes the index and returns Unit.
    */
   @Override
   public Object invoke(Object dialog, Object index, Object text) {
      this.invoke((MaterialDialog)dialog, ((Number)index).intValue(), (CharSequence)text);
      return Unit.INSTANCE;
   }

   SleepTimerSelectListener(MaterialDialog dialog, List myItems, List time) {
      super(3);
      this.dialog = dialog;
      this.labels = myItems;
      this.times = time;
   }
}
