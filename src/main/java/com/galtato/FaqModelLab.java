/*
 * Builds FaqModel objects from the Faqs string array resource by splitting each entry into a
 * question and an answer.
 */
package com.galtato;

import android.content.Context;

import java.util.ArrayList;

public class FaqModelLab {
    private String[] questionAnswerArray;
    private ArrayList<FaqModel>faqModels;
    public FaqModelLab(Context context){
        questionAnswerArray=context.getResources().getStringArray(R.array.Faqs);
        faqModels=new ArrayList<>();
    }

    // each entry is "question>answer"
    public ArrayList<FaqModel>getFaqs(){
        // An entry with no '>' makes t[1] throw. Text after a second '>' is dropped, so "Q>A>B"
        // gives question "Q" and answer "A".
        for (int i=0;i<questionAnswerArray.length;i++){
            String [] t=questionAnswerArray[i].split(">");
            FaqModel faqModel=new FaqModel();
            faqModel.setQuestion(t[0]);
            faqModel.setAnswer(t[1]);
            faqModels.add(faqModel);
        }
        return faqModels;
    }


}
