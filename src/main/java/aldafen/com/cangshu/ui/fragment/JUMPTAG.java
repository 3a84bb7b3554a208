/*
 * Shared int constants: ANSWER_DAY is 10, and ANSWER_ZERO to ANSWER_SIX are 0 to 6.
 */
package aldafen.com.cangshu.ui.fragment;

/**
 * 答题卡跳转Index对应ID
 */
public interface JUMPTAG {

    int ANSWER_DAY = 10;

    int ANSWER_ZERO = 0;
    int ANSWER_ONE = 1;
    int ANSWER_TWO = 2;
    int ANSWER_THREE = 3;
    int ANSWER_FOUR = 4;
    int ANSWER_FIVE = 5;
    int ANSWER_SIX = 6;



}
