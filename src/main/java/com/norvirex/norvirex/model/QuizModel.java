package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A poll: its first question, votes, time left and whether the user has voted.
 */
public class QuizModel {
    private int surveyId;
    private int totalVotes;
    private String remainingTime;
    private int isApplied;
    private String photo;
    private List<Question> listQuestions;

    public QuizModel(JSONObject json) {
        surveyId = json.optInt("survey_id");
        totalVotes = json.optInt("total_votes");
        remainingTime = json.optString("remaining_time", null);
        isApplied = json.optInt("is_applied");
        photo = json.optString("photo", null);
        listQuestions = new ArrayList<>();
        JSONArray questions = json.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            listQuestions.add(new Question(questions.optJSONObject(i)));
        }
    }

    public int getSurveyId() {
        return surveyId;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public String getPhoto() {
        return photo;
    }

    public List<Question> getListQuestions() {
        return listQuestions;
    }

    /**
     * A question of a poll or quiz.
     */
    public static class Question {
        private int questionId;
        private String question;

        public Question(JSONObject json) {
            questionId = json.optInt("question_id");
            question = json.optString("question", null);
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }
    }
}
