/*
 * Shows the FAQ list in a vertical RecyclerView, starting from the entries FaqModelLab reads from
 * resources. The inner AsyncTask can download a JSON array of FAQs instead. On success, it clears
 * and refills the same faqModelist that was passed to the adapter and then notifies the adapter.
 * The download runs on a background thread, and the list update runs on the main thread in
 * onPostExecute.
 */
package com.galtato;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<FaqModel> faqModelist;
    FaqsCustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        recyclerView=(RecyclerView)findViewById(R.id.recycleViewFaqs);
        FaqModelLab faqModels = new FaqModelLab(getApplicationContext());
        faqModelist = faqModels.getFaqs();
        adapter=new FaqsCustomAdapter(FaqsActivity.this,faqModelist);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Takes the URL as its first parameter and produces the parsed list, or null when any step
     * fails.
     */
    public class JsonAsynTask extends AsyncTask<String,String, ArrayList<FaqModel>> {

        @Override
        protected ArrayList<FaqModel> doInBackground(String... params) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream ;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer strBuild = new StringBuffer();
                String line = "";
                String json;
                // Lines are joined without newlines, which does not change the meaning of the
                // JSON.
                while ((line = reader.readLine()) != null) {
                    strBuild.append(line);
                }
                json = strBuild.toString();
                // The body must be a top-level array of objects, each with string fields
                // "question" and "answer"; a missing key throws JSONException, and the task
                // returns null.
                JSONArray arr=new JSONArray(json);
                ArrayList<FaqModel> list=new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject c = arr.getJSONObject(i);
                    FaqModel m=new FaqModel();
                    m.setQuestion(c.getString("question"));
                    m.setAnswer(c.getString("answer"));
                    list.add(m);
                }
                return list;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<FaqModel> faqModells) {
            super.onPostExecute(faqModells);
            // A null or empty result leaves the list from resources on screen; only a non-empty
            // result replaces it.
            if (faqModells!=null){
                if(faqModells.size()>0){
                    try {
                        // The list is cleared and refilled rather than reassigned, so the list
                        // given to the adapter is the one that changes.
                        faqModelist.clear();
                        for (FaqModel f : faqModells) {
                            faqModelist.add(f);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e){

                    }



                }
            }
        }
    }


}
