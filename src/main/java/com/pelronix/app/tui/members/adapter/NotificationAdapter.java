/*
 * Binds a list of notification items to RecyclerView rows and lets rows be deleted with a timed
 * undo. The constructor stores the caller's list as is, so remove() changes that same list.
 * pendingRemoval() marks an item, redraws its row as a red undo row and posts a runnable on the
 * handler that deletes the item after PENDING_REMOVAL_TIMEOUT. The undo button finds that runnable
 * through pendingRunnables, cancels it and redraws the row normally. For unmarked rows,
 * onBindViewHolder picks the title and subtitle text from the item's notification type.
 */
package com.pelronix.app.tui.members.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.app.tui.members.MyApplication;
import com.pelronix.app.tui.members.R;
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.pelronix.app.tui.members.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter
{
    /**
     * Backing data shared with the caller; row positions are indexes into this list, so it should
     * change only together with the matching notify calls.
     */
    List<NotificationItem> items;
    /**
     * Items whose rows are currently drawn in undo state; onBindViewHolder and isPendingRemoval
     * test membership with contains.
     */
    List<NotificationItem> itemsPendingRemoval;
    int lastInsertedIndex;
    boolean undoOn = true;
    /**
     * Built with the no-argument constructor, so delayed removals run on the looper of the thread
     * that constructs the adapter.
     */
    private Handler handler = new Handler();
    /**
     * Maps each marked item to its scheduled removal so the undo button can cancel exactly that
     * runnable.
     */
    HashMap<NotificationItem, Runnable> pendingRunnables = new HashMap<>();
    FragmentManager mManager;

    /**
     * Each adapter instance loads these typefaces from the application's assets when it is
     * constructed.
     */
    private Typeface tf_droidsans_regular = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/DroidSans.ttf");
    private Typeface tf_droidsans_bold = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/DroidSans-Bold.ttf");

    private Typeface tf_amaranth_regular = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Amaranth-Regular.ttf");
    private Typeface tf_amaranth_bold = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Amaranth-Bold.ttf");
    private Typeface tf_amaranth_italic = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Amaranth-Italic.ttf");


    public NotificationAdapter(FragmentManager fragmentManager, List<NotificationItem> items)
    {
        this.mManager = fragmentManager;
        this.items = items;
        itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because onCreateViewHolder only creates NotificationViewHolder instances.
        final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        final NotificationItem item = items.get(position);

        // Undo state: the normal content is hidden and only the undo button shows, on a red
        // background.
        if (itemsPendingRemoval.contains(item))
        {
            viewHolder.itemView.setBackgroundColor(Color.RED);
            viewHolder.layoutView.setVisibility(View.GONE);
            viewHolder.undoButton.setVisibility(View.VISIBLE);

            viewHolder.undoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The runnable is taken out of the map and cancelled before the item leaves
                    // the pending list, so the scheduled deletion can no longer fire once the row
                    // is restored.
                    Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                    pendingRunnables.remove(item);
                    if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                    itemsPendingRemoval.remove(item);
                    // this will rebind the row in "normal" state
                    notifyItemChanged(items.indexOf(item));
                }
            });
        }
        else
        {
            // Holders are recycled, so a row last bound in undo state needs its background,
            // visibility and click listener reset here or it would keep them.
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
            viewHolder.layoutView.setVisibility(View.VISIBLE);
            viewHolder.undoButton.setVisibility(View.GONE);
            viewHolder.undoButton.setOnClickListener(null);

            // Type "1" shows the plain notification text with only the date line and hides
            // subtitle1; every other branch makes subtitle1 visible again for recycled holders.
            if (items.get(position).getNotificationType().equals("1"))
            {
                viewHolder.txt_Title.setText(items.get(position).getNotificationText());
                viewHolder.txt_SubTitle2.setText(Util.parseDateToddMMyyyyHHmm(items.get(position).getCreatedDateTime()));

                viewHolder.txt_SubTitle1.setVisibility(View.GONE);
            }
            else if (items.get(position).getNotificationType().equals("2"))
            {
                // The label and the quoted message become two font spans parsed together; for a
                // message Report this gives New Document in #000000 followed by "Report" in
                // #0db2ef.
                String html = getColoredSpanned("New Document ", "#000000");
                String html1 = getColoredSpanned("\"" + items.get(position).getCustomMessage() + "\"", "#0db2ef");
                viewHolder.txt_Title.setText(fromHtml(html + html1));

                viewHolder.txt_SubTitle1.setText("Uploaded");
                viewHolder.txt_SubTitle2.setText(Util.parseDateToddMMyyyyHHmm(items.get(position).getCreatedDateTime()));

                viewHolder.txt_SubTitle1.setVisibility(View.VISIBLE);
            }
            else if (items.get(position).getNotificationType().equals("3"))
            {
                String html = getColoredSpanned("News Feed ", "#000000");
                String html1 = getColoredSpanned("\"" + items.get(position).getCustomMessage() + "\"", "#0db2ef");
                viewHolder.txt_Title.setText(fromHtml(html + html1));

                viewHolder.txt_SubTitle1.setText("Created");
                viewHolder.txt_SubTitle2.setText(Util.parseDateToddMMyyyyHHmm(items.get(position).getCreatedDateTime()));

                viewHolder.txt_SubTitle1.setVisibility(View.VISIBLE);
            }
            else if (items.get(position).getNotificationType().equals("4"))
            {
                // Unlike types 2 and 3, the quoted part comes from the notification text, not the
                // custom message.
                String html = getColoredSpanned("Comments ", "#000000");
                String html1 = getColoredSpanned("\"" + items.get(position).getNotificationText() + "\"", "#0db2ef");
                viewHolder.txt_Title.setText(fromHtml(html + html1));

                viewHolder.txt_SubTitle1.setText("Created");
                viewHolder.txt_SubTitle2.setText(Util.parseDateToddMMyyyyHHmm(items.get(position).getCreatedDateTime()));

                viewHolder.txt_SubTitle1.setVisibility(View.VISIBLE);
            }
            else
            {
                // Any other type falls back to the plain notification text with a Created label.
                viewHolder.txt_Title.setText(items.get(position).getNotificationText());

                viewHolder.txt_SubTitle1.setText("Created");
                viewHolder.txt_SubTitle2.setText(Util.parseDateToddMMyyyyHHmm(items.get(position).getCreatedDateTime()));

                viewHolder.txt_SubTitle1.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setUndoOn(boolean undoOn)
    {
        this.undoOn = undoOn;
    }

    public boolean isUndoOn() {
        return undoOn;
    }

    /**
     * Marks the item at position for deletion and schedules it; calling this again for an item
     * that is already marked does nothing, so no second runnable is posted.
     */
    public void pendingRemoval(final int position)
    {
        final NotificationItem item = items.get(position);
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
            // this will redraw row in "undo" state
            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The index is looked up again when the runnable fires, because earlier
                    // removals may have shifted the item since it was scheduled. The range refresh
                    // starts there and runs to the end of the list.
                    int current = items.indexOf(item);
                    remove(current);
                    // For example, with five items and the fired one at index 2, the list shrinks
                    // to 4, so positions 2 and 3 (count 4 - 2 = 2) are rebound.
                    notifyItemRangeChanged(current, items.size() - current);
                }
            };
            // The runnable is stored by item so the undo listener can find and cancel it.
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    /**
     * Deletes the item at position from both the pending set and the list, then notifies the
     * RecyclerView so it animates the removal; position must be a valid index, as List.get
     * requires.
     */
    public void remove(int position)
    {
        NotificationItem item = items.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (items.contains(item)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Reports whether the row at position is currently drawn in undo state.
     */
    public boolean isPendingRemoval(int position)
    {
        NotificationItem item = items.get(position);
        return itemsPendingRemoval.contains(item);
    }

    /**
     * Uses the two-argument Html.fromHtml on API 24 and later and the older one-argument form
     * below that, which is why the deprecation warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html)
    {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24)
        {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        else
        {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Wraps text in a font tag with the given colour; for example, ("Comments ", "#000000")
     * becomes a black Comments span once passed through fromHtml.
     */
    private String getColoredSpanned(String text, String color)
    {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * Given in milliseconds, the unit postDelayed expects.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec

    /**
     * The ViewHolder class
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout layoutView;
        Button undoButton;
        TextView txt_Title;
        TextView txt_SubTitle1;
        TextView txt_SubTitle2;
        ImageView imgView_Bell;

        /**
         * Looks up each child view once per holder so binding does not repeat findViewById. As an
         * inner class it can read the adapter's Amaranth typefaces: bold for the title and italic
         * for both subtitles.
         */
        public NotificationViewHolder(View v)
        {
            super(v);
            layoutView = v.findViewById(R.id.layout_View);
            txt_Title = v.findViewById(R.id.txt_Title);
            txt_SubTitle1 = v.findViewById(R.id.txt_SubTitle1);
            txt_SubTitle2 = v.findViewById(R.id.txt_SubTitle2);
            imgView_Bell = v.findViewById(R.id.imgView_Bell);
            undoButton = v.findViewById(R.id.undo_button);

            txt_Title.setTypeface(tf_amaranth_bold);
            txt_SubTitle1.setTypeface(tf_amaranth_italic);
            txt_SubTitle2.setTypeface(tf_amaranth_italic);
        }
    }
}
