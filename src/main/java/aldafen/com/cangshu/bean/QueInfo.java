/*
 * Serializable question record: a title, three sub-titles, four answer strings labelled A to D,
 * and a nested AnswerBean holding answer details. The outer object only stores and returns these;
 * it never compares the answer against the options or checks that any of them are filled.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class QueInfo implements Serializable {

    private String title;
    private String subTitle1;
    private String subTitle2;
    private String subTitle3;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    /**
     * Null until setAnswer is called, so callers must check before reading its fields; because
     * AnswerBean is Serializable too, a filled answer is written out along with the question.
     */
    private AnswerBean answer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getSubTitle3() {
        return subTitle3;
    }

    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    /**
     * Returns the same AnswerBean instance that was set, so changes made through it are seen by
     * this question.
     */
    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Static nested class, so it keeps no reference to an enclosing QueInfo and can be created and
     * serialized on its own.
     */
    public static class AnswerBean implements Serializable {

        /**
         * selectAnswer is an int defaulting to 0; nothing here links its value to answerA through
         * answerD.
         */
        private int selectAnswer;
        private String expressionAnswer;
        /**
         * The string fields stay null when a given form of answer is never set.
         */
        private String content;
        private String photoUrl;
        private String photoAnswer;

        public int getSelectAnswer() {
            return selectAnswer;
        }

        public void setSelectAnswer(int selectAnswer) {
            this.selectAnswer = selectAnswer;
        }

        public String getExpressionAnswer() {
            return expressionAnswer;
        }

        public void setExpressionAnswer(String expressionAnswer) {
            this.expressionAnswer = expressionAnswer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getPhotoAnswer() {
            return photoAnswer;
        }

        public void setPhotoAnswer(String photoAnswer) {
            this.photoAnswer = photoAnswer;
        }
    }
}
