/*
 * Binds the shared content list to RecyclerView rows, each showing an icon, a title and up to two
 * lines taken from the content's comma-separated text according to its tag. Tapping a row opens
 * EditFieldActivity with that row's content id; a long press shows a snackbar whose Delete action
 * removes the item through ModelLab and tells the adapter which position went. The first time a
 * single item is bound, a TourGuide tooltip points at the row and is cleared after four seconds,
 * with a flag in PreferenceSafeWallet so it appears once.
 */
package com.galtato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * removeItem deletes only through ModelLab and onClick reads ModelLab's list by position, so
     * rows stay in step only when this is the list returned by getAllContent.
     */
    private ArrayList<ContentModel> contentModelList;
    private Context context;
    private Activity activity;
    private PreferenceSafeWallet preferenceSafeWallet;
    /**
     * The tour started by setShowCaseDeleteItems; null until then, which the delayed cleanup
     * checks.
     */
    private TourGuide mTutorialHandler;
    public MyCustomAdapter(ArrayList<ContentModel> contentModelList, Activity activity,Context context) {
        this.activity = activity;
        this.context = context;
        this.contentModelList = contentModelList;
        inflater = LayoutInflater.from(context);
        // Read on every bind to decide whether the one-time delete tip still has to be shown.
        preferenceSafeWallet = new PreferenceSafeWallet(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(com.galtato.R.layout.list_item_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {


        // Kept final so the long-press Delete action removes the item that was bound here,
        // whatever position it has moved to since.
        final ContentModel tempContentModel = contentModelList.get(position);

        cardViewDisplay(myViewHolder, tempContentModel);

        // Runs only when the list holds exactly one item and the tip has not been shown; the flag
        // is saved before the tour starts so a rebind of the same row cannot start a second one.
        if(contentModelList.size()==1 && preferenceSafeWallet.isShowCaseDelete() == false){
            preferenceSafeWallet.setShowcaseDelete(true);
            setShowCaseDeleteItems(myViewHolder);

            // The Handler is tied to the thread running onBindViewHolder, the UI thread, so the
            // cleanup also runs there.
            Handler handler=new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if(mTutorialHandler!=null)
                    mTutorialHandler.cleanUp();
                }
            };
            // 4000 ms, so the tooltip is removed four seconds after it appears.
            handler.postDelayed(runnable,4000);
        }

        myViewHolder.linearLayoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, EditFieldActivity.class);
                // The id comes from ModelLab's list at the holder's current position rather than
                // from tempContentModel, so it matches the row as it stands when tapped.
                i.putExtra(EditFieldActivity.EXTRA_CONTENT_ID, ModelLab.get(context).getAllContent().get(myViewHolder.getPosition()).getId());
                v.getContext().startActivity(i);

            }
        });
        myViewHolder.linearLayoutCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Empty message text, so only the styled Delete action is visible.
                final Snackbar snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);
                snackbar.setAction("Delete", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        removeItem(tempContentModel);

                    }
                });

                View snackbarLayout = snackbar.getView();
                snackbarLayout.setBackgroundColor(Color.parseColor("#000051"));

                // The action view is looked up by the support library's own id so its text colour
                // and leading delete icon can be set.
                TextView textView = (TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_action);
                textView.setTextColor(Color.WHITE);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete2, 0, 0, 0);
                snackbar.show();

                // Returning true consumes the long press, so the click listener does not also open
                // the edit screen.
                return true;
            }
        });


    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        return contentModelList.size();
    }

    /**
     * The index is taken before ModelLab deletes the item, since indexOf would return -1
     * afterwards. Example: deleting the third row gives currPosition 2, and notifyItemRemoved(2)
     * animates that row away.
     */
    private void removeItem(ContentModel infoData) {

        int currPosition = contentModelList.indexOf(infoData);
        ModelLab.get(context).deleteContent(infoData);
        notifyItemRemoved(currPosition);

    }


    /**
     * Defaults are set first: the title shows the raw text and both lines are cleared, so a
     * recycled view never keeps an earlier item's lines and an unmatched tag shows the raw string.
     * StringTokenizer skips empty tokens, so "user,,pass" yields ["user", "pass"].
     */
    private void cardViewDisplay(MyViewHolder myViewHolder, ContentModel contentModel) {
        String tempString = contentModel.getmContent();
        final StringTokenizer st = new StringTokenizer(tempString, ",");
        myViewHolder.tvTitleContent.setText(tempString);
        myViewHolder.tvFirstLine.setText("");
        myViewHolder.tvSecondLine.setText("");

        final ArrayList<String> list= new ArrayList<String>();
        while(st.hasMoreTokens()){
            list.add(st.nextToken());
        }

        switch (contentModel.getContentTag()) {
            case EditFieldActivity.FACEBOOK:

                myViewHolder.imgViewIcon.setImageResource(com.galtato.R.drawable.facebook_98);
                myViewHolder.tvTitleContent.setText("Facebook");

                // With fewer than two tokens both lines stay empty. Example: "user,secret" shows
                // "Facebook", then "user" and "secret".
                if(list.size()>=2) {
                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(0)));

                    myViewHolder.tvSecondLine.setText(nullToEmpty(list.get(1)));
                }
                break;
            case EditFieldActivity.LINKEDIN:
                myViewHolder.imgViewIcon.setImageResource(com.galtato.R.drawable.linkedin_98);

                myViewHolder.tvTitleContent.setText("LinkedIn");

                if(list.size()>=2) {
                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(0)));

                    myViewHolder.tvSecondLine.setText(nullToEmpty(list.get(1)));
                }
                break;
            case EditFieldActivity.TWITTER:
                myViewHolder.imgViewIcon.setImageResource(com.galtato.R.drawable.twitter_98);

                myViewHolder.tvTitleContent.setText("Twitter");

                if(list.size()>=2) {
                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(0)));

                    myViewHolder.tvSecondLine.setText(nullToEmpty(list.get(1)));
                }
                break;
            case EditFieldActivity.EMAIL:
                myViewHolder.imgViewIcon.setImageResource(com.galtato.R.drawable.email_98);

                myViewHolder.tvTitleContent.setText("Email");

                if(list.size()>=2) {
                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(0)));

                    myViewHolder.tvSecondLine.setText(nullToEmpty(list.get(1)));
                }
                break;
            case EditFieldActivity.CARD:
                myViewHolder.imgViewIcon.setImageResource(com.galtato.R.drawable.debit_card_96);
                myViewHolder.tvTitleContent.setText("Atm Card");

                if(list.size()>=2) {

                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(0)));

                    myViewHolder.tvSecondLine.setText(nullToEmpty(list.get(1)));
                }
                break;

            // Here the first token becomes the title and the second the first line; with fewer
            // than two tokens the title keeps the raw text.
            case EditFieldActivity.TITLE_BODY:

                myViewHolder.imgViewIcon.setImageResource(R.drawable.write_96);
                if(list.size()>=2) {
                    myViewHolder.tvTitleContent.setText(nullToEmpty(list.get(0)));
                    myViewHolder.tvFirstLine.setText(nullToEmpty(list.get(1)));
                        myViewHolder.tvSecondLine.setText("");
                }
                break;

            default:
        }
    }

    /**
     * Builds a tooltip, attaches it with a pointer and a rectangle overlay to the row's card
     * layout, and stores the tour so the delayed runnable can clean it up.
     */
    private void setShowCaseDeleteItems(MyViewHolder myViewHolder){


        ToolTip toolTip = new ToolTip()
                .setTitle("Delete")
                .setDescription("To Delete this Credential,\n Long Press this Credential.")
                .setBackgroundColor(Color.parseColor("#2980b9"))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setGravity(Gravity.BOTTOM | Gravity.CENTER)
                .setShadow(true);

        mTutorialHandler = TourGuide.init(activity)

                .with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(toolTip)
                .setOverlay(new Overlay()
                        .setStyle(Overlay.Style.Rectangle))
                .playOn(myViewHolder.linearLayoutCardView);

    }

    /**
     * The literal "null" shows as empty; anything else has "%2C" turned into a comma and then
     * "%25" into a percent sign. The order matters: "%252C" has no "%2C" at first, so only the
     * second step applies and it becomes "%2C".
     */
    private String nullToEmpty(String str){

        // the fields are stored as EditFieldActivity's emptyToNull writes them
        if(str.equals("null"))
            return  "";
        else
            return  str.replace("%2C", ",").replace("%25", "%");
    }

    /**
     * Looks up each view once per inflated row so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitleContent, tvFirstLine, tvSecondLine;
        LinearLayout linearLayoutCardView;
        ImageView imgViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitleContent = (TextView) itemView.findViewById(R.id.tvTitleContent);
            tvFirstLine = (TextView) itemView.findViewById(R.id.tv_firstLine_cardView);
            tvSecondLine = (TextView) itemView.findViewById(R.id.tv_second_cardview);
            linearLayoutCardView = (LinearLayout)itemView.findViewById(R.id.linearLayoutCardView);
            imgViewIcon = (ImageView)itemView.findViewById(R.id.imgview_icon_cardView);
        }
    }


}
