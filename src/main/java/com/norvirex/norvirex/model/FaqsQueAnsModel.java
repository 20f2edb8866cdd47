/*
 * Holds one fixed question-and-answer pair as a row for a multi-type list adapter.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One question of the match insights FAQ and its answer.
 */
public class FaqsQueAnsModel implements MultiItemEntity {
    private final String question;
    private final String answer;

    public FaqsQueAnsModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Always 0, so every FAQ row uses the same view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
