/*
 * Parses a survey JSON object into a quiz or poll row for a multi-type list. It keeps every
 * question but works only with the first one when showing answers or building an answer. Its two
 * adapters are built lazily over that first question's answers list. getAnswerRequest picks an
 * answer by its position in the same list, so an adapter position and a request position refer to
 * one list.
 */
package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import app.quiz.PollAnswerAdapter;
import app.quiz.QuizFilterAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;

/**
 * A quiz or poll: its title, description, date, first question, votes, time left and whether the
 * user has voted.
 */
public class QuizModel implements MultiItemEntity {
    private int surveyId;
    /**
     * A value of 1 marks a quiz; getItemType treats any other value as a poll, including 0 when
     * the key is absent.
     */
    private int isQuiz;
    private String title;
    private String description;
    private String publishedDate;
    private int totalVotes;
    private String remainingTime;
    private int isApplied;
    private String photo;
    private List<Question> listQuestions;
    private QuizFilterAdapter answersAdapter;
    private PollAnswerAdapter pollAnswersResultAdapter;

    public QuizModel(JSONObject json) {
        surveyId = json.optInt("survey_id");
        isQuiz = json.optInt("is_quiz");
        title = json.optString("title", "");
        description = json.optString("description", "");
        publishedDate = json.optString("published_date", "");
        totalVotes = json.optInt("total_votes");
        // Absent remaining_time and photo stay null rather than empty, so these two need a null
        // check; title, description and published_date fall back to an empty string instead.
        remainingTime = json.optString("remaining_time", null);
        isApplied = json.optInt("is_applied");
        photo = json.optString("photo", null);
        listQuestions = new ArrayList<>();
        JSONArray questions = json.optJSONArray("questions");
        // The null check sits in the loop condition, so a missing or non-array "questions" key
        // leaves listQuestions empty instead of throwing.
        for (int i = 0; questions != null && i < questions.length(); i++) {
            listQuestions.add(new Question(questions.optJSONObject(i)));
        }
    }

    public int getSurveyId() {
        return surveyId;
    }

    /**
     * The row type of QuizPollListAdapter: 1 for a quiz, 2 for a poll.
     */
    @Override
    public int getItemType() {
        // For example, is_quiz 1 gives type 1, while 0, 2 or a missing key all give type 2.
        return isQuiz == 1 ? 1 : 2;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedDate() {
        return publishedDate;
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
    public QuizFilterAdapter getAnswersAdapter() {
        // Built once and cached. It is handed the first question's own answers list, the same list
        // that getPollAnswersResultAdapter and getAnswerRequest read. With no questions it gets a
        // fresh empty list instead.
        if (answersAdapter == null) {
            answersAdapter = new QuizFilterAdapter(NorviRex.getInstance(), listQuestions.isEmpty() ? new ArrayList<QuizAnswer>() : listQuestions.get(0).getAnswers());
        }
        return answersAdapter;
    }

    /**
     * The first question's answers with their share of the votes, made on first use.
     */
    public PollAnswerAdapter getPollAnswersResultAdapter() {
        if (pollAnswersResultAdapter == null) {
            pollAnswersResultAdapter = new PollAnswerAdapter(NorviRex.getInstance(), listQuestions.isEmpty() ? new ArrayList<QuizAnswer>() : listQuestions.get(0).getAnswers());
        }
        return pollAnswersResultAdapter;
    }

    /**
     * The request of ApiClient.answerQuizPoll that answers the first question with its answer at
     * the position.
     */
    public JsonObject getAnswerRequest(int position) {
        // Needs at least one question and a position from 0 to answers.size() - 1, otherwise get
        // throws IndexOutOfBoundsException. For example, position 1 sends the answer_id of the
        // second answer of the first question.
        JsonObject request = new JsonObject();
        request.addProperty("survey_id", surveyId);
        request.addProperty("question_id", listQuestions.get(0).getQuestionId());
        request.addProperty("answer_id", listQuestions.get(0).getAnswers().get(position).getAnswerId());
        return request;
    }

    /**
     * A question of a poll or quiz.
     */
    public static class Question {
        private int questionId;
        private String question;
        /**
         * Initialized at the declaration, so a question whose JSON has no "answers" array still
         * holds an empty, non-null list.
         */
        private List<QuizAnswer> answers = new ArrayList<>();

        public Question(JSONObject json) {
            questionId = json.optInt("question_id");
            // Stays null when the "question" key is absent.
            question = json.optString("question", null);
            JSONArray list = json.optJSONArray("answers");
            for (int i = 0; list != null && i < list.length(); i++) {
                answers.add(new QuizAnswer(list.optJSONObject(i)));
            }
        }

        public List<QuizAnswer> getAnswers() {
            return answers;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }
    }
}
