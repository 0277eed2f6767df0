/*
 * Binds a list of DiaryHBookItem to RecyclerView rows. onCreateViewHolder inflates
 * item_diaryhbook. The ViewHolder finds both text views and sets their fonts once.
 * onBindViewHolder then only changes the text for the row's position. The list is held as given,
 * so the row count and contents follow it.
 */
package com.pelronix.app.tui.members.adapter;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronix.app.tui.members.MyApplication;
import com.pelronix.app.tui.members.R;
import com.pelronix.app.tui.members.pojo.DiaryHBookItem;

import java.util.ArrayList;

/**
 * Diary and handbook rows: the entry's title and its creator.
 */
public class DiaryHBookAdapter extends RecyclerView.Adapter<DiaryHBookAdapter.ViewHolder>
{
    private ArrayList<DiaryHBookItem> items;
    private FragmentManager mManager;

    /**
     * Both faces are built when the adapter is created, from the application context, so
     * MyApplication.onCreate must have run first; every holder of this adapter shares them.
     */
    private Typeface tf_amaranth_bold = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Amaranth-Bold.ttf");
    private Typeface tf_amaranth_italic = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Amaranth-Italic.ttf");

    public DiaryHBookAdapter(FragmentManager fragmentManager, ArrayList<DiaryHBookItem> items)
    {
        this.mManager = fragmentManager;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diaryhbook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.txt_Title.setText(items.get(position).getDiaryHandBookTitle());
        holder.txt_SubTitle1.setText(items.get(position).getCreaterName());
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_Title;
        TextView txt_SubTitle1;

        ViewHolder(View v)
        {
            super(v);
            txt_Title = v.findViewById(R.id.txt_Title);
            txt_SubTitle1 = v.findViewById(R.id.txt_SubTitle1);
            // Fonts are set here rather than in onBindViewHolder because a recycled holder keeps
            // its text views and their faces.
            txt_Title.setTypeface(tf_amaranth_bold);
            txt_SubTitle1.setTypeface(tf_amaranth_italic);
        }
    }
}
