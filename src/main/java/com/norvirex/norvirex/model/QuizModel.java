package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import newsfeed.PollAnswerAdapter;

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
    private PollAnswerAdapter answersAdapter;
    private PollAnswerAdapter pollAnswersResultAdapter;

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
     * The first question's answers to pick from (the user has not voted), made on first use.
     */
    public PollAnswerAdapter getAnswersAdapter() {
        if (answersAdapter == null) {
            answersAdapter = new PollAnswerAdapter(listQuestions.isEmpty() ? new ArrayList<Answer>() : listQuestions.get(0).getAnswers(), false);
        }
        return answersAdapter;
    }

    /**
     * The first question's answers with their share of the votes, made on first use.
     */
    public PollAnswerAdapter getPollAnswersResultAdapter() {
        if (pollAnswersResultAdapter == null) {
            pollAnswersResultAdapter = new PollAnswerAdapter(listQuestions.isEmpty() ? new ArrayList<Answer>() : listQuestions.get(0).getAnswers(), true);
        }
        return pollAnswersResultAdapter;
    }

    /**
     * A question of a poll or quiz.
     */
    public static class Question {
        private int questionId;
        private String question;
        private List<Answer> answers = new ArrayList<>();

        public Question(JSONObject json) {
            questionId = json.optInt("question_id");
            question = json.optString("question", null);
            JSONArray list = json.optJSONArray("answers");
            for (int i = 0; list != null && i < list.length(); i++) {
                answers.add(new Answer(list.optJSONObject(i)));
            }
        }

        public List<Answer> getAnswers() {
            return answers;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }
    }

    /**
     * An answer of a poll question: its text, its share of the votes and whether the user picked it.
     */
    public static class Answer {
        private int answerId;
        private String answer;
        private int percentage;
        private boolean selected;

        public Answer(JSONObject json) {
            answerId = json.optInt("answer_id");
            answer = json.optString("answer", null);
            percentage = json.optInt("percentage");
            selected = json.optInt("is_selected") == 1;
        }

        public int getAnswerId() {
            return answerId;
        }

        public String getAnswer() {
            return answer;
        }

        public int getPercentage() {
            return percentage;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
