/*
 * Shows a list of FaqModel items in a RecyclerView. onCreateViewHolder inflates one row layout,
 * FaqViewHolder looks up its two text views once per row, and onBindViewHolder copies the question
 * and answer at the given position into them.
 */
package com.galtato;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class FaqsCustomAdapter extends RecyclerView.Adapter<FaqsCustomAdapter.FaqViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<FaqModel> faqModels;

    /**
     * Keeps the caller's list itself, not a copy, so changes to that list show once the adapter is
     * notified; a null list fails in getItemCount.
     */
    public FaqsCustomAdapter(Context context, ArrayList<FaqModel> faqModels) {
        this.faqModels = faqModels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies the layout parameters.
        return new FaqViewHolder(inflater.inflate(R.layout.list_item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        holder.tvQuestion.setText(faqModels.get(position).getQuestion());
        holder.tvAnswer.setText(faqModels.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return faqModels.size();
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuestion, tvAnswer;

        public FaqViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
