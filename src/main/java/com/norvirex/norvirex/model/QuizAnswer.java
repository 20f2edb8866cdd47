package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * An answer of a quiz or poll question: its text, its share of the votes, and whether it is the
 * correct one or the one the user gave.
 */
public class QuizAnswer {
    private int answerId;
    private String answer;
    private String percentage;
    private int isAnswered;
    private int isCorrect;

    public QuizAnswer(JSONObject json) {
        answerId = json.optInt("answer_id");
        answer = json.optString("answer", null);
        percentage = json.optString("percentage", "");
        isAnswered = json.optInt("is_answered");
        isCorrect = json.optInt("is_correct");
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public int getIsCorrect() {
        return isCorrect;
    }
}
