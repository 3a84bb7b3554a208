/*
 * Shows one multiple-choice question with up to four options and reports each choice to the
 * hosting activity. The question object, its number and the total count arrive through the
 * fragment arguments, which initData reads. initView then fills the views and hides options C and
 * D when they are empty. Tapping an option row or its text highlights that option and passes the
 * option index, as a string, to the host's process callback. The host must implement
 * FragmentInteraction, which is checked when the fragment attaches.
 */
package aldafen.com.cangshu.ui.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.SubjectInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragmentanswerbook)
public class AnswerBookFragment extends FragmentDirector implements View.OnClickListener{

    @ViewInject(R.id.ll_answerA)
    private LinearLayout ll_answerA;

    @ViewInject(R.id.ll_answerB)
    private LinearLayout ll_answerB;

    @ViewInject(R.id.ll_answerC)
    private LinearLayout ll_answerC;

    @ViewInject(R.id.ll_answerD)
    private LinearLayout ll_answerD;

    @ViewInject(R.id.tv_questionA)
    private TextView tv_questionA;

    @ViewInject(R.id.tv_questionB)
    private TextView tv_questionB;

    @ViewInject(R.id.tv_questionC)
    private TextView tv_questionC;

    @ViewInject(R.id.tv_questionD)
    private TextView tv_questionD;

    @ViewInject(R.id.tv_questionnum)
    private TextView tv_questionnum;

    @ViewInject(R.id.tv_questiontitle)
    private TextView tv_questiontitle;

    @ViewInject(R.id.tv_allquestionnum)
    private TextView tv_allquestionnum;

    @ViewInject(R.id.tv_answercoming)
    private TextView tv_answercoming;

    /**
     * The question being shown, read from the arguments under the key subjetc.
     */
    private SubjectInfo subject;
    /**
     * The total question count and this question's number are shown exactly as given, without any
     * offset; with num 10 and num1 3, the views read 3 and 10.
     */
    private int totalQuestions;
    private int questionNumber;

    private String TAG ="AnswerBookFragment";

    /**
     * The host callback, set on attach and cleared on detach.
     */
    private FragmentInteraction listener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here rejects a host that cannot receive answers before any question is shown.
        if (! (activity instanceof FragmentInteraction)){
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listener =(FragmentInteraction) activity;
        Log.d(TAG, "onAttach: ");
    }

    /**
     * Receives the chosen option as "1" to "4" for A to D, together with the question number.
     */
    public interface FragmentInteraction {
        void process(String answer,int questionNum);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener =null;
        Log.d(TAG, "onDetach: ");
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        // All three values come from the arguments, so the fragment must be created with them set.
        // initView reads subject, so this must run before it.
        subject = (SubjectInfo)getArguments().getSerializable("subjetc");
        totalQuestions = getArguments().getInt("num");
        questionNumber =  getArguments().getInt("num1");
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void showView() {

    }

    @Override
    public void initView() {
        tv_answercoming.setText(subject.getRemark());
        tv_questionnum.setText(""+(questionNumber));
        tv_allquestionnum.setText(""+totalQuestions);
        tv_questiontitle.setText(subject.getTitle());
        tv_questionA.setText(subject.getOptionA());
        tv_questionB.setText(subject.getOptionB());
        // An option counts as missing when it is null or empty, and its whole row is then hidden.
        // Options A and B are always shown.
        if (subject.getOptionC()!=null&&subject.getOptionC().length()>0){
            tv_questionC.setText(subject.getOptionC());
        }else {
            ll_answerC.setVisibility(View.GONE);
        }
        if (subject.getOptionD()!=null&&subject.getOptionD().length()>0){
            tv_questionD.setText(subject.getOptionD());
        }else {
            ll_answerD.setVisibility(View.GONE);
        }
        // Listeners go on both the rows and the texts, so a tap on either lands in the same case;
        // hidden rows cannot be tapped.
        ll_answerA.setOnClickListener(this);
        ll_answerB.setOnClickListener(this);
        ll_answerC.setOnClickListener(this);
        ll_answerD.setOnClickListener(this);

        tv_questionA.setOnClickListener(this);
        tv_questionB.setOnClickListener(this);
        tv_questionC.setOnClickListener(this);
        tv_questionD.setOnClickListener(this);
    }

    @Override
    public Object getValue(Enum type) {
        // No values are exposed to the base class.
        return null;
    }

    @Override
    public void updateUI(Object result, Enum type) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void onClick(View view) {
        // Each case sets the chosen row yellow and resets the other three, so exactly one row
        // stays highlighted. Every tap, even a repeat on the same option, calls process again.
        switch (view.getId()){
            case R.id.ll_answerA:
            case R.id.tv_questionA:
                ll_answerA.setBackgroundResource(R.drawable.yellow);
                ll_answerB.setBackgroundResource(R.drawable.bg_question);
                ll_answerC.setBackgroundResource(R.drawable.bg_question);
                ll_answerD.setBackgroundResource(R.drawable.bg_question);
                listener.process("1",questionNumber);
                break;
            case R.id.ll_answerB:
            case R.id.tv_questionB:
                ll_answerA.setBackgroundResource(R.drawable.bg_question);
                ll_answerB.setBackgroundResource(R.drawable.yellow);
                ll_answerC.setBackgroundResource(R.drawable.bg_question);
                ll_answerD.setBackgroundResource(R.drawable.bg_question);
                listener.process("2",questionNumber);
                break;
            case R.id.ll_answerC:
            case R.id.tv_questionC:
                ll_answerA.setBackgroundResource(R.drawable.bg_question);
                ll_answerB.setBackgroundResource(R.drawable.bg_question);
                ll_answerC.setBackgroundResource(R.drawable.yellow);
                ll_answerD.setBackgroundResource(R.drawable.bg_question);
                listener.process("3",questionNumber);
                break;
            case R.id.ll_answerD:
            case R.id.tv_questionD:
                ll_answerA.setBackgroundResource(R.drawable.bg_question);
                ll_answerB.setBackgroundResource(R.drawable.bg_question);
                ll_answerC.setBackgroundResource(R.drawable.bg_question);
                ll_answerD.setBackgroundResource(R.drawable.yellow);
                listener.process("4",questionNumber);
                break;
        }
    }
}
